/*
 * Loads an image view's picture from a URL through Glide as a bitmap and tracks each request in a
 * small state field (init, loading, succeeded, failed, duplicate, released). URL setters, setHost,
 * restore and resume all funnel into loadImageIfNecessary, which checks that state before starting
 * a request. Glide's callbacks move the state forward only while it is still loading, and release
 * clears the request and shows the placeholder. A separate scroll flag set by pause and release
 * lets resume reload only an image that was released.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.contacthead;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.feature.load.glide.GlideTagSetter;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.util.Arrays;

/**
 * 基于glide的图片加载
 */
@SuppressWarnings("ResourceType")
public class ContactHeadGlideLoadFeature extends BaseImageLoadFeature implements LayoutCallback {

    private static final String TAG = "ContactHeadGlideLoadFeature";

    static{
        // Runs once when the class loads, so it happens before any instance issues a Glide
        // request.
        GlideTagSetter.tryToSetGlideTag();
    }

    //当前所在的状态s
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    /**
     * S_INIT and S_DUPLICATE reuse the values 0 and 1, so a comparison against one also matches
     * S_SHOWING or S_HIDING respectively.
     */
    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;


    LoadSuccListener mSuccListener;

    LoadFailListener mFailListener;

    /**
     * Holds the Glide request from the last load so release can clear it; it stays set after
     * release.
     */
    Request target;

    private String mUrl;


    private int mPlaceHoldResourceId;

    private Drawable mPlaceHoldDrawable;


    private int mErrorImageId;

    private IMImageViewConfig mConfig;

    private int mState = S_INIT;

    /**
     * 0 means not paused; pause and release set it to 1, and resume and restore set it back to 0.
     */
    private int mScrollState = 0;

    @Override
    public void setProgressListener(LoadProgressListener progressListener) {

    }

    @Override
    public void setHost(ImageView host){
        // Lets a URL set before the view was attached start loading as soon as the host arrives.
        super.setHost(host);
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * Always returns false; callers learn the outcome only through the success and fail listeners.
     */
    private boolean loadImageIfNecessary(final boolean isAfterLayoutCallBack) {
        if (getHost() == null || mConfig== null || TextUtils.isEmpty(mUrl)) {
            // Shows the placeholder only for a fresh request with a host but no usable URL or
            // config; the fail listener gets code -1 and a possibly null host.
            if (mState == S_INIT && getHost() != null) {
                fillImageDrawable(null, false);
            }
            if (mFailListener != null) {
                mFailListener.onFail(getHost(),
                        mUrl, -1);
            }
            return false;
        }

        if( mState == S_LOADING ){
            return false;
        }

        // An image already loaded for the same URL is reported again with isFirstResource true
        // instead of being reloaded.
        if(mState==S_DONE_SUC || mState == S_DUPLICATE){
            if(mSuccListener!=null){
                mSuccListener.onSuccess(getHost(), mUrl, null, true);
            }
            return false;
        }

        Context context = getHost().getContext();
        if( context instanceof Activity ){
            Activity activity = (Activity)context;
            // A finishing or destroyed activity skips the load without changing the state, so a
            // later call can still start it.
            if(activity.isFinishing()){
                return false;
            }
            if(Build.VERSION.SDK_INT>=17 && activity.isDestroyed()){
                return false;
            }
        }

        //将状态置为loading
        mState = S_LOADING;

        //准备配置,如果没有设置PlaceHoldImage或者ImageId, 那么用原来的组件的图片
        RequestOptions requestOptions = new RequestOptions().error(mErrorImageId);
        requestOptions.placeholder(mPlaceHoldDrawable);
        // A positive resource id replaces the drawable placeholder set just above;
        // setPlaceHoldDrawable zeroes the id so that a drawable can win.
        if (mPlaceHoldResourceId > 0) {
            requestOptions.placeholder(mPlaceHoldResourceId);
        }

        WxLog.i(TAG, "ContactHeadGlideLoadFeature start to load bitmap url=" + mUrl);

        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        target = Glide.with(getHost().getContext()).asBitmap().load(mUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                        WxLog.i(TAG, "load bitmap fail:" + o + "e="+e);
                        ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                        // Only a request still marked loading reports failure, so a callback that
                        // arrives after release or a new URL stays silent.
                        if( mState == S_LOADING){

                            mState = S_DONE_FAIL;
                            if( mFailListener!=null ){
                                mFailListener.onFail(getHost(), mUrl, -1);
                            }
                        }
                        // Returning false lets Glide still apply its error image to the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                        // The same loading check as on failure applies, so a stale result does not
                        // flip a released feature to success.
                        if( mState == S_LOADING) {
                            //状态切换成功
                            mState = S_DONE_SUC;
                            if( mSuccListener!=null ){
                                mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                            }
                        }
                        return false;
                    }
                }).into(getHost()).getRequest();

        return false;
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * 设置url
     * @param url
     */
    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // Example: after "a.png" loads, setting "a.png" again yields S_DUPLICATE and a success
        // callback with no request, while "b.png" resets to S_INIT and loads anew.
        if( (mState == S_DONE_SUC  || mState == S_DUPLICATE) && !TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl)){

            mState = S_DUPLICATE;

        }else {

            mState = S_INIT;

        }

        setImageUrlInner(config);
    }

    private void setImageUrlInner(String url){
        // The config object is reused across plain-URL calls, and routing through
        // setImageUrl(config) applies the duplicate check.
        if( mConfig == null ){
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config){
        // A null config is stored before the return, so later loads fail the guard until a new URL
        // is set.
        mConfig = config;
        if(mConfig==null){
            return;
        }
        mUrl = mConfig.mSourceUrl;
        loadImageIfNecessary(false);
    }

    @Override
    public String getImageUrl() {
        return mUrl;
    }

    @Override
    public void setSuccessListener(LoadSuccListener successListener) {
        this.mSuccListener = successListener;
    }

    @Override
    public void setFailListener(LoadFailListener failListener) {
        this.mFailListener = failListener;
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResourceId = resId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    @Override
    public void pause(long delay) {
        //Nothing to do.
    }

    @Override
    public void restore() {
        // Calls setImageUrlInner directly, so the state is kept; after release it is S_RELEASE and
        // the load runs again, while success blocks the reload.
        mScrollState = 0;
        if( mConfig!=null) {
            setImageUrlInner(mConfig);
        }else{
            setImageUrlInner(mUrl);
        }
    }

    /**
     * 释放图片资源
     */
    @Override
    public void release() {
        mScrollState = 1;
        WxLog.i("cky", hashCode()+" release in feature");
        // Repeated calls return early, so the request is cleared and the placeholder filled once
        // per release.
        if( mState == S_RELEASE){
            return;
        }else{
            mState = S_RELEASE;
        }

        try {
            if (target != null) {
                target.clear();
                Context context = getHost().getContext();
                if( context instanceof Activity ){
                    // Glide is cleared on the view only while its activity is still alive; other
                    // contexts are always cleared.
                    if(!((Activity) context).isFinishing()
                            && (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed())){
                        Glide.with(getHost().getContext()).clear(getHost());
                    }
                }else {
                    Glide.with(getHost().getContext()).clear(getHost());
                }
            }

            // A GIF left running on the view is recycled after its request has been cleared.
            if (getHost().getDrawable() != null && getHost().getDrawable() instanceof GifDrawable) {
                GifDrawable drawable = (GifDrawable) getHost().getDrawable();
                if (drawable != null && drawable.isRunning()) {
                    drawable.recycle();
                }
            }
        } catch (Exception e) {
            WxLog.d(TAG, "release: " + e.toString());
            AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature", "release", "" + e.toString(), 1);
            // The failure is logged and counted before being rethrown, so the placeholder fill
            // below is skipped.
            throw e;
        }

        if (getHost() != null) {
            fillImageDrawable(null, false);
        }
    }

    public boolean isScroll() {
        // True between pause or release and the next resume or restore.
        return mScrollState != 0 ;
    }

    @Override
    public void pause() {
        WxLog.i("cky", hashCode()+" pause in feature");
        mScrollState = 1;
    }

    @Override
    public void resume() {

        // Only a feature that was paused or released goes on; the flag is cleared before the state
        // checks.
        if( mScrollState == 0){
            return;
        }

        mScrollState = 0;

        if( mState == S_DONE_SUC){
            return;
        }


        // Reaches this point only when state is S_RELEASE, e.g. release then resume reloads, while
        // pause then resume during loading does nothing.
        if( mState !=  S_RELEASE ){
            return;
        }


        WxLog.i("cky", hashCode()+" resume in feature");

        loadImageIfNecessary(false);
    }

    /**
     * 填充图片bitmap 到图片组件.
     * @param bitmap
     *            图片的bitmap, 若图片加载失败,传入为null
     * @param isDefaultBmp
     *            是否显示默认图片
     */
    public void fillImageDrawable(final Drawable bitmap,
                           final boolean isDefaultBmp) {
        if (bitmap != null) {
            setImageDrawableInner(bitmap);
        } else {
            // With isDefaultBmp set, the error image takes priority over the placeholder id, which
            // beats the placeholder drawable.
            if (isDefaultBmp ) {
                setImageDrawableInner(null);
                if (mErrorImageId > 0) { // 显示加载错误图片
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) { // 显示占位图片 尝试使用原有属性原
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (mPlaceHoldDrawable != null) { // 显示占位图片 尝试使用原有属性原
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            } else { // 显示占位图片
                // The normal placeholder path prefers the drawable over the resource id, the
                // reverse of the order used when building the Glide request.
                if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }

            }
        }

        ((IMBaseImageView)getHost()).setRemoteUrlMode( true );
    }

    private void setBackgroundInner(Drawable drawable){
        if(getHost()==null){
            return;
        }
        // setBackground exists only from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            getHost().setBackground(drawable);
        } else {
            getHost().setBackgroundDrawable(drawable);
        }
    }

    private void setBackgroundResourceInner(int resId){
        if(getHost()==null){
            return;
        }
        getHost().setBackgroundResource(resId);
    }

    private void setImageDrawableInner(Drawable drawable){
        if(getHost()==null){
            return;
        }
        getHost().setImageDrawable(drawable);
    }

    private void setImageResourceInner(int resId){
        if(getHost()==null){
            return;
        }
        getHost().setImageResource(resId);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        // Takes the view's android:src drawable as the placeholder, so a view declared with a src
        // keeps showing it while loading.
        if(attrs!=null){
            int[] attrIds = new int[]{
                    android.R.attr.src,
                    android.R.attr.background
            };
            TypedArray a = context.obtainStyledAttributes(attrs, attrIds);
            mPlaceHoldDrawable = a.getDrawable(Arrays.binarySearch(attrIds, android.R.attr.src));
            a.recycle();
        }
    }

}
