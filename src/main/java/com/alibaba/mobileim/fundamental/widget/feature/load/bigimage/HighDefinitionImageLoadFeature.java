/*
 * Loads a chat image into a host ImageView through a shared HighDefinitionImageLoader, then shows
 * the result either with the inherited tiled decoder for large originals or with Glide as a GIF or
 * bitmap. A URL or config enters through setImageUrl, which sets the state and calls
 * loadImageIfNecessary. That call either replays the success callback for an already shown URL or
 * binds a new request on the loader. onLoadImage picks the display path, and every Glide or
 * decoder callback changes state or notifies listeners only while mState is still S_LOADING.
 * release cancels the loader task and the Glide request; pause, resume and restore coordinate
 * reloading through mScrollState and mState.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage.HighDefinitionInnerData;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.util.Arrays;
import java.util.List;

/**
 * 超大图实现
 */
public class HighDefinitionImageLoadFeature extends IntensifyImageLoadFeature implements ILoadBigImageView,LayoutCallback {
    /**
     * The loader sits in a static field, so one instance is shared by every feature object;
     * release cancels this object's task on it by id.
     */
    private static HighDefinitionImageLoader highDefinitionImageLoader = HighDefinitionImageLoader.getInstance();
    /**
     * Load states held in mState. S_SHOWING and S_INIT both equal 0, and S_HIDING and S_DUPLICATE
     * both equal 1, so a state set under one name also matches checks for the other.
     */
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;// done,success
    private static final int S_DONE_FAIL = 5;// done,failed
    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;
    /**
     * Glide request from the last into() call; release clears it and then also clears the host
     * through Glide.
     */
    private Request target;
    private IMImageViewConfig mConfig;
    private BaseImageLoadFeature.LoadSuccListener mSuccListener;
    private BaseImageLoadFeature.LoadFailListener mFailListener;
    private BaseImageLoadFeature.LoadProgressListener mProgressListener;
    private String mUrl;
    /**
     * Every state-checked callback below drops its result unless this is S_LOADING.
     */
    private int mState = S_INIT;
    /**
     * Set to 1 by pause and release and back to 0 by resume and restore; resume only reloads after
     * it was 1.
     */
    private int mScrollState = 0;// 0 : no scroll 1: scrolling

    private int mPlaceHoldResourceId;

    private int mErrorImageId;
    private Drawable mPlaceHoldDrawable;
    private static final String TAG = "HighDefinitionImageLoadFeature";
    /**
     * Handle returned by the loader's bind, kept so release can cancel the pending task by its id.
     */
    private HighDefinitionImageLoader.ImageRequest imageRequest;

    @Override
    public void setHost(ImageView imageView) {
        super.setHost(imageView);
        // A URL set before a host existed failed the host check in loadImageIfNecessary, so the
        // load is tried again once a host is attached.
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * 按当前状态开始加载或直接回调结果，始终返回false
     */
    private boolean loadImageIfNecessary(boolean syncTask) {
        // A missing host, config or URL counts as a failure: the placeholder is shown only in the
        // initial state, and the fail listener gets code -1 even when the host is null.
        if (getHost() == null || mConfig == null || TextUtils.isEmpty(mUrl)) {

            if (mState == S_INIT && getHost() != null) {
                fillImageDrawable(null, false);
            }
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl,-1);
            }
            return false;
        }
        // A request already in flight is not bound again, so repeated setImageUrl calls during
        // loading do nothing.
        if (mState == S_LOADING) {
            return false;
        }
        // The config extra must be HighDefinitionInnerData; without it no load starts and no
        // listener is called.
        HighDefinitionInnerData extra = (HighDefinitionInnerData) mConfig.extra;
        if(extra == null){
            return false;
        }
        // Example: after a success, setImageUrl with the same URL sets S_DUPLICATE, whose value 1
        // equals S_HIDING, so this branch runs and the success listener fires with isFirstResource
        // false and no new request. The gif flag is true only when imageType is 2.
        if (mState == S_DONE_SUC || mState == S_HIDING) {// 最近一个url和相同，直接跑回调
            if (mSuccListener != null) {
                mSuccListener.onSuccess(getHost(), mUrl, null,false, mConfig.imageType == 2,extra.type);
            }
            return false;
        } else {// 新的url不等于引擎中缓存的上一个url
            // Any other state, including S_INIT, S_RELEASE and S_DONE_FAIL, starts a new bind;
            // isBigImage is reset to false and is set true again only on the tiled path in
            // onLoadImage.
            mState = S_LOADING;
            isBigImage = false;
            imageRequest = highDefinitionImageLoader.bind(this,extra.id,mUrl,extra.type,extra.longUserId,false);
        }
        return false;
    }

    @Override
    public void onLoadImage(Bitmap bitmap, final String string, final int type, boolean cached,final int isGif) {
        // Chooses how to show the source string. isGif, cached, the config imageType and type
        // together select the tiled decoder, a Glide GIF load or a Glide bitmap load.
        HighDefinitionInnerData extra = (HighDefinitionInnerData) mConfig.extra;
        if(extra == null){
            return ;
        }
        // An empty source string fails the load with code -1.
        if(TextUtils.isEmpty(string)){
            mState = S_DONE_FAIL;
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
        }else {
            // Glide.with throws for a destroyed Activity, so results that arrive after the screen
            // is finishing or destroyed are dropped; isDestroyed exists only from API 17.
            final Context context = getHost().getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                if(Build.VERSION.SDK_INT >= 17){
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            // Tiled decoding is used only for an uncached result with isGif 2, a non-GIF config
            // and type 0, 1, 4 or 5. For example isGif 2, cached false, imageType 0, type 4 takes
            // this path, while the same result with cached true goes to Glide's bitmap path.
            if (isGif == 2 && !cached && mConfig.imageType != 2 && (type == 0 || type == 1 || type ==4 || type == 5)) {//大图的时候加载原图
                WxLog.i("HighDefinitionImageLoadFeature","HighDefinitionImageLoadFeature load origin/big pic "+ mUrl);
                isBigImage = true;
                // The inherited decoder is initialized and any running scroller animation is
                // stopped before the new source is decoded.
                initialize(context,null,0);
                mScroller.abortAnimation();
                mDelegate.load(string,new IntensifyImageDelegate.DecodeCallback() {

                    @Override
                    public void onSuccess() {
                    ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        // Checked after setRemoteUrlMode, so a result that arrives after release
                        // leaves the state alone and notifies nobody.
                        if (mState != S_LOADING) {
                            return;
                        }
                    mState = S_DONE_SUC;
                    if (mSuccListener == null) {
                        return;
                    }
                    // A type of 5 is reported to the listener as type 2; every other type is
                    // passed through unchanged.
                    if(type == 5){
                        mSuccListener.onSuccess(getHost(), mUrl, null,false, false,2);
                    }else {
                        mSuccListener.onSuccess(getHost(), mUrl, null,false,false,type);
                    }
                    }

                    @Override
                    public void onFail() {
                        WxLog.i("HighDefinitionImageLoadFeature","HighDefinitionImageLoadFeature load high/big pic fail");
                        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        if (mState != S_LOADING) {
                            return;
                        }
                        mState = S_DONE_FAIL;
                        if (mFailListener != null) {
                            mFailListener.onFail(getHost(), mUrl, -1);
                        }
                    }
                });

            } else {
                // When both are set, the placeholder drawable is used instead of the resource id.
                RequestOptions options = new RequestOptions().error(mErrorImageId);
                if (mPlaceHoldDrawable != null) {
                    options.placeholder(mPlaceHoldDrawable);
                } else {
                    options.placeholder(mPlaceHoldResourceId);
                }
                // GIF decoding is used when the config says GIF (imageType 2) or the loader
                // reports isGif 1; the disk cache keeps the decoded resource, not the source data.
                if(mConfig.imageType == 2 || isGif==1) {
                    WxLog.i("HighDefinitionImageLoadFeature", "HighDefinitionImageLoadFeature load gif " + mUrl);
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    RequestBuilder<GifDrawable> builder = Glide.with(context).asGif().load(string).apply(options).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            WxLog.i("HighDefinitionImageLoadFeature", "HighDefinitionImageLoadFeature load gif fail:"+model+"e="+e);
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_FAIL;
                            if (mFailListener != null) {
                                mFailListener.onFail(getHost(), mUrl, -1);
                            }
                            // Returning false lets Glide go on to apply the error drawable to the
                            // host.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null) {
                                // The listener's gif flag is false only when the loader found a
                                // GIF for a non-GIF config. Example: isGif 1 with imageType 0
                                // reports false, and imageType 2 reports true.
                                if(isGif==1 && mConfig.imageType != 2) {
                                    mSuccListener.onSuccess(getHost(), mUrl, null,isFirstResource, false,type);
                                }else {
                                    mSuccListener.onSuccess(getHost(), mUrl, null,isFirstResource, true,type);
                                }
                            }
                            // Returning false lets Glide set the resource into the host itself.
                            return false;
                        }
                    });

                    if (mConfig.isAnimated) {
                        builder.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
                    }
                    // The request is kept so release can clear it.
                    target =builder.into(getHost()).getRequest();
                }else{//返回类型不是gif的时候走bitmap图
                    WxLog.i("HighDefinitionImageLoadFeature", "HighDefinitionImageLoadFeature load small pic " + mUrl);
                    // Bitmaps cache both the source data and the decoded resource on disk.
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(string).apply(options).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            WxLog.i("HighDefinitionImageLoadFeature", "HighDefinitionImageLoadFeature load bitmap fail:"+model+"e="+e);
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_FAIL;
                            if (mFailListener != null) {
                                mFailListener.onFail(getHost(), mUrl, -1);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null) {
                                mSuccListener.onSuccess(getHost(), mUrl, null,isFirstResource, false,type);
                            }
                            return false;
                        }
                    });

                    if (mConfig.isAnimated) {
                        builder.transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
                    }
                    target = builder.into(getHost()).getRequest();
                }
            }
        }
    }

    /**
     * Marks a pending load as succeeded; no frames are shown and no listener is notified here.
     */
    @Override
    public void onLoadGif(List<GifFrame> gifFrames, byte[] gif_bits, String url,
            int blockType) {
        if (mState != S_LOADING) {
            return;
        }
        mState = S_DONE_SUC;
    }

    @Override
    public void notfiyProgress(int percent, String url) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(getHost(), mUrl, percent);
        }

    }

    @Override
    public void notifyError(String url, int errType) {
        if (mState != S_LOADING) {
            return;
        }
        mState = S_DONE_FAIL;
        if (mFailListener != null) {
            mFailListener.onFail(getHost(), mUrl, errType);
        }
    }

    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // 需要放在下面的setImageUrlInner函数调用的前面执行
        if ((mState == S_DONE_SUC || mState == S_HIDING)
                && !TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl)) {
            // setImageUrlInner overwrites mUrl, so the comparison must use the previous URL.
            // S_DUPLICATE makes loadImageIfNecessary replay success instead of reloading, while
            // S_INIT starts a fresh bind even after a failure or release.
            mState = S_DUPLICATE;
        } else {
            mState = S_INIT;
        }
        setImageUrlInner(config);
    }

    private void setImageUrlInner(String url) {
        // The existing config is reused when there is one, so its extra and flags are kept and
        // only the source URL changes.
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config) {
        // A null config is stored, but no load starts and the previous mUrl stays.
        mConfig = config;
        if (mConfig == null) {
            return;
        }
        mUrl = mConfig.mSourceUrl;
        loadImageIfNecessary(false);
    }

    @Override
    public String getImageUrl() {
        return mUrl ;
    }

    @Override
    public void setSuccessListener(BaseImageLoadFeature.LoadSuccListener listener) {
        mSuccListener = listener;

    }

    @Override
    public void setFailListener(BaseImageLoadFeature.LoadFailListener listener) {
        mFailListener = listener;

    }

    @Override
    public void setProgressListener(BaseImageLoadFeature.LoadProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void setPlaceHoldImageResId(int resourceId) {
        mPlaceHoldResourceId = resourceId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int resourceId) {
        mErrorImageId = resourceId;
    }

    @Override
    public void restore() {
        // Clears the scroll flag and reapplies the current config without resetting mState. A
        // released or failed load binds again, a finished one replays success, and a pending one
        // is left alone.
        super.restore();
        mScrollState = 0;
        if (mConfig != null) {
            setImageUrlInner(mConfig);
        }else{
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        // Set before the early return, so a resume after release always sees 1 and reloads.
        mScrollState = 1;
        WxLog.i("cky", (hashCode() + " release in feature"));
        if (mState == S_RELEASE) {
            return;
        }

        // Setting S_RELEASE first makes the state-checked Glide and decoder callbacks drop any
        // late result.
        mState = S_RELEASE;
        try {
            super.release();
            if(imageRequest!=null) {
                highDefinitionImageLoader.cancelTask(imageRequest.id);
                imageRequest = null;
            }
            if(target!=null) {
                target.clear();
                // Glide.with is skipped for a finishing or destroyed Activity, as in onLoadImage;
                // other contexts are always cleared.
                Context context = getHost().getContext();
                if(context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if(Build.VERSION.SDK_INT>=17) {
                            if (!((Activity) context).isDestroyed()) {
                                Glide.with(getHost().getContext()).clear(getHost());
                            }
                        }else{
                            Glide.with(getHost().getContext()).clear(getHost());
                        }
                    }
                }else{
                    Glide.with(getHost().getContext()).clear(getHost());
                }
            }
            // A GifDrawable is recycled only while it is running; a stopped one is left as is.
            if(getHost().getDrawable()!=null) {
                if (getHost().getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = ((GifDrawable) getHost().getDrawable());
                    if (gifDrawable != null) {
                        if (gifDrawable.isRunning()) {
                            gifDrawable.recycle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and counted, then rethrown, so the placeholder reset below
            // does not run on failure.
            WxLog.d(TAG, "release: " + e.toString());
            AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature", "release", e.toString() + "", 1.0);
            throw e;
        }
        // After release the host shows the placeholder, not the error image.
        if (getHost() != null) {
            fillImageDrawable(null, false);
        }
    }

    public boolean isScroll() {
        // True after pause or release, until resume or restore.
        return mScrollState != 0;
    }

    @Override
    public void pause() {
        WxLog.i("cky", (hashCode() + " pause in feature"));
        // Only sets the flag; nothing is cancelled, so a pending load carries on.
        mScrollState = 1;
    }

    @Override
    public void resume() {
        // Returns unless pause or release came first. Only a released load is reloaded; success,
        // failure and pending states just clear the flag.
        if (mScrollState == 0) {
            return;
        }
        mScrollState = 0;
        if (mState == S_DONE_SUC) {
            return;
        } else if (mState != S_RELEASE) {
            return;
        }
        WxLog.i("cky", (hashCode() + " resume in feature"));
        // 已释放的任务需要重新加载
        loadImageIfNecessary(false);
    }

    /**
     * 展示图片
     * 
     * @param drawable
     * @param isFail
     *            用于判断失败时候需不需要坐失败判断
     */
    public void fillImageDrawable(Drawable drawable, boolean isFail) {
        // On failure the current image is cleared first, then the error resource is used, else the
        // placeholder resource, else the placeholder drawable; otherwise the placeholder drawable
        // comes before the resource. Remote URL mode is set in every case, so the host must be an
        // IMBaseImageView.
        if (drawable != null) {
            setImageDrawableInner(drawable);
        } else {
            if (isFail) {
                // 先 去掉 展位图
                setImageDrawableInner(null);
                // 失败时，有失败图要显示时时显示失败图
                if (mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) {// 失败时，没有失败图就显示展位图
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            } else {// 非失败时如果有展位图要显示展位图
                if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
            }
        }
        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
    }

    private void setBackgroundInner(Drawable drawable) {
        if (getHost() == null) {
            return;
        }
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            getHost().setBackground(drawable);
        } else {
            getHost().setBackgroundDrawable(drawable);
        }
    }

    private void setBackgroundResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }
        getHost().setBackgroundResource(resId);
    }

    private void setImageDrawableInner(Drawable drawable) {
        if (getHost() == null) {
            return;
        }
        getHost().setImageDrawable(drawable);
    }

    private void setImageResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }
        getHost().setImageResource(resId);
    }

    /**
     * Unlike pause(), this leaves mScrollState unchanged, so a later resume returns at once.
     */
    @Override
    public void pause(long delayTime) {

    }

    /**
     * 构造函数，从xml的src属性读取占位图
     * 
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the src drawable is kept, as the placeholder. binarySearch gives its index
        // correctly only when the attribute array is in ascending order, which
        // obtainStyledAttributes also requires.
        if (attrs != null) {
            int[] systemAttrs = { android.R.attr.src,
                    android.R.attr.background };
            TypedArray ta = context.obtainStyledAttributes(attrs, systemAttrs);
            mPlaceHoldDrawable = ta.getDrawable(Arrays
                    .binarySearch(systemAttrs, android.R.attr.src));
            ta.recycle();

        }
    }

    @Override
    public void beforeOnLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void afterOnLayout(boolean changed, int l, int t, int r, int b) {

    }
}
