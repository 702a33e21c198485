/*
 * Drives the GL render loop of an AR view. Each onDrawFrame pulls the newest Frame from the shared
 * Session and feeds its 2D track results to the TrackLoop. Only when those give no tracking does
 * it feed the frame's AIR detected object, and it reports each outcome through weakly held
 * recognize callbacks. Camera pixels then go to MagicAR unless rendering is stopped, and the Game
 * updates last. Surface creation and resize only raise the Session's engine-init flag, and the
 * projection and camera setup run inside a later frame once fov and camera size are known.
 */
package com.alibaba.ailabs.ar.core;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.alibaba.ailabs.ar.media.MediaAudioControl;
import com.alibaba.ailabs.ar.media.MediaControl;
import com.alibaba.ailabs.ar.result.callback.OnMediaCallback;
import com.alibaba.ailabs.ar.result.callback.OnRecognizeCallback;
import com.alibaba.ailabs.ar.result.callback.OnWebViewCallback;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.alibaba.aivex.Game;
import com.alibaba.aivex.MagicAR;
import com.taobao.tbarmagic.nativeWrapper.AIRObjectDetector;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ArRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = ArRenderer.class.getSimpleName();

    private TrackLoop trackLoop;

    /**
     * When true, onDrawFrame stops pushing camera bytes to MagicAR. It is set through
     * setStopCameraRendering, which also forwards the value to the Session preview.
     */
    private boolean stopCameraRendering = false;
    private Session session = null;
    /**
     * Public and assigned from outside. While it is null, the surface callbacks never raise the
     * engine-init flag and no per-frame game update happens.
     */
    public Game game = null;

    /**
     * Listeners are held weakly so the renderer never keeps them alive. Each one is checked for a
     * cleared referent before every call.
     */
    private WeakReference<OnRecognizeCallback> onRecognizeCallback = null;
    private WeakReference<OnMediaCallback> onMediaCallback = null;
    private WeakReference<OnWebViewCallback> onWebViewCallback = null;

    /**
     * A reused holder that keeps the latest non-null frame from the Session. When the tracking
     * side has nothing new, the previous frame's results and pixels are processed again.
     */
    private Frame lastFrame = new Frame();
    private MediaControl mediaControl = new MediaControl();
    private MediaAudioControl mediaAudioControl = new MediaAudioControl();

    /**
     * Getting the Session singleton here creates it, and starts its camera thread, if no instance
     * exists yet.
     */
    public ArRenderer(String groupId) {
        session = Session.getInstance();
        trackLoop = new TrackLoop(this, groupId);
    }

    public void startSerialize() {
        if (trackLoop != null) {
            trackLoop.clearContent();
        }
    }

    /**
     * A new GL surface needs the engine set up again. Setting the flag makes the next onDrawFrame
     * run initDrawEngine.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        ArLog.d(TAG, "jni onSurfaceCreated");
        if (game != null) {
            game.init();
            session.setEngineShouldBeInit(true);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        if (game != null) {
            game.resize(width, height);

            // 只有当前不是展示要移到屏幕的模式，才标记要初始化模型
            if (!isCurrentShowObjsMoveOnScreen()) {
                session.setEngineShouldBeInit(true);
            }
        }
    }

    /**
     * If fov or either camera dimension is still 0, the flag stays set, so every frame retries
     * until the Session has all three. Otherwise it sets view parameters, then the projection,
     * then the camera parameters, and only then clears the flag.
     */
    public void initDrawEngine() {
        // fov不为0，camera的width和height不为0，才能开始初始化
        if (session.getFov() != 0 && session.getCameraWidth() != 0 && session.getCameraHeight() != 0) {
            resetViewParam();
            setFov(session.getFov());
            MagicAR.cameraParams(session.getOrientation(), session.getCameraWidth(), session.getCameraHeight());
            session.setEngineShouldBeInit(false);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (session.isEngineShouldBeInit()) {
            initDrawEngine();
        }

        // 首先处理触摸动作
        if (trackLoop != null) {
            trackLoop.updateTouchAction();
        }

        // 处理完触摸动作后，如果有要求更新Media UI的，则响应变化
        onUpdateMediaControlPad();

        // Returns null when tracking has not been started. setFrameData then is skipped and
        // lastFrame keeps the references of the previous frame.
        Frame frame = session.update();
        if (frame != null) {
            lastFrame.setFrameData(frame);
        }

        if (lastFrame == null) {
            return;
        }

        if (trackLoop != null) {
            trackLoop.handleRescan();
        }

        // 首先处理AR 识别结果
        boolean arTrackingResult = handleARRecognizeResult(lastFrame.trackResults);

        // AR已有识别结果，则不再进行AIR的处理
        if (!arTrackingResult) {
            // 处理AIR识别结果
            boolean airTrackingResult = handleAIRRecognizeResult(lastFrame.detectedObject);


            if (!airTrackingResult) {
                // 处理无识别结果的回调
                handleNoResultFound();
            }
        }

        // 显示每一帧
        if (!stopCameraRendering) {
            if (lastFrame.cameraData != null) {
                MagicAR.cameraData(lastFrame.cameraData, lastFrame.width, lastFrame.height);
            }
        }

        if (game != null) {
            game.update();
        }
    }


    /**
     * 处理AIR的识别结果
     */
    private boolean handleAIRRecognizeResult(DetectedObject detectedObject) {
        // 处理丢失焦点事件
        if (trackLoop.updateAIRResult(detectedObject)) {
            // A lost AIR target makes the TrackLoop rescan before onDisappearAIR is reported.
            setRescan();
            if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
                onRecognizeCallback.get().onDisappearAIR();
            }
        }

        // 处理AIR第一次识别成功回调
        if (trackLoop.is3DFirstTrackingSuccess()) {
            if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
                onRecognizeCallback.get().onFirstTrackAIR(detectedObject);
            }
        }

        // 处理AIR状态识别成功回调
        boolean isTrackingStateDo = false;
        if (trackLoop.is3DStateTracking()) {
            if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
                onRecognizeCallback.get().onTrackingAIR(detectedObject);
            }
            isTrackingStateDo = true;
        }

        return isTrackingStateDo;
    }

    /**
     * 处理识别结果
     */
    private boolean handleARRecognizeResult(TrackResult[] trackResults) {
        // 处理丢失焦点事件
        if (trackLoop.updateTrackResult(trackResults)) {
            // An always-shown target that is not a model hides the watermark, stops camera
            // rendering, tells the service there is no camera data and calls lostFocus(0). Every
            // other lost target goes to the move-on-screen handling instead.
            if (trackLoop.isCurrentTargetAlwaysShow() && !trackLoop.isCurrentShowObjsModel()) {
                MagicAR.showWaterMask(false);
                setStopCameraRendering(true);
                ARServiceControl.getInstance().setHasCameraData(false);
                trackLoop.lostFocus(0);
            } else {
                trackLoop.handleModelMoveOnScreenAction();
            }
            if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
                onRecognizeCallback.get().onDisappearNFT();
            }
        }

        // 处理NFT第一次识别成功回调
        if (trackLoop.is2DFirstTrackingSuccess()) {
            // 识别成功，可以重置AIR了
            AIRObjectDetector.nativeAIRReset();
            if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
                // Only the first entry of trackResults is passed to the first-track callback.
                onRecognizeCallback.get().onFirstTrackNFT(trackResults[0]);
            }
        }

        // 处理距离改变回调
        handleTipsForNearOrFar(trackResults);

        // 处理AR跟踪结果
        boolean trackingResult = trackLoop.doARTrackResult(trackResults);

        return trackingResult;
    }


    private void handleNoResultFound() {
        // The TrackLoop's boolean is mapped to 1 when no result was found and 0 otherwise. It is
        // reported on every frame where neither AR nor AIR is tracking.
        int resultState = trackLoop.isNoResultFound() ? 1 : 0;
        if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
            onRecognizeCallback.get().onRecognizeNoResult(resultState);
        }
    }


    /**
     * Only the first track result is read. A track_scale of 2.5 gives tip 2, 0.5 gives tip 1, and
     * 1.0 gives 0. A null array also gives 0, and the callback receives the tip every frame.
     */
    private void handleTipsForNearOrFar(TrackResult[] trackResults) {
        int tips = 0;
        if (trackResults != null) {
            if (trackResults[0].track_scale > 2) {
                tips = 2;
            } else if (trackResults[0].track_scale < 0.6f) {
                tips = 1;
            }
        }
        if (onRecognizeCallback != null && onRecognizeCallback.get() != null) {
            onRecognizeCallback.get().onRecognizeNearFarTips(tips);
        }
    }

    /**
     * Session.stopPreview only reaches the camera when a preview runnable exists, so before the
     * camera connects only the local flag changes.
     */
    public void setStopCameraRendering(boolean yesOrNo) {
        stopCameraRendering = yesOrNo;
        session.stopPreview(yesOrNo);
    }

    public boolean isStopCameraRendering() {
        return stopCameraRendering;
    }


    /**
     * True if either the 3D (AIR) or the 2D (AR) side reports state tracking.
     */
    public boolean isStateTracking() {
        if (trackLoop != null) {
            return trackLoop.is3DStateTracking() || trackLoop.is2DStateTracking();
        }
        return false;
    }

    public boolean isCurrentShowObjsVideo() {
        if (trackLoop != null) {
            return trackLoop.isCurrentShowObjsVideo();
        }
        return false;
    }

    public boolean isCurrentShowObjsMoveOnScreen() {
        if (trackLoop != null) {
            return trackLoop.isCurrentShowObjsMoveOnScreen();
        }
        return false;
    }

    public boolean isCurrentShowObjsModel() {
        if (trackLoop != null) {
            return trackLoop.isCurrentShowObjsModel();
        }
        return false;
    }

    public boolean isCurrentTargetAlwaysShow() {
        if (trackLoop != null) {
            return trackLoop.isCurrentTargetAlwaysShow();
        }
        return false;
    }

    public MediaControl getMediaControl() {
        return mediaControl;
    }

    public MediaAudioControl getMediaAudioControl() {
        return mediaAudioControl;
    }

    public void setDisplayModeFor2D(int reverseMode) {
        if (trackLoop != null) {
            trackLoop.setDisplayModeFor2D(reverseMode);
        }
    }

    /**
     * The null checks matter because destroyMediaPlay sets both controls to null.
     */
    public void pauseMediaPlay() {
        if (mediaControl != null) {
            mediaControl.pause();
        }

        if (mediaAudioControl != null) {
            mediaAudioControl.pause();
        }
    }

    public void setMediaPlayEnterBackground(boolean isEnterBackground) {
        if (mediaControl != null) {
            mediaControl.setEnterBackground(isEnterBackground);
        }

        if (mediaAudioControl != null) {
            mediaAudioControl.setEnterBackground(isEnterBackground);
        }
    }

    /**
     * Only a control that reports paused is resumed, and only that control has its background flag
     * cleared.
     */
    public void resumeMediaPlay() {
        if (mediaControl.isPause()) {
            mediaControl.resume();
            mediaControl.setEnterBackground(false);
        }

        if (mediaAudioControl.isPause()) {
            mediaAudioControl.resume();
            mediaAudioControl.setEnterBackground(false);
        }
    }

    public void stopMediaPlay() {
        if (mediaControl != null) {
            mediaControl.stop();
        }

        if (mediaAudioControl != null) {
            mediaAudioControl.stop();
        }

    }

    /**
     * After this call both getters return null and the other guarded media methods do nothing.
     */
    public void destroyMediaPlay() {
        if (mediaControl != null) {
            mediaControl.destory();
            mediaControl = null;
        }

        if (mediaAudioControl != null) {
            mediaAudioControl.destory();
            mediaAudioControl = null;
        }
    }


    /**
     * Places the eye at the origin looking down negative Z toward (0, 0, -1000), with the up
     * vector along negative X.
     */
    public void resetViewParam() {
        float pEyeX = 0.0f;
        float pEyeY = 0.0f;
        float pEyeZ = 0.0f;
        float pLookAtX = 0.0f;
        float pLookAtY = 0.0f;
        float pLookAtZ = -1000.0f;
        float pVecUpX = -1.0f;
        float pVecUpY = 0.0f;
        float pVecUpZ = 0.0f;
        float[] pEye = {pEyeX, pEyeY, pEyeZ};
        float[] pLookAt = {pLookAtX, pLookAtY, pLookAtZ};
        float[] pVecUp = {pVecUpX, pVecUpY, pVecUpZ};
        Log.i(TAG, "resetViewParam: reset called");
        MagicAR.viewParams(pEye, pLookAt, pVecUp);
    }


    /**
     * A zero fov is ignored. Otherwise the projection uses a near plane of 1 and a far plane of
     * 10000.
     */
    public void setFov(float mFov) {
        if (mFov == 0) {
            return;
        }

        MagicAR.setProjection(mFov, 1f, 10000f);
    }

    //-----------------对外接口区域，用来处理跟识别有关的回调------------------
    public boolean setOnRecognizeCallback(OnRecognizeCallback callback) {
        if (onRecognizeCallback == null) {
            onRecognizeCallback = new WeakReference<>(callback);
            return true;
        }

        return false;
    }

    public boolean setOnMediaCallback(OnMediaCallback callback) {
        if (onMediaCallback == null) {
            onMediaCallback = new WeakReference<>(callback);
            return true;
        }

        return false;
    }

    public boolean setOnWebViewCallback(OnWebViewCallback callback) {
        if (onWebViewCallback == null) {
            onWebViewCallback = new WeakReference<>(callback);
            return true;
        }

        return false;
    }

    /**
     * The template and data are handed to the web view listener only while it is still alive.
     */
    public void loadWebView(String template, String data) {
        if (onWebViewCallback != null && onWebViewCallback.get() != null) {
            onWebViewCallback.get().onWebViewLoad(template, data);
        }
    }


    public void setRescan() {
        if (trackLoop != null) {
            trackLoop.setRescan();
        }
    }

    /**
     * The TrackLoop and the video MediaControl share the same Handler. The audio control is not
     * given it.
     */
    public void initTrackHandler(Handler handler) {
        if (trackLoop != null) {
            trackLoop.initHandler(handler);
        }

        if (mediaControl != null) {
            mediaControl.initStatusHandler(handler);
        }
    }

    /**
     * Called every frame right after touch handling, so the media pad refreshes once per frame
     * whenever a listener is set.
     */
    private void onUpdateMediaControlPad() {
        if (onMediaCallback != null && onMediaCallback.get() != null) {
            onMediaCallback.get().onUpdateMediaControlPad();
        }
    }

}
