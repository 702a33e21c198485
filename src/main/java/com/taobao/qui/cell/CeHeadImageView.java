/*
 * Shows an avatar whose square size and corner radius come from one of five HeadType values, with
 * optional grayscale. The constructor tries to create an image-loading feature by reflection and
 * installs it only if that succeeds, then configures a GrayRoundRectFeature. The constructor,
 * setHeadType and setIsGray all go through setDefaultImageViewFeature, which updates an already
 * attached feature rather than adding a second one. setHeadType also resizes the layout params,
 * and URLs go to the base class through setIMImageUrl.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.qui.QUI;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.feature.AbsFeature;
import com.taobao.qui.image.feature.extend.GrayRoundRectFeature;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 头像组件
 */
public class CeHeadImageView extends IMBaseImageView {
    private static final String TAG = "CeHeadImageView";
    /**
     * Type 3 is the default, giving a 44dp size and a 6dp radius until setHeadType is called.
     */
    private HeadType mHeadType = HeadType.HEAD_TYPE_3;
    /**
     * Remembered so that a later setHeadType reapplies the same gray state.
     */
    private boolean mIsGray = false;

    private Context mContext;

    /**
     * 头像类型
     */
    public enum HeadType {
        /**
         * getHeadRadius and getHeadSize switch on this numeric code, not on the ordinal.
         */
        HEAD_TYPE_1(1), HEAD_TYPE_2(2), HEAD_TYPE_3(3), HEAD_TYPE_4(4), HEAD_TYPE_5(5);
        private int mType;

        HeadType(int type) {
            this.mType = type;
        }
    }

    public CeHeadImageView(Context context) {
        this(context, null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Null comes back when the class cannot be found or constructed, and in that case no load
        // feature is set here.
        BaseImageLoadFeature baseImageLoadFeature = reflectCreateImageLoadFeature();
        if (baseImageLoadFeature != null) {
            //使用此接口时，组件必须保证正确集成相关支持库，否则无法加载任何的图片
            super.setImageLoadFeature(baseImageLoadFeature);
        }
        // The constructor always asks for rounding, using the radius of the default type.
        setDefaultImageViewFeature(mIsGray, true);
    }

    /**
     * 头像类型
     *
     * @param headType
     */
    public void setHeadType(HeadType headType) {
        checkNull(headType);
        mHeadType = headType;
        // Both the size and the corner radius follow the new type here.
        setDefaultImageViewFeature(mIsGray, true);
        // The view is made square: both width and height take getHeadSize, on existing params or
        // on new ones.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getHeadSize();
            layoutParams.width = getHeadSize();
        } else {
            layoutParams = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 根据头像类型获取头像距离边界线的圆角
     *
     * @return
     */
    private int getHeadRadius() {
        // Type 1 gets 4dp, types 2 to 4 get 6dp and type 5 gets 10dp; the default branch matches
        // type 3 and cannot be reached with the five enum values.
        switch (mHeadType.mType) {
            case 1:
                return QUI.dp2px(mContext, 4);
            case 2:
            case 3:
            case 4:
                return QUI.dp2px(mContext, 6);
            case 5:
                return QUI.dp2px(mContext, 10);
            default:
                return QUI.dp2px(mContext, 6);
        }
    }

    /**
     * 根据头像类型获取头像的尺寸
     *
     * @return
     */
    public int getHeadSize() {
        // Sizes are 24, 40, 44, 60 and 76dp for types 1 to 5; for example HEAD_TYPE_4 returns
        // dp2px(60).
        switch (mHeadType.mType) {
            case 1:
                return QUI.dp2px(mContext, 24);
            case 2:
                return QUI.dp2px(mContext, 40);
            case 3:
                return QUI.dp2px(mContext, 44);
            case 4:
                return QUI.dp2px(mContext, 60);
            case 5:
                return QUI.dp2px(mContext, 76);
            default:
                return QUI.dp2px(mContext, 44);
        }
    }

    /**
     * 设置图片
     *
     * @param drowable
     */
    public void setDrawable(Drawable drowable) {
        checkNull(drowable);
        super.setImageDrawable(drowable);
    }

    /**
     * 设置图片
     *
     * @param url
     */
    public void setImageUrl(int defaultResId, String url) {
        checkNull(url);
        // The fallback resource id is set before the URL is handed to setIMImageUrl.
        setDefaultImageResId(defaultResId);
        setIMImageUrl(url);
    }

    /**
     * 设置图片Url
     *
     * @param url
     */
    public void setImageUrl(String url) {
        checkNull(url);
        setIMImageUrl(url);
    }

    /**
     * 设置灰度
     *
     * @param isGray true置灰，false不置灰
     */
    public void setIsGray(boolean isGray) {
        mIsGray = isGray;
        setDefaultImageViewFeature(mIsGray, true);
    }

    /**
     * 默认的灰色圆弧全覆盖的Feature
     *
     * @param isGray  true置灰，false不置灰
     * @param isRound 设置是否有圆角或者圆圈
     */
    private void setDefaultImageViewFeature(boolean isGray, boolean isRound) {
        // Looking up the attached feature by class means repeated calls reconfigure one instance
        // instead of stacking features.
        AbsFeature<? super ImageView> feature = findIMFeature(GrayRoundRectFeature.class);
        if (feature == null) {
            // A new feature is configured with gray, round and radius values before addFeature
            // attaches it.
            feature = new GrayRoundRectFeature();
            ((GrayRoundRectFeature) feature).setGrayEnable(isGray).setRound(isRound).setBorderRadius(getHeadRadius());
            addFeature(feature);
        } else {
            ((GrayRoundRectFeature) feature).setGrayEnable(isGray).setRound(isRound).setBorderRadius(getHeadRadius());
        }
    }


    private BaseImageLoadFeature reflectCreateImageLoadFeature() {
        try {
            Class<?> loadFactory = null;
            // The loader class is looked up by name, so any failure to find or build it is logged
            // and null is returned instead of an exception.
            loadFactory = Class.forName("com.alibaba.mobileim.fundamental.widget.feature.load.glide.GlideImageLoadFeature");
            Constructor<?> constructor = loadFactory.getDeclaredConstructor();
            // Allows a no-argument constructor that is not public.
            constructor.setAccessible(true);
            return (BaseImageLoadFeature) constructor.newInstance();
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            if (cause != null) {
                Log.e(TAG, cause.toString());
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    private void checkNull(Object object) {
    }

}
