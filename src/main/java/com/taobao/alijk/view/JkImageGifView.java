/*
 * Shows an animated GIF through android.graphics.Movie, and hands non-GIF sources to the inherited
 * URL image loading. A resource id, or an http or protocol-relative .gif URL, starts a
 * GifDataDownloader task. That task reads cached bytes or downloads them, decodes a Movie off the
 * UI thread, and applies the movie and its pixel size in onPostExecute. A load counter, bumped by
 * each new source, lets results from older tasks be dropped. onDraw fits the movie centred in the
 * padded box and either redraws it continuously or, with auto-play off, plays one cycle per click.
 */
package com.taobao.alijk.view;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.alijk.ui.R;
import com.taobao.alijk.view.widget.JKUrlImageView;
import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.tmall.wireless.ui.widget.TMImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JkImageGifView extends JKUrlImageView implements View.OnClickListener,
		TMImageView.LoadSuccListener {

	public final String TAG = "JkImageGifView";
	/**
	 * Called from onPostExecute and onSuccess with the current mFinalWidth and mFinalHeight.
	 */
	private DecodeListener mDecodeListener;
	private static final int RETRY_TIMES = 3;
	/**
	 * Used for both the connect and read timeouts of the GIF download, in milliseconds.
	 */
	private static final int CONNECT_TIME_OUT_MS = 15000;


	public interface DecodeListener {
		public void onDecode(int finalWidth, int finalHeight);
	}

	/**
	 * While null, onDraw falls back to the inherited ImageView drawing.
	 */
	private Movie mMovie;
	/**
	 * Uptime at which the current cycle began; 0 means no cycle is running, and the next playMovie
	 * call starts one.
	 */
	private long mMovieStart;
	/**
	 * Set true on attach and on click, false on detach and after a manual cycle ends; it only
	 * matters when isAutoPlay is false.
	 */
	private boolean isPlaying;
	// 自动播放动画
	private boolean isAutoPlay = true;
	// 是否使用Gif原始尺寸
	private boolean mUseOriginSize = false;
	private String mFilePath;
	private int dx, dy;
	private float mScale;
	/**
	 * density / mBaseDensity; for example a density of 1.5 gives 0.5, so a 300x150 GIF is sized
	 * 150x75.
	 */
	private float ratio;
	private float mBaseDensity;
	// 手动播放时显示的开始图标
	private Bitmap mStartButton;

	/**
	 * Box the movie is fitted into: the image size times ratio in origin-size mode, otherwise the
	 * measured size minus padding, recomputed in onDraw.
	 */
	private int mFinalWidth;
	private int mFinalHeight;
	/**
	 * Intrinsic pixel size of the decoded GIF or of the loaded drawable; fitCenter divides by
	 * these.
	 */
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Source resource from the XML src attribute or setResourceId; 0 means none.
	 */
	private int mGifResId;
	private float density;
	/**
	 * Incremented by each new source; each task keeps the value from its creation and applies
	 * results only if it still matches.
	 */
	private int mLoadGeneration;

	private static final float DENSITY_LDPI = 0.75f;
	private static final float DENSITY_MDPI = 1.0f;
	private static final float DENSITY_TVDPI = 1.33f;
	private static final float DENSITY_HDPI = 1.5f;
	private static final float DENSITY_XHDPI = 2.0f;
	private static final float DENSITY_XXHDPI = 3.0f;
	private static final float DENSITY_XXXHDPI = 4.0f;
	public JkImageGifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public JkImageGifView(Context context) {
		this(context, null, 0);
		Log.d("JkImageGifView", "PowerImageView     1");
	}

	public JkImageGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("JkImageGifView", "JkImageGifView    3");
		initView(context, attrs);
	}

	/**
	 * The flag is set before initView starts any resource load, so that load's onPostExecute sizes
	 * the view from the image.
	 */
	public JkImageGifView(Context context, AttributeSet attrs, int defStyle, boolean defaultUseOriginSize) {
		super(context, attrs, defStyle);
		Log.d("JkImageGifView", "JkImageGifView    3");
		mUseOriginSize=defaultUseOriginSize;
		initView(context, attrs);

	}

	/********
	 * 初始化
	 *****************/
	private void initView(Context context, AttributeSet attrs) {
		// Drawing goes through a software layer, the usual requirement for drawing Movie frames
		// onto a Canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		density = context.getResources().getDisplayMetrics().density;
		mBaseDensity = 3.0f;
		// Lets onSuccess size non-GIF images that the inherited loader fetches.
		setSuccListener(this);
		ratio = density / mBaseDensity;
		
		// Only inflation from XML supplies attrs; its src resource becomes the GIF to decode.
		if (attrs != null) {
			mGifResId = getResourcesID(attrs);
		}

		Log.d("JkImageGifView", "initView resID:" + mGifResId);
		initMovieWithResId(mGifResId);

		// Runs after the load has started; the resource path does not read the cache.
		initializeFileCache(context);
	}


    private void setGifBg(){
		setBackgroundResource(0);
	}

    /*******
     * 初始化缓存
     **********************/
	public void initializeFileCache(final Context context){
		// If the cache is already initialised, the block is configured at once; otherwise
		// initialisation and configuration run on a worker thread.
		if(MultiNBCache.isInited()) {
			initBlock();
			return;
		}
 		new Thread(new Runnable() {
			@Override
			public void run() {
				initMultiCache(context);
			}
		}, "JkGifCacheInitThread").start();


	}

	/**
	 * Runs on the worker thread; an init failure is only logged, and initBlock still runs and
	 * returns false from setBlockConfig.
	 */
	private void initMultiCache(Context context){

		try {
			if(!MultiNBCache.isInited())
				MultiNBCache.init("apiCache",context.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		initBlock();
	}

	private static final String JK_GIF_BLOCK = "jkGifBlock";

	/**
	 * Static, so the flag is shared by every instance; it stores setBlockConfig's result, so a
	 * failed configuration is tried again on the next call.
	 */
	private static boolean initBlock = false;
	private void initBlock() {
		if(initBlock)
			return;
		ConfigObject configObject = new ConfigObject();
		configObject.blockSize = 2;
		configObject.isCompress = false;
		configObject.isEncrypt = false;
		configObject.isRemovable = true;

		initBlock =  MultiNBCache.setBlockConfig(JK_GIF_BLOCK, configObject);//键值对存储block的配置，并返回初始化结果
	}

	private void initMovieWithResId(int resId) {
		if (resId == 0) {
			return;
		}

		// The empty array gives doInBackground a non-null params[0]; with isRes true, decode opens
		// the raw resource captured in the task's resId.
		new GifDataDownloader(getSystemApp(), null, true).execute(new byte[][]{new byte[0]});
	}

	/**
	 * Reads ActivityThread.mInitialApplication through reflection on the result of
	 * currentActivityThread(), and returns null on any exception; the task uses it only as the
	 * network context.
	 */
	private static Application getSystemApp() {
		try {
			// 要通过反射调用的类，完整类名
			Class<?> mClass = Class.forName("android.app.ActivityThread");
			// 要获得的静态方法
			Method mMethod = mClass.getDeclaredMethod("currentActivityThread");

			// 获取类信息
			Field applicationField = null;

			applicationField = mClass.getDeclaredField("mInitialApplication");

			// 私有成员允许访问
			applicationField.setAccessible(true);

			// 返回 变量值
			return (Application) applicationField.get(mMethod.invoke(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 是否自动播放
	 */
	public void setAutoPlay(boolean isAutoPlay) {
		// Turning auto-play off loads the start icon and registers this view as its own click
		// listener; turning it back on leaves both in place.
		this.isAutoPlay = isAutoPlay;

		//手动播放
		if(!this.isAutoPlay) {
			mStartButton = BitmapFactory.decodeResource(getResources(),
					R.drawable.selvodor_gif_stop_icon);
			setOnClickListener(this);
		}
		invalidate();
	}

    /***
     * 通过资源id来设置gif动图
     * **/

	public void setResourceId(int resourceId) {

		Log.d("JkImageGifView", "setResourceId mGifResId: " + resourceId);
		mGifResId = resourceId;
		// Clearing the path lets a later setUrlOrPath with the previous URL load again, and the
		// increment makes pending tasks discard their results.
		mFilePath = null;
		mLoadGeneration++;

		// Shows the resource as a static image while the task decodes it.
		setImageResource(resourceId);

		new GifDataDownloader(getSystemApp(), null, true).execute(new byte[][]{new byte[0]});
	}

    /***
     * 通过图片的本地地址或网络地址来设置gif图片
     *
     * **/
	public void setUrlOrPath(String path) {
		Log.d("JkImageGifView", "setUrlOrPath path: " + path);
		// A repeat of the current path is ignored, unless a failed download has cleared mFilePath.
		if (path == null || TextUtils.equals(path, mFilePath)) {
			return;
		}
		mFilePath = path;
		mGifResId = 0;
		mLoadGeneration++;

		// readFileCache returns null on a miss or before the cache is ready, and the task then
		// downloads; other paths drop any movie and use the inherited loader, raw for origin size.
		if (isGifPath(mFilePath)) {
			byte[] cacheData = readFileCache(mFilePath);
			new GifDataDownloader(getSystemApp(), mFilePath,false).execute(cacheData);
		} else {
			mMovie = null;
			if (mUseOriginSize) {
				setRawImageUrl(mFilePath);
			} else {
				setImageUrl(mFilePath);
			}

		}

	}

	public void setUseOriginSize(boolean need) {
		mUseOriginSize = need;
	}

	public void setDecodeListener(DecodeListener listener) {
		mDecodeListener = listener;
	}


	//判断path为网络图片地址，而且资源名后缀为gif
	private boolean isGifPath(String path) {

		if (TextUtils.isEmpty(path))
			return false;
		else if (!path.endsWith(".gif"))
			return false;
		else if (!path.startsWith("http") && !path.startsWith("//"))
			return false;
		else
			return true;
	}
/********************************生命周期函数********************************************************************/

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Attaching resumes playback and detaching stops it; each call redraws.
		setPlayState(true);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setPlayState(false);
	}

	public void setPlayState(boolean play) {
		isPlaying = play;

		invalidate();
	}
	/*************************设置gif的缓存******************************************/
	private synchronized boolean putFileCache(String gifUrl,  byte[] gifData) {
		boolean result = false;
		if(MultiNBCache.isInited())
			result = MultiNBCache.write(JK_GIF_BLOCK, gifUrl, gifData, true, -1);
		return result;
	}

	private byte[] readFileCache(String gifUrl) {
		byte[] result = null;
		if(MultiNBCache.isInited())
			result = MultiNBCache.read(JK_GIF_BLOCK, gifUrl);
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("JkImageGifView", "onMeasure mFinalWidth: " + mFinalWidth
				+ ", mFinalHeight: " + mFinalHeight);
		// Origin-size mode reports the image-derived box plus padding, whatever the parent's
		// specs; otherwise the size from super is kept.
		if (mUseOriginSize) {
			setMeasuredDimension(
					mFinalWidth + getPaddingLeft() + getPaddingRight(),
					mFinalHeight + getPaddingTop() + getPaddingBottom());
		} else {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.save();

		// In fill mode the box follows the current layout, minus padding, on every frame.
		if (!mUseOriginSize) {
			mFinalWidth = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight();
			mFinalHeight = getMeasuredHeight() - getPaddingTop()
					- getPaddingBottom();
		}

		fitCenter(canvas);

		// 自动播放
		if (isAutoPlay) {
			// Invalidating each frame keeps a redraw loop running for as long as the view is
			// drawn.
			playMovie(canvas);
			invalidate();
		} else if (isPlaying) {// 手动播放
			boolean finished = playMovie(canvas);
			// After one full duration, isPlaying drops, and the next frame falls into the paused
			// branch and shows the icon again.
			if (finished) {
				isPlaying = false;
			}
			invalidate();
		} else {// 显示开始播放的图标
			// Paused state: the first frame under the fitCenter transform, then the start icon.
			mMovie.setTime(0);
			mMovie.draw(canvas, 0, 0);
			// The icon is drawn unscaled, centred in the padded box.
			canvas.restore();
			canvas.save();
			// For example, a 300-pixel box with a 60-pixel icon puts it at paddingLeft + 120.
			int startX = getPaddingLeft() + (mFinalWidth - mStartButton.getWidth()) / 2;
			int startY = getPaddingTop() + (mFinalHeight - mStartButton.getHeight()) / 2;
			canvas.drawBitmap(mStartButton, startX, startY, null);
		}

		canvas.restore();
	}

	private void fitCenter(Canvas canvas) {
		// Both branches apply the same uniform scale, min(height ratio, width ratio), and centre
		// the result; for a 200x100 box and a 100x100 GIF, scale = min(1, 2) = 1, dx = round(100 *
		// 0.5) = 50 and dy = 0. When the sizes match exactly, no transform is applied and padding
		// is not added.
		if (mFinalHeight < mImageHeight || mFinalWidth < mImageWidth) {
			mScale = Math.min((float) mFinalHeight / (float) mImageHeight,
					(float) mFinalWidth / (float) mImageWidth);

			dx = Math.round((mFinalWidth - mImageWidth * mScale) * 0.5f);
			dy = Math.round((mFinalHeight - mImageHeight * mScale) * 0.5f);

			canvas.translate(dx + 0.5f + getPaddingLeft(), dy + 0.5f
					+ getPaddingTop());
			canvas.scale(mScale, mScale);
		} else if (mFinalHeight > mImageHeight || mFinalWidth > mImageWidth) {
			mScale = Math.min((float) mFinalHeight / (float) mImageHeight,
					(float) mFinalWidth / (float) mImageWidth);
			dx = Math.round((mFinalWidth - mImageWidth * mScale) * 0.5f);
			dy = Math.round((mFinalHeight - mImageHeight * mScale) * 0.5f);
			canvas.translate(dx + 0.5f + getPaddingLeft(), dy + 0.5f
					+ getPaddingTop());
			canvas.scale(mScale, mScale);
		}
	}

	private boolean playMovie(Canvas canvas) {
		long now = SystemClock.uptimeMillis();

		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}

		int duration = mMovie.duration();
		// A duration of 0 is treated as one second, so the modulo below never divides by zero.
		if (duration == 0) {
			duration = 1000;
		}

		// Example: start 10000, now 10400, duration 1000 gives frame 400 and false; at now 11020,
		// frame 20 is drawn, the start resets and true is returned, so the next frame begins a new
		// cycle.
		int relTime = (int) ((now - mMovieStart) % duration);
		mMovie.setTime(relTime);

		mMovie.draw(canvas, 0, 0);

		if ((now - mMovieStart) >= duration) {
			mMovieStart = 0;
			return true;
		}
		return false;
	}

    /**
     * 获取gif图片的资源id
     * @param attrs
     */
	private int getResourcesID(AttributeSet attrs) {
		// Returns the resource of the first attribute named "src", in any namespace, or 0 when
		// there is none or it is not a resource reference.
		final int N = attrs.getAttributeCount();
		for (int i = 0; i < N; ++i) {
			if (attrs.getAttributeName(i).equals("src"))
				return attrs.getAttributeResourceValue(i, 0);
		}

		return 0;
	}
/*********下载的异步任务类************************************************************************************************/
	public class GifDataDownloader extends AsyncTask<byte[], Void, byte[]> {
		private Context context;
		private String gifUrl;
		private boolean isRes;
		// Captured on the UI thread when the task is created; a newer load makes this task stale.
		private final int generation = mLoadGeneration;
		private final int resId = mGifResId;
		private Movie movie;
		private boolean sized;
		private int imageWidth;
		private int imageHeight;

		/**
		 * Leaves context and gifUrl null, so only a resource load could decode anything.
		 */
		public GifDataDownloader(){};
		public GifDataDownloader(Context con, String url,boolean isRes) {
			context = con;
			gifUrl = url;
			this.isRes = isRes;
		}

		@Override
		protected byte[] doInBackground(byte[]... params) {
			byte[] data = params[0];
			if(!isRes) {
				// The download runs only when no cached bytes were passed; a non-200 status or an
				// exception leaves data null or empty.
				if (data == null || data.length == 0) {
					try {
						DegradableNetwork degradableNetwork = new DegradableNetwork(context);
						Request request = new RequestImpl(gifUrl);
						request.setConnectTimeout(CONNECT_TIME_OUT_MS);
						request.setMethod("GET");
						request.setReadTimeout(CONNECT_TIME_OUT_MS);
						request.setFollowRedirects(true);
						request.setRetryTime(RETRY_TIMES);
						Response response = degradableNetwork.syncSend(request, context);

						if (response.getStatusCode() == 200) {
							data = response.getBytedata();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Decoding runs on the background thread; onPostExecute applies the result.
			decode(data,isRes);
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// Results from a task overtaken by a newer setResourceId or setUrlOrPath are dropped
			// whole, including caching.
			if (generation != mLoadGeneration) {
				return;
			}
			// A failed download lets the same URL be set again to retry.
			if (!isRes && (result == null || result.length == 0)) {
				mFilePath = null;
			}
			// A null movie makes onDraw fall back to the ImageView drawing.
			mMovie = movie;
			if (sized) {
				mImageWidth = imageWidth;
				mImageHeight = imageHeight;
				// With origin size, or when only the Bitmap fallback gave a size, the box comes
				// from the image size times ratio; otherwise onDraw derives it from the layout.
				if (mUseOriginSize || movie == null) {
					mFinalHeight = (int) ((float) mImageHeight * ratio);
					mFinalWidth = (int) ((float) mImageWidth * ratio);
				}
			}
			// Called even when nothing decoded, in which case it reports the previous box.
			if (mDecodeListener != null) {
				mDecodeListener.onDecode(mFinalWidth, mFinalHeight);
			}
			//设置gif默认背景为空
			setGifBg();
			requestLayout();

			invalidate();

			// Only URL loads with bytes are cached, so resource loads (gifUrl null) never are, and
			// a cache hit is written back again.
			if(gifUrl!=null && result!=null && result.length>0)
				putFileCache(gifUrl, result);
		}

		/**
		 * Opens the raw resource or wraps the bytes, tries Movie.decodeStream, and, when that
		 * yields null, decodes a Bitmap from a fresh stream only to learn the size.
		 */
		private void decode(byte[] data, boolean isRes) {
			InputStream inputStream = null;
			InputStream in = null;

			try {
				if (isRes && resId != 0)
                    in = getResources().openRawResource(resId);
                else if(isGifPath(gifUrl))
                    in = new ByteArrayInputStream(data);

				if(in != null) {
					movie = Movie.decodeStream(in);

					if (movie != null) {

						imageWidth = movie.width();
						imageHeight = movie.height();
						sized = true;

					}else{
						//movie解码结果为null时，用Bitmap解码获取尺寸
						if (isRes && resId != 0)
							inputStream = getResources().openRawResource(resId);
						else if(isGifPath(gifUrl))
							inputStream = new ByteArrayInputStream(data);
						if(inputStream != null) {
							Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
							imageHeight = bitmap.getHeight();
							imageWidth = bitmap.getWidth();
							sized = true;
						}
					}
				}else{
					movie = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed here whether decoding succeeded or threw.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			Log.d("JkImageGifView", "decode mFinalWidth: " + mFinalWidth
					+ ", mFinalHeight: " + mFinalHeight);

		}

	}
/*************************下载结束********************************************************************/

	@Override
	public void onClick(View v) {

		// Only a click whose view id matches this view's starts a manual cycle.
		if (v.getId() == getId()) {
			isPlaying = true;
			invalidate();
		}

	}

	@Override
	public void onSuccess(ImageView imageView, String s, Drawable drawable, boolean b) {
		// Handles images from the inherited URL loader; in origin-size mode the drawable's
		// intrinsic size times ratio becomes the box, e.g. 90x60 at ratio 0.5 gives 45x30,
		// followed by a relayout and a listener call.
		if(s != null) {
			if(mUseOriginSize){
				mImageWidth = drawable.getIntrinsicWidth();
		        mImageHeight = drawable.getIntrinsicHeight();
		        mFinalHeight = (int) ((float) mImageHeight * ratio);
				mFinalWidth = (int) ((float) mImageWidth * ratio);	
				requestLayout();
				if (mDecodeListener != null) {
					mDecodeListener.onDecode(mFinalWidth, mFinalHeight);
				}
			}
		}
		Log.d("JkImageGifView", "onSuccess mFinalWidth: " + mFinalWidth
				+ ", mFinalHeight: " + mFinalHeight);
	}
}
