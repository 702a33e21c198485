/*
 * Underlines a character range of the text with a dashed line. setDashLine stores the text and the
 * range, then posts the work so it runs once the view has a width. The posted step reads the
 * content width, splits the text into lines by measuring it character by character, and cuts the
 * range into one piece per line. Each piece gets a WavyUnderlineSpan that draws a dashed segment
 * below that line's baseline, and the spanned text is then set on the view.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.taobao.selvodor.utils.CommonUtils;
import com.taobao.mobile.dipei.util.Constants;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DashLineText extends TextView {
    private String originStr;
    private SpannableString spannableString;
    private Paint textPaint;
    private int SCREEN_WIDTH = Constants.screen_width;
    /**
     * Screen width until intPara replaces it with the measured content width.
     */
    private int oneLineLength = SCREEN_WIDTH;
    private int paddingRight;
    private int paddingLeft;
    private int startIndex;
    private int endIndex;
    /**
     * Maps each line index to that line's character range; the TreeMap keeps iteration in line
     * order.
     */
    private Map<Integer,LineInfo> lineIndexMap = new TreeMap<Integer, LineInfo>();

    // 虚线的宽度
    private int mStrokeWidth = CommonUtils.dpToPx(getContext(), 1);
    //虚线与基线的距离
    private int toBaseLineDist = CommonUtils.dpToPx(getContext(), 6);
    /**
     * Length of each dash and of each gap in pixels, used as the DashPathEffect intervals.
     */
    private int lineWidth =CommonUtils.dpToPx(getContext(), 1);
    private int dashWidth = CommonUtils.dpToPx(getContext(), 4);
    private int lineColor = 0xff00b4a4;

    public DashLineText(Context context) {
        super(context);
    }

    public DashLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashLineText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setDashLine(String originStr,int start, int end) {
        // Rejects empty text, a negative start, or an end past the text; the range is half-open,
        // so end may equal the length.
        if(TextUtils.isEmpty(originStr)||start<0||end>originStr.length()) {
            return;
        }
        spannableString = new SpannableString(originStr);
        this.originStr = originStr;
        this.startIndex = start;
        this.endIndex = end;
        drawDashLine();
    }


    public void setDashLine(SpannableString spannableString,int start, int end) {
        if(spannableString == null) {
            return;
        }
        this.originStr =  spannableString.toString();
        if(TextUtils.isEmpty(originStr)||start<0||end>originStr.length()) {
            return;
        }
        this.spannableString = spannableString;
        this.startIndex = start;
        this.endIndex = end;
        drawDashLine();
    }

    private void drawDashLine() {
        // Posted so that getWidth returns the laid-out width rather than zero.
        post(new Runnable() {
            @Override
            public void run() {
                intPara();
                initLineMap();
                setDashLine(startIndex,endIndex);
            }
        });
    }

    private void intPara() {
        paddingRight = getPaddingRight();
        paddingLeft = getPaddingLeft();
        textPaint = getPaint();
        // Width available for text between the left and right paddings.
        oneLineLength = getWidth() - paddingLeft - paddingRight;
    }

    private void setDashLine(int start,int end) {
        for(Iterator<Map.Entry<Integer,LineInfo>> iter = lineIndexMap.entrySet().iterator();iter.hasNext();) {
            LineInfo info = iter.next().getValue();
            // Only the line holding the current start gets a span; the rest of the range is then
            // carried into the next line.
            if(start>=info.startIndex&&start<info.endIndex) {
                int endIndex = (end<=info.endIndex&&end>info.startIndex)?end:info.endIndex;
                WavyUnderlineSpan wavy = new WavyUnderlineSpan(info.startIndex,start,endIndex);
                spannableString.setSpan(wavy, start, endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = info.endIndex;
                if(start>=end) {
                    break;
                }
            }
        }
        // The text is set only after all spans are attached, so the layout calls each span's
        // drawBackground.
        setText(spannableString);
        Log.d(DashLineText.class.getSimpleName(), "init Map Completed");
    }

    private void initLineMap() {
        int lineIndex = 0;
        final TextPaint paint = getPaint();
        final int lengthText = originStr.length();
        int start = 0;
        // The first line's end also serves as the next line's start.
        int end = (start = getLineEndIndex(originStr,start,paint));
        lineIndexMap.put(lineIndex,new LineInfo(0,start));
        while(end<lengthText) {
            lineIndex++;
            start = end ;
            end = getLineEndIndex(originStr, start, paint);
            lineIndexMap.put(lineIndex, new LineInfo(start, end));
        }
    }

    private int getLineEndIndex(String originStr,int start,Paint paint) {
        int end = start;
        final int lengthText = originStr.length();
        for(int index=0;index<1000;index++) {
            int length = start + index;
            if(length==lengthText) {
                end = length;
                break;
            }
            // Example: with 100 px of room and 12 px characters, the 9-character prefix measures
            // 108 px, so the line ends at index 8; Math.max keeps each line at least one character
            // long.
            if((int)paint.measureText(originStr, start, length)>oneLineLength) {
                end = Math.max(length-1, start+1);
                break;
            }
        }
        return end;
    }


    /**
     * Half-open character range of one measured line.
     */
    public class LineInfo {
        public int startIndex;
        public int endIndex;

        public LineInfo(int start, int end) {
            this.startIndex = start;
            this.endIndex =  end;
        }
    }

    public class WavyUnderlineSpan implements LineBackgroundSpan{
        private Paint paint;
        private Path path;
        private int startIndex;
        private int lineStartIndex = 0;
        private int endIndex ;


        public WavyUnderlineSpan(int lineStartIndex,int startIndex,int endIndex) {
            this.init();
            this.lineStartIndex = lineStartIndex;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
        private void init() {
            // 得到画笔对象
            paint = new Paint();
            paint.setColor(lineColor);// 设置下划线颜色
            paint.setStyle(Paint.Style.STROKE);// 设置空心
            paint.setPathEffect(new DashPathEffect(new float[] {lineWidth, dashWidth }, 0)); //new float[]{实线的宽度，虚线的宽度}
            paint.setStrokeWidth(mStrokeWidth);// 设置下划线的粗细大小

            path = new Path();
        }


        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right,
                                   int top, int baseline, int bottom, CharSequence text, int start,
                                   int end, int lnum) {

            // Positions are measured with the view's own paint, so the segment starts after the
            // width of the text running from the line start to startIndex.
            int offset = (int)textPaint.measureText(text, lineStartIndex,startIndex); // startIndex 前面字段的长度
            int length = (int)textPaint.measureText(text, startIndex, endIndex); //虚线字段的长度
            // The dashed line sits toBaseLineDist pixels below the line's baseline.
            int lineY = baseline+toBaseLineDist;
            path.moveTo(offset, lineY);
            path.lineTo(offset+length, lineY);
            c.drawPath(path, paint);
        }
    }

}
