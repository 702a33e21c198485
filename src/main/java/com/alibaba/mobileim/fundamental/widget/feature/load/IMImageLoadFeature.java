/*
 * Loads a remote image into an ImageView host through one ImageLoader and disk cache shared by all
 * instances, tracking the load in mState and visibility in mScrollState. Setting a URL or config
 * resets or keeps the state, stores the URL, then calls loadImageIfNecessary, which either reports
 * a repeated success, skips an ongoing load, or starts a request whose callbacks show the bitmap
 * and notify the listeners. pause and release cancel the pending request, while restore and resume
 * start loading again. fillImageDrawable picks what the host shows: the loaded drawable, an error
 * image, or a placeholder.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.volley.VolleyError;
import com.alibaba.android.volley.toolbox.HttpProxyStack;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.bumptech.glide.request.Request;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.image.feature.load.IMImageViewConfig;
import com.taobao.qui.image.feature.load.RecyclableBitmapDrawable;

import java.util.Arrays;

/**
 * Load states run from S_INIT to S_LOADING and then to S_DONE_SUC or S_DONE_FAIL. S_DUPLICATE
 * marks a repeated URL that already finished, and S_RELEASE marks a released view.
 */
public class IMImageLoadFeature extends BaseImageLoadFeature implements LayoutCallback {

    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    Request target;
    ImageLoader.ImageContainer mImageContainer;
    private int mState = S_INIT;

    private String mUrl;
    LoadSuccListener mSuccListener;
    LoadFailListener mFailListener;

    private int mPlaceHoldResourceId;
    private int mErrorImageId;
    private Drawable mPlaceHoldDrawable;

    private IMImageViewConfig mConfig;

    private final static int S_SHOWING = 0;
    private final static int S_HIDING = 1;
    /**
     * Separate from mState: S_HIDING is set by pause and release, and S_SHOWING by restore and
     * resume.
     */
    private int mScrollState = S_SHOWING;


    /**
     * Static fields, so every instance shares one request queue and cache, both built from the
     * application context when the class loads.
     */
    private static IMImageCache imImageCache = IMImageCache.findOrCreateCache(IMChannel.getApplication(), StorageConstant.getFilePath());
    public static ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(IMChannel.getApplication(), new HttpProxyStack()), imImageCache);

    @Override
    public void setHost(ImageView host) {
        // A URL set before the host was attached is loaded once the host is available.
        super.setHost(host);
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }


    private boolean loadImageIfNecessary(final boolean isInLayoutPass) {
        ImageView view = getHost();
        // Without a host, config or URL nothing can load. The fail listener is still told, with
        // code -1, and in the initial state the placeholder is shown.
        if (view == null || mConfig == null || TextUtils.isEmpty(mUrl)) {
            if (mState == S_INIT) {
                // 显示默认的占位图
                fillImageDrawable(null, false);
            }
                /* 给最后一次监听 */

            if (mFailListener != null)
                mFailListener.onFail(getHost(), mUrl, -1);


            return false;
        }
        if (mState == S_LOADING) {
            return false;
        }
        // A finished or repeated URL is not requested again. Listeners get a success with a null
        // drawable and isImmediate true.
        if (mState == S_DONE_SUC || (mState == S_DUPLICATE)) {
            /* 给重复的设置一次 drawable */
            if (mSuccListener != null)
                mSuccListener.onSuccess(getHost(), mUrl, null, true);
            return false;
        }

        mState = S_LOADING;
        // The URL is copied so the error callback can tell whether mUrl changed while the request
        // was in flight.
        final String requestUrl = mUrl;
        mImageContainer = imageLoader.get(mUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // If pause or release has changed the state since the request started, the
                        // late response is dropped.
                        if (mState != S_LOADING) {
                            return;
                        }
                        // The bitmap is shown only when it is present and its request URL still
                        // equals mUrl. A response for a URL that was replaced meanwhile leaves the
                        // state at S_LOADING.
                        if (response.getBitmap() != null && !TextUtils.isEmpty(response.getRequestUrl()) && response.getRequestUrl().equals(mUrl)) {
                            mState = S_DONE_SUC;
                            // The view and the success listener each get their own BitmapDrawable
                            // wrapping the same bitmap.
                            BitmapDrawable drawable = new BitmapDrawable(response.getBitmap());
                            fillImageDrawable(drawable,false);

                            if (mSuccListener != null)
                                mSuccListener.onSuccess(getHost(), mUrl, new BitmapDrawable(response.getBitmap()), isImmediate);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mState != S_LOADING || !requestUrl.equals(mUrl)) {
                            return;
                        }
                        mState = S_DONE_FAIL;

                        // The default code is -1 when the error carries no network response, for
                        // example a failure before any HTTP status was received.
                        int code = -1;
                        if (error != null && error.networkResponse != null) {
                            code = error.networkResponse.statusCode;
                        }
                        fillImageDrawable(null,true);
                        if (mFailListener != null)
                            mFailListener.onFail(getHost(), mUrl, code);
                    }
                }, mConfig.maxHeight, mConfig.maxWidth, false, false, false
        );

        return false;
    }


    /**
     * 调用以后会加载图片
     *
     * @param url
     */
    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    /**
     * 调用以后会加载图片
     *
     * @param config
     */
    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // Since && binds tighter than ||, the state resets unless the old load succeeded or was
        // repeated and the new URL equals mUrl. For example, after a successful load of "a",
        // setting "a" again gives S_DUPLICATE and no new request, while setting "b" gives S_INIT.
        if (mState != S_DONE_SUC && mState!=S_DUPLICATE || TextUtils.isEmpty(mUrl) || !mUrl.equals(config.mSourceUrl)) {
            /* reset unless the same url is already done */
            mState = S_INIT;
        } else {
            mState = S_DUPLICATE;
        }

        setImageUrlInner(config);
    }

    private void setImageUrlInner(String url) {
        // The config is created once and reused, so later plain URL calls keep its maxWidth and
        // maxHeight.
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config) {
        mConfig = config;
        if (mConfig == null) {
            return;
        }

        mUrl = mConfig.mSourceUrl;
        loadImageIfNecessary(false);
    }

    @Override
    public void pause(long delayTime) {

    }


    @Override
    public String getImageUrl() {
        return this.mUrl;
    }

    @Override
    public void setProgressListener(LoadProgressListener listener) {
        /* ignore */
    }

    @Override
    public void setSuccessListener(LoadSuccListener listener) {
        mSuccListener = listener;
    }

    @Override
    public void setFailListener(LoadFailListener listener) {
        this.mFailListener = listener;
    }


    @Override
    public void setPlaceHoldImageResId(int id) {
        mPlaceHoldResourceId = id;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable d) {
        mPlaceHoldDrawable = d;
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int id) {
        mErrorImageId = id;
    }

    @Override
    public void restore() {
        mScrollState = S_SHOWING;
        if (mConfig != null) {
            // After release the state is S_RELEASE, which matches no skip case in
            // loadImageIfNecessary, so this issues a fresh request.
            setImageUrlInner(mConfig);
        } else {
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        mScrollState = S_HIDING;
        WxLog.i("cky", IMImageLoadFeature.this.hashCode() + " release in feature");
        // A second release is a no-op apart from marking the view hidden.
        if (mState == S_RELEASE)
            return;
        mState = S_RELEASE;
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            // The container is dropped after cancelling so that pause and a later release do not
            // cancel it again.
            mImageContainer.reSet();

            mImageContainer = null;
        }

        if (getHost() != null) {
            /* only clear data, keep url info */
            fillImageDrawable(null, false);
        }
    }

    public boolean isScroll() {
        return mScrollState != S_SHOWING;
    }

    @Override
    public void pause() {
        WxLog.i("cky", IMImageLoadFeature.this.hashCode() + " pause in feature");
        mScrollState = S_HIDING;
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            // An interrupted load goes back to S_INIT so that resume starts it again. A finished
            // state is kept.
            if (mState == S_LOADING) {
                mState = S_INIT;
            }
            // The drawable currently shown is wrapped in a RecyclableBitmapDrawable and set back
            // on the host.
            fillImageDrawable(new RecyclableBitmapDrawable(getHost().getDrawable()), false);
            mImageContainer = null;
        }
    }

    @Override
    public void resume() {
        // Only a view hidden by pause or release is reloaded, and a completed load is left as it
        // is.
        if (mScrollState == S_SHOWING)
            return;
        mScrollState = S_SHOWING;
        // 已加载完成则无需重新加载
        if (mState == S_DONE_SUC) {
            return;
        }
        WxLog.i("cky", IMImageLoadFeature.this.hashCode() + " resume in feature");
        loadImageIfNecessary(false);
    }

    public void fillImageDrawable(Drawable d, boolean isError) {
        if (d != null) {
            // 有值则显示
            setImageDrawableInner(d);
        } else if (isError) {
            // 送回无值，需要置空
            setImageDrawableInner(null);
            // On error the error resource wins, then the placeholder resource, then the
            // placeholder drawable. With no error image set, a failed load still shows a
            // placeholder.
            if (mErrorImageId > 0) {
                setImageResourceInner(mErrorImageId);
            } else if (mPlaceHoldResourceId > 0) {
                setImageResourceInner(mPlaceHoldResourceId);
            } else if (mPlaceHoldDrawable != null) {
                setImageDrawableInner(mPlaceHoldDrawable);
            }
        } else if (mPlaceHoldDrawable != null) {
            setImageDrawableInner(mPlaceHoldDrawable);
        } else if (mPlaceHoldResourceId > 0) {
            setImageResourceInner(mPlaceHoldResourceId);
        }
        if (getHost() != null) {
            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
        }

    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private void setBackgroundInner(Drawable d) {
        if (getHost() == null) {
            return;
        }
        // setBackground exists from JELLY_BEAN on; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getHost().setBackground(d);
        } else {
            getHost().setBackgroundDrawable(d);
        }
    }

    private void setBackgroundResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }

        getHost().setBackgroundResource(resId);
    }

    private void setImageDrawableInner(Drawable d) {
        if (getHost() == null) {
            return;
        }
        getHost().setImageDrawable(d);
    }

    private void setImageResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }

        getHost().setImageResource(resId);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Only src and background are read from the XML attributes. The src drawable becomes
            // the placeholder.
            int[] attrIds = {android.R.attr.src, android.R.attr.background};
            TypedArray a = context.obtainStyledAttributes(attrs, attrIds);

            // The binarySearch result is used as the index of src in attrIds, which selects the
            // src slot in the TypedArray.
            mPlaceHoldDrawable = a.getDrawable(Arrays.binarySearch(attrIds, android.R.attr.src));
            // The TypedArray is recycled right after reading, as the platform expects for obtained
            // styled attributes.
            a.recycle();
        }
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
