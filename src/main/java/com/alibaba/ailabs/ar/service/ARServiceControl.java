/*
 * Singleton that loads the native libraries, owns the native tracking-service handle and the AIR
 * object detector, and converts the on-screen focus rectangle into a camera-frame crop.
 * createARService must run before the tracking and result calls; until then they return -1, null
 * or 1. destroyARService stops and frees the handle. The crop is computed once, after both
 * setWidthHeight and setFocusRegion have been called; it is then shared with Session and used,
 * divided by deflateRatio, to size the detection and tracking calls.
 */
package com.alibaba.ailabs.ar.service;

import android.util.Log;

import com.alibaba.ailabs.ar.core.Session;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.result.track3d.AIRRecognizeResult;
import com.alibaba.ailabs.ar.result.track3d.Track3DResult;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.taobao.tbarmagic.nativeWrapper.AIRObjectDetector;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

import java.util.ArrayList;

public class ARServiceControl
{
	private static final String TAG = ARServiceControl.class.getSimpleName();

	private static ARServiceControl INSTANCE = null;
    /**
     * Becomes true only if both libraries load; a failure is only logged.
     */
    private static boolean libraryReady = false;

    static {
        try {
            System.loadLibrary("ImageArSdk1.0");
            System.loadLibrary("AIRObjectDetection");
            libraryReady = true;
        } catch (Throwable e) {
            ArLog.d("jni_onload", "load library err:" + e.getMessage());
        }
    }

    public static boolean isLibraryReady() {
        return libraryReady;
    }

    /**
     * Created lazily; after deleteInstance, the next call builds an instance with fresh state,
     * while the static library flag is kept.
     */
    public static synchronized ARServiceControl getInstance()
	{
		if (INSTANCE == null)
			INSTANCE = new ARServiceControl();
		return INSTANCE;
	}

	public static synchronized void deleteInstance()
	{
		INSTANCE = null;
	}
	
	public static enum STATE{SERVICE_UNINITIALIZED, SERVICE_RUNNING, SERVICE_PAUSED};
	private STATE state = STATE.SERVICE_UNINITIALIZED;
	/**
	 * Guards creation, teardown and doTrackingWork; the result getters check state without taking
	 * it.
	 */
	private final Object serviceLock = new Object();
	
	private String mParContent = "";
	private String mExternDir = "";
	private boolean isInit=false;
	/**
	 * Native service pointer; 0 means none exists.
	 */
	private long nativeService = 0;

	private boolean enableDetectRequest = false;
	private boolean moveOnScreen = false;
	private boolean isCameraReady = false;
	private boolean isFocusReady = false;
	private int focusX = 0;
	private int focusY = 0;
	private int focusWidth = 0;
	private int focusHeight = 0;
	int cameraWidth;
	int cameraHeight;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float scaleRatio = 1.0f;
	/**
	 * Either 1 or 2; crop sizes and offsets are divided by it before native calls.
	 */
	private int deflateRatio = 1;
	
	/**
	 * The first directory wins; later values are ignored until destroy resets isInit.
	 */
	public synchronized void init(String externDir)
	{
		if (!isInit) {
			mExternDir = externDir;
			isInit = true;
		}
	}
	
	/**
	 * Acts only from the uninitialized state. It reuses an existing handle, disables detection,
	 * starts AIR with the cascade config from the extern directory, and then marks the service
	 * running.
	 */
	public void createARService(float scale) {
		synchronized (serviceLock) {
			if (this.state == STATE.SERVICE_UNINITIALIZED) {
                if (nativeService == 0) {
                    this.nativeService = createARService(0, scale, mParContent, mExternDir);
                    this.startARService(this.nativeService);
                    ArLog.d(TAG, "start ImageAR SDK");
                }

                AIRObjectDetector.nativeDisableDetection();

				int ret = AIRObjectDetector.nativeAIRStart(mExternDir + "/cascadeClassConfig.xml");
				ArLog.d(TAG, "start AIR SDK " + ret);

                this.state = STATE.SERVICE_RUNNING;
			}
		}		
	}

	public void destroyARService() {
		// Set before taking the lock, so getters that read state without it stop calling native
		// code at once.
		this.state = STATE.SERVICE_PAUSED;
		
		synchronized (serviceLock) {
			if (this.nativeService != 0) {
				// Under the lock: stop the service, move back to uninitialized, stop AIR, then
				// delete the handle and zero it.
				stopARService(this.nativeService);
			}
			if (this.state == STATE.SERVICE_PAUSED) {
				this.state = STATE.SERVICE_UNINITIALIZED;
								
				AIRObjectDetector.nativeAIRStop();
				if (this.nativeService != 0) {
					deleteARService(this.nativeService);
					this.nativeService = 0;
				}
			}
		}
		
	}

	public DetectedObject detectAirService(byte[] data)
	{
		// Returns null until a focus size is set; after conversion, focusWidth and focusHeight are
		// in camera pixels.
		if (focusWidth == 0 || focusHeight == 0) {
			return null;
		}

		ArrayList<DetectedObject> detectObjects = new ArrayList<>();
		AIRObjectDetector.nativeAIRDetect(data, focusWidth / deflateRatio,
				focusHeight / deflateRatio, System.currentTimeMillis(), detectObjects);
		ArLog.d(TAG, "detectAirService: " + focusWidth + ", " + focusHeight);
		if (detectObjects.size() != 0) {
			// Only the first detection is returned.
			return detectObjects.get(0);
		}
		return null;
	}

	public void setAIRDetectObject(AIRRecognizeResult result, byte[] data)
	{
		if (result == null) {
			return;
		}
		// Uses the same deflated crop size as detectAirService, so the position matches the frame
		// buffer.
		DetectedObject detectedObject = new DetectedObject(result, focusWidth / deflateRatio,
				focusHeight / deflateRatio);
		int ret = AIRObjectDetector.nativeAIRSetDetectObjectPosition(detectedObject, data, focusWidth / deflateRatio,
				focusHeight / deflateRatio);

		ArLog.d(TAG, "setAIRDetectObject: " + ret + ", " + focusWidth + ", " + focusHeight);
	}

    public synchronized void destroy()
	{
		if (!isInit) {
			return;
		}

		this.enableDetectRequest = false;
		
		isInit=false;		
	}

	public int setTrackFrameParam()
	{
		int ret = 0;
		// Returns 0 without a native call until the crop is computed and the service exists.
		if (isFocusReady && nativeService != 0) {
			ret = setTrackFrameParam(nativeService,
					cameraWidth / deflateRatio, cameraHeight / deflateRatio,
					focusX / deflateRatio, focusY / deflateRatio);
		}
		return ret;
	}

	/**
	 * Takes height before width. Zero or negative values are rejected, so x and y must be strictly
	 * positive. The stored values stay in view pixels until recalculateFocusRegion converts them.
	 */
	public boolean setFocusRegion(int x, int y, int height, int width, int viewWidth, int viewHeight) {
		if (x <= 0 || y <= 0 || height <= 0 || width <= 0) {
            return false;
        }
        ArLog.d(TAG, "setFocusRegion:focusWidth=" + height + ",focusHeight=" + width);
		focusX = x;
		focusY = y;
		focusWidth = width;
		focusHeight = height;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		recalculateFocusRegion();
		return true;
	}

	/**
	 * Runs once, after camera size and a nonzero focus are both known. It scales the camera frame
	 * to cover the view using the larger ratio, shifts the focus origin by the overhang, then
	 * divides by the ratio to get camera pixels.
	 */
	private void recalculateFocusRegion() {
		if (!isCameraReady) {
			return;
		}
		if (isFocusReady) {
			return;
		}
		if (focusHeight == 0 || focusWidth == 0) {
			Log.i(TAG, "recalculateFocusRegion: width = 0, height = 0");
			return;
		}

		float ratioX;
		float ratioY;
		float ratio;
		int w;
		int h;
		float fx = 0;
		float fy = 0;
		// orientation 0: the view is rotated against the camera frame
		if (Session.getInstance().getOrientation() == 0) {
			// With orientation 0, the view's height is compared to the camera width and its width
			// to the camera height.
			ratioX = (float) viewHeight / (float) cameraWidth;
			ratioY = (float) viewWidth / (float) cameraHeight;
			ratio = Math.max(ratioX, ratioY);
            w = Math.round(ratio * cameraWidth);
            h = Math.round(ratio * cameraHeight);
			if (ratio != ratioX) {
			    fx = focusY + w - viewHeight;
			    fy = focusX;
            } else {
                fx = focusY;
                fy = focusX + h - viewWidth;
            }
		} else {
			ratioX = (float) viewWidth / (float) cameraWidth;
			ratioY = (float) viewHeight / (float) cameraHeight;
			// Example: camera 1280x720, view 1080x1920 gives ratioX 0.84375, ratioY ≈2.667 and
			// ratio ≈2.667; w=3413 and h=1920, so the ratioY branch sets fx=focusX+2333 and
			// fy=focusY.
			ratio = Math.max(ratioX, ratioY);
            w = Math.round(ratio * cameraWidth);
            h = Math.round(ratio * cameraHeight);
			if (ratio != ratioX) {
			    fx = focusX + w - viewWidth;
			    fy = focusY;
            } else {
                fx = focusX;
                fy = focusY + h - viewHeight;
            }
		}

		scaleRatio = ratio;
		focusX = Math.round(fx);
		focusY = Math.round(fy);

		focusX = (int)(focusX / ratio);
		focusY = (int)(focusY / ratio);
		focusHeight = (int)(focusHeight / ratio);
		// Division binds before the shift, so this floors to a multiple of 32: 700/32=21, and
		// 21<<5=672.
		focusHeight = focusHeight / 32 << 5;
		focusWidth = (int)(focusWidth / ratio);
		focusWidth = focusWidth / 32 << 5;

		// A crop wider or taller than 600 is halved for native calls, for example 672 becomes 336.
		if (focusWidth > 600 || focusHeight > 600) {
			deflateRatio = 2;
		}

		Session.getInstance().setCropData(focusX, focusY, focusWidth, focusHeight, deflateRatio);

		// Later calls return early, so the converted values are kept.
		isFocusReady = true;
	}

	public float getScaleRatio() {
		return scaleRatio;
	}

	public float getDeflateRatio() {
		return deflateRatio;
	}

	public void setWidthHeight(int width, int height) {
		this.cameraWidth = width;
		this.cameraHeight = height;
		isCameraReady = true;
		recalculateFocusRegion();
	}

	public int getCameraWidth() {
		return cameraWidth;
	}

	public int getCameraHeight() {
		return cameraHeight;
	}

	public int getFocusHeight() {
		return focusHeight;
	}

	public int doTrackingWork(boolean afterReset) {
		synchronized (serviceLock) {
			if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
				// Returns -1 when the service is not running.
				return doTrackFrame(this.nativeService, System.currentTimeMillis(), afterReset);
			}
		}
		return -1;
	}
	
	public TrackResult[] getTrackResult() {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			return getArTrackResult(this.nativeService);
		}
		return null;
	}

	public Track3DResult[] get3DTrackResult() {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			return get3DTrackResult(this.nativeService);
		}
		return null;
	}

	public AIRRecognizeResult[] getAIRRecognizeResult() {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			return getAIRRecognizeResult(this.nativeService);
		}
		return null;
	}

	public byte[] getAIRRecognizeFrame() {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			return getAIRRecognizeFrame(this.nativeService);
		}
		return null;
	}

	public int clearAIRRecognizeResults() {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			return clearAIRRecognizeResults(this.nativeService);
		}
		// Returns 1 when the service is not running.
		return 1;
	}

	public void addCameraFrame(byte[] frame) {
		if (this.nativeService != 0 && this.state == STATE.SERVICE_RUNNING) {
			addFrame(frame);
		}
	}

	public boolean enableDetectRequest(boolean enable) {
		this.enableDetectRequest = enable;
		return true;
	}

	public boolean isEnableDetectRequest() {
		// Detection counts as requested only while nothing is moving on screen.
		return this.enableDetectRequest && !moveOnScreen;
	}

	public void notifyARServiceMoveOnScreen(boolean moveOnScreen) {
		this.moveOnScreen = moveOnScreen;
	}

    public native int initCameraBuffer(int width, int height);
	public native int setHasCameraData(boolean bHasCameraData);

	private native long createARService(int device, float scale, String parContent, String externDir);
	private native int deleteARService(long nativeService);
	private native int startARService(long nativeService);
	private native int pauseARService(long nativeService);
	private native int stopARService(long nativeService);
	private native int setTrackFrameParam(long nativeService, int width,
                                          int height, int x, int y);
	private native int doTrackFrame(long nativeService, long time, boolean reset_flag);
	private native TrackResult[] getArTrackResult(long nativeService);
	private native Track3DResult[] get3DTrackResult(long nativeService);
	private native AIRRecognizeResult[] getAIRRecognizeResult(long nativeService);
	private native byte[] getAIRRecognizeFrame(long nativeService);
	private native int clearAIRRecognizeResults(long nativeService);
	private native int addFrame(byte[] frame);
}
