/*
 * Draws an image inside a speech-bubble outline through a BubbleShader, using the lazy helper
 * creation in ShaderFeature. The shader field is only set once createImageViewHelper runs; before
 * that the getters return 0 and LEFT, and the setters do nothing. After the parent draw, when
 * isGif is false and isLoadingBackground is true, a translucent black fill is painted over the
 * bubble's border path as a loading overlay. setLoadingBackgroundEnable flips isGif on the
 * BubbleFeature attached to a WXNetworkImageView. The other CanvasCallback hooks are empty.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.alibaba.mobileim.fundamental.widget.BubbleShader;
import com.alibaba.mobileim.fundamental.widget.ShaderHelper;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.taobao.qui.image.callback.CanvasCallback;

public class BubbleFeature extends ShaderFeature implements CanvasCallback {

    private BubbleShader shader;

    public BubbleFeature(Context context) {
        // isGif starts as true, so the overlay stays off until setLoadingBackgroundEnable(view,
        // true) clears it.
        isGif = true;
        this.mContext = context;
    }
    public boolean isGif;
    protected Context mContext = null;
    @Override
    protected ShaderHelper createImageViewHelper() {
        // A typed reference is kept so that the arrow and triangle settings can reach
        // bubble-specific methods.
        shader = new BubbleShader(mContext);
        return shader;
    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {

        boolean success = super.interceptOnDraw(canvas);
        // The overlay needs both flags: isGif must be false and isLoadingBackground must be true.
        if (!isGif &&isLoadingBackground) {
            // The path is reset on each draw, so copies of the border path do not pile up across
            // frames.
            LoadingBackgroundPath.reset();
            LoadingBackgroundPath.addPath(shader.getBorderPath());
            LoadingBackgroundPath.close();
            canvas.drawPath(LoadingBackgroundPath, LoadingBackgroundPaint);
        }
        return success;
    }
    @Override
    public void beforeOnDraw(Canvas canvas) {

    }

    @Override
    public void afterOnDraw(Canvas canvas) {

    }

    @Override
    public void beforeDraw(Canvas canvas) {

    }

    @Override
    public void afterDraw(Canvas canvas) {

    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {

    }


    public int getTriangleHeightPx() {
        int result = 0;
        if (shader != null) {
            result = shader.getTriangleHeightPx();
        }
        return result;
    }

    /**
     * @param height
     * @see BubbleShader#setTriangleHeightPx(int)
     */
    public void setTriangleHeightPx(final int height) {
        if (shader != null) {
            shader.setTriangleHeightPx(height);
            // The host is invalidated so it redraws with the new triangle height.
            if (getHost() != null) {
                getHost().invalidate();
            }
        }
    }

    public BubbleShader.ArrowPosition getArrowPosition() {
        BubbleShader.ArrowPosition result = BubbleShader.ArrowPosition.LEFT;
        if (shader != null) {
            result = shader.getArrowPosition();
        }
        return result;
    }

    /**
     * 设置箭头指向左对齐、右对齐或者居中对齐
     *
     * @param arrowPosition 默认为 ArrowPosition.LEFT
     */
    public void setArrowPosition(final BubbleShader.ArrowPosition arrowPosition) {
        if (shader != null) {
            shader.setArrowPosition(arrowPosition);
            if (getHost() != null) {
                getHost().invalidate();
            }
        }
    }

    /**
     * 加载气泡气泡
     */
    Path LoadingBackgroundPath = new Path();
    Paint LoadingBackgroundPaint = new Paint();
    public boolean isLoadingBackground = false;
    {
        // An alpha of 150 out of 255 gives a black fill about 59% opaque over the image.
        LoadingBackgroundPaint.setColor(Color.argb(150, 0, 0, 0));
        LoadingBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        LoadingBackgroundPath.setFillType(Path.FillType.WINDING);
    }

    /**
     * Only isGif is changed here; the overlay still needs isLoadingBackground to be true. The call
     * does nothing for other view types or when no BubbleFeature is attached.
     */
    public static void setLoadingBackgroundEnable(View view,boolean enable){
        if(view!=null&&view instanceof WXNetworkImageView){
            BubbleFeature feature = ((WXNetworkImageView) view).findIMFeature(BubbleFeature.class);
            if(feature==null){
                return;
            }
            feature.isGif=!enable;
        }
    }

}
