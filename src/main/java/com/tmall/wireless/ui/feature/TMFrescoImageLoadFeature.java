/*
 * Loads a remote image into a host ImageView through the Fresco pipeline, picking a size-adapted
 * URL from the host's measured size, showing placeholder or error backgrounds and optionally
 * cross-fading the result in. Host events (setHost, setImageUrl, afterOnLayout, resume,
 * tap-to-retry and handler messages) all lead into loadImageIfNecessary, which chooses the URL,
 * makes the fetch memory-only while scrolling, may show a bitmap borrowed from another size of the
 * same image, and subscribes a callback that updates mState and the view on the UI thread. A
 * main-looper handler carries a 30-second timeout report and a one-second delayed reload after a
 * memory-only miss. Image references held in fields are closed through closeRefrence or
 * releasePipeline before they are replaced.
 */
package com.tmall.wireless.ui.feature;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.taobao.selvodor.dr.tmall.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.tmall.wireless.mui.utils.TMLog;
import com.tmall.wireless.ui.feature.frescoHelper.FrescoCacheTracker;
import com.tmall.wireless.ui.util.TMDeviceInfoUtil;
import com.tmall.wireless.ui.util.TMImageQulity;
import com.tmall.wireless.ui.util.TMImageUtil;
import com.tmall.wireless.ui.widget.TMBitmapDrawable;
import com.tmall.wireless.ui.widget.TMImageView;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMMuiImageQulityStrategy;

/**
 * 支持滚动暂停加载的ImageLoadFeature
 */
public class TMFrescoImageLoadFeature extends ITMImageLoadFeature implements LayoutCallback {


    private static final String TAG = "TMFrescoImageLoadFeature";

    public static final int USED_IN_LIST_TAG = 0;

    /**
     * Final URL of the last decode that reached the view; the success callback treats a new result
     * with this URL while mState is S_DONE_SUC as a duplicate and then skips the fade-in.
     */
    private String lastSuccessUrl = null;//上一次加载成功的URL，有对应的mState状态
    /**
     * S_INIT and S_SHOWING share the value 0, so both mean idle; a load moves mState from 0 to
     * S_LOADING and then to S_DONE_SUC or S_DONE_FAIL, and only S_DONE_FAIL enables the
     * tap-to-retry in intercepterTouch.
     */
    private static final int S_INIT = 0;
    private static final int S_SHOWING = 0;//刚入图图片过程中
    private static final int S_LOADING = 1;//加载中
    private static final int S_DONE_SUC = 2;
    private static final int S_DONE_FAIL = 3;

    private int mState = S_SHOWING;
    private boolean mFadeIn;
    /**
     * When true, the URL is fetched exactly as given instead of a URL sized by
     * TMMuiImageQulityStrategy.
     */
    private boolean mSkipAutoSize = false;//加载时不强制自动获取宽高

    private Context mContext;
    private int mPlaceHoldResourceId;
    private Drawable mPlaceHoldDrawable;
    private int mErrorImageId;


    /**
     * Values for mScrollState: 0 (S_SHOWING) is idle, S_SCROLLING and S_FLING_CONTINUE both make
     * loads memory-only, and S_FLING_CONTINUE also blocks the fade-in animation.
     */
    private static final int S_FLING_CONTINUE = 2;
    private int mScrollState = S_SHOWING; //默认未滚动
    private long startScrollTime;
    private static final int S_SCROLLING = 1;
    /**
     * Threshold in ms used by pause(long): a pause stamp older than this counts as a continuing
     * fling.
     */
    private final int SCROLL_TIME = 800;

    /**
     * Kept so that release, an empty URL or a direct fill can cancel a running fade through
     * stopAni.
     */
    private ObjectAnimator mAlphaInAnim;
    private ObjectAnimator mAlphaOutAnim;
    private String mUrl;
    /**
     * Final URL of the most recent request; the next decided URL is compared with it
     * case-insensitively to detect duplicates, and the empty start value never matches a non-empty
     * URL.
     */
    private String mLoadingUrl = "";
    private boolean disableBrrowBitmap = false;//禁用借用缓存中的bitmap,默认是不禁用的
    /**
     * Set when a borrowed bitmap was put on screen for the current load; a later failure then
     * leaves that bitmap instead of showing the error background.
     */
    private boolean brrowBitmapSuccess = false;//是否成功借用了bitmap
    private boolean retainBackgroundAfterLoadSuccess = false;//网络图片下载成功后，是否保留本来的背景
    /**
     * Null means unset; release builds treat null as false in canRetry, and setFailBg shows the
     * retry drawable only when this is true.
     */
    public Boolean canManualRetry = null;
    /**
     * Default 500 ms; the background fade-out uses half of it.
     */
    private int fadeInDuration = 500;
    private boolean fadeInAllTime = false;//默认淡入时间不是全时间淡入


    ITMImageLoadFeature.LoadSuccListener mSuccListener;
    ITMImageLoadFeature.LoadFailListener mFailListener;
    ITMImageLoadFeature.BorrowSuccListener mBorrowSuccListener;
    /**
     * Current Fresco request and data source; releasePipeline closes and nulls them before each
     * new fetch is assigned, so one view holds one subscription at a time.
     */
    private ImageRequest request;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private ImagePipeline imagePipeline;

    /**
     * Bound to the main looper, so its messages run on the UI thread; it carries the load timeout
     * and the delayed reload after a memory-only miss.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent 30 s after a load starts and removed on success or failure, so it fires
                // only for loads that never finished; msg.obj is the final URL, reported with
                // error code -9999.
                case MSG_TIMEOUT: {
                    TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_FAIL_HIT, (String) msg.obj, 30 * 1000, METHOD_NAME_ERRCODE_TIMEOUT);
                    if (TMLog.getLogStatus()) {
                        setFailBg("严重超时\n点击重新加载");
                    }
                    break;
                }
                // Sent by loadDelayForScroll after a memory-only miss; forceLoad=true lets this
                // reload use disk and network even if the list is still scrolling.
                case MSG_SCROLL_DELAY: {
                    mState = S_SHOWING;
                    loadImageIfNecessary(false, false, false, true);
                    break;
                }
            }
        };
    };

    /**
     * Constant final ints, so they are valid as switch labels in the handler declared above them.
     */
    private final int MSG_TIMEOUT = 100;
    private final int MSG_SCROLL_DELAY = 101;
    private final int SCROLL_DELAY_TIME = 1000;

    /**
     * Whether the current request was memory-only; releasePipeline passes it back to the pipeline
     * when looking up the supplier for that request.
     */
    private boolean lastMemCacheOnly = false;



    /**
     * Shared by all instances: maps an original URL to the last final URL that decoded for it, up
     * to 200 entries, so a view asking for another size of the same image can show that cached
     * bitmap while its own fetch runs.
     */
    private static LruCache<String, String> borrowCache = new LruCache<String, String>(200);
    private static final String USELESS_URL = "ok";



    public TMFrescoImageLoadFeature() {
    }

    @Override
    public void setHost(ImageView imageView) {
        // mContext is null until a host is attached; a URL set before that point is loaded here.
        super.setHost(imageView);
        mContext = imageView.getContext();
        if (TMLog.getLogStatus()) {
            TMLog.Logv(TAG, "setHost " + mUrl);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false, false);
        }
    }

    @Override
    public void setManualRetry(Boolean canRetry) {
        canManualRetry = canRetry;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        // attrs and defStyle are not read; every option starts off and is later set through the
        // setters.
        mFadeIn = false;
        mSkipAutoSize = false;
        mPlaceHoldResourceId = 0;
        mErrorImageId = 0;

    }

    @Override
    public void setFadeInDuration(int duration) {
        fadeInDuration = duration;
    }

    @Override
    public void fadeInAllTime(boolean alltime) {
        fadeInAllTime = alltime;
    }

    @Override
    public void setSuccessListener(ITMImageLoadFeature.LoadSuccListener l) {
        mSuccListener = l;
    }

    @Override
    public void setFailListener(ITMImageLoadFeature.LoadFailListener l) {
        mFailListener = l;
    }

    @Override
    public void setBorrowSuccListener(ITMImageLoadFeature.BorrowSuccListener l) {
        mBorrowSuccListener = l;
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only visible hosts react to layout, since the chosen URL depends on the view size.
        if (getHost().getVisibility() == View.VISIBLE) {
            int newWidth = right - left;
            int newHeight = bottom - top;
            newWidth = Math.abs(newWidth);
            newHeight = Math.abs(newHeight);
            // This branch is reached only while mState is S_LOADING, so an in-flight load is
            // redone for the new size; if the size did not change, the memoized URL matches
            // mLoadingUrl and the duplicate check makes the call a no-op.
            if (mState != S_DONE_SUC && mState == S_LOADING) {
                if (mState != S_DONE_FAIL) {
                    if (TMLog.getLogStatus()) {
                        TMLog.Logv(TAG, "fail and change layout");
                    }
                    loadImageIfNecessary(false, false);
                }
            } else {
                // Otherwise a reload happens only when the larger side grew beyond that of the
                // last decision, e.g. last 200x100 and new 300x100 gives 300 > 200; shrinking
                // keeps the larger image already loaded.
                int oldMax = lastWidth > lastHeight ? lastWidth : lastHeight;
                int newMax = newWidth > newHeight ? newWidth : newHeight;
                if (newMax > oldMax) {
                    if (TMLog.getLogStatus()) {
                        TMLog.Logv(TAG, "Forbid to change layout after setImageUrl !");
                    }
                    loadImageIfNecessary(false, false);
                }
            }
        }
    }

    @Override
    public void skipAutoSize(boolean s) {
        mSkipAutoSize = s;
    }

    @Override
    public void disableBrrowBitmap(boolean disable) {
        disableBrrowBitmap = disable;
    }

    @Override
    public void retainBackgroundAfterLoadSuccess(boolean retain) {
        retainBackgroundAfterLoadSuccess = retain;
    }

    /**
     * roundSrc is passed to the URL strategy, so a change only affects the next new decision; a
     * memoized decision at the same size and URL is reused as it is.
     */
    public void setRoundSrc(boolean is) {
        roundSrc = is;
    }

    private boolean roundSrc = false;

    @Override
    public void enterRestoreMode() {
        // Arms restoreMode for one load only; setImageUrl or loadImageIfNecessary consumes it.
        restoreMode = true;
    }

    private boolean restoreMode = false;

    @Override
    public void release() {
        // Pending timeout and delayed reloads are removed first so no handler message reaches the
        // view after release.
        handler.removeCallbacksAndMessages(null);
        mState = S_SHOWING;
        stopAni();
        releasePipeline();
        if (TMLog.getLogStatus()) {
            TMLog.Logv(TAG, getHost().hashCode() + "release url" + mUrl);
        }
        // A TMImageView that is not in remote URL mode keeps its drawable; loadImageIfNecessary
        // also leaves such a host alone.
        if (!(getHost() instanceof TMImageView) || ((TMImageView) getHost()).isRemoteUrlMode()) {
            setImageDrawable(null);
        }
    }

    @Override
    public void setImageUrl(String url) {
        if (TMLog.getLogStatus()) {
            TMLog.Logv(TAG, getHost().hashCode() + "setImageUrl start restoreMode " + restoreMode + " mstate " + mState + "url:" + url);
        }
        mUrl = url;
        // In restore mode a view whose state is not idle keeps what it shows and skips this one
        // load; otherwise the flag survives into loadImageIfNecessary, which uses it to suppress
        // the fade-in.
        if (restoreMode && mState != S_SHOWING) {
            restoreMode = false;//本次不生效
            if (TMLog.getLogStatus()) {
                TMLog.Logv(TAG, getHost().hashCode() + "restoreMode and mState " + mState + " url:" + url);
            }
        } else {
            mState = S_SHOWING;
            if (getHost() != null) {
                loadImageIfNecessary(false, false);
            }
        }

    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResourceId = resId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
    }

    @Override
    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    @Override
    public boolean isScroll() {
        return mScrollState != S_SHOWING;
    }

    @Override
    public void pause() {
        mScrollState = S_SCROLLING;
        if (TMLog.getLogStatus()) {
            TMLog.Logv(TAG, getHost().hashCode() + "scrollBegin");
        }
    }

    @Override
    public void pause(long pauseStamp) {
        // A zero stamp only marks a scroll start once, and because now minus 0 always exceeds
        // SCROLL_TIME it ends as S_FLING_CONTINUE. A non-zero stamp within 800 ms of now means
        // normal scrolling, older means a fling: 300 ms ago gives S_SCROLLING, 1000 ms ago gives
        // S_FLING_CONTINUE.
        if (pauseStamp == 0) {
            if (mScrollState != S_SHOWING) {
                return;
            }
            mScrollState = S_SCROLLING;
        }
        if (Math.abs(System.currentTimeMillis() - pauseStamp) > SCROLL_TIME) {
            mScrollState = S_FLING_CONTINUE;
        } else {
            pause();
        }
    }

    @Override
    public void resume() {
        // Acts only when leaving a scroll state; a finished success is left alone, while anything
        // else, including a memory-only miss or a failure, is reset and reloaded, now with disk
        // and network allowed because mScrollState is idle.
        if (mScrollState != S_SHOWING) {
            mScrollState = S_SHOWING;
            if (mState == S_DONE_SUC) {
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, getHost().hashCode() + "resume when S_DONE_SUC url:" + mUrl);
                }
            } else {
                mState = S_SHOWING;
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, getHost().hashCode() + "resume reset to init mState" + mState + ",url:" + mUrl);
                }
                loadImageIfNecessary(false, false);
            }
        }
    }

    /**
     * Called when a memory-only fetch finds nothing; after SCROLL_DELAY_TIME (1000 ms) the handler
     * forces a full load. Any new load call removes this message, so a view reused for another URL
     * drops it.
     */
    private void loadDelayForScroll() {
        mState = S_SHOWING;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SCROLL_DELAY), SCROLL_DELAY_TIME);
    }

    /**
     * References to the image in use and, for animated images, a clone of its preview bitmap; they
     * keep the displayed bitmap's reference open until closeRefrence closes them before
     * replacement.
     */
    private CloseableReference<CloseableImage> closeableImage = null;
    private CloseableReference<Bitmap> closeableBm = null;

    private boolean loadImageIfNecessary(final boolean fromRetry, final boolean wrapContentRetry) {
        return loadImageIfNecessary(fromRetry, wrapContentRetry, false, false);
    }

    /**
     * Memo of the last URL decision, keyed by host width, host height and the original URL
     * compared case-insensitively, so repeated calls skip TMMuiImageQulityStrategy.
     */
    TMImageQulity lastDecideUrlInfo;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private String lastOriUrl;

    /**
     * Central load path. Returns true only when the same URL is already loading or loaded; every
     * other exit, including a started fetch, returns false. wrapContentRetry and retryFor404 mark
     * second passes of those retries, and forceLoad lifts the memory-only rule while scrolling.
     */
    private boolean loadImageIfNecessary(final boolean fromRetry, final boolean wrapContentRetry, boolean
            retryFor404, boolean forceLoad) {

        if (TMLog.getLogStatus()) {
            TMLog.Logd(TAG, getHost().hashCode() + "loadImageIfNecessary" + mUrl);
        }
        // restoreMode covers one load: it is copied for the success callback, where it suppresses
        // the fade-in, and cleared at once.
        boolean RESTORE = restoreMode;
        restoreMode = false;

        // TMImageView hosts outside remote URL mode are not loaded here; pending messages are
        // dropped so no earlier load resumes.
        if (getHost() instanceof TMImageView && !((TMImageView) getHost()).isRemoteUrlMode()) {
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_SCROLL_DELAY);
            return false;
        } else if (TextUtils.isEmpty(mUrl)) {
            if (TMLog.getLogStatus()) {
                TMLog.Logd(TAG, getHost().hashCode() + "recycle drawable");
            }

            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_SCROLL_DELAY);

            fillImageDrawable(null, false);
            setImageDrawable(null);
            releasePipeline();
            stopAni();
            mState = S_SHOWING;

            return false;
        } else {
            handler.removeMessages(MSG_SCROLL_DELAY);

            final ImageView imageView = getHost();
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // With both sides wrap_content the view can be 0x0 until it has an image, so the load
            // proceeds anyway.
            boolean fullWrapContent = (imageView.getLayoutParams() != null && imageView.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && imageView.getLayoutParams().width == ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            if (width != 0 || height != 0 || fullWrapContent) {

                /**解决imageview高或者宽为wrap_content但又没通过setSize控制大小的问题*/
                if ((width == 0 || height == 0) && !wrapContentRetry && !retryFor404) {

                    // One side is 0 and not both are wrap_content: show the placeholder and try
                    // again after 20 ms with wrapContentRetry=true, so the second pass continues
                    // even if a side is still 0 instead of posting again.
                    if (TMLog.getLogStatus()) {
                        TMLog.Logv(TAG, getHost().hashCode() + "height and width wrap content" + mUrl);
                    }
                    if (getHost().getDrawable() == null) {
                        fillImageDrawable(null, false);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TMLog.getLogStatus()) {
                                TMLog.Logv(TAG, "post Delay setUrl " + mUrl);
                            }
                            loadImageIfNecessary(false, true);
                        }
                    }, 20);
                    return false;
                }

                final TMImageQulity decideInfo;
                String decideUrl;
                TMImageQulity empty = new TMImageQulity();
                empty.finalUrl = mUrl;
                empty.oriUrl = mUrl;
                // Raw URL path for skipAutoSize or a 404 retry: the given URL is fetched
                // unchanged, and the size is still recorded for afterOnLayout.
                if (mSkipAutoSize || retryFor404) {
                    decideInfo = empty;
                    decideUrl = mUrl;
                    lastHeight = imageView.getHeight();
                    lastWidth = imageView.getWidth();
                } else {
                    // Same size and same original URL: the previous decision is reused, and a null
                    // memo abandons the load.
                    if (lastHeight == imageView.getHeight() && lastWidth == imageView.getWidth() && mUrl
                            .equalsIgnoreCase(lastOriUrl)) {
                        if (lastDecideUrlInfo == null) {
                            return false;
                        } else {
                            decideInfo = lastDecideUrlInfo;
                            decideUrl = lastDecideUrlInfo.finalUrl;
                        }
                    } else {
                        lastHeight = imageView.getHeight();
                        lastWidth = imageView.getWidth();
                        // New size or URL: the strategy picks a sized URL; a null answer abandons
                        // the load without touching the view.
                        decideInfo = TMMuiImageQulityStrategy.getInstance(mContext).onDecideFullInfo(mUrl,
                                lastWidth, lastHeight, roundSrc);
                        if (decideInfo == null) {
                            return false;
                        } else {
                            decideUrl = decideInfo.finalUrl;
                            lastDecideUrlInfo = decideInfo;
                            lastOriUrl = mUrl;
                        }
                    }
                    //删除webp
                    if (noWebp) {
                        // Set by a tap retry and consumed here once: a decided URL ending in
                        // "_.webp" loses those 6 characters, e.g. "x.jpg_.webp" becomes "x.jpg",
                        // and the memo is patched so later calls at the same size keep it. Raw URL
                        // loads skip this branch and leave the flag set.
                        noWebp = false;
                        if (decideUrl != null && decideUrl.endsWith("_.webp")) {
                            lastDecideUrlInfo.finalUrl = decideUrl = decideUrl.substring(0, decideUrl.length() - 6);
                        }
                    }
                }


                // Any non-idle scroll state limits the fetch to Fresco's bitmap memory cache
                // unless forceLoad is set; a miss comes back as a null result and schedules
                // loadDelayForScroll.
                boolean memOnly = true;
                if (mScrollState != S_SHOWING && !forceLoad) {
                    memOnly = true;
                } else {
                    memOnly = false;
                }


                // A request for the URL already loading keeps the current image; any other URL
                // clears it first so a reused view does not keep showing the previous image.
                boolean duplicate = false;

                if (mLoadingUrl != null && mLoadingUrl.equalsIgnoreCase(decideUrl)) {
                    duplicate = true;

                } else {
                    setImageDrawable(null);
                }


                // Same URL already loading or loaded: nothing to do, which makes repeated
                // setImageUrl and layout passes cheap. A duplicate after a failure or reset falls
                // through and fetches again.
                if (duplicate && (mState == S_LOADING || mState == S_DONE_SUC)) {
                    if (TMLog.getLogStatus()) {
                        TMLog.Logv(TAG, getHost().hashCode() + "duplicate mUrl:" + mUrl + "mState" + mState +
                                "mScrollState"
                                + mScrollState);
                    }
                    return true;
                }
                //填充占位图
                if (getHost().getDrawable() == null && !duplicate) {
                    fillImageDrawable(null, false);
                }


                // Evaluated once and captured by the callbacks, so the timeout, success and
                // failure reports of one load follow the same decision.
                final boolean performanceCanReport = performanceCanReport();


                if (performanceCanReport) {
                    // Restarted per load: an earlier pending timeout is removed so only the newest
                    // URL can be reported as timed out after 30 000 ms.
                    handler.removeMessages(MSG_TIMEOUT);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, 0, 0, decideUrl), 30 * 1000);
                }

                mState = S_LOADING;
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, getHost().hashCode() + "start load " + mUrl
                            + " memonly " + memOnly);
                }

                // The previous data source and image references are closed before the fields are
                // reused for this request.
                releasePipeline();

                mLoadingUrl = decideUrl;
                lastMemCacheOnly = memOnly;
                // Starts false for every load; only the borrow step below sets it.
                brrowBitmapSuccess = false;

                if (TextUtils.isEmpty(decideUrl)) {
                    return false;
                }


                // Taken from the global ImagePipelineFactory, which has to be initialized
                // beforehand, and kept for the instance's lifetime.
                if (imagePipeline == null) {
                    imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
                }
                request = TMImageUtil.getFrescoRequest(decideInfo.finalUrl);
                // Memory-only loads use the bitmap cache fetch; full loads use fetchDecodedImage,
                // which can also read disk or network.
                if (memOnly) {
                    dataSource = imagePipeline.fetchImageFromBitmapCache(request, mContext);
                } else {
                    dataSource = imagePipeline.fetchDecodedImage(request, mContext);
                    // Borrowing: when an earlier load of the same original URL decoded a different
                    // final URL, its bitmap is taken from the memory cache and shown at once,
                    // provided the view is large enough, e.g. at least 360 px on its larger side
                    // on a 1080 px wide screen.
                    String lastSameOriUrl = borrowCache.get(decideInfo.oriUrl);
                    if (largeEnoughBorrowBitmap() && !TextUtils.isEmpty(lastSameOriUrl)) {
                        ImageRequest borrowRequest = TMImageUtil.getFrescoRequest(lastSameOriUrl);
                        FrescoCacheTracker.getInstance().getCacheSignal = true;
                        DataSource<CloseableReference<CloseableImage>> borrowDataSource = imagePipeline
                                .fetchImageFromBitmapCache(borrowRequest, mContext);
                        // References from the previous load are dropped before the borrowed one is
                        // stored; the borrow data source is closed right after getResult, and the
                        // reference kept in closeableImage is closed later by closeRefrence.
                        closeRefrence();
                        closeableImage = borrowDataSource
                                .getResult();
                        borrowDataSource.close();
                        if (closeableImage != null) {
                            CloseableImage image = closeableImage.get();
                            Bitmap bm = null;
                            if (image != null) {
                                if (image instanceof CloseableStaticBitmap) {
                                    bm = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                                } else if (image instanceof CloseableAnimatedImage) {
                                    // Animated images offer no single bitmap, so their preview
                                    // frame is used; the cloned reference goes to closeableBm and
                                    // is closed together with closeableImage.
                                    CloseableAnimatedImage aniImage = (CloseableAnimatedImage) image;
                                    closeableBm = aniImage.getImageResult().getPreviewBitmap();
                                    closeableBm = closeableBm.clone();
                                    bm = closeableBm.get();
                                }
                            }

                            // A missing or recycled bitmap is not shown; brrowBitmapSuccess then
                            // stays false and a later failure falls back to the error background.
                            if (bm != null && !bm.isRecycled()) {
                                BitmapDrawable d = new BitmapDrawable(getHost().getResources(), bm);
                                if (mBorrowSuccListener != null) {
                                    mBorrowSuccListener.onBorrowBitmapHit(decideInfo.finalUrl, d);
                                }
                                if (d != null) {
                                    setImageDrawable(d);
                                    brrowBitmapSuccess = true;
                                }
                            }

                        }

                    }
                }
                // Start time for downTime in both callbacks; a result within 5 ms counts as an
                // immediate cache hit.
                final long startTime = System.currentTimeMillis();
                DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
                        new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                            // Runs on the UI thread because of the executor passed to subscribe;
                            // intermediate results are ignored and only the finished one is used.
                            @Override
                            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                if (!dataSource.isFinished()) {
                                    return;
                                }
                                // Borrowed or earlier references are released before the new
                                // result is stored, so the fields hold only the current image's
                                // references.
                                closeRefrence();
                                closeableImage = dataSource.getResult();
                                if (closeableImage != null) {
                                    CloseableImage image = closeableImage.get();
                                    try {
                                        // A reference without an image counts as a failure but,
                                        // unlike onFailureImpl, shows no error background and
                                        // calls no fail listener.
                                        if (image == null) {
                                            if (TMLog.getLogStatus()) {
                                                TMLog.Logv(TAG, getHost().hashCode() + "load fail because of bitmap is " +
                                                        "null");
                                            }
                                            mState = S_DONE_FAIL;
                                            return;
                                        }

                                        Bitmap bm;

                                        // Static images expose their bitmap directly, animated
                                        // ones only their preview frame, so animations appear as a
                                        // still image; other image types fail quietly like a null
                                        // image.
                                        if (image instanceof CloseableStaticBitmap) {
                                            bm = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                                        } else if (image instanceof CloseableAnimatedImage) {
                                            CloseableAnimatedImage aniImage = (CloseableAnimatedImage) image;
                                            closeableBm = aniImage.getImageResult().getPreviewBitmap();
                                            closeableBm = closeableBm.clone();
                                            bm = closeableBm.get();

                                        } else {
                                            if (TMLog.getLogStatus()) {
                                                TMLog.Logv(TAG, getHost().hashCode() + "load fail because of bitmap " +
                                                        "format unsupport");
                                            }
                                            mState = S_DONE_FAIL;
                                            return;
                                        }

                                        // Recorded only after a usable bitmap is found, so later
                                        // loads of other sizes of this original URL can borrow it
                                        // from the memory cache.
                                        borrowCache.put(decideInfo.oriUrl, decideInfo.finalUrl);

                                        // True when this final URL already succeeded and is still
                                        // shown; such a result is set directly without the
                                        // fade-in.
                                        boolean duplicate = false;
                                        if (lastSuccessUrl != null && lastSuccessUrl.equalsIgnoreCase
                                                (decideInfo.finalUrl) && mState == S_DONE_SUC) {
                                            duplicate = true;
                                        } else {
                                            duplicate = false;
                                        }

                                        if (TMLog.getLogStatus()) {
                                            TMLog.Logv(TAG, getHost().hashCode() + "image load feature load success:" +
                                                    bm.getWidth() +
                                                    "*" + bm.getHeight() + decideInfo.finalUrl);
                                        }
                                        BitmapDrawable d = new BitmapDrawable(getHost().getResources(), bm);
                                        if (d == null || d.getBitmap() == null) {
                                            if (TMLog.getLogStatus()) {
                                                TMLog.Logv(TAG, getHost().hashCode() + "image load feature load " +
                                                                "success, but filecache drawable is null" +
                                                                decideInfo.finalUrl
                                                                + " brrowBitmapSuccess " +
                                                                brrowBitmapSuccess);
                                            }
                                            return;
                                        }
                                        long endTime = System.currentTimeMillis();
                                        // Elapsed ms since subscribe; below 5 counts as an
                                        // immediate hit, which skips the fade-in unless
                                        // fadeInAllTime, passes true as the listener's last
                                        // argument and selects the SuccessHitImmediately report.
                                        final int downTime = (int) Math.abs(endTime - startTime);

                                        // Fade in only for a fresh change: fade enabled, not a
                                        // duplicate or restore, no image set (a borrowed bitmap
                                        // blocks it), not an immediate hit unless fadeInAllTime,
                                        // API above 16, no continuing fling and hardware
                                        // acceleration on; otherwise the bitmap is set at once and
                                        // the placeholder background removed.
                                        if (mFadeIn && !duplicate && !RESTORE && mState != S_DONE_SUC
                                                && getHost().getDrawable() == null && (fadeInAllTime || downTime > 5)
                                                && Build.VERSION.SDK_INT > 16 && mScrollState != S_FLING_CONTINUE
                                                && getHost().isHardwareAccelerated()) {
                                            startAni(d);
                                            if (TMLog.getLogStatus()) {
                                                TMLog.Logv(TAG, getHost().hashCode() + "start animation " +
                                                        "successful "
                                                        + decideInfo.finalUrl);
                                            }
                                        } else {
                                            fillImageDrawable(d, false);
                                            stopAniAndClearBg();
                                        }


                                        // lastSuccessUrl changes only for a non-empty URL; mState
                                        // becomes S_DONE_SUC before the success listener runs, so
                                        // the listener sees the final state.
                                        if (!TextUtils.isEmpty(decideInfo.finalUrl)) {
                                            lastSuccessUrl = decideInfo.finalUrl;
                                        }

                                        mState = S_DONE_SUC;

                                        if (mSuccListener != null) {
                                            mSuccListener.onSuccess(getHost(), mUrl, d, downTime < 5);
                                        }


                                        if (TMLog.getLogStatus()) {
                                            TMLog.Logv(TAG, getHost().hashCode() + "load success, consume " +
                                                    downTime + lastMemCacheOnly
                                                    + decideInfo.finalUrl);
                                        }


                                        if (performanceCanReport) {
                                            // Latency buckets: below 5 ms immediate, 5 to 249 ms
                                            // fast, 250 ms and above normal, e.g. 120 ms is
                                            // reported as SuccessHitFast.
                                            if (downTime < 5) {
                                                TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature
                                                        .Engine.FRESCO
                                                        .getName(), METHOD_NAME_HIT_IMM, "ok", downTime, 0);
                                            } else if (downTime < 250) {
                                                TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature
                                                        .Engine.FRESCO
                                                        .getName(), METHOD_NAME_HIT_FAST, "ok", downTime, 0);
                                            } else {
                                                TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature
                                                        .Engine.FRESCO
                                                        .getName(), METHOD_NAME_HIT_NORMAL, "ok", downTime, 0);
                                            }

                                            // Slow threshold by network name: 8000 ms for WIFI,
                                            // 12000 ms for 2G, 10000 ms otherwise. The test is
                                            // literal.endsWith(network), so a name matches when it
                                            // is the literal or a suffix of it.
                                            String network = TMMuiImageQulityStrategy.getNetworkTypeName
                                                    (getHost().getContext());
                                            int tLong = 8000;
                                            if ("WIFI".endsWith(network)) {
                                                tLong = 8000;
                                            } else if ("2G".endsWith(network)) {
                                                tLong = 12000;
                                            } else {
                                                tLong = 10000;
                                            }
                                            // A too-long load is reported only if the last network
                                            // change is more than 3 minutes (180 000 ms) from the
                                            // finish, e.g. a 13 000 ms 2G load with the last
                                            // change 10 minutes earlier is reported.
                                            if (downTime >= tLong && Math.abs(TMMuiImageQulityStrategy.getInstance
                                                    (getHost().getContext()).getLastNetChangeTime() - endTime) > 3 *
                                                    60 *
                                                    1000) {
                                                TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature
                                                        .Engine.FRESCO
                                                        .getName(), METHOD_NAME_HIT_BUT_TOOLONG, decideInfo.finalUrl,
                                                        downTime, 0);
                                            }

                                        }


                                        // Success cancels the pending timeout and any delayed
                                        // scroll reload, and clears the borrow flag for the next
                                        // load.
                                        handler.removeMessages(MSG_TIMEOUT);
                                        handler.removeMessages(MSG_SCROLL_DELAY);
                                        brrowBitmapSuccess = false;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                } else {
                                    // A finished source without a result is what a memory-only
                                    // fetch gives on a cache miss, so a full load is scheduled one
                                    // second later.
                                    loadDelayForScroll();
                                    return;
                                }
                            }

                            // Marks S_DONE_FAIL, which enables tap-to-retry, reports the failure,
                            // then either retries a 404 once with the raw URL or shows the error
                            // state.
                            @Override
                            public void onFailureImpl(DataSource dataSource) {
                                if (TMLog.getLogStatus()) {
                                    TMLog.Logv(TAG, getHost().hashCode() + "dataSource isClosed " + dataSource
                                            .isClosed() + " isFinish "
                                            + dataSource.isFinished() + dataSource.getFailureCause().getClass()
                                            .getSimpleName());
                                }
                                Throwable throwable = dataSource.getFailureCause();
                                if (TMLog.getLogStatus()) {
                                }
                                mState = S_DONE_FAIL;

                                if (performanceCanReport) {
                                    long endTime = System.currentTimeMillis();
                                    long downTime = Math.abs(endTime - startTime);
                                    int errorCode = 0;
                                    try {
                                        // The error code is parsed from the failure message when
                                        // it is numeric, e.g. "404" gives 404; any other message
                                        // leaves 0.
                                        errorCode = Integer.parseInt(dataSource.getFailureCause().getLocalizedMessage());

                                    } catch (Exception e) {

                                    }
                                    TMFrescoImageLoadFeature.this.reportPerformance(TMFrescoImageLoadFeature.Engine
                                            .FRESCO
                                            .getName(), METHOD_NAME_FAIL_HIT, decideInfo.finalUrl, (int) downTime,
                                            errorCode);
                                }
                                handler.removeMessages(MSG_TIMEOUT);
                                // A 404 on a sized URL is retried once with the original URL:
                                // retryFor404 skips the strategy and the wrap-content retry, and
                                // being set on that pass stops a second 404 from retrying again.
                                if (String.valueOf(404).equalsIgnoreCase(throwable.getMessage()) && !retryFor404) {
                                    if (TMLog.getLogStatus()) {
                                        TMLog.Logv(TAG, "404 retry setUrl " + mUrl);
                                    }
                                    loadImageIfNecessary(true, false, true, false);
                                    return;
                                }

                                // The fail listener is called with -1 as its code, whatever the
                                // failure was.
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mUrl, -1);
                                }

                                // A borrowed bitmap on screen is kept; otherwise the error or
                                // placeholder background is shown, plus the tap-to-retry tip when
                                // retrying is allowed.
                                if (!brrowBitmapSuccess) {
                                    fillImageDrawable(null, true);
                                    if (canRetry()) {
                                        setFailBg("点击重新加载\n" + dataSource.getFailureCause()
                                                .getLocalizedMessage());
                                    }
                                }
                            }

                        };


                // Callbacks run on the UI thread, which they need because they change the host
                // view and the handler's queue.
                dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
                return false;
            } else {
                // Size 0x0 without both sides wrap_content: nothing is loaded now; afterOnLayout
                // can reload once the larger side exceeds that of the last decision.
                return false;
            }
        }
    }


    /**
     * Closes what belongs to the current load: a data source from the pipeline's supplier for the
     * stored request and memory-only flag, the own dataSource, then the image references. The
     * fields are nulled, so a repeated call does nothing more.
     */
    private void releasePipeline() {
        if (imagePipeline != null && request != null) {
            Supplier<DataSource<CloseableReference<CloseableImage>>> supplier = imagePipeline.getDataSourceSupplier
                    (request, getHost().getContext(), lastMemCacheOnly);
            if (supplier != null && supplier.get() != null) {
                supplier.get().close();
            }
            request = null;
        }
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        closeRefrence();
    }

    /**
     * closeableBm is a separate clone of an animated preview frame, so it is closed on its own
     * besides closeableImage.
     */
    private void closeRefrence() {
        if (closeableImage != null) {
            closeableImage.close();
            closeableImage = null;
        }
        if (closeableBm != null) {
            closeableBm.close();
            closeableBm = null;
        }
    }

    /**
     * Method names passed to the performance listener to classify a load result.
     */
    private final String METHOD_NAME_HIT_IMM = "SuccessHitImmediately";

    private final String METHOD_NAME_HIT_FAST = "SuccessHitFast";
    private final String METHOD_NAME_HIT_NORMAL = "SuccessHitNormal";
    private final String METHOD_NAME_HIT_BUT_TOOLONG = "SuccessButTooLong";
    private final String METHOD_NAME_FAIL_HIT = "FailHit";
    private final String METHOD_NAME_MEM_ONLY_FAIL = "MemOnlyHitFail";
    private final int METHOD_NAME_ERRCODE_TIMEOUT = -9999;
    private final String METHOD_NAME_HIT_THUMB = "ThumbUsed";
    private final String METHOD_NAME_NOT_HIT_THUMB = "ThumbUnused";
    private final String METHOD_NAME_NOT_HIT_THUMB_FOR_LARGE_IMAGE = "ThumbUnusedForLargeImage";

    /**
     * In non-release builds with a placeholder drawable, no error image and no retained
     * background, the tip text is rendered into a bitmap the size of the host and used as
     * background; otherwise, when canManualRetry is true, a fixed retry drawable is set. With
     * neither, the background from fillImageDrawable stays.
     */
    private void setFailBg(final String tip) {
        if (!TMImageUtil.isReleaseApp() && !retainBackgroundAfterLoadSuccess && mErrorImageId == 0 &&
                mPlaceHoldDrawable != null) {
            final TextView tv = new TextView(getHost().getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(getHost().getWidth(), getHost().getHeight
                    ()));
            tv.setTextColor(0xff333333);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setText(tip);
            tv.setSingleLine(false);
            tv.setPadding(3, 3, 3, 3);
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv.setDrawingCacheEnabled(true);
            tv.setMaxWidth(getHost().getWidth());//支持自适应大小
            tv.setMaxHeight(getHost().getHeight());
            // The TextView is never attached to a window, so it is measured with UNSPECIFIED specs
            // and laid out by hand before its drawing cache is read; this runs as a task posted to
            // the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
                    tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                    tv.buildDrawingCache();
                    Bitmap b = tv.getDrawingCache();
                    if (Build.VERSION.SDK_INT >= 16) {
                        getHost().setBackground(new BitmapDrawable(getHost().getResources(), b));
                    } else {
                        getHost().setBackgroundDrawable(new BitmapDrawable(getHost().getResources(), b));
                    }


                }
            });
        } else if (canManualRetry != null && canManualRetry) {
            getHost().setBackgroundResource(R.drawable.tm_mui_image_retry);

        }
    }

    /**
     * Cross-fade: the background, normally the placeholder, fades out over half of fadeInDuration
     * while the new image fades in over all of it, e.g. 250 ms and 500 ms with the default.
     */
    private void startAni(BitmapDrawable d) {
        //先淡出背景
        Drawable bg = getHost().getBackground();
        // Only backgrounds with a positive intrinsic size are faded, and only when the background
        // is not retained; the end of this fade clears the background.
        if (bg != null && bg.getIntrinsicWidth() > 0 && bg.getIntrinsicHeight() > 0 &&
                !retainBackgroundAfterLoadSuccess) {
            mAlphaOutAnim = ObjectAnimator.ofInt(bg, "alpha", 0xff, 0x00);
            mAlphaOutAnim.setInterpolator(new AccelerateInterpolator());
            mAlphaOutAnim.setDuration(fadeInDuration / 2);
            mAlphaOutAnim.start();

            mAlphaOutAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearBg();
                    mAlphaOutAnim = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


        //再淡入图
        BitmapDrawable tmd = new TMBitmapDrawable(mContext.getResources(), d.getBitmap());


        // The bitmap is rewrapped in a TMBitmapDrawable and set on the view before the animator
        // starts it at alpha 0.
        final String lastUrl = mUrl;
        fillImageDrawable(tmd, false);
        mAlphaInAnim = ObjectAnimator.ofInt(tmd, "alpha", 0x00, 0xff);
        mAlphaInAnim.setDuration(fadeInDuration);
        mAlphaInAnim.start();
        mAlphaInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAlphaInAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void stopAniAndClearBg() {
        clearBg();
        stopAni();
    }

    /**
     * Only running animators are cancelled and cleared; a finished one nulls its own field from
     * its end listener.
     */
    private void stopAni() {
        if (mAlphaInAnim != null && mAlphaInAnim.isRunning()) {
            mAlphaInAnim.cancel();
            mAlphaInAnim = null;
        }
        if (mAlphaOutAnim != null && mAlphaOutAnim.isRunning()) {
            mAlphaOutAnim.cancel();
            mAlphaOutAnim = null;
        }
    }

    /**
     * Removes both a resource background and a drawable background unless
     * retainBackgroundAfterLoadSuccess is set; this is how the placeholder goes away after
     * success.
     */
    private void clearBg() {
        if (!retainBackgroundAfterLoadSuccess) {
            getHost().setBackgroundResource(0);
            if (Build.VERSION.SDK_INT >= 16) {
                getHost().setBackground(null);
            } else {
                getHost().setBackgroundDrawable(null);
            }
        }
    }

    private void retry() {
        loadImageIfNecessary(true, false);
    }

    /**
     * A drawable is shown as the image. On error the image is cleared and the error resource, else
     * the placeholder resource, else the placeholder drawable becomes the background; otherwise
     * the placeholder drawable is preferred over the resource. Placeholders go to the background,
     * so getDrawable() stays null, which the fade-in check relies on.
     */
    private void fillImageDrawable(Drawable drawable, boolean isError) {

        if (drawable != null) {
            setImageDrawable(drawable);
        } else if (isError) {
            setImageDrawable(null);
            if (mErrorImageId != 0) {
                getHost().setBackgroundResource(mErrorImageId);
            } else if (mPlaceHoldResourceId != 0) {
                getHost().setBackgroundResource(mPlaceHoldResourceId);
            } else if (mPlaceHoldDrawable != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    getHost().setBackground(mPlaceHoldDrawable);
                } else {
                    getHost().setBackgroundDrawable(mPlaceHoldDrawable);
                }
            }

        } else {
            if (mPlaceHoldDrawable != null) {
                setImageDrawable(null);

                if (Build.VERSION.SDK_INT >= 16) {
                    getHost().setBackground(mPlaceHoldDrawable);
                } else {
                    getHost().setBackgroundDrawable(mPlaceHoldDrawable);
                }
            } else {
                setImageDrawable(null);
                if (mPlaceHoldResourceId != 0) {
                    getHost().setBackgroundResource(mPlaceHoldResourceId);
                }
            }
        }
    }

    /**
     * All image changes pass through here so a TMImageView host gets waitLoadFeaureSetDrawable
     * before each setImageDrawable.
     */
    private void setImageDrawable(Drawable drawable) {
        if (getHost() instanceof TMImageView) {
            ((TMImageView) getHost()).waitLoadFeaureSetDrawable();
            ((TMImageView) getHost()).setImageDrawable(drawable);
        } else {
            getHost().setImageDrawable(drawable);
        }
    }

    public void clearCache() {
        if (mUrl != null) {
            // Recomputes the sized URL with onDecide for the current host size and clears that URL
            // from Phenix's cache; nothing happens when no URL was set.
            String decideUrl = TMMuiImageQulityStrategy.getInstance(mContext).onDecide(mUrl, getHost().getWidth(),
                    getHost().getHeight());
            Phenix.instance().clearCache(decideUrl);
        }
    }

    public boolean isFadeIn() {
        return mFadeIn;
    }

    @Override
    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    @Override
    public String getImageUrl() {
        return mUrl;
    }

    @Override
    public String getFinalLoadingUrl() {
        return mLoadingUrl;
    }

    /**
     * Reports go to performanceListener from the base type and are dropped when none is set.
     */
    private void reportPerformance(String engine, String methodName, String currentUrl, int consumeTime, int
            errCode) {
        if (performanceListener != null) {
            performanceListener.report(engine, methodName, currentUrl, consumeTime, errCode);
        }
    }

    /**
     * Borrowing is allowed unless disabled or both sides are wrap_content, and then only when the
     * larger side is at least a third of the screen width, e.g. a 1080 px screen gives 360, so a
     * 400x200 view borrows and a 300x300 view does not.
     */
    private boolean largeEnoughBorrowBitmap() {
        int viewWidth = 0;
        int viewHeight = 0;
        if (disableBrrowBitmap) {//禁用的情况
            return false;
        } else if (getHost().getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getHost()
                .getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {//wrap_content不借用
            return false;
        } else {
            int screenWidth = TMDeviceInfoUtil.instance(mContext).getScreenWidth();
            viewWidth = getHost().getWidth();
            viewHeight = getHost().getHeight();
            int topLen = Math.max(viewWidth, viewHeight);
            return topLen >= screenWidth / 3;
        }
    }

    /**
     * Release builds retry only when canManualRetry is explicitly true, null counting as false;
     * other builds always allow it.
     */
    private boolean canRetry() {
        if (TMImageUtil.isReleaseApp()) {
            return canManualRetry == null ? false : canManualRetry;
        } else {
            return true;
        }
    }

    /**
     * The tap zone is a centered band screenWidth/6 wide on each axis, and sides no larger than
     * the band accept any offset. With a 1080 px screen the band is 180 px, so on a 600 px side
     * offsets from 210 to 390 qualify, using integer halves.
     */
    private boolean isVilidRetryOffset(int length, float offset) {
        int screenWidth = TMDeviceInfoUtil.instance(mContext).getScreenWidth();
        int retrySize = screenWidth / 6;
        return length <= retrySize
                || offset >= (length - retrySize) / 2 && offset <= (length + retrySize) / 2;

    }


    /**
     * Remembers that ACTION_DOWN landed in the retry zone, so only a press and release both inside
     * the zone start a reload.
     */
    private boolean hasRetryDown = false;
    private boolean noWebp = false;

    @Override
    public boolean intercepterTouch(MotionEvent me) {
        // Touches pass through unless the load failed and retrying is allowed; a pending down is
        // forgotten in that case.
        if (mState != S_DONE_FAIL || !canRetry()) {
            hasRetryDown = false;
            return false;
        }

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down inside the central zone on both axes is consumed and remembered; a down
                // outside is not consumed.
                if (isVilidRetryOffset(getHost().getWidth(), me.getX()) && isVilidRetryOffset(getHost().getHeight
                        (), me.getY())) {
                    hasRetryDown = true;
                    return true;
                } else {
                    hasRetryDown = false;
                    break;
                }
            case MotionEvent.ACTION_UP:
                if (hasRetryDown && isVilidRetryOffset(getHost().getWidth(), me.getX()) && isVilidRetryOffset(getHost
                        ().getHeight(), me.getY())) {
                    // Both states are reset so the reload fetches fully instead of memory-only and
                    // is not seen as an in-progress duplicate; noWebp drops a "_.webp" suffix. The
                    // image is cleared here because a retry of the same URL counts as a duplicate,
                    // which neither clears it nor fills the placeholder.
                    mState = S_SHOWING;
                    mScrollState = S_SHOWING;
                    setImageDrawable(null);
                    noWebp = true;
                    loadImageIfNecessary(true, false);
                    if (TMLog.getLogStatus()) {
                        // Only with logging on: the URL just requested, already updated by the
                        // reload, is copied to the clipboard and announced in a toast.
                        ClipboardManager clip = (ClipboardManager) getHost().getContext().getSystemService(Context
                                .CLIPBOARD_SERVICE); // 获取剪切板管理器
                        clip.setText(mLoadingUrl);
                        TMToast.makeText(getHost().getContext(), "图片url已加入剪贴板\n本功能只出现在开发包", 1).show();
                    }
                    return true;
                } else {
                    hasRetryDown = false;
                    break;
                }
            // Move and other actions are not consumed and leave hasRetryDown as it was.
            default:
                break;
        }
        return false;
    }

}
