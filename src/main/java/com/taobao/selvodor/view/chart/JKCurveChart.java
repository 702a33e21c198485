/*
 * Draws a smoothed line chart of measurement values as an Android view. Callers pass items to
 * showData or call showExample; setItemList keeps the valid items, copies their values into an
 * array, sets the layout height to fit the number of horizontal grid lines and requests a redraw.
 * Each draw paints the grid lines and integer labels first, which stores the label width and the
 * pixel Y of the top and bottom grid lines in fields. The curve, its fill, the points, their
 * labels and the optional legend all take their positions from those fields, so that order must be
 * kept. The paints, the Path and the Rect are shared scratch objects that are reset or
 * reconfigured before each use.
 */
package com.taobao.selvodor.view.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.selvodor.ui.R;

import java.util.ArrayList;
import java.util.List;

/********************************
 * 折线图表
 ******************************/
public class JKCurveChart extends View {
    /**
     * Legend titles, also used as the titles of the example items.
     */
    private static final String HIGH = "偏高";
    private static final String NORMAL = "正常";
    private static final String LOW = "偏低";

    private static final String TAG = "JKCurveChart";

    private Context mContext;

    private int mWidth;
    private int mHeight;

    // 坐标线和文字颜色
    private int mCoordColor = 0xff888888;

    // 趋势线的颜色
    private int mLineColor = 0xff3ce1d2;

    // 填充线颜色
    private int mShadowStart = 0x0c1cbfa6;
    private int mShadowEnd = 0x0c3ce1d2;

    private Paint mPointPaint;

    private Paint mCoordPaint;
    private Paint mCoordTextPaint;
    private Paint mLinePaint;
    private Paint mLineFillPaint;
    /**
     * Shared by the grid, curve and fill drawing; each of them resets it before building its path.
     */
    private Path mPath;
    private Paint mTextPoint;
    /**
     * Scratch rectangle that every getTextBounds call overwrites, so read it only right after
     * measuring.
     */
    private Rect mBounds;

    // item点阴影的半径
    private int mPointShadowRadius = 2;

    // item点阴影的Y轴偏移量
    private int mPointShadowY = 1;

    // item点阴影的颜色
    private int mPointShadowColor = 0x33000000;

    // 折线图表内边距 单位dp
    private int mPadding = 10;

    //折线图表的 两个Y轴 纵坐标的间距
    private int mGapHeight = 50;

    // 坐标线文本的宽度
    private float mCoordLineTextWidth = 0;

    // 折线图表的最大和最小值的Y坐标.
    private float[] mMinAndMaxPointY = new float[2];

    // 折线图表一屏的最大点数,目的是要保证点的间距总是固定的.
    private int mShowPointCount = 7;

    // 坐标线距离文本的margin
    private int mCoordLineTextMargin = 4;

    /**
     * Values of mItemList in the same order, rebuilt by setItemList, so index i here matches item
     * i there.
     */
    private float[] values;
    private List<LineChartItem> mItemList;

    /**
     * Non-null only while example data is shown; it is drawn right-aligned in the top row.
     */
    private String mExampleInfo = null;

    private String mUnit = "(mmol/L)";
    /**
     * Value step between grid lines, which the coordGap attribute can override. Grid bounds are
     * multiples of it, and it is used as a divisor.
     */
    private int mGap = 5;

    private int mIndicWidth = 8; // 指示点的尺寸

    private int mInitWidth = 0; // 第一个节点圆圈的尺寸

    private static int DEFAULT_HEIGHT = 150;

    /**
     * Legend entries; drawHintTitle reads only their title and color.
     */
    private List<LineChartItem> mTypeSet;
    private boolean isShowHintBlock = true;
    private int mHintTitleHeight = 30;

    public JKCurveChart(Context context) {
        this(context, null);
    }

    public JKCurveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs, so the attributes fall back to the defaults given
     * here. The TypedArray is recycled in finally even if reading fails.
     */
    public JKCurveChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.JKLineChart, 0, 0);
        try {
            isShowHintBlock = a.getBoolean(R.styleable.JKLineChart_showHintBlock, true);
            mGap = a.getInt(R.styleable.JKLineChart_coordGap, mGap);
        } finally {
            a.recycle();
        }
        init(context);
    }

    private void setItemList(List<LineChartItem> itemList) {
        // Null or empty input is ignored and the previous data stays; showData has still cleared
        // the example text by then.
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        mItemList.clear();
        // remove invalid item
        for (LineChartItem item : itemList) {
            if (item.isValid()) {
                mItemList.add(item);
            }
        }
        // If every item is invalid, the list and array end up empty and animatedDraw draws
        // nothing.
        int size = mItemList.size();
        values = new float[mItemList.size()];
        for (int index = 0; index < size; index++) {
            values[index] = mItemList.get(index).value;
        }

        // Height is recomputed before invalidating because the number of grid lines depends on the
        // new value range.
        computerHeight();
        invalidate();
    }

    public void showData(List<LineChartItem> itemList) {
        mExampleInfo = null;
        setItemList(itemList);
    }

    public void showExample() {
        mExampleInfo = getContext().getString(R.string.jk_chart_example);
        setItemList(getExampleLineCharts());
    }

    public boolean isExample() {
        return mExampleInfo != null;
    }

    //剔除无效点,重新计算高度
    private void computerHeight() {
        float[] coord = getMinAndMaxCoord();
        float range = coord[1] - coord[0];
        // Number of grid lines. For grid bounds {5, 15} and a step of 5, count is 3, giving a
        // height of three grid rows plus three paddings plus two indicator widths, all in px.
        float count = range / mGap + 1;
        float realHeight = mGapHeight * count + (mPadding << 1) + (mIndicWidth << 1) + mPadding;
        int height = (int) realHeight;
        // getLayoutParams() is null before the view has been given any, so new ones are made then.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
        Log.d(TAG, "HEIGHT:" + height);
    }


    private void init(Context context) {
        this.mContext = context;
        // A software layer lets the shadow layer set on the point paint show on the circles.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mItemList = new ArrayList<LineChartItem>();

        // These fields hold dp values until here and px afterwards; init must run only once or
        // they would be scaled twice.
        mPadding = dip2px(context, mPadding);
        mIndicWidth = dip2px(context, mIndicWidth);
        mHintTitleHeight = dip2px(context, 40);
        mGapHeight = dip2px(context, mGapHeight);
        DEFAULT_HEIGHT = dip2px(context, DEFAULT_HEIGHT);

        mCoordLineTextMargin = dip2px(getContext(), mCoordLineTextMargin);
        mPointShadowRadius = dip2px(getContext(), mPointShadowRadius);
        mPointShadowY = dip2px(getContext(), mPointShadowY);

        mBounds = new Rect();
        mPath = new Path();
        initPaint();
        initHintTitleList();
    }

    private void initPaint() {
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCoordPaint.setColor(mCoordColor);
        mCoordPaint.setTextSize(dip2px(mContext, 14));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔的样式(空心)
        mLinePaint.setStyle(Paint.Style.STROKE);
        // 线宽
        mLinePaint.setStrokeWidth(dip2px(getContext(), 2));

        // 坐标线文本画笔
        mCoordTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoordTextPaint.setColor(mCoordColor);
        mCoordTextPaint.setTextAlign(Paint.Align.LEFT);

        mLineFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // mWidth is the full width that every x position is computed from; mHeight is reduced by
        // the legend strip when it is shown.
        mWidth = w;
        mHeight = h;

        if (isShowHintBlock) {
            mHeight -= mHintTitleHeight;
        }

        Log.d(TAG, "onSizeChanged");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The save/restore pair keeps any canvas state changed while drawing from leaking out.
        canvas.save();
        animatedDraw(canvas);
        canvas.restore();

    }

    private void animatedDraw(Canvas canvas) { //动态绘制 Line,Point,PointText(value)
        if (mItemList == null || mItemList.size() == 0) {
            return;
        }

        // Must come first: it sets mCoordLineTextWidth and mMinAndMaxPointY, which the later steps
        // read during the same draw.
        drawCoordLineAndText(canvas);

        drawOthers(canvas);

        // 绘制曲线和点
        drawLineAndPoints(canvas);

        if (isShowHintBlock) {
            // 绘制Title
            drawHintTitle(canvas);
        }

    }

    private void initHintTitleList() {
        mTypeSet = new ArrayList<LineChartItem>();
        mTypeSet.add(new LineChartItem(1.0F, HIGH));
        mTypeSet.add(new LineChartItem(2.0F, NORMAL));
        mTypeSet.add(new LineChartItem(3.0F, LOW));
    }

    /**
     * 绘制单位和样例信息
     *
     * @param canvas
     */
    private void drawOthers(Canvas canvas) {
        // Text size is set on every call because mCoordTextPaint is shared with the grid labels at
        // 14dp. A y of mGapHeight/2 puts this row half a step above the first grid line at
        // mGapHeight.
        if (!TextUtils.isEmpty(mUnit)) {
            mCoordTextPaint.setTextSize(dip2px(getContext(), 12));
            canvas.drawText(mUnit, mPadding, mGapHeight / 2, mCoordTextPaint);
        }
        if (!TextUtils.isEmpty(mExampleInfo)) {
            mCoordTextPaint.setTextSize(dip2px(getContext(), 14));
            mCoordTextPaint.getTextBounds(mExampleInfo, 0, mExampleInfo.length(), mBounds);
            canvas.drawText(mExampleInfo, mWidth - mPadding - mBounds.width(), mGapHeight / 2, mCoordTextPaint);

        }
    }

    /**
     * 绘制标题下方描述色块
     *
     * @param canvas
     */
    private void drawHintTitle(Canvas canvas) {
        // Splits the width inside the two paddings into equal columns, one per legend entry.
        int tempWidth = (mWidth - (mPadding << 1)) / mTypeSet.size();
        int textSize = dip2px(mContext, 14);
        int subCircleRadius = dip2px(getContext(), 2);

        int offset = (mPadding << 1);
        // The legend row sits two paddings below the bottom grid line found during this draw.
        float hintPointY = (mMinAndMaxPointY[0] + offset);
        float tempX = 0;
        LineChartItem item = null;
        String title = null;
        for (int index = 0; index < mTypeSet.size(); index++) {
            item = mTypeSet.get(index);
            title = item.title;

            mTextPoint.setTextSize(textSize);
            mTextPoint.setColor(mCoordColor);
            mTextPoint.getTextBounds(title, 0, title.length(), mBounds);

            int realPointSpace = mIndicWidth + dip2px(getContext(), 2);
            // Width left in the column after the padding, the point and the title; half of it is
            // placed before the group. With a 300px column, 30px padding, a 26px point and a 40px
            // title, 204 is left and the group starts 102px into its column.
            int residueSpace = tempWidth - (mPadding + realPointSpace + mBounds.width());
            tempX = residueSpace / 2 + index * tempWidth;
            canvas.drawText(title, tempX + (mPadding << 1) + dip2px(getContext(), 14), realPointSpace + hintPointY, mTextPoint);

            int circleRadius = realPointSpace / 2;
            drawPoint(canvas, tempX + mPadding + circleRadius, hintPointY + circleRadius, item.color, circleRadius, subCircleRadius);
        }
    }

    /**
     * Returns the wider of the point indicator and the measured text; empty text or a null paint
     * gives the indicator width. It overwrites mBounds.
     */
    private int getPointAndPointTextRegionWith(String text, Paint paint) {
        if (TextUtils.isEmpty(text) || paint == null) {
            return mIndicWidth;
        }
        paint.getTextBounds(text, 0, text.length(), mBounds);
        if (mIndicWidth >= mBounds.width()) {
            return mIndicWidth;
        }

        return mBounds.width();
    }

    /**
     * 绘制曲线和点
     *
     * @param canvas
     */
    private void drawLineAndPoints(Canvas canvas) {
        float startX = mCoordLineTextWidth + mPadding;
        // Width available for the points after the padding and the axis labels; half of the first
        // and last label widths is taken off below so those labels stay inside.
        float tempX = mWidth - mPadding * 2 - mCoordLineTextWidth - mPadding;

        mTextPoint.setTextSize(dip2px(mContext, 14));
        int firstPointRegionWidth = 0;

        //减去 首尾节点绘制值的 1/2
        if (values.length > 0) {
            firstPointRegionWidth = getPointAndPointTextRegionWith(String.valueOf(values[0]), mTextPoint);
            tempX -= firstPointRegionWidth / 2;
        }

        int lastPointRegionWidth = 0;
        // The last-label trim applies only when a full screen of mShowPointCount points exists,
        // and it measures the label at that index.
        if (values.length >= mShowPointCount) {
            lastPointRegionWidth = getPointAndPointTextRegionWith(String.valueOf(values[mShowPointCount - 1]), mTextPoint);
            tempX -= lastPointRegionWidth / 2;
        }

        int length = values.length;
        for (int i = 0; i < length; i++) {
            String colorMarkTagName = mItemList.get(i).title;
            // An item titled "默认" ends drawing at that point; it and every later item are skipped.
            if (colorMarkTagName != null && colorMarkTagName.equals("默认")) {
                return;
            }

            float value = values[i];
            int color = mItemList.get(i).color;
            // Spacing is tempX/(mShowPointCount-1), so points keep fixed gaps whatever their
            // count. With startX 50, padding 30, first label width 40 and tempX 930, point 0 lies
            // at x 100 and each later point 155px further.
            float pointX = startX + tempX / (mShowPointCount - 1) * i + mPadding + firstPointRegionWidth / 2;
            float pointY = getPointYByValue(value) + mIndicWidth / 2;

            if (i < length - 1) {
                float nextPointX = startX + tempX / (mShowPointCount - 1) * (i + 1) + mPadding + firstPointRegionWidth / 2;
                float nextPointY = getPointYByValue(values[i + 1]) + mIndicWidth / 2;
                // Both Bézier control points share the midpoint x, so the curve leaves and enters
                // each point horizontally.
                float controlX = (pointX + nextPointX) / 2;
                //绘制 渐变填充区域
                drawCurveFillLine(canvas, pointX, pointY, nextPointX, nextPointY, controlX);
                //绘制曲线
                drawCurveLine(canvas, pointX, pointY, nextPointX, nextPointY, controlX);
            }

            //绘制点
            drawPoint(canvas, pointX, pointY, color, mIndicWidth / 2, dip2px(getContext(), 2));

            //绘制坐标点 数值
            drawPointText(canvas, pointX, pointY, String.valueOf(value), color);
        }
    }

    /**
     * 绘制点
     */
    private void drawPoint(Canvas canvas, float centerX, float centerY, int pointColor, int radius, int stroke) {
        // Draws a coloured shadowed ring, then a white disc over its centre.
        mPointPaint.setColor(pointColor);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(stroke);
        // 添加阴影层
        mPointPaint.setShadowLayer(mPointShadowRadius, 0, mPointShadowY, mPointShadowColor);
        canvas.drawCircle(centerX, centerY, radius, mPointPaint);

        // The white disc has radius minus half the stroke, so it covers the inner half of the ring
        // stroke, and the shadow is cleared so the disc casts none.
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.clearShadowLayer();

        canvas.drawCircle(centerX, centerY, radius - stroke / 2, mPointPaint);
    }

    /**
     * 绘制点附近的数值
     * 绘制点上的text
     */
    private void drawPointText(Canvas canvas, float centerX, float centerY, String value, int tagColor) {
        mTextPoint.setColor(tagColor);
        mTextPoint.setTextSize(dip2px(mContext, 14));
        mTextPoint.getTextBounds(value, 0, value.length(), mBounds);

        // Centres the text horizontally on the point and puts its baseline above the point by half
        // the text height plus 0.4 of the padding.
        canvas.drawText(value, centerX - mBounds.width() / 2, centerY - mInitWidth / 2 - mBounds.height() / 2 - mPadding *0.4f, mTextPoint);
    }

    /**
     * 绘制曲线
     */
    private void drawCurveLine(Canvas canvas, float startX, float startY, float endX, float endY, float controlX) {
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(dip2px(getContext(), 2));
        mPath.reset();
        mPath.moveTo(startX, startY);
        // Control points (controlX, startY) and (controlX, endY) give the S-shaped segment
        // described in drawLineAndPoints.
        mPath.cubicTo(controlX, startY, controlX, endY, endX, endY);
        canvas.drawPath(mPath, mLinePaint);
    }

    /**
     * 绘制曲线阴影区域
     */
    private void drawCurveFillLine(Canvas canvas, float startX, float startY, float endX, float endY, float controlX) {
        // 设置渐变色
        LinearGradient shader = new LinearGradient(0, 0, mMinAndMaxPointY[1], mMinAndMaxPointY[0], mShadowStart, mShadowEnd, Shader.TileMode.CLAMP);
        // A new gradient between the two shadow colours is built for each segment; beyond its ends
        // CLAMP repeats the edge colours.
        mLineFillPaint.setShader(shader);

        //画阴影
        mPath.reset();
        // The area runs down from the curve to the bottom grid line; a filled path closes itself,
        // so no explicit close is needed.
        mPath.moveTo(startX, mMinAndMaxPointY[0]);
        mPath.lineTo(startX, startY);
        mPath.cubicTo(controlX, startY, controlX, endY, endX, endY);
        mPath.lineTo(endX, mMinAndMaxPointY[0]);
        canvas.drawPath(mPath, mLineFillPaint);
    }

    /**
     * 根据值换取节点Y轴的坐标值
     */
    private float getPointYByValue(float value) {
        // Maps the value linearly from the top grid line (coords[1]) to the bottom one
        // (coords[0]), then shifts up by mIndicWidth. With coords {5, 15} and lines at y G and 3G,
        // a value of 12.5 gives 1.5G minus mIndicWidth.
        float[] coords = getMinAndMaxCoord();
        float pointYDiff = mMinAndMaxPointY[0] - mMinAndMaxPointY[1];
        float coordDiff = (coords[1] - coords[0]);
        // The zero-range branch only guards the division; getMinAndMaxCoord widens a zero range to
        // two steps.
        return coordDiff != 0 ? mMinAndMaxPointY[1] + pointYDiff / coordDiff * (coords[1] - value) - mIndicWidth : mMinAndMaxPointY[1] - mIndicWidth;
    }

    /**
     * Draws one label and dashed line per step from the top bound down to the bottom bound and
     * records the top and bottom line positions.
     */
    private void drawCoordLineAndText(Canvas canvas) {
        float[] coord = getMinAndMaxCoord();
        float range = coord[1] - coord[0];
        float count = range / mGap + 1;

        mCoordTextPaint.setTextSize(dip2px(getContext(), 14));

        String coordMax = (int) coord[1] + "";
        mCoordTextPaint.getTextBounds(coordMax, 0, coordMax.length(), mBounds);
        // The label column width is taken from the top-bound label.
        mCoordLineTextWidth = mBounds.width();

        float value = coord[1];
        float valueY = 0;
        String valueText = null;
        float coordIndex = 0;
        // For bounds {5, 15} and a step of 5, lines for 15, 10 and 5 lie at y G, 2G and 3G; the
        // first becomes mMinAndMaxPointY[1] and line number count becomes mMinAndMaxPointY[0].
        while (value >= coord[0]) {
            coordIndex++;
            valueText = (int) value + "";
            valueY = (coordIndex) * mGapHeight;

            if (coordIndex == 1) {
                mMinAndMaxPointY[1] = valueY;
            } else if (coordIndex == count) {
                mMinAndMaxPointY[0] = valueY;
            }

            mCoordTextPaint.getTextBounds(valueText, 0, valueText.length(), mBounds);
            canvas.drawText(valueText, mPadding, valueY, mCoordTextPaint);
            // The dashed line goes through the vertical centre of the label, not along its
            // baseline.
            drawCoordLine(canvas, valueY - mBounds.height() / 2);
            value -= mGap;
        }
    }

    /**
     * Two segments leave a gap of mCoordLineTextMargin on each side of the label column.
     */
    private void drawCoordLine(Canvas canvas, float lineY) {
        mPath.reset();
        mPath.moveTo(0, lineY);
        mPath.lineTo(mPadding - mCoordLineTextMargin, lineY);

        mPath.moveTo(mPadding + mCoordLineTextWidth + mCoordLineTextMargin, lineY);
        mPath.lineTo(mWidth, lineY);

        mCoordPaint.setStyle(Paint.Style.STROKE);
        // Dash intervals of 5 on and 10 off are in raw px, not dp.
        DashPathEffect effects = new DashPathEffect(new float[]{5, 10}, 1);
        mCoordPaint.setPathEffect(effects);
        canvas.drawPath(mPath, mCoordPaint);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 10dp at
        // density 1.5 is 15.5, giving 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取绘制坐标集合
     */
    private float[] getMinAndMaxCoord() {
        float[] coord = new float[2];
        float[] maxAndMin = getMaxAndMin(values);
        float min = maxAndMin[0];
        float max = maxAndMin[1];

        // Rounds the minimum down to a multiple of mGap through integer division: 5.5 gives
        // round(5.0)=5, then 5.
        coord[0] = Math.round(min - 0.5f) / mGap * mGap;
        // Rounds the maximum up to a multiple of mGap: 12.5 becomes floor(17.0)=17, then 3 steps,
        // so 15; an exact 10.0 gives floor(14.5)=14, so it stays 10.
        coord[1] = (int) (floor(max + mGap - 0.5f) / mGap) * mGap;

        float range = coord[1] - coord[0];
        float count = range / mGap + 1;

        // Keeps at least three grid lines. All values at 6.0 give {5, 10}, count 2, so the top
        // becomes 15; a count of 1 gets two steps added.
        if (count == 2) {
            coord[1] += mGap;
        } else if (count == 1) {
            coord[1] += mGap << 1;
        }

        return coord;
    }

    private float floor(float value) {
        // Rounds to the nearest whole number with .5 going down: 14.5 gives 14 and 14.9 gives 15.
        float decimals = value % 1;
        int integer = (int) (value - decimals);
        if (Float.compare(decimals, 0.5f) > 0) {
            integer += 1;
            return integer;
        }

        if (Float.compare(decimals, 0.5f) <= 0) {
            return integer;
        }

        return 0f;
    }

    /**
     * An empty array gives {0, 0}. The result is ordered as {min,
     * max}.
     */
    private float[] getMaxAndMin(float[] temArray) {
        float max, min;
        max = min = temArray.length > 0 ? temArray[0] : 0f;
        int length = temArray.length;
        for (int index = 0; index < length; index++) {
            if (Float.compare(temArray[index], max) > 0) {
                max = temArray[index];
            }

            if (Float.compare(temArray[index], min) < 0) {
                min = temArray[index];
            }
        }

        float[] maxAndMin = new float[2];
        maxAndMin[0] = min;
        maxAndMin[1] = max;

        return maxAndMin;
    }

    private List<LineChartItem> getExampleLineCharts() {
        // Seven sample items fill exactly one screen of mShowPointCount points, and their range
        // 5.5 to 12.5 gives grid lines at 15, 10 and 5.
        List<LineChartItem> chartList = new ArrayList<LineChartItem>();

        LineChartItem chartItem = new LineChartItem(5.5F, NORMAL);
        chartList.add(chartItem);

        chartItem = new LineChartItem(10.0F, HIGH);
        chartList.add(chartItem);

        chartItem = new LineChartItem(7.5f, NORMAL);
        chartList.add(chartItem);

        chartItem = new LineChartItem(12.5f, HIGH);
        chartList.add(chartItem);

        chartItem = new LineChartItem(8.5f, HIGH);
        chartList.add(chartItem);

        chartItem = new LineChartItem(7.0F, NORMAL);
        chartList.add(chartItem);

        chartItem = new LineChartItem(6.3f, NORMAL);
        chartList.add(chartItem);

        return chartList;
    }

}
