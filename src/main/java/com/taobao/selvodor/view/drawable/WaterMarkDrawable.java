/*
 * A Drawable that fills its canvas with a background colour and then tiles a text string in a
 * rotated grid. A Builder collects the view, text, angle, colours, text size and spacing, falling
 * back to defaults, and hands them to the private constructor. init then converts dp to pixels and
 * configures the paint. Every draw call re-runs calculateParams: calculateBorder derives the
 * drawing area from the view's measured size and angle, calculateStep derives the grid steps from
 * the text bounds, and setInitXY resets the cursor. The nested loops then walk that cursor across
 * columns and rows. The cursor and border fields are shared, mutable per-draw state.
 */
package com.taobao.selvodor.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class WaterMarkDrawable  extends Drawable {

    // 默认的水印内容
    public static String WATER_MARK_DEFAULT_TEXT = null;

    // 默认的水印倾斜角度
    private static final int WATER_MARK_ROTATE_DEGREE = -20;
    // 默认的字体颜色
    private static final int WATER_MARK_DEFAULT_COLOR = 0xFFDDDDDD;
    // 默认的背景颜色
    private static final int WATER_MARK_DEFAULT_BG_COLOR = 0xFFEEEEEE;
    // 默认的字体大小
    private static final int WATER_MARK_DEFAULT_SIZE_DP = 12;
    // 默认的水印间隔 - 横向
    private static final int WATER_MARK_DEFAULT_SPACE_WIDTH_DP = 45;
    // 默认的水印间隔 - 纵向
    private static final int WATER_MARK_DEFAULT_SPACE_HEIGHT_DP = 45;

    /**
     * Supplies the display density for dp conversion and the measured width and height that bound
     * the grid; draw does nothing while it is null.
     */
    private View decorView;
    private String waterMarkText;
    private int rotateDegree;
    private int textSizePx;
    private int textSizeDp;
    private int textColor;
    private int bgColor;
    private int waterMarkSpaceWidthDp;
    private int waterMarkSpaceHeightDp;
    /**
     * Pixel spacings are computed once in init from the dp values. At density 2.0, the default 45
     * dp becomes 90 px.
     */
    private int waterMarksSpaceWidthPx;
    private int waterMarksSpaceHeightPx;

    private Paint textPaint;  // 水印字体画笔
    private Rect rect;        // 计算水印文字bounds

    private int waterMarkStartX;  // 水印开始X坐标
    private int waterMarkStartY;  // 水印开始Y坐标
    private int waterMarkEndX;    // 水印结束X坐标
    private int waterMarkEndY;    // 水印结束Y坐标
    private int waterMarkTextWidth;   // 水印文字宽度
    private int waterMarkTextHeight;  // 水印文字高度

    /**
     * Both steps are recomputed on every draw, because the text bounds are measured again each
     * time.
     */
    private float stepX;    // X轴步长
    private float stepY;    // Y轴步长
    /**
     * The drawing cursor, advanced by the loops in drawWaterMark and reset by setInitXY at the
     * start of each draw.
     */
    private float curX;     // 当前X坐标
    private float curY;     // 当前Y坐标

    private WaterMarkDrawable(Builder builder) {
        // This single Rect is reused by getTextBounds on every draw instead of allocating a new
        // one.
        this.rect = new Rect();
        init(builder.view, builder.text,
                builder.degree, builder.textSizeDp, builder.textColor, builder.bgColor,
                builder.widthMarginDp, builder.heightMarginDp);
    }

    /**
     * The text is copied from WATER_MARK_DEFAULT_TEXT when the Builder is constructed. Changing
     * the static field afterwards does not affect existing builders, and setText overrides it.
     */
    public static class Builder {

        private View view;
        private String text;

        // 默认值设置
        private int degree = WATER_MARK_ROTATE_DEGREE;
        private int textSizeDp = WATER_MARK_DEFAULT_SIZE_DP;
        private int textColor = WATER_MARK_DEFAULT_COLOR;
        private int bgColor  = WATER_MARK_DEFAULT_BG_COLOR;
        private int widthMarginDp = WATER_MARK_DEFAULT_SPACE_WIDTH_DP;
        private int heightMarginDp = WATER_MARK_DEFAULT_SPACE_HEIGHT_DP;

        public Builder(View view) {
            this.view = view;
            if(WATER_MARK_DEFAULT_TEXT != null) {
                this.text = WATER_MARK_DEFAULT_TEXT;
            }
        }

        public WaterMarkDrawable create() {
            // Each call produces a new drawable from the builder's current values, so one builder
            // can create several drawables.
            return new WaterMarkDrawable(this);
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setDegree(int degree) {
            this.degree = degree;
            return this;
        }

        public Builder setTextSizeDp(int textSizeDp) {
            this.textSizeDp = textSizeDp;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setWidthMarginDp(int widthMarginDp) {
            this.widthMarginDp = widthMarginDp;
            return this;
        }

        public Builder setHeightMarginDp(int heightMarginDp) {
            this.heightMarginDp = heightMarginDp;
            return this;
        }
    }

    private void init(View decorView, String waterMarkText, int rotateDegree, int textSizeDp,
                      int textColor, int bgColor,
                      int waterMarkSpaceWidthDp, int waterMarkSpaceHeightDp) {
        this.decorView = decorView;
        this.waterMarkText = waterMarkText;
        this.rotateDegree = rotateDegree;
        this.textSizeDp = textSizeDp;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.waterMarkSpaceWidthDp = waterMarkSpaceWidthDp;
        this.waterMarkSpaceHeightDp = waterMarkSpaceHeightDp;

        // The paint gets its size and colour once here, so later changes to the dp fields have no
        // effect on drawing. For example, 12 dp at density 3.0 gives 36 px.
        this.textSizePx = dip2px(decorView.getContext(), this.textSizeDp);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(textSizePx);
        this.textPaint.setColor(textColor);
        this.textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        this.waterMarksSpaceWidthPx = dip2px(decorView.getContext(), this.waterMarkSpaceWidthDp);
        this.waterMarksSpaceHeightPx = dip2px(decorView.getContext(), this.waterMarkSpaceHeightDp);
    }

    private void init(View decorView) {
        this.decorView = decorView;

        this.textSizePx = dip2px(decorView.getContext(), this.textSizeDp);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(textSizePx);
        this.textPaint.setColor(textColor);
        this.textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        this.waterMarksSpaceWidthPx = dip2px(decorView.getContext(), this.waterMarkSpaceWidthDp);
        this.waterMarksSpaceHeightPx = dip2px(decorView.getContext(), this.waterMarkSpaceHeightDp);
    }

    @Override
    public void draw(Canvas canvas) {
        if(decorView == null) {
            return;
        }
        drawWaterMark(canvas);
    }

    private void drawWaterMark(Canvas canvas) {
        // A null or empty text returns before drawColor, so not even the background colour is
        // painted.
        if(TextUtils.isEmpty(waterMarkText)) {
            return;
        }
        calculateParams();

        canvas.save();
        // The rotation is about the canvas origin (0,0), and a negative angle turns
        // counter-clockwise. The loops work in these rotated coordinates, and restore undoes the
        // rotation for later drawing.
        canvas.rotate(rotateDegree);
        canvas.drawColor(bgColor);

        while(curX <= waterMarkEndX) {
            // The row limit is extended by one text height so that the last row, whose baseline
            // sits below its glyphs, still reaches the bottom edge of the view.
            while(curY <= waterMarkEndY + waterMarkTextHeight) {
                canvas.drawText(waterMarkText, curX, curY, textPaint);
                curY += stepY;
            }
            curX += stepX;
            // The first row's baseline sits one text height below waterMarkStartY so its glyphs are
            // not cut off at the top.
            curY = waterMarkStartY + waterMarkTextHeight;
        }
        canvas.restore();
    }


    /*******************************************  水印计算 **************************************/
    private void calculateParams() {
        // 1. 计算边界值
        calculateBorder();
        // 2. 计算步长
        calculateStep();
        // 3. 设置初始偏移
        setInitXY();
    }

    private void calculateStepInitXY() {
        // 2. 计算步长
        calculateStep();
        // 3. 设置初始偏移
        setInitXY();
    }

    /**
     * 根据view的宽高及文字的倾斜角度获取文字添加的边界
     */
    private void calculateBorder() {

        if(decorView == null) {
            return;
        }
        // With the default -20 degrees and w=1000, h=2000: startX = -cos(70°)·2000 ≈ -684, startY
        // = 0, endX = 1000. The hypotenuse is ≈ 2236.07 and |0.3491 - atan(0.5)| ≈ 0.1145, so endY
        // ≈ 2221. Before measurement both sizes are 0, the NaN from 0/0 casts to 0, and exactly
        // one label is drawn.
        int h = decorView.getMeasuredHeight();
        int w = decorView.getMeasuredWidth();

        double minX = Math.cos(Math.toRadians(90 - Math.abs(rotateDegree))) * h;
        waterMarkStartX = -(int)minX;
        double rad = Math.toRadians(rotateDegree);
        // Only a positive angle moves the start up and widens endX by sin·h, because the rotation
        // then swings the view's top edge into negative y.
        waterMarkStartY = rotateDegree > 0 ? -(int)(Math.sin(rad) * w) : 0;
        waterMarkEndX = rotateDegree > 0 ? (int)(Math.cos(rad) * w + Math.sin(rad) * h) : w;

        double hypotenuse = Math.sqrt((w *w + h * h));
        double bottom = Math.abs(Math.toRadians(Math.abs(rotateDegree)) - Math.atan( w / (double) h ));
        double maxY = Math.cos(bottom) * hypotenuse;
        waterMarkEndY = (int)maxY;
    }


    /**
     * 根据水印文字的内容获取水印的宽高及文字x轴、y轴的偏移量
     */
    private void calculateStep() {
        // getTextBounds gives the tight ink box of the text. For example, text 60 px wide plus 90
        // px of spacing yields a stepX of 150.
        textPaint.getTextBounds(waterMarkText, 0, waterMarkText.length(), rect);
        waterMarkTextWidth = rect.width();
        waterMarkTextHeight = rect.height();
        stepX = waterMarkTextWidth + waterMarksSpaceWidthPx;
        stepY = waterMarkTextHeight + waterMarksSpaceHeightPx;
    }

    private void setInitXY() {
        curX = waterMarkStartX;
        // drawText takes y as the baseline, so the first row starts one text height below startY
        // so that its glyphs are not cut off.
        curY = waterMarkStartY + waterMarkTextHeight;
    }
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 45 dp at
        // density 2.0 gives 90.5, which becomes 90.
        return (int) (dpValue * scale + 0.5f);
    }
}
