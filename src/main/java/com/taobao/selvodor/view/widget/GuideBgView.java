package com.taobao.selvodor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-screen dim overlay with one clear circular hole at (x, y) of size radius, all in pixels.
 * Defaults are 300, 300 and 50.
 */
public class GuideBgView extends View  {

    private int x = 300;//圆心坐标
    private int y = 300;//圆心坐标

    private int radius = 50;//半径

    public GuideBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CLEAR in onDraw must erase only this view's own pixels. Without an offscreen layer a
        // hardware-accelerated window shows the cleared circle as black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public GuideBgView(Context context) {
        this(context, null);
    }

    public GuideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**设置参数
     * @param x 圆心x
     * @param y 圆心y
     * @param radius 半径r
     *
     * */
    public void setParams(int x, int y, int radius){
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the canvas first so the 0x99 (about 60%) black fill does not build up over
        // earlier pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//绘制透明色
        canvas.drawColor(0x99000000);//绘制灰色半透明背景
        //挖出透明圆形区域
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        // CLEAR erases the dim fill inside the circle, so the white colour set above is never
        // painted.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(x, y, radius, p);
    }
}
