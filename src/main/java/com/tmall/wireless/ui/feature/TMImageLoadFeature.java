/*
 * Loads a remote image into the host ImageView through Phenix, after TMMuiImageQulityStrategy
 * picks a URL sized for the view. It tracks a load state (init, loading, success, failure) and a
 * scroll state, and both decide whether a fetch runs, reads only the memory cache, or is skipped
 * as a duplicate. setHost, setImageUrl, layout, resume and tap-to-retry all lead into
 * loadImageIfNecessary, which starts the fetch; its success, memory-miss and failure listeners
 * update the state, the drawable and the background, and report timings. A main-looper handler
 * carries a 30 s timeout report and a delayed full reload after a memory-only miss during
 * scrolling. Placeholder and error images are shown as the host background, and are cleared or
 * faded out when a bitmap arrives.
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
import android.os.Message;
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
import android.widget.Toast;

import com.taobao.selvodor.dr.tmall.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.tmall.wireless.mui.utils.TMLog;
import com.tmall.wireless.ui.util.TMDeviceInfoUtil;
import com.tmall.wireless.ui.util.TMImageMemCacheUtils;
import com.tmall.wireless.ui.util.TMImageUtil;
import com.tmall.wireless.ui.widget.TMBitmapDrawable;
import com.tmall.wireless.ui.widget.TMImageView;
import com.tmall.wireless.util.TMMuiImageQulityStrategy;

/**
 * 独立效果包，负责加载天猫的图片
 */

public class TMImageLoadFeature extends ITMImageLoadFeature implements LayoutCallback {
    /**
     * mState moves from S_INIT to S_LOADING when a fetch starts, then to S_DONE_SUC or S_DONE_FAIL
     * from the listeners; setImageUrl, resume, release, loadDelayForScroll, the scroll-delay
     * message and a success on a hidden host put it back to S_INIT.
     */
    private static final int S_INIT = 0;
    private static final int S_LOADING = 1;
    private static final int S_DONE_SUC = 2;
    private static final int S_DONE_FAIL = 3;
    private static final String TAG = "TMImageLoadFeature";
    /**
     * Passed to reportPerformance as the message for most reports; only the timeout, the failure
     * and the too-long success reports carry a real URL.
     */
    private static final String USELESS_URL = "ok";
    /**
     * Static, so every instance shares these; they count Phenix failures with result code 0 and
     * the time of the first one, and so decide when the file cache is cleared.
     */
    private static long firstFail0Time = 0;
    private static long totalFail0Count = 0;
    /**
     * Cache of the last strategy decision: lastDecideUrl is reused while the host size and the
     * original URL (lastOriUrl) stay the same; a forced load sets lastOriUrl to null so the
     * decision runs again.
     */
    private String lastDecideUrl;
    private String lastOriUrl;
    public static final int USED_IN_LIST_TAG = 0;
    ITMImageLoadFeature.BorrowSuccListener mBorrowSuccListener;
    private String mUrl;

    private int mState = S_INIT;

    /**
     * Placeholder and error images are set as the host background, not as the image;
     * fillImageDrawable decides which of them wins.
     */
    private Drawable mPlaceHoldDrawable;

    private int mPlaceHoldResourceId;
    private int mErrorImageId;
    private boolean mSkipAutoSize = false;
    private boolean mFadeIn;
    /**
     * While this is not S_SHOWING, loads read only the memory cache unless forceLoadInScroll is
     * set.
     */
    private int mScrollState = S_SHOWING;
    private static final int S_SHOWING = 0;
    private static final int S_SCROLLING = 1;
    private static final int S_FLING_CONTINUE = 2;
    /**
     * Milliseconds: in pause(long), a scroll older than this counts as a continuing fling instead
     * of a fresh scroll.
     */
    private final int SCROLL_TIME = 800;

    /**
     * Ticket of the current Phenix request; it is cancelled when a fetch for a different URL
     * starts and on release.
     */
    private PhenixTicket mTicket;
    /**
     * Decided URL of the latest fetch, used to spot duplicate loads and to reject success events
     * for older requests; it starts as "" so the first non-empty URL never counts as the same one.
     */
    private String mLoadingUrl = "";

    private Context mContext;
    private boolean disableBrrowBitmap = false;
    /**
     * True while a borrowed bitmap (a nearby size of the same image or a thumbnail) is shown after
     * a memory miss; on failure it keeps that bitmap on screen in place of the error image.
     */
    private boolean brrowBitmapSuccess = false;
    private boolean retainBackgroundAfterLoadSuccess = false;
    /**
     * Three states: null means release builds offer no tap retry; otherwise the value decides, and
     * canRetry reads it.
     */
    private Boolean canManualRetry = null;

    private int fadeInDuration = 500;
    private ObjectAnimator mAlphaInAnim;
    private ObjectAnimator mAlphaOutAnim;
    private boolean fadeInAllTime = false;

    /**
     * Bound to the main looper, so timeout and scroll-delay messages and posted runnables run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    // The timeout is reported as a failure with a fixed time of 30000 and code
                    // -9999; msg.obj holds the decided URL given when the message was queued.
                    reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_FAIL_HIT, (String) msg.obj, 30 * 1000, METHOD_NAME_ERRCODE_TIMEOUT);
                    if (TMLog.getLogStatus()) {
                        setFailBg("严重超时\n点击重新加载");
                    }
                    break;
                // The memory-only miss path queues this message; forceLoadInScroll=true makes the
                // new fetch use every source even while the list still scrolls.
                case MSG_SCROLL_DELAY:
                    mState = S_INIT;
                    loadImageIfNecessary(false, false, false, true);
            }
        }
    };

    private final int MSG_TIMEOUT = 100;
    private final int MSG_SCROLL_DELAY = 101;
    /**
     * Delay in ms before a memory-only miss is retried as a full load.
     */
    private final int SCROLL_DELAY_TIME = 1000;
    /**
     * Type names passed to performanceListener, which tell how a load ended.
     */
    private final String METHOD_NAME_HIT_MEM = "SuccessHitMemory";
    private final String METHOD_NAME_HIT_FILE = "SuccessHitFile";
    private final String METHOD_NAME_HIT_NET = "SuccessHitNet";
    private final String METHOD_NAME_HIT_BUT_TOOLONG = "SuccessButTooLong";
    private final String METHOD_NAME_FAIL_HIT = "FailHit";
    private final String METHOD_NAME_MEM_ONLY_FAIL = "MemOnlyHitFail";
    private final int METHOD_NAME_ERRCODE_TIMEOUT = -9999;
    private final String METHOD_NAME_HIT_THUMB = "ThumbUsed";
    private final String METHOD_NAME_NOT_HIT_THUMB = "ThumbUnused";
    private final String METHOD_NAME_NOT_HIT_THUMB_FOR_LARGE_IMAGE = "ThumbUnusedForLargeImage";
    ITMImageLoadFeature.LoadSuccListener mSuccListener;
    ITMImageLoadFeature.LoadFailListener mFailListener;


    /**
     * Host size at the last URL decision; afterOnLayout compares its longer side with the new one
     * to decide on a reload.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    private long startScrollTime;
    private boolean roundSrc = false;
    /**
     * URL of the last drawable delivered on success; a new success for the same URL skips the
     * fade-in and, if the shown drawable was not borrowed, keeps it.
     */
    private String lastSuccessUrl = null;

    /**
     * Shows the given text as the background only in non-release builds, and only when no retained
     * background, error image or placeholder drawable is set; otherwise, if manual retry is
     * enabled, a default drawable is set as the background. The text is drawn inside a posted
     * runnable, so it runs on the main thread after the current work.
     */
    private void setFailBg(String str) {
        if (!TMImageUtil.isReleaseApp() && !retainBackgroundAfterLoadSuccess && mErrorImageId == 0 && mPlaceHoldDrawable == null) {
            final TextView tv = new TextView(getHost().getContext());
            tv.setTextColor(0xff333333);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setText(str);
            tv.setPadding(5, 5, 5, 5);
            tv.setDrawingCacheEnabled(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // UNSPECIFIED specs let the TextView take the natural size of its text; the
                    // layout call gives it those bounds so the drawing cache is not empty.
                    tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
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

        } else {
            if(canManualRetry!=null&&canManualRetry){
                getHost().setBackgroundResource(R.drawable.selvodor_default_no_bg);
            }
        }
    }

    /**
     * True when borrowing is enabled, the host is not wrap_content in both directions, and its
     * longer side is at least a third of the screen width; for example, on a 1080 px screen the
     * limit is 360, so a 400x200 view qualifies and a 300x300 view does not.
     */
    private boolean largeEnoughBorrowBitmap() {
        boolean large = false;
        if (!disableBrrowBitmap) {
            if ((getHost().getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) && (getHost().getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                large = false;
            } else {
                int minWidth = TMDeviceInfoUtil.instance(mContext).getScreenWidth() / 3;
                int maxLen = Math.max(getHost().getWidth(), getHost().getHeight());
                large = maxLen >= minWidth;
            }
        }
        return large;
    }

    /**
     * Fades the old background from alpha 255 to 0 over half of fadeInDuration, then clears it; at
     * the same time it fades the new bitmap from 0 to 255 over the full duration. The bitmap is
     * wrapped in a new TMBitmapDrawable, so the alpha animation acts on that object and not on the
     * drawable from the event.
     */
    private void startAni(BitmapDrawable d) {
        Drawable bg = getHost().getBackground();
        // A background with no intrinsic size, such as a plain color, is not faded, and this path
        // does not clear it, so it stays behind the image.
        if (bg != null && bg.getIntrinsicWidth() > 0 && bg.getIntrinsicHeight() > 0 && !retainBackgroundAfterLoadSuccess) {
            mAlphaOutAnim = ObjectAnimator.ofInt(bg, "alpha", 255, 0);
            mAlphaOutAnim.setInterpolator(new AccelerateInterpolator());
            mAlphaOutAnim.setDuration(fadeInDuration / 2);
            mAlphaOutAnim.start();
            // Clearing happens only in onAnimationEnd; stopAni cancels a running fade, and
            // stopAniAndClearBg clears the background itself.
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
        BitmapDrawable fadeInDrawable = new TMBitmapDrawable(mContext.getResources(), d.getBitmap());
        String mUrl = this.mUrl;
        fillImageDrawable(fadeInDrawable, false);
        mAlphaInAnim = ObjectAnimator.ofInt(fadeInDrawable, "alpha", 0, 255);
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

    /**
     * Used when a drawable is set directly, so no old placeholder or half-done fade stays on
     * screen.
     */
    private void stopAniAndClearBg() {
        clearBg();
        stopAni();
    }

    /**
     * Only running animators are cancelled here; finished ones have already nulled their fields in
     * their end listeners.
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
     * With retainBackgroundAfterLoadSuccess set, the background is left alone, so the placeholder
     * stays visible behind the loaded image.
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


    public TMImageLoadFeature() {
    }

    /**
     * The context saved here is needed for URL decisions and Phenix; if a URL was set before the
     * host, the load starts now.
     */
    @Override
    public void setHost(ImageView v) {
        super.setHost(v);
        mContext = v.getContext();
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false, false);
        }
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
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
    public void fadeInAllTime(boolean fadeInAllTime) {
        this.fadeInAllTime = fadeInAllTime;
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
        if (getHost().getVisibility() != View.VISIBLE) {
            return;
        }
        // Sizes come from the layout bounds, because getWidth may not yet reflect the new frame at
        // this point.
        int curWdith = Math.abs(right - left);
        int curHeight = Math.abs(bottom - top);
        // After a load has ended, a new load is made only if the longer side grew past the size
        // last used to decide the URL; shrinking keeps the current image. While idle (S_INIT, as a
        // success on a hidden host leaves it) the image is loaded; while loading, the call returns
        // early for an unchanged URL.
        if (mState == S_DONE_SUC || mState == S_DONE_FAIL) {
            // For example, a last size of 200x100 and a new one of 300x100 give 300 > 200, so a
            // new URL is decided; shrinking to 150x100 loads nothing.
            int oriMax = lastWidth > lastHeight ? lastWidth : lastHeight;
            int curMax = curWdith > curHeight ? curWdith : curHeight;
            if (curMax > oriMax) {
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, "Forbid to change layout after setImageUrl !");
                }
                loadImageIfNecessary(false, false);
            }
        } else {
            loadImageIfNecessary(false, false);
        }
    }



    @Override
    public void skipAutoSize(boolean s) {
        this.mSkipAutoSize = s;
    }

    @Override
    public void disableBrrowBitmap(boolean disableBrrowRatio) {
        disableBrrowBitmap = disableBrrowRatio;
    }

    @Override
    public void retainBackgroundAfterLoadSuccess(boolean retainBackgroundAfterLoadSuccess) {
        this.retainBackgroundAfterLoadSuccess = retainBackgroundAfterLoadSuccess;
    }

    @Override
    public void setManualRetry(Boolean tapRetry) {
        canManualRetry = tapRetry;
    }

    /**
     * Passed to the quality strategy when the URL is decided.
     */
    public void setRoundSrc(boolean roundSrc) {
        this.roundSrc = roundSrc;
    }

    /**
     * A one-shot flag: the next setImageUrl consumes it and keeps the current image if a load has
     * already started, and the next loadImageIfNecessary consumes it and turns off the fade-in for
     * that load.
     */
    private boolean restoreMode = false;

    @Override
    public void enterRestoreMode() {
        restoreMode = true;
    }

    @Override
    public void setImageUrl(String url) {
        if (TMLog.getLogStatus()) {
            TMLog.Logv(TAG, getHost().hashCode() + "setImageUrl start restoreMode " + restoreMode + " mstate " + mState + "url:" + url);
        }
        // The URL is always stored, even on the restore path that returns without loading.
        mUrl = url;
        if (restoreMode && mState != S_INIT) {
            restoreMode = false;
            if (TMLog.getLogStatus()) {
                TMLog.Logv(TAG, getHost().hashCode() + "restoreMode and mState " + mState + " url:" + url);
            }
            return;
        } else {
            // Going back to S_INIT means even an unchanged URL passes the duplicate check and is
            // fetched again; the current drawable is kept because mLoadingUrl still matches.
            mState = S_INIT;
        }
        if (getHost() != null) {
            // Without a host the load waits for setHost.
            loadImageIfNecessary(false, false);
        }
    }


    @Override
    public void setPlaceHoldImageResId(int plceHoldResId) {
        mPlaceHoldResourceId = plceHoldResId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable bmp) {
        mPlaceHoldDrawable = bmp;
    }

    @Override
    public void setErrorImageResId(int errorResId) {
        mErrorImageId = errorResId;
    }

    @Override
    public boolean isScroll() {
        // Both S_SCROLLING and S_FLING_CONTINUE count as scrolling.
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
    public void pause(long scrollBeginTime) {
        // For example, a scroll that began 1000 ms ago is over 800, so the state becomes
        // S_FLING_CONTINUE; one 300 ms old goes to pause() and S_SCROLLING. With 0 the state must
        // be S_SHOWING or the call returns; the elapsed time is then the whole clock value, which
        // is far above 800, so the state ends as S_FLING_CONTINUE.
        if (scrollBeginTime == 0) {
            if (mScrollState != S_SHOWING) {
                // state is not correct
                return;
            }
            mScrollState = S_SCROLLING;
        }
        if (Math.abs(System.currentTimeMillis() - scrollBeginTime) > SCROLL_TIME) {
            mScrollState = S_FLING_CONTINUE;
        } else {
            pause();
        }
    }

    @Override
    public void resume() {
        // Acts only when scrolling had been set; a finished successful image is kept, while
        // loading, failed or memory-only-missed loads restart from S_INIT with full-source
        // fetching.
        if (mScrollState != S_SHOWING) {
            mScrollState = S_SHOWING;
            if (mState == S_DONE_SUC) {
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, getHost().hashCode() + "resume when S_DONE_SUC url:" + mUrl);
                }
            } else {
                mState = S_INIT;
                if (TMLog.getLogStatus()) {
                    TMLog.Logv(TAG, getHost().hashCode() + "resume reset to init mState" + mState + ",url:" + mUrl);
                }
                loadImageIfNecessary(false, false);
            }
        }
    }

    /**
     * After a memory-only miss, state goes back to S_INIT and a full load is retried 1000 ms
     * later; each new loadImageIfNecessary call drops a pending retry, so a later load or resume
     * replaces it.
     */
    private void loadDelayForScroll() {
        mState = S_INIT;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SCROLL_DELAY),
                SCROLL_DELAY_TIME);
    }

    private boolean loadImageIfNecessary(boolean force, boolean clearGrid) {
        return loadImageIfNecessary(force, clearGrid, false, false);
    }

    /**
     * force clears lastOriUrl so the URL is decided again; clearGrid marks the second pass after a
     * zero-size wait; from404Retry skips size-based decision and stops further 403/404 retries;
     * forceLoadInScroll fetches from every source during scrolling. Returns true only when the
     * same URL is already loading or loaded; a started fetch returns false.
     */
    private boolean loadImageIfNecessary(boolean force, boolean clearGrid, boolean from404Retry, boolean forceLoadInScroll) {
        if (TMLog.getLogStatus()) {
            TMLog.Logd(TAG, getHost().hashCode() + "loadImageIfNecessary" + mUrl);
        }
        boolean fromRetry = force;
        if (fromRetry) {
            lastOriUrl = null;
        }
        // Read once and stored for the success listener, then cleared so only this load is
        // affected.
        boolean restoring = restoreMode;
        restoreMode = false;
        // A TMImageView that is not in remote-URL mode shows its own content, so pending timeout
        // and scroll-delay messages are dropped and nothing loads.
        if (getHost() instanceof TMImageView && !((TMImageView) getHost()).isRemoteUrlMode()) {
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_SCROLL_DELAY);
            return false;
        }
        if (TextUtils.isEmpty(mUrl)) {
            // if this mUrl is empty, we release drawable data
            // to save memory.
            release();
            return false;
        }

        // A newer load replaces any pending delayed reload from a memory-only miss.
        handler.removeMessages(MSG_SCROLL_DELAY);
        ImageView imageView = getHost();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        boolean wrap = false;
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && imageView.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            wrap = true;
        }
        // 0x0 without wrap_content waits for afterOnLayout to call again. One zero side, or 0x0
        // with wrap_content on both sides, shows the placeholder and retries after 20 ms with
        // clearGrid=true, which skips this branch; for example, a 300x0 view loads on the second
        // pass with the size it has then.
        if (width == 0 && height == 0 && !wrap) {
            return false;
        } else if ((width == 0 || height == 0) && !clearGrid && !from404Retry) {
            if (TMLog.getLogStatus()) {
                TMLog.Logv(TAG, getHost().hashCode()+"height and width wrap content" + mUrl);
            }
            if (getHost().getDrawable() == null) {
                fillImageDrawable(null, false);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImageIfNecessary(false, true);
                }
            }, 20);
            return false;
        }

        // The placeholder shows while the fetch is pending.
        if (getHost().getDrawable() == null) {
            fillImageDrawable(null, false);
        }

        String decideUrl = mUrl;
        // The cached decision is reused only when the width, the height and the original URL
        // (compared without case) all match the last decision; otherwise the strategy is asked
        // with the current size and roundSrc.
        if (!mSkipAutoSize && !from404Retry) {
            if(!(lastHeight == imageView.getHeight()&&
                    lastWidth == imageView.getWidth()&&
                    mUrl.equalsIgnoreCase(lastOriUrl))){
                lastHeight = imageView.getHeight();
                lastWidth = imageView.getWidth();
                decideUrl = TMMuiImageQulityStrategy.getInstance(mContext).onDecide(
                        mUrl,
                        lastWidth,
                        lastHeight,
                        roundSrc);
                lastDecideUrl = decideUrl;
                lastOriUrl = mUrl;
            }else {
                decideUrl = lastDecideUrl;
            }
            // One-shot flag set by tap retry: a decided URL ending in "_.webp" loses those 6
            // characters, and the cache keeps the shorter URL, so later loads at the same size
            // reuse it.
            if(noWebp){
                noWebp = false;
                if(decideUrl!=null&&decideUrl.endsWith("_.webp")){
                    decideUrl = decideUrl.substring(0,decideUrl.length()-6);
                    lastDecideUrl = decideUrl;
                }
            }
        } else {
            lastHeight = imageView.getHeight();
            lastWidth = imageView.getWidth();
        }
        if (decideUrl != null && decideUrl.startsWith("file:///")) {
            decideUrl = decideUrl.substring(7);
        }
        boolean memOnly = mScrollState != S_SHOWING && !forceLoadInScroll;
        boolean isSameUrl = false;

        // A different URL clears the old image at once, so it never shows under the new URL; the
        // same URL keeps it on screen.
        if (mLoadingUrl != null && mLoadingUrl.equalsIgnoreCase(decideUrl)) {
            isSameUrl = true;
        } else {
            setImageDrawable(null);
        }

        // For the same URL, a load that is running or done is not repeated; after a failure or a
        // state reset it is fetched again.
        if (isSameUrl && (mState == S_LOADING || mState == S_DONE_SUC)) {
            if (TMLog.getLogStatus()) {
                TMLog.Logv(TAG, getHost().hashCode()+"duplicate mUrl:" + mUrl + "mState" + mState + "mScrollState" + mScrollState);
            }
            return true;
        }
        final boolean finalMemOnly = memOnly;
        final boolean performanceCanReport = performanceCanReport();

        final long startTime = System.currentTimeMillis();
        final boolean useThumb;
        // The longer side is scaled to a logical width against the real screen width with integer
        // math; a view as wide as the screen gives exactly MAX_SCREEN_WIDTH. Above 270, a memory
        // miss may show a cached thumbnail.
        int maxLen = Math.max(imageView.getWidth(), imageView.getHeight());
        int logicMaxLen = TMMuiImageQulityStrategy.MAX_SCREEN_WIDTH * maxLen / TMDeviceInfoUtil.instance(mContext).getScreenWidth();
        if (logicMaxLen > 270) {
            useThumb = true;
        } else {
            useThumb = false;
        }
        // Only one timeout is queued at a time; it carries the decided URL and fires after 30 s
        // unless a success or failure removes it first.
        if (performanceCanReport) {
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, 0, 0, decideUrl), 30 * 1000);
        }

        // A download already running for another URL is cancelled so its result cannot arrive
        // late.
        if (mTicket != null && mTicket.isDownloading() && !mTicket.theSame(decideUrl)) {
            mTicket.cancel();
        }
        // State and mLoadingUrl are set before fetch, so the listeners see S_LOADING and the new
        // URL however soon they run.
        mState = S_LOADING;
        mLoadingUrl = decideUrl;
        brrowBitmapSuccess = false;
        try {


            // preloadWithLowImage(false) is set on the shared Phenix instance; memOnly restricts
            // this request to the memory cache while scrolling.
            mTicket = Phenix.instance().preloadWithLowImage(false).with(mContext)
                    .load(decideUrl)
                    .memOnly(memOnly)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(final SuccPhenixEvent event) {
                            return _onHappen(event, false);
                        }

                        // Success handler: it checks that the event is still current, shows the
                        // drawable (with or without a fade), marks the ticket done, notifies
                        // listeners and reports the timing.
                        public boolean _onHappen(final SuccPhenixEvent event, boolean immediate) {
                            // On a hidden host nothing is drawn and state goes back to S_INIT, so
                            // the image loads again once the view is visible and laid out; the
                            // success listener is still notified.
                            if (getHost().getVisibility() != View.VISIBLE) {
                                mState = S_INIT;
                                if (performanceCanReport) {
                                    reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_MEM, USELESS_URL, 2, 0);
                                }
                                if (mSuccListener != null) {
                                    mSuccListener.onSuccess(getHost(), event.getUrl(), event.getDrawable(), false);
                                }
                                return false;
                            }
                            String targetUrl = event.getUrl();
                            // The prefix check accepts event URLs that only add a suffix to
                            // mLoadingUrl; for example, a loading URL "a_200" and an event for
                            // "a_400" do not match, so the event is dropped and marked as failed.
                            if (targetUrl != null && mLoadingUrl != null && !targetUrl.startsWith(mLoadingUrl)) {
                                mState = S_DONE_FAIL;
                                handler.removeMessages(MSG_TIMEOUT);
                                if (performanceCanReport) {
                                    reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_MEM, USELESS_URL, 2, 0);
                                }
                                if (TMLog.getLogStatus()) {
                                    TMLog.Logv(TAG, getHost().hashCode()+"mUrl isn't the same! mLoadingUrl：" + mLoadingUrl + ",target:" + targetUrl);
                                }
                                return false;
                            }

                            // A repeat success for the URL already shown, unless the last result
                            // was a failure.
                            boolean urlSame = lastSuccessUrl != null && lastSuccessUrl.equalsIgnoreCase(targetUrl) && mState!=S_DONE_FAIL;
                            BitmapDrawable d = event.getDrawable();
                            if (d != null && d.getBitmap() != null) {
                                if (TMLog.getLogStatus()) {
                                    TMLog.Logv(TAG, getHost().hashCode() + "image load feature load success:" + d.getBitmap().getWidth() + "*" + d.getBitmap().getHeight() + targetUrl + "\nurlSame " + urlSame + " restore " + restoring + " mState " + mState + " memcache " + event.isFromMCache());
                                }
                                long curTime = System.currentTimeMillis();
                                int time = (int) Math.abs(curTime - startTime);
                                // The fade runs only when enabled, after more than 20 ms, for a
                                // new URL, not in restore mode, not already successful, with no
                                // drawable shown, and either fadeInAllTime or a non-memory-cache
                                // result on a hardware-accelerated view.
                                if (mFadeIn&& time > 20 && !urlSame && !restoring && mState != S_DONE_SUC && getHost().getDrawable() == null
                                        && (fadeInAllTime ||
                                        (!event.isFromMCache() && getHost().isHardwareAccelerated()))) {

                                    startAni(d);

                                    if (TMLog.getLogStatus()) {
                                        TMLog.Logv(TAG, getHost().hashCode()+"start animation successful " + targetUrl);
                                    }
                                } else if (urlSame && getHost().getDrawable() != null && !brrowBitmapSuccess && mState == S_DONE_SUC) {

                                    // The same URL is already shown with its real bitmap, so the
                                    // drawable is left as it is.
                                    if (TMLog.getLogStatus()) {
                                        TMLog.Logv(TAG, getHost().hashCode()+"has load sameurl successful " + targetUrl);
                                    }
                                } else {
                                    if (TMLog.getLogStatus()) {
                                        TMLog.Logv(TAG, getHost().hashCode()+"set drawable " + d.getIntrinsicHeight() * d.getIntrinsicWidth() + targetUrl);
                                    }
                                    // A direct set also cancels running fades and removes the
                                    // placeholder background.
                                    fillImageDrawable(d, false);
                                    stopAniAndClearBg();
                                }

                                if (!TextUtils.isEmpty(targetUrl)) {
                                    lastSuccessUrl = targetUrl;
                                }
                                // The ticket is marked done before the state becomes S_DONE_SUC
                                // and the listener runs.
                                event.getTicket().setDone(true);
                                mState = S_DONE_SUC;
                                if (mSuccListener != null) {
                                    mSuccListener.onSuccess(getHost(), targetUrl, d, false);
                                }
                                if (performanceCanReport) {
                                    // Timing decides the label: a memory-cache hit, under 250 ms
                                    // counts as a file hit, and anything slower as a network load.
                                    if (event.isFromMCache()) {
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_MEM, USELESS_URL, time, 0);
                                    } else if (time < 250) {
                                        // file
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_FILE, USELESS_URL, time, 0);
                                    } else {
                                        // network loaded
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_NET, USELESS_URL, time, 0);
                                    }
                                    // endsWith is called on the constant, so it matches when
                                    // netType is "WIFI" or "2G" (or any suffix of them); the
                                    // limits are 8000 ms on WIFI, 12000 ms on 2G and 10000 ms
                                    // otherwise.
                                    String netType = TMMuiImageQulityStrategy.getNetworkTypeName(TMImageLoadFeature.this.getHost().getContext());
                                    int tooLongTime;
                                    if ("WIFI".endsWith(netType)) {
                                        tooLongTime = 8000;
                                    } else if ("2G".endsWith(netType)) {
                                        tooLongTime = 12000;
                                    } else {
                                        tooLongTime = 10000;
                                    }
                                    if (time >= tooLongTime){

                                        // A slow load is reported only if the last network change
                                        // was more than 180000 ms (3 minutes) away, so loads that
                                        // overlap a network switch are left out.
                                        if(Math.abs(TMMuiImageQulityStrategy.getInstance(TMImageLoadFeature.this.getHost().getContext()).getLastNetChangeTime()-curTime)>180000){
                                            reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_BUT_TOOLONG, targetUrl, time, 0);
                                        }
                                    }
                                }

                                // Success ends the timeout and any pending scroll reload.
                                handler.removeMessages(MSG_TIMEOUT);
                                handler.removeMessages(MSG_SCROLL_DELAY);
                                brrowBitmapSuccess = false;
                                return true;
                            } else {
                                if (TMLog.getLogStatus()) {
                                    TMLog.Logv(TAG, getHost().hashCode()+"image load feature load success, but filecache drawable is null" + targetUrl + " brrowBitmapSuccess " + brrowBitmapSuccess);
                                }
                            }
                            // load success, but drawable is null
                            return false;
                        }

                    })
                    .memCacheMissListener(new IPhenixListener<MemCacheMissPhenixEvent>() {
                        // Called on a memory-cache miss: it queues a delayed full reload when
                        // memory-only, then shows a borrowed bitmap, either a nearby size of the
                        // same original URL on large views or a thumbnail when useThumb is set.
                        @Override
                        public boolean onHappen(MemCacheMissPhenixEvent mmevent) {
                            // handler miss event first
                            if (finalMemOnly) {
                                loadDelayForScroll();
                            }

                            BitmapDrawable bitmap = null;

                            if (largeEnoughBorrowBitmap()) {
                                bitmap = TMImageUtil.getNearlestBitmapWithSameOriUrl(getHost().getContext(), mLoadingUrl);
                            }

                            if (bitmap == null) {
                                if (useThumb) {
                                    bitmap = TMImageMemCacheUtils.getThumbCache(mLoadingUrl);
                                }
                            }
                            if (bitmap != null) {

                                // This flag makes a later failure keep the borrowed bitmap, and a
                                // later success for the same URL replace it.
                                brrowBitmapSuccess = true;
                                if (mBorrowSuccListener != null) {
                                    mBorrowSuccListener.onBorrowBitmapHit(mLoadingUrl, bitmap);
                                }
                                fillImageDrawable(bitmap, false);
                                // The borrowed bitmap takes the place of the placeholder right
                                // away.
                                stopAniAndClearBg();
                            }

                            if (performanceCanReport) {

                                // When useThumb is set and no bitmap was borrowed, two reports are
                                // sent; when useThumb is not set, only ThumbUnused is sent.
                                if (useThumb) {
                                    if (brrowBitmapSuccess) {
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_HIT_THUMB, USELESS_URL, 1, 0);
                                    } else {
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_NOT_HIT_THUMB_FOR_LARGE_IMAGE, USELESS_URL, 1, 0);
                                        reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_NOT_HIT_THUMB, USELESS_URL, 1, 0);
                                    }
                                } else {
                                    reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_NOT_HIT_THUMB, USELESS_URL, 1, 0);
                                }
                                if (finalMemOnly) {
                                    reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_MEM_ONLY_FAIL, USELESS_URL, 1, 0);
                                }
                            }

                            // A memory-only request ends with this miss, so its timeout is
                            // dropped; the delayed reload sets its own.
                            if (finalMemOnly) {
                                handler.removeMessages(MSG_TIMEOUT);
                            }
                            return false;
                        }

                    })
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent fevent) {
                            if (TMLog.getLogStatus()) {
                                TMLog.Logv(TAG, getHost().hashCode()+"!!! FailPhenixEvent _onHappen errCode is " + fevent.getResultCode() + " mState " + mState + "url:" + fevent.getUrl());
                            }
                            // Code 0 gently trims the memory cache and counts toward a file-cache
                            // clear. Neither static value is ever reset, so the clear can happen
                            // at most once per process: only when the tenth such failure comes
                            // within 60 s of the first.
                            switch (fevent.getResultCode()) {
                                case 0:
                                    TMImageMemCacheUtils.getMemCache(mContext).gentleTrim();
                                    if (firstFail0Time == 0) {
                                        firstFail0Time = System.currentTimeMillis();
                                    }
                                    ++totalFail0Count;

                                    if (totalFail0Count == 10 && Math.abs(System.currentTimeMillis() - firstFail0Time) < 60000) {
                                        try {
                                            // Any Throwable from the clear is ignored, so the
                                            // failure is still handled.
                                            TMImageUtil.clearFileCache(ITMImageLoadFeature.Engine.PHENIX);
                                        } catch (Throwable t) {

                                        }
                                    }

                                    break;
                            }
                            // The ticket and state are marked failed before the retry below, which
                            // sets S_LOADING again.
                            fevent.getTicket().setDone(true);
                            mState = S_DONE_FAIL;
                            handler.removeMessages(MSG_TIMEOUT);

                            if (performanceCanReport) {
                                long curTime = System.currentTimeMillis();
                                int time = (int) Math.abs(curTime - startTime);
                                reportPerformance(ITMImageLoadFeature.Engine.PHENIX.getName(), METHOD_NAME_FAIL_HIT, fevent.getUrl(), time, fevent.getResultCode());
                            }
                            // 404 and 403 are retried once with force and from404Retry, which
                            // loads the raw mUrl without size decision; that retry's own failure
                            // reaches the final branch.
                            if (fevent.getResultCode() == 404 && !from404Retry) {
                                loadImageIfNecessary(true, false, true, false);
                            } else if (fevent.getResultCode() == 403 && !from404Retry) {
                                loadImageIfNecessary(true, false, true, false);
                            } else {
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mLoadingUrl, 0);
                                }
                                // A borrowed bitmap stays visible; otherwise the error or
                                // placeholder background is shown, with the result code as
                                // tap-to-retry text when retry is allowed.
                                if (!brrowBitmapSuccess) {
                                    fillImageDrawable(null, true);
                                    if(canRetry()){
                                        setFailBg("加载失败\n" + fevent.getResultCode()+"\n点击重新加载");
                                    }
                                }
                            }
                            return true;
                        }
                    }).fetch();
        } catch (Exception e) {
            // Any exception while building or starting the request makes the call return false,
            // and no ticket URL is set.
            return false;
        }
        // The returned ticket is tagged with the decided URL, which the next load uses in theSame.
        mTicket.setUrl(decideUrl);
        return false;
    }

    /**
     * performanceListener belongs to the parent type; when it is null nothing is reported.
     */
    private void reportPerformance(String engine, String type, String msg, int time, int errcode) {
        if (performanceListener != null) {
            performanceListener.report(engine, type, msg, time, errcode);
        }
    }

    @Override
    public void release() {
        // Removes every queued message and runnable, including the timeout, the scroll reload, the
        // 20 ms size retry and a posted fail background.
        handler.removeCallbacksAndMessages(null);
        if (TMLog.getLogStatus()) {
            TMLog.Logd(TAG, getHost().hashCode() + "recycle drawable");
        }
        stopAni();
        mState = S_INIT;
        Phenix.instance().cancel(mTicket);
        mTicket = null;
        // The drawable is cleared except on a TMImageView that shows its own content.
        if (!(getHost() instanceof TMImageView) || ((TMImageView) getHost()).isRemoteUrlMode()) {
            setImageDrawable(null);
        }
    }

    private void retry() {
        // A forced load decides the URL again instead of reusing the cached decision.
        loadImageIfNecessary(true, false);
    }

    /**
     * Set by an ACTION_DOWN inside the retry area; ACTION_UP retries only when it is set.
     */
    private boolean hasRetryDown = false;

    private boolean largeEnoughForTouchRetry() {
        int retryRectWidthMax = TMDeviceInfoUtil.instance(mContext).getScreenWidth() / 4;
        int retryRectWidthCurMax = Math.max(getHost().getWidth(), getHost().getHeight());
        int retryRectWidthCurMin = Math.min(getHost().getWidth(), getHost().getHeight());
        return retryRectWidthCurMax >= retryRectWidthMax && retryRectWidthCurMin >= retryRectWidthMax / 2;
    }

    /**
     * Non-release builds always allow retry; release builds allow it only when canManualRetry is
     * true.
     */
    private boolean canRetry(){
        if(TMImageUtil.isReleaseApp()){
            if(canManualRetry == null){
                return false;
            }else{
                return canManualRetry;
            }
        }else{
            return true;
        }
    }

    /**
     * True when the touch lies in a central band one sixth of the screen wide along that axis, or
     * anywhere if the axis is no longer than that band; for example, screen 1080 gives a band of
     * 180, so on a 600 px side offsets 210 to 390 count.
     */
    private boolean isVilidRetryOffset(int currentLen, float retryOffset) {
        int retryRectWidthMax = TMDeviceInfoUtil.instance(mContext).getScreenWidth() / 6;
        return currentLen <= retryRectWidthMax || (retryOffset >= (currentLen - retryRectWidthMax) / 2 && retryOffset <= (currentLen + retryRectWidthMax) / 2);
    }

    @Override
    public boolean intercepterTouch(final MotionEvent e) {
        if (mState == S_DONE_FAIL && canRetry()) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isVilidRetryOffset(getHost().getWidth(), e.getX()) && isVilidRetryOffset(getHost().getHeight(), e.getY())) {
                        hasRetryDown = true;
                        return true;
                    } else {
                        hasRetryDown = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (hasRetryDown && isVilidRetryOffset(getHost().getWidth(), e.getX()) && isVilidRetryOffset(getHost().getHeight(), e.getY())) {
                        mState = S_INIT;
                        // The scroll state is reset too, so the retry is a full load and not
                        // memory-only.
                        mScrollState = S_SHOWING;
                        setImageDrawable(null);
                        noWebp = true;
                        loadImageIfNecessary(true, false);
                        if (TMLog.getLogStatus()) {
                            // With logging on, the loading URL is copied to the clipboard and a
                            // toast is shown.
                            ClipboardManager cmb = (ClipboardManager) getHost().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(mLoadingUrl);
                            Toast.makeText(getHost().getContext(), "图片url已加入剪贴板\n本功能只出现在开发包", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }else{
                        hasRetryDown = false;
                    }
                    break;
            }
        }else{
            hasRetryDown = false;
        }
        return false;
    }



    private void setImageDrawable(Drawable drawable) {
        // On a TMImageView, waitLoadFeaureSetDrawable is called before each set.
        if (getHost() instanceof TMImageView) {
            ((TMImageView) getHost()).waitLoadFeaureSetDrawable();
            ((TMImageView) getHost()).setImageDrawable(drawable);
        } else {
            getHost().setImageDrawable(drawable);
        }
    }

    /**
     * A non-null drawable becomes the image. With null, the image is cleared and a background is
     * chosen: on error the error resource comes first, then the placeholder resource, then the
     * placeholder drawable; otherwise the placeholder drawable comes before the resource. For
     * example, if both placeholders are set, an error shows the resource, but a normal wait shows
     * the drawable.
     */
    private void fillImageDrawable(Drawable drawable, boolean isFromError) {
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            if (isFromError) {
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
            } else if (mPlaceHoldDrawable != null) {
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
     * Decides the URL for the current host size and asks Phenix to clear that entry; does nothing
     * when no URL is set.
     */
    public void clearCache() {
        if (mUrl != null) {

            String urlBeginLoading = mUrl;
            urlBeginLoading = TMMuiImageQulityStrategy.getInstance(mContext).onDecide(
                    urlBeginLoading,
                    getHost().getWidth(),
                    getHost().getHeight());

            Phenix.instance().clearCache(urlBeginLoading);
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
     * One-shot flag: tap retry sets it, and the next URL decision in loadImageIfNecessary clears
     * it.
     */
    private boolean noWebp = false;

}
