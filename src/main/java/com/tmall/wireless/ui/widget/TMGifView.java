/*
 * Shows a GIF taken from a raw resource, a local file or a URL, decoded into a Movie that is
 * scaled to fit and centred in the view. A URL is fetched on a background thread into a block of a
 * shared disk cache, and a main-thread decode then reads the bytes back from that cache by the
 * same key. Drawing either loops continuously or plays one pass, and it keeps animating by
 * scheduling a redraw after each frame. The cache setup state is static and shared by all
 * instances, and the cache may be initialised from the constructor thread or a download thread.
 */
package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.uikit.component.GifView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TMGifView extends GifView {
    private static Integer lock = new Integer(0);

    /**
     * Becomes true once the GIF block config has been accepted; it is shared process-wide so the
     * block is configured only once, and a failed config leaves it false so a later call retries.
     */
    private static boolean initBlock = false;

    /**
     * The current download thread; a new download or source change interrupts it first.
     */
    Thread t;
    /**
     * When true, the movie loops forever; play() and stop() clear it.
     */
    private boolean mAutoPlay = true;
    private String mGifFilePath;
    private int mGifResId;
    /**
     * One-shot play state: mIsPlaying lasts until the first pass ends, and mIsPlayed then holds
     * the last frame on screen.
     */
    private boolean mIsPlaying;
    private boolean mIsPlayed;
    private OnPlayListener mPlayListener;
    private Movie mMovie;
    /**
     * Animation-clock time of frame zero; 0 means the clock starts on the next draw.
     */
    private long mMovieStart;
    /**
     * The measured view size, stored by onMeasure and used by fixCanvas.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * The movie's own size: -1 after measuring with no movie, and 0 when a decode returned no
     * movie.
     */
    private int mMovieWidth;
    private int mMovieHeight;
    private static final String GIF_BLOCK = "gifBlock";
    DecodeListener listener;

    /**
     * This handler is bound to the looper of the thread that constructs the view, and the delayed
     * redraws are posted to it.
     */
    Handler handler = new Handler();

    public interface OnPlayListener {
    }

    public interface DecodeListener {
    }

    private static final int SUBTLE_PARAM = 1;

    public TMGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Cache initialisation starts here so that, by the time a URL is set, the cache is likely
        // ready.
        initializeFileCache(context);
    }

    public TMGifView(Context context) {
        this(context, null, 0);
    }

    public TMGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fetches the URL on a new thread unless the cache already holds it: 15 s connect and read
     * timeouts, up to 3 retries, redirects followed, and the body stored only on status 200.
     * Whether or not the fetch works, decode is then posted to the main thread, so a failed
     * download leaves no movie.
     */
    private void downloadGif(final String url) {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        t = new Thread(new Runnable() {

            @Override
            public void run() {
                // This runs on the worker thread because the init started by the constructor may
                // not have finished yet.
                initMultiCache(getContext());
                byte[] buff = readFileCache(url);
                if (buff == null || buff.length <= 0) {
                    try {
                        DegradableNetwork degradableNetwork = new DegradableNetwork(getContext());
                        Request request = new RequestImpl(url);
                        request.setConnectTimeout(15000);
                        request.setMethod("GET");
                        request.setReadTimeout(15000);
                        request.setFollowRedirects(true);
                        request.setRetryTime(3);
                        Response response = degradableNetwork.syncSend(request, getContext());
                        if (response.getStatusCode() == 200) {
                            putFileCache(url, response.getBytedata());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // decode changes view state and requests layout, so it must run on the main
                // looper.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {

                    @Override
                    public void run() {
                        decode();
                    }
                });
            }
        });
        t.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie != null) {
            canvas.save();
            // Mapping the movie's origin to a centred, scaled box happens before any frame is
            // drawn; save and restore keep that transform from affecting later drawing.
            fixCanvas(canvas);
            if (mAutoPlay) {
                playMovie(canvas);
                // In auto mode, playMovie restarts the clock at the end of each pass, so the
                // animation loops.
                delayInvalidate();
            } else {
                if (mIsPlaying) {
                    boolean finished = playMovie(canvas);
                    if (finished) {
                        mIsPlaying = false;
                        mIsPlayed = true;
                    }
                    delayInvalidate();
                } else {
                    if (mIsPlayed) {
                        // After a one-shot pass, the last frame stays on screen; before any play,
                        // frame 0 is shown.
                        mMovie.setTime(mMovie.duration() - 1);
                    } else {
                        mMovie.setTime(0);
                    }
                    mMovie.draw(canvas, 0, 0);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Redraws about every 120 ms. Each animating onDraw schedules the next redraw, so animation
     * stops once onDraw stops calling this.
     */
    private void delayInvalidate() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 120);
    }

    /**
     * Scales the movie to fit inside the view while keeping its aspect ratio, and centres it on
     * the other axis. For example, a 200x100 movie in a 400x400 view gives 80000 > 40000, so the
     * scale is 400/200 = 2 and transY = (400 - 200) * 0.5 = 100.
     */
    private void fixCanvas(Canvas canvas) {
        float scaleX, scaleY;
        float transX = 0, transY = 0;
        int width = mMovieWidth;
        int height = mMovieHeight;
        int vWidth = mCanvasWidth;
        int vHeight = mCanvasHeight;
        // Comparing aspect ratios by cross-multiplication avoids division; true means the movie is
        // relatively wider, so width limits the scale.
        if (width * vHeight > vWidth * height) {
            scaleX = scaleY = (float) vWidth / (float) width;
            transY = (vHeight - height * scaleY) * 0.5f;
        } else {
            scaleX = scaleY = (float) vHeight / (float) height;
            transX = (vWidth - width * scaleX) * 0.5f;
        }
        // round the centering offset to whole pixels
        canvas.translate((int) (transX + 0.5f), (int) (transY + 0.5f));
        canvas.scale(scaleX, scaleY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (mMovie == null) {
            width = 0;
            height = 0;
            mMovieWidth = -1;
            mMovieHeight = -1;
        } else {
            width = mMovieWidth;
            height = mMovieHeight;
            if (width <= 0) {
                width = 1;
            }
            if (height <= 0) {
                height = 1;
            }
        }
        mCanvasWidth = resolveSize(width, widthMeasureSpec);
        mCanvasHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(mCanvasWidth, mCanvasHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching drops the movie, so it is decoded again here.
        decode();
    }

    @Override
    protected void onDetachedFromWindow() {
        mMovie = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (View.VISIBLE == visibility) {
            decode();
        } else {
            // Hiding the view drops the movie to free it; decode itself returns early unless the
            // view is VISIBLE.
            mMovie = null;
        }
    }

    /**
     * Returns true when a pass ends and resets the clock so the next call starts over. For
     * example, with duration 500 the limit is 499; at 600 ms elapsed, relTime is clamped to 499. A
     * reported duration of 1 or less falls back to 1000 ms.
     */
    private boolean playMovie(Canvas canvas) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration() - 1;
        if (duration <= 0) {
            duration = 1000;
        }
        boolean finished = false;
        int relTime = (int) (now - mMovieStart);
        if (relTime >= duration) {
            relTime = duration;
            mMovieStart = 0;
            finished = true;
        }
        mMovie.setTime(relTime);
        mMovie.draw(canvas, 0, 0);
        return finished;
    }

    @Override
    public void setGifResource(int id) {
        stopDownGif();
        if ((id != 0 && id != mGifResId) || (mGifFilePath != null)) {
            mGifResId = id;
            mGifFilePath = null;
            decode();
        }
    }

    private void stopDownGif() {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    public void setGifFileUrlOrPath(String path) {
        stopDownGif();
        // A value starting with "http" or "//" is treated as a URL and downloaded; anything else
        // is opened as a local file. A null path with a resource set clears both sources.
        if ((path != null && !TextUtils.equals(path, mGifFilePath)) || (mGifResId != 0)) {
            mGifFilePath = path;
            mGifResId = 0;
            if (path != null && (path.startsWith("http") || path.startsWith("//"))) {
                downloadGif(path);
            } else {
                decode();
            }
        }
    }

    /**
     * A resource id takes priority over the path. For a URL, only the cache is read, and a cache
     * miss clears the movie; the network is never touched here.
     */
    private void decode() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        InputStream inputStream = null;
        try {
            if (mGifResId != 0) {
                inputStream = getResources().openRawResource(mGifResId);
            } else if (!TextUtils.isEmpty(mGifFilePath)) {
                if (mGifFilePath.startsWith("http") || mGifFilePath.startsWith("//")) {
                    byte[] data = readFileCache(mGifFilePath);
                    if (data != null) {
                        inputStream = new ByteArrayInputStream(data);
                    } else {
                        mMovie = null;
                        requestLayout();
                        invalidate();
                    }
                } else {
                    inputStream = new BufferedInputStream(new FileInputStream(mGifFilePath));
                }
            }
            if (inputStream != null) {
                if (inputStream.markSupported()) {
                    // The stream start is marked so the decoder can rewind it while reading.
                    inputStream.mark(inputStream.available());
                }
                mMovie = Movie.decodeStream(inputStream);
                if (mMovie != null) {
                    mMovieWidth = mMovie.width();
                    mMovieHeight = mMovie.height();
                } else {
                    mMovieWidth = 0;
                    mMovieHeight = 0;
                }
                requestLayout();
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays one pass from frame 0 and turns off auto looping.
     */
    @Override
    public void play() {
        mMovieStart = 0;
        mIsPlaying = true;
        mIsPlayed = false;
        mAutoPlay = false;
        invalidate();
    }

    /**
     * The clock is not reset, so looping continues from the current time.
     */
    @Override
    public void autoPlay() {
        mAutoPlay = true;
        invalidate();
    }

    @Override
    public void stop() {
        mIsPlaying = false;
        mAutoPlay = false;
        mIsPlayed = false;
        invalidate();
    }

    public void setPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * If the cache already exists, only the block config is applied on this thread; otherwise
     * cache creation and block config run on a new thread.
     */
    public static void initializeFileCache(final Context context) {
        if (MultiNBCache.isInited()) {
            initBlock();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    initMultiCache(context);
                }
            }).start();
        }
    }

    /**
     * Creates the cache with the application context if it does not yet exist, then applies the
     * block config. A failed init is only logged.
     */
    private static void initMultiCache(Context context) {
        if (!MultiNBCache.isInited()) {
            try {
                MultiNBCache.init("apiCache", context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initBlock();
    }

    /**
     * The block is set up uncompressed, unencrypted and removable, with block size 2.
     */
    private static void initBlock() {
        if (initBlock) {
            return;
        }
        ConfigObject cf = new ConfigObject();
        cf.blockSize = 2;
        cf.isCompress = false;
        cf.isEncrypt = false;
        cf.isRemovable = true;
        initBlock = MultiNBCache.setBlockConfig(GIF_BLOCK, cf);
    }

    /**
     * Returns null when the cache is not initialised, and callers treat that as a cache miss.
     */
    private byte[] readFileCache(String key) {
        if (MultiNBCache.isInited()) {
            return MultiNBCache.read(GIF_BLOCK, key);
        }
        return null;
    }

    /**
     * Returns false without writing when the cache is not initialised.
     */
    private synchronized boolean putFileCache(String key, byte[] data) {
        if (MultiNBCache.isInited()) {
            return MultiNBCache.write(GIF_BLOCK, key, data, true, -1);
        }
        return false;
    }

    public void setDecodeListener(DecodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }
}
