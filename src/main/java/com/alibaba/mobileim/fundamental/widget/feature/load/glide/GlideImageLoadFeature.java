/*
 * Loads a remote image into a host ImageView through Glide and tracks each load in a small state
 * machine held in mState. setImageUrl, setHost, restore and resume all lead into
 * loadImageIfNecessary, which picks a Glide request by the config's image type, applies the
 * placeholder and error options, and keeps the resulting Request in target. The Glide listeners
 * move mState from S_LOADING to S_DONE_SUC or S_DONE_FAIL and pass results to the success and fail
 * listeners, and they skip that step when the state is no longer S_LOADING. release cancels the
 * request, sets the scroll flag and shows the placeholder, and a later resume or restore starts a
 * new load.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.io.File;
import java.util.Arrays;

/**
 * Image-load feature plugged into a host ImageView; the host is cast to IMBaseImageView in several
 * places, so it must be of that type.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class GlideImageLoadFeature extends BaseImageLoadFeature implements LayoutCallback {
    private static final String TAG = "GlideImageLoadFeature";
    private String mUrl;
    private Drawable mPlaceHoldDrawable;
    private int mPlaceHoldResourceId;
    private int mErrorImageId;
    private IMImageViewConfig mConfig;
    // Holds S_INIT, S_DUPLICATE, S_LOADING, S_DONE_SUC, S_DONE_FAIL or S_RELEASE, and decides
    // whether loadImageIfNecessary starts a request, reports a cached success or does nothing.
    private int mState = S_INIT;
    LoadSuccListener mSuccListener;
    LoadFailListener mFailListener;
    // The last Glide request started, kept so release can clear it.
    Request target;
    // 0 means not scrolling, 1 means paused or released; resume only acts when this is 1.
    private int mScrollState = 0;
    // S_INIT shares 0 with S_SHOWING and S_DUPLICATE shares 1 with S_HIDING, so a comparison
    // against either name matches both.
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;

    static {
        // Runs once when the class is loaded, before any instance builds a Glide request.
        GlideTagSetter.tryToSetGlideTag();
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads android:src from XML as the placeholder drawable; without attributes the
        // placeholder stays null until set in code.
        if (attrs != null) {
            int[] imageAttrs = new int[2];
            imageAttrs[0] = android.R.attr.src;
            imageAttrs[1] = android.R.attr.background;
            TypedArray ta = context.obtainStyledAttributes(attrs, imageAttrs);
            // The TypedArray is indexed by position in the array passed to obtainStyledAttributes,
            // so the index of src is looked up in that same array.
            int index = Arrays.binarySearch(imageAttrs, android.R.attr.src);
            mPlaceHoldDrawable = ta.getDrawable(index);
            ta.recycle();
        }
    }

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        // A URL set before the host was attached is loaded now that a view exists to draw into.
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    // Starts at most one Glide request for mUrl and returns false on every path; a repeat call
    // while S_LOADING does nothing, and a finished success is reported again instead of reloaded.
    private boolean loadImageIfNecessary(boolean isFlingScrolling) {
        if (getHost() == null || mConfig == null || TextUtils.isEmpty(mUrl)) {
            // With no URL or config, only a fresh feature shows the placeholder; a finished load
            // keeps its picture. The fail listener gets code -1 and may receive a null host.
            if (mState == S_INIT && getHost() != null) {
                fillImageDrawable(null, false);
            }
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
            return false;
        }
        if (mState == S_LOADING) {
            return false;
        }
        if (mState == S_DONE_SUC || mState == S_DUPLICATE) {
            if (mSuccListener != null) {
                // The drawable already in the view is reported and the final argument is true, so
                // listeners see it as an immediate result.
                mSuccListener.onSuccess(getHost(), mUrl, getHost().getDrawable(), true);
            }
            return false;
        }
        Context context = getHost().getContext();
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17. Returning here leaves mState unchanged, so a
            // later call can still start the load.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return false;
            }
        }
        // Set before the request is built so that any listener callback that arrives during into()
        // passes the S_LOADING check.
        mState = S_LOADING;

        RequestOptions requestOptions = new RequestOptions()
                .error(mErrorImageId);
        // The resource id is applied only when set, since placeholder(int) replaces the drawable.
        // setPlaceHoldDrawable resets the resource id to 0, so a new drawable is not mixed with an
        // older id.
        requestOptions.placeholder(mPlaceHoldDrawable);
        if (mPlaceHoldResourceId != 0) {
            requestOptions.placeholder(mPlaceHoldResourceId);
        }
        // image types: 2 = gif, 1 = bitmap, 0 = unknown, 4 = file only
        if (mConfig.imageType == 2) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load gif url=" + mUrl);
            RequestBuilder thumbRequest;
            // A bitmap request for the same URL serves as the thumbnail, so a still frame can be
            // shown while the full GIF decodes; its listener only logs and lets Glide continue.
            RequestOptions requestBitmapOptions = RequestOptions.decodeTypeOf(Bitmap.class);
            requestBitmapOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbRequest = Glide.with(getHost().getContext())
                    .asBitmap()
                    .apply(requestBitmapOptions)
                    .load(mUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d(TAG, "thumbRequestRequestOptions onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            return false;
                        }

                    });

            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder requestBuilder;
            requestBuilder = Glide.with(getHost().getContext()).asGif()
                    .thumbnail(thumbRequest)
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false from every listener lets Glide still hand the result
                            // or error drawable to the target.
                            WxLog.i(TAG, "load gif fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            // Once release or a new URL has moved mState away from S_LOADING, the
                            // late result is not recorded or reported.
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
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null) {
                                // A GIF success passes a null drawable; listeners that need the
                                // picture must read it from the host.
                                mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                            }
                            return false;
                        }
                    });
            if (mConfig.isAnimated) {
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade
                        (new DrawableCrossFadeFactory.Builder()
                                .setCrossFadeEnabled(true)));
            }

            // The custom target accepts Object, so the same view target takes both the Bitmap
            // thumbnail and the final GifDrawable.
            target = requestBuilder
                    .into(new BitampToDrawableImageViewTarget(getHost())).getRequest();


        } else if (mConfig.imageType == 1) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load bitmap url=" + mUrl);
            RequestBuilder<Bitmap> requestBuilder;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder = Glide.with(getHost().getContext())
                    .asBitmap()
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load bitmap fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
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
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null) {
                                // The bitmap is wrapped without Resources, which is why the
                                // deprecation warning is suppressed for the class.
                                mSuccListener.onSuccess(getHost(), mUrl, new BitmapDrawable(resource), isFirstResource);
                            }
                            return false;
                        }
                    });
            if (mConfig.isAnimated) {
                requestBuilder.transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)));
            }

            // Glide's own ImageView target for bitmaps replaces any earlier request on the same
            // view.
            target = requestBuilder.into(getHost()).getRequest();
        } else if (mConfig.imageType == 0) {
            // Type 0 lets Glide pick the decoder and yields a Drawable, which may be animated or
            // still.
            WxLog.i(TAG, "GlideImageLoadFeature start to load unkown url=" + mUrl);
            RequestBuilder<Drawable> requestBuilder;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder = Glide.with(getHost().getContext())
                    .asDrawable()
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load unkown fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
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
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null) {
                                mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                            }
                            return false;
                        }
                    });
            if (mConfig.isAnimated) {
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)));
            }

            target = requestBuilder.
                    into(getHost()).getRequest();


        } else if(mConfig.imageType == 4){
            // Type 4 only downloads to Glide's disk cache and never draws into the view; the
            // success listener receives the cached file's absolute path as its extra argument.
            WxLog.i(TAG, "GlideImageLoadFeature start to load file url=" + mUrl);
            RequestBuilder<File> requestBuilder;
            requestBuilder = Glide.with(getHost().getContext())
                    .downloadOnly()
                    .load(mUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load file fail:" + model + " e=" + e.toString()+",first="+isFirstResource);
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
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
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState != S_LOADING) {
                                return false;
                            }
                            mState = S_DONE_SUC;
                            if (mSuccListener != null && resource != null) {
                                mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource, resource.getAbsolutePath());
                            }
                            // Returning true marks the result as consumed, so Glide does not pass
                            // the file on to the target.
                            return true;
                        }
                    });
            // submit() runs the download without a view; an image type other than 0, 1, 2 or 4
            // reaches the return below with no request and mState left at S_LOADING.
            target = requestBuilder.submit().getRequest();
        }
        return false;
    }

    @Override
    public void setImageUrl(String sourceUrl) {
        setImageUrlInner(sourceUrl);
    }

    // An existing config is reused and only its URL replaced, so imageType and isAnimated carry
    // over; routing through setImageUrl(config) applies the duplicate check.
    private void setImageUrlInner(String sourceUrl) {
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(sourceUrl);
        }
        mConfig.mSourceUrl = sourceUrl;
        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config) {
        // A null config clears mConfig but leaves mUrl, so getImageUrl still returns the last URL.
        mConfig = config;
        if (mConfig == null) {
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
    public void setImageUrl(IMImageViewConfig config) {
        // A repeat of the URL already loaded or duplicated becomes S_DUPLICATE, so
        // loadImageIfNecessary reports success with the drawable already shown and starts no
        // request. For example, "a" finishes as S_DONE_SUC, then setImageUrl with "a" and type 1
        // only fires onSuccess. Type 4 is excluded because its result is a file path handed only
        // to the listener and never kept in the view, so a repeat must download again to report
        // it.
        if ((mState == S_DONE_SUC || mState == S_DUPLICATE) && !TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl) && config.imageType != 4) {
            mState = S_DUPLICATE;
        } else {
            mState = S_INIT;
        }
        setImageUrlInner(config);
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void setSuccessListener(LoadSuccListener listener) {
        // Called from Glide callbacks on later loads, so replacing it takes effect for results
        // still pending.
        mSuccListener = listener;
    }

    @Override
    public void setFailListener(LoadFailListener listener) {
        mFailListener = listener;
    }

    @Override
    public void setProgressListener(LoadProgressListener listener) {

    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        // Takes priority in request options, and fillImageDrawable uses it only when it is above
        // 0.
        mPlaceHoldResourceId = resId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
        // Clearing the id makes the new drawable the only placeholder used by requests and by the
        // default fill path.
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int resId) {
        // Zero leaves the error image off; fillImageDrawable uses it only when it is above 0.
        mErrorImageId = resId;
    }

    @Override
    public void restore() {
        // Calls setImageUrlInner directly, skipping the duplicate check, so the current mState
        // decides: after release it is S_RELEASE and a new request starts, after success the
        // success listener fires again.
        mScrollState = 0;
        if (mConfig != null) {
            setImageUrlInner(mConfig);
        } else {
            // With no config a new one is built from mUrl; if mUrl is empty, loadImageIfNecessary
            // reports failure.
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        // Sets the scroll flag so that a later resume sees the view as released and reloads.
        mScrollState = 1;
        // A second release does nothing until a load or restore moves the state on.
        if (mState == S_RELEASE) {
            return;
        }
        mState = S_RELEASE;
        try {
            if (target != null) {
                // Cancels the request and frees its resources; Glide.with on a finishing or
                // destroyed Activity is avoided by the check below.
                target.clear();
                Context context = getHost().getContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) context).isDestroyed())) {
                        Glide.with(getHost().getContext()).clear(getHost());
                    }
                } else {
                    Glide.with(getHost().getContext()).clear(getHost());
                }
            }
            if (getHost().getDrawable() != null && getHost().getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) getHost().getDrawable();
                // Only a running GIF is recycled, which stops its frames from being decoded after
                // the view lets go.
                if (gifDrawable != null && gifDrawable.isRunning()) {
                    gifDrawable.recycle();
                }
            }
        } catch (Exception e) {
            WxLog.d(TAG, "release: " + e.toString());
            // The failure is counted with the exception text and then rethrown, so the placeholder
            // step below is skipped in that case.
            AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature", "release", "" + e.toString(), 1.0);
            throw e;
        }
        if (getHost() != null) {
            // Shows the placeholder so the view does not keep a request's picture after release.
            fillImageDrawable(null, false);
        }
    }

    public boolean isScroll() {
        // True from pause or release until resume or restore clears the flag.
        return mScrollState != 0;
    }

    @Override
    public void pause() {
        // Only records the flag; the running Glide request is not paused.
        mScrollState = 1;
    }

    @Override
    public void pause(long time) {
    }

    @Override
    public void resume() {
        // Without a prior pause or release there is nothing to undo.
        if (mScrollState == 0) {
            return;
        }
        mScrollState = 0;
        // Only S_RELEASE reloads; for example pause during S_LOADING followed by resume just
        // clears the flag and lets the running request finish.
        if (mState == S_DONE_SUC) {
            return;
        } else if (mState != S_RELEASE) {
            return;
        }
        loadImageIfNecessary(false);
    }

    // With a drawable it is shown as is. With isMemoryCache the view is cleared and the error
    // image wins over the placeholder id and then the placeholder drawable. Otherwise the
    // placeholder drawable wins over the id, and with neither set the view keeps its current
    // image.
    public void fillImageDrawable(Drawable drawable, boolean isMemoryCache) {
        if (drawable != null) {
            setImageDrawableInner(drawable);
        } else if (isMemoryCache) {
            setImageDrawableInner(null);
            if (mErrorImageId > 0) {
                setImageResourceInner(mErrorImageId);
            } else if (mPlaceHoldResourceId > 0) {
                setImageResourceInner(mPlaceHoldResourceId);
            } else if (mPlaceHoldDrawable != null) {
                setImageDrawableInner(mPlaceHoldDrawable);
            }

        } else {
            if (mPlaceHoldDrawable != null) {
                setImageDrawableInner(mPlaceHoldDrawable);
            } else if (mPlaceHoldResourceId > 0) {
                setImageResourceInner(mPlaceHoldResourceId);
            }
        }
        ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundInner(Drawable drawable) {
        if (getHost() == null) {
            return;
        }
        // setBackground exists only from API 16; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

    // Each helper returns silently when no host is attached, so callers need not check.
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




    // ImageView target typed as Object so a single target can display both a Bitmap and a Drawable
    // from one request and its thumbnail.
    private static class BitampToDrawableImageViewTarget extends ImageViewTarget<Object> {

        public BitampToDrawableImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(@Nullable Object resource) {
            // Any other resource type, including null, is ignored and leaves the current image in
            // place.
            if (resource instanceof Bitmap){
                view.setImageBitmap((Bitmap)resource);
            }else if (resource instanceof Drawable){
                view.setImageDrawable((Drawable) resource);
            }

        }
    }
}
