/*
 * An image view that loads pictures from URLs and, unless auto-sizing is skipped, passes every
 * final URL through AHImageCdnUtil.compressImgUrl with the view's target width and height. All
 * constructors funnel into the three-argument one, which applies the default placeholder and error
 * images and then installs the URL inspector. Blank URLs never reach the loader; they are replaced
 * by a null-URL load. The shape helpers build rounding, border or circle features, and addFeature
 * first removes any feature of the same class so that repeated calls do not stack.
 */
package com.taobao.alijk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briretec.client.uicore.R;
import com.taobao.alijk.imgcdn.utils.AHImageCdnUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.features.RoundFeature;
import com.taobao.uikit.feature.features.RoundRectFeature;
import com.tmall.wireless.ui.widget.TMImageView;

public class JKUrlImageView extends TMImageView {

    /**
     * Kept alongside the superclass flag because the URL inspector reads this copy; it starts
     * false, so URLs are compressed by default.
     */
    private boolean mSkipAutoSize = false;

    public JKUrlImageView(Context context) {
        this(context, null);
    }

    public JKUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(getContext(), attrs, defStyle);
        // The inspector receives the resolved width and height. It returns the URL untouched when
        // skipping is on, and otherwise returns the size-adjusted URL.
        setFinalUrlInspector(new TUrlImageView.FinalUrlInspector() {
            @Override
            public String inspectFinalUrl(String url, int width, int height) {
                if (mSkipAutoSize) {
                    return url;
                } else {
                    return AHImageCdnUtil.compressImgUrl(getContext(), url, width, height);
                }

            }
        });
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // The superclass has already applied the XML attributes, so the background is set only
        // when neither a background nor an image is present. This keeps any background or image
        // declared in the layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JKUrlImageView);
        boolean clearPlaceHold = ta.getBoolean(R.styleable.JKUrlImageView_clearPlaceHold, false);
        if(!clearPlaceHold) {
            setPlaceHoldImageResId(R.drawable.selvodor_default_no_bg);
            setErrorImageResId(R.drawable.selvodor_default_no_bg);
            if (getBackground() == null && getDrawable() == null) {
                setBackgroundResource(R.drawable.selvodor_default_no_bg);
            }
        } 
        // A TypedArray must be recycled once its values have been read; nothing reads it
        // afterwards.
        ta.recycle();
    }

    @Override
    public void setImageUrl(String url) {
        // Null, empty or whitespace-only input such as "  " goes to the default image, and the
        // superclass loader is never called.
        if (url == null || url.trim().length() == 0) {
            showDefaultImage();
            return;
        }
        super.setImageUrl(url);
    }

    @Override
    public void setImageResource(int resid) {
        super.setImageResource(resid);
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The drawable's alpha is forced to 255 (fully opaque), whatever alpha it carried before.
        if (null != this.getDrawable()) {
            this.getDrawable().setAlpha(255);
        }
    }

    public void setRawImageUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            showDefaultImage();
            return;
        }
        super.setRawImageUrl(url);
    }

    @Override
    public void setSkipAutoSize(boolean skip) {
        super.setSkipAutoSize(skip);
        mSkipAutoSize = skip;
    }

    private void showDefaultImage() {
        // Rather than calling super.setImageUrl, this asks the load feature to load a null URL.
        getImageLoadFeature().setImageUrl(null, null, false, false, null);
    }

    public void setRoundCornerViewFeature() {
        // A default radius of 20 is used for both the X and Y radius.
        setRoundCornerViewFeature(20);
    }

    public void setRoundCornerViewFeature(float radius) {
        RoundRectFeature feature = new RoundRectFeature();
        feature.setRadiusX(radius);
        feature.setRadiusY(radius);
        addFeature(feature);
    }

    public void setBorderRoundCornerViewFeature(int borderWidth, int borderColor, float radius) {
        ImageShapeFeature feature = new ImageShapeFeature();
        // A borderWidth of 0 or less gives rounded corners with no stroke.
        if (borderWidth > 0) {
            feature.setStrokeColor(borderColor);
            feature.setStrokeWidth(borderWidth);
            feature.setStrokeEnable(true);
        }
        feature.setShape(1);
        feature.setCornerRadius(radius, radius, radius, radius);
        // This calls super.addFeature directly, so it does not remove an ImageShapeFeature added
        // earlier.
        super.addFeature(feature);
    }

    /**
     * The stroke is always enabled here, and colorId is handed to setStrokeColor as the colour
     * value itself.
     */
    public void setRoundCornerFeature(int colorId, int borderWidth) {
        ImageShapeFeature feature = new ImageShapeFeature();
        feature.setStrokeColor(colorId);
        feature.setStrokeWidth(borderWidth);
        feature.setStrokeEnable(true);
        feature.setShape(0);
        super.addFeature(feature);
    }

    public void setFastCircleViewFeature() {
        addFeature(new RoundFeature());
    }

    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        // Removal matches on the exact runtime class. For example, calling
        // setRoundCornerViewFeature(10) and then setRoundCornerViewFeature(30) leaves only the
        // 30-radius RoundRectFeature, while a RoundFeature and a RoundRectFeature can coexist.
        removeFeature(feature.getClass());
        return super.addFeature(feature);
    }

    public void clearPlaceHold() {
        // The background is replaced only when one exists, so a view without a background stays
        // without one.
        setPlaceHoldImageResId(R.drawable.jk_bg_transparent);
        setErrorImageResId(R.drawable.jk_bg_transparent);
        if(getBackground() != null) {
            setBackgroundResource(R.drawable.jk_bg_transparent);
        }
    }
    public void setWaterMarkFeature() {
    }
    
}
