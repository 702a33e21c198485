package com.taobao.selvodor.view.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import anetwork.channel.c.a;
import anetwork.channel.entity.e;
import anetwork.channel.h;
import anetwork.channel.i;

import com.briretec.client.uicore.R;
import com.tmall.wireless.ui.widget.TMImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JkImageGifView extends JKUrlImageView implements View.OnClickListener, TMImageView.LoadSuccListener {
    public final String TAG = "JkImageGifView";
    private static final float DENSITY_LDPI = 0.75f;
    private static final float DENSITY_MDPI = 1.0f;
    private static final float DENSITY_TVDPI = 1.33f;
    private static final float DENSITY_HDPI = 1.5f;
    private static final float DENSITY_XHDPI = 2.0f;
    private static final float DENSITY_XXHDPI = 3.0f;
    private static final float DENSITY_XXXHDPI = 4.0f;
    private Bitmap mStartButton;
    private static boolean initBlock;
    private static final String JK_GIF_BLOCK = "jkGifBlock";
    private boolean isPlaying;
    private Thread downLoadThread;
    private static final int RETRY_TIMES = 3;
    private static final int CONNECT_TIME_OUT_MS = 15000;
    private boolean isAutoPlay = true;
    private boolean mUseOriginSize = false;

    public interface DecodeListener {
        void onDecode(int width, int height);
    }

    private DecodeListener mDecodeListener;

    public void setUseOriginSize(boolean use) {
        this.mUseOriginSize = use;
    }

    public void setDecodeListener(DecodeListener listener) {
        this.mDecodeListener = listener;
    }

    public JkImageGifView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public JkImageGifView(Context context) {
        this(context, null, 0);
    }

    public JkImageGifView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context, attributeSet);
    }

    public JkImageGifView(Context context, AttributeSet attributeSet, int defStyle, boolean useOriginSize) {
        super(context, attributeSet, defStyle);
        mUseOriginSize = useOriginSize;
        initView(context, attributeSet);
    }

    private Movie mMovie;
    private int mGifResId;
    private long mMovieStart;
    private int mImageWidth;
    private int mImageHeight;
    private float mScale;
    private int mFinalWidth;
    private int mFinalHeight;
    private int dx;
    private int dy;
    private float mBaseDensity;
    private float ratio;
    private float density;
    private String mFilePath;

    private void initView(Context context, AttributeSet attrs) {
        // Movie frames are drawn straight onto the view's canvas, so the view uses a software
        // layer; Movie drawing may not render on a hardware-accelerated canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        density = context.getResources().getDisplayMetrics().density;
        mBaseDensity = DENSITY_XXHDPI;
        setSuccListener(this);
        // Images are assumed to be made for xxhdpi and scaled to the device density
        ratio = density / mBaseDensity;
        if (attrs != null) {
            mGifResId = getResourcesID(attrs);
        }
        initMovieWithResId(mGifResId);
    }

    private void setGifBg() {
        setBackgroundResource(0);
    }

    private void initMovieWithResId(int resId) {
        // A zero id means no src attribute was found, so there is nothing to decode.
        if (resId == 0) {
            return;
        }
        // The empty array together with isRes = true skips the download, so decode reads mGifResId
        // instead.
        new GifDataDownloader(getSystemApp(), null, true).execute(new byte[][]{new byte[0]});
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (!isAutoPlay) {
            mStartButton = BitmapFactory.decodeResource(getResources(), R.drawable.selvodor_gif_stop_icon);
            setOnClickListener(JkImageGifView.this);
        }
        invalidate();
    }

    public void setResourceId(int gifId) {
        mGifResId = gifId;
        // Clearing the path lets a later setUrlOrPath with the previous path load again.
        mFilePath = null;
        setImageResource(mGifResId);
        new GifDataDownloader(getSystemApp(), null, true).execute(new byte[][]{new byte[0]});
    }

    public void setUrlOrPath(String path) {
        // A null path, or the path already shown, is ignored.
        if (path != null && !TextUtils.equals(path, mFilePath)) {
            mFilePath = path;
            // Zeroing the resource id keeps decode from reading a stale resource instead of the
            // downloaded bytes.
            mGifResId = 0;
            if (isGifPath(path)) {
                // Null data makes doInBackground fetch the bytes before decoding.
                new GifDataDownloader(getSystemApp(), path, false).execute(new byte[][]{null});
            } else {
                // Dropping the movie makes onDraw fall back to the normal ImageView drawing.
                mMovie = null;
                if (mUseOriginSize) {
                    setRawImageUrl(path);
                } else {
                    setImageUrl(path);
                }
            }
        }
    }

    private boolean isGifPath(String path) {
        // Only remote URLs ending in lowercase ".gif" are decoded as movies; local paths and other
        // extensions load as still images.
        return !TextUtils.isEmpty(path) && path.endsWith(".gif") && (path.startsWith("http") || path.startsWith("//"));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The play state only matters when auto-play is off; auto-play animates regardless.
        setPlayState(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlayState(false);
    }

    public void setPlayState(boolean isPlaying) {
        this.isPlaying = isPlaying;
        invalidate();
    }

    // Obtains the application through the hidden ActivityThread API
    private static Application getSystemApp() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field field = activityThreadClass.getDeclaredField("mInitialApplication");
            field.setAccessible(true);
            Object thread = method.invoke(null);
            Object app = field.get(thread);
            return (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mUseOriginSize) {
            // In origin-size mode the measure spec is overridden by the scaled image size plus
            // padding.
            setMeasuredDimension(mFinalWidth + getPaddingLeft() + getPaddingRight(), mFinalHeight + getPaddingTop()
                    + getPaddingBottom());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            if (!mUseOriginSize) {
                // Otherwise the movie fills the content box left after padding.
                mFinalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                mFinalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            }
            fitCenter(canvas);
            if (this.isAutoPlay) {
                playMovie(canvas);
                // Invalidating on every draw keeps the animation looping.
                invalidate();
            } else {
                if (isPlaying) {
                    // With auto-play off, a tap plays one full loop, then the still first frame
                    // and the button come back.
                    boolean play = playMovie(canvas);
                    if (play) {
                        isPlaying = false;
                    }
                    invalidate();
                } else {
                    // mStartButton is always set here, because auto-play can only be turned off
                    // through setAutoPlay(false).
                    mMovie.setTime(0);
                    mMovie.draw(canvas, 0f, 0f);
                    int l = (mFinalWidth - mStartButton.getWidth()) / 2;
                    int t = (mFinalHeight - mStartButton.getHeight()) / 2;
                    canvas.drawBitmap(mStartButton, l, t, null);
                }
            }
            canvas.restore();
        }
    }

    private void fitCenter(Canvas canvas) {
        // Shrinks to fit and centres. Example: a 200×100 box and a 400×100 image give scale 0.5, a
        // drawn size of 200×50, dx 0 and dy 25.
        if (mFinalHeight < mImageHeight || mFinalWidth < mImageWidth) {
            mScale = Math.min((float) mFinalHeight / (float) mImageHeight, (float) mFinalWidth / (float) mImageWidth);
            dx = Math.round((mFinalWidth - mScale * mImageWidth) * 0.5f);
            dy = Math.round((mFinalHeight - mScale * mImageHeight) * 0.5f);
            canvas.translate(dx + 0.5f + getPaddingLeft(), dy + 0.5f + getPaddingTop());
            canvas.scale(mScale, mScale);
        } else if (mFinalHeight > mImageHeight || mFinalWidth > mImageWidth) {
            mScale = Math.min((float) mFinalHeight / (float) mImageHeight, (float) mFinalWidth / (float) mImageWidth);
            canvas.translate(getPaddingLeft() + 0.5f, getPaddingTop() + 0.5f);
            canvas.scale(mScale, mScale);
        }
    }

    private boolean playMovie(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // A zero start time means "not started", so the first frame after a reset begins the cycle
        // at time 0.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A single-frame movie reports a duration of 0. Using 1000 ms avoids a modulo by zero.
        if (duration == 0) {
            duration = 1000;
        }
        // Example: with a duration of 800 ms and 1000 ms elapsed, this shows the frame at 200 ms
        // and then reports the loop as finished.
        int relTime = (int) ((now - mMovieStart) % duration);
        mMovie.setTime(relTime);
        mMovie.draw(canvas, 0f, 0f);
        if ((now - mMovieStart) >= duration) {
            // The reset makes the next call start again from the first frame.
            mMovieStart = 0;
            return true;
        }
        return false;
    }

    private int getResourcesID(AttributeSet attributesSet) {
        for (int i = 0; i < attributesSet.getAttributeCount(); i++) {
            // Any attribute named "src" matches, whatever its namespace.
            if (attributesSet.getAttributeName(i).equals("src")) {
                return attributesSet.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    @Override
    public void onSuccess(ImageView view, String url, Drawable drawable, boolean isFromCache) {
        // Sizes come only from images loaded by URL in origin-size mode. requestLayout lets
        // onMeasure pick up the new size.
        if (url != null && mUseOriginSize) {
            mImageWidth = drawable.getIntrinsicWidth();
            mImageHeight = drawable.getIntrinsicHeight();
            // Example: at density 2.0 the ratio is 2/3, so a 300×150 image gets a final size of
            // 200×100.
            mFinalHeight = (int) (mImageHeight * ratio);
            mFinalWidth = (int) (mImageWidth * ratio);
            requestLayout();
            if (mDecodeListener != null) {
                mDecodeListener.onDecode(mFinalWidth, mFinalHeight);
            }
        }
    }


    public class GifDataDownloader extends AsyncTask<byte[], Void, byte[]> {
        private Context context;
        private String gifUrl;
        private boolean isRes;

        public GifDataDownloader() {

        }

        public GifDataDownloader(Context context, String urlStr, boolean isRes) {
            this.context = context;
            this.gifUrl = urlStr;
            this.isRes = isRes;
        }

        @Override
        protected byte[] doInBackground(byte[]... params) {
            // A download is only attempted for URL tasks whose data is null or empty.
            byte[] data = params[0];
            if (!isRes && (data == null || data.length == 0)) {
                try {
                    a httpClient = new a(context);
                    h request = new e(gifUrl);
                    request.setConnectTimeout(CONNECT_TIME_OUT_MS);
                    request.setMethod("GET");
                    request.setReadTimeout(CONNECT_TIME_OUT_MS);
                    request.setFollowRedirects(true);
                    request.C(RETRY_TIMES);
                    i syncResponse = httpClient.a(request);
                    byte[] datas;
                    int code = syncResponse.getStatusCode();
                    // Only a 200 response replaces data. Any other status or any exception leaves
                    // data as it was passed in.
                    if (code == 200) {
                        datas = syncResponse.getBytedata();
                        data = datas;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // decode runs on the background thread and sets the fields that onDraw reads.
            decode(data, isRes);
            return data;
        }

        @Override
        protected void onPostExecute(byte[] byteArray) {
            if (mDecodeListener != null) {
                mDecodeListener.onDecode(mFinalWidth, mFinalHeight);
            }
            JkImageGifView.this.setGifBg();
            JkImageGifView.this.requestLayout();
            JkImageGifView.this.invalidate();
        }

        private void decode(byte[] data, boolean isRes) {
            // A view that is not VISIBLE when loading finishes keeps its previous movie.
            if (getVisibility() != VISIBLE) {
                return;
            }
            InputStream objectIs, objectIsNew;
            objectIs = null;
            objectIsNew = null;
            try {
                // Resource tasks always have a null gifUrl, so they can only read from mGifResId.
                if (isRes && mGifResId != 0) {
                    objectIs = getResources().openRawResource(mGifResId);
                } else if (isGifPath(gifUrl)) {
                    objectIs = new ByteArrayInputStream(data);
                }
                if (objectIs != null) {
                    mMovie = Movie.decodeStream(objectIs);
                    if (mMovie != null) {
                        mImageWidth = mMovie.width();
                        mImageHeight = mMovie.height();
                        if (mUseOriginSize) {
                            mFinalHeight = (int) (mImageHeight * ratio);
                            mFinalWidth = (int) (mImageWidth * ratio);
                        }
                    } else {
                        // Not a decodable movie: read the size from a still bitmap instead
                        if (isRes && mGifResId != 0) {
                            objectIsNew = getResources().openRawResource(mGifResId);
                        } else if (isGifPath(gifUrl)) {
                            objectIsNew = new ByteArrayInputStream(data);
                        }
                        if (objectIsNew != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(objectIsNew);
                            mImageHeight = bitmap.getHeight();
                            mImageWidth = bitmap.getWidth();
                            mFinalHeight = (int) (mImageHeight * ratio);
                            mFinalWidth = (int) (mImageWidth * ratio);
                        }
                    }
                } else {
                    mMovie = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether decoding succeeded or threw.
                if (objectIs != null) {
                    try {
                        objectIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (objectIsNew != null) {
                    try {
                        objectIsNew.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is only registered once auto-play is turned off. A tap starts one play
        // cycle.
        if (v.getId() == this.getId()) {
            isPlaying = true;
            invalidate();
        }
    }
}
