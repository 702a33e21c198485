/*
 * Per-frame tracking controller for an AR renderer. It records 2D tracking results and 3D
 * detection results, running each through a short IDLE, TRACKING, MISSED cycle. It turns the
 * current target's configured show objects into scene nodes, image textures, models, video and
 * audio playback. A normal frame calls updateTrackResult or updateAIRResult to advance state. Then
 * doARTrackResult fetches the target config, rebuilds the scene when it is dirty, moves the pose
 * and runs updateContent. A rescan request is only flagged, and handleRescan later wipes the
 * tracking state, scene and managers and reinitializes the draw engine.
 */
package com.alibaba.ailabs.ar.core;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;

import com.alibaba.ailabs.ar.download.DownloaderManager;
import com.alibaba.ailabs.ar.result.track.TrackContentManager;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.scene.Scene;
import com.alibaba.ailabs.ar.scene.ShowObject;
import com.alibaba.ailabs.ar.scene.ShowObjectAction;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.target.TargetManager;
import com.alibaba.ailabs.ar.target.TargetObject;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.alibaba.aivex.MagicAR;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * TrackLoop具体逻辑处理类
 **/
public class TrackLoop
{
    private static final String TAG = "TrackLoop";

    /**
     * Stays null until initHandler supplies one. While it is null, every toast request is silently
     * dropped.
     */
    private Handler handler = null;

    private ArRenderer render = null;

    /**
     * Set by setRescan or handleModelMoveOnScreenAction. Read and cleared only by handleRescan.
     */
    private boolean mReScan = false; // 是否重新构建场景

    public static final int TRACK_TYPE_AR = 1; // AR模型跟踪

    public static final int TRACK_TYPE_3D = 2; // AIR 模型跟踪

    private TrackResult[] mCurrentTrackResults = null; // AR系统跟踪结果

    private TrackResult mCurrentTrackResult = null; // AR系统跟踪结果(选择第一个结果)

    private boolean isCurrentShowObjsVideo = false; // 当前是否含有其他视频页面

    private boolean isCurrentShowObjsModel = false; // 当前是否含有其他模型动画

    /**
     * MISSED lasts exactly one update, because the next update always returns to IDLE whether or
     * not the target is found. It therefore marks the single frame on which a tracked target was
     * lost.
     */
    private enum TrackState
    {
        IDLE,
        TRACKING,
        MISSED,
    }

    private float[] mAdjustViewMatrix = new float[16]; // 观察矩阵

    private TargetManager targetManager = new TargetManager(); // 管理AR 跟踪结果，以及Target的返回配置信息

    private TrackContentManager contentManager; // 获取ContentManager

    private Scene scene = new Scene(); // AR场景，具体是库表示

    private String mCurrentTargetName = ""; // AR跟踪结果

    private String mLastTargetName = ""; // 上次AR跟踪结果

    private String mLastSceneID = ""; // 上次跟踪result config中的场景ID

    /**
     * Refreshed by updateContent whenever the target has a show-object map, even an empty one.
     * isNoResultFound measures elapsed time from this value.
     */
    private long lastTargetTime = System.currentTimeMillis(); // 获取上次有返回的时间戳

    /**
     * True only on the update where a 2D result moves the state out of IDLE.
     */
    private boolean is2DFirstTrackSuccess = false; // 2D识别成功

    private boolean is2DFirstTrackFailed = false; // 2D识别丢失

    private boolean is3DFirstTrackSuccess = false; // 3D识别成功

    private boolean is3DFirstTrackFailed = false; // 3D识别丢失

    /**
     * Becomes true when 2D tracking drops to MISSED and stays true until handleRescan. While it is
     * set, pose updates stop and the scene is driven through updateLostFocus instead.
     */
    private boolean isMoveOnScreen = false; // 当前模型是否移动到屏幕上

    private TrackState m2DTrackState = TrackState.IDLE;

    private TrackState m3DTrackState = TrackState.IDLE;

    /**
     * Holds the last file name of the audio source being downloaded. onStart compares against it
     * to stop unrelated downloads.
     */
    private String mCurrentAudioUrl = ""; // 当前音频的路径

    public TrackLoop(ArRenderer render, String uuid)
    {
        this.render = render;
        m2DTrackState = TrackState.IDLE;
        m3DTrackState = TrackState.IDLE;
        contentManager = new TrackContentManager(uuid);
        // Eye at the origin looking down the negative Z axis, with the up vector along negative X.
        Matrix.setLookAtM(mAdjustViewMatrix, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, -1.0f, 0.0f, 0.0f);
    }

    /**
     * Given the update rules, MISSED means the target was tracked on the previous update and not
     * found on this one.
     */
    public boolean isStateMissedAfterTracking(TrackState state)
    {
        return state == TrackState.MISSED;
    }

    /**
     * Traced: found gives IDLE to TRACKING, lost gives TRACKING to MISSED, and the next update
     * gives MISSED to IDLE regardless of the input. With frames found, lost, found, found the
     * states run TRACKING, MISSED, IDLE, TRACKING, so a quick re-find costs one extra frame.
     */
    public void update2DTrackState(boolean found)
    {
        switch (m2DTrackState)
        {
            case IDLE:
                m2DTrackState = found ? TrackState.TRACKING : TrackState.IDLE;
                break;

            case TRACKING:
                m2DTrackState = found ? TrackState.TRACKING : TrackState.MISSED;
                break;

            case MISSED:
                m2DTrackState = TrackState.IDLE;
                break;
        }
    }

    /**
     * Same three-step cycle as the 2D tracker, kept in a separate field so the two trackers
     * advance independently.
     */
    public void update3DTrackState(boolean found)
    {
        switch (m3DTrackState)
        {
            case IDLE:
                m3DTrackState = found ? TrackState.TRACKING : TrackState.IDLE;
                break;

            case TRACKING:
                m3DTrackState = found ? TrackState.TRACKING : TrackState.MISSED;
                break;
            case MISSED:
                m3DTrackState = TrackState.IDLE;
                break;
        }
    }

    /**
     * Polls the scene for a pending touch action. Type 11 switches scene, shows the switch toast,
     * stops video and audio and resets focus with 0. Type 12 opens a web view, and type 13 or any
     * other value does nothing.
     */
    public void updateTouchAction()
    {
        ShowObjectAction action = scene.getTouchAction();
        if(action == null)
            return;

        switch (action.type)
        {
            case 11: // 切换场景
                targetManager.switchScene(action.to);
                showSwitchSceneToast();
                render.getMediaControl().stop();
                render.getMediaAudioControl().stop();
                scene.lostFocus(0);
                break;
            case 12: // 打开网页
                if (action.to != null && action.to.length() > 1)
                {
                    // 如果没有http开头，在前面加上
                    String url = action.to.indexOf("http") != -1 ? action.to : "http://" + action.to;
                    render.loadWebView("详情", url);
                }
                break;
            case 13:
            default:
                break;
        }
    }

    void updateContent(TrackResult[] result)
    {
        String currentSceneID = targetManager.getCurrentSceneID();
        // bSwitch is true when either the target name or the scene ID differs from the previous
        // call. The content manager is handed the show objects only on such a change, not every
        // frame.
        boolean bSwitch = !(mCurrentTargetName.equals(mLastTargetName) && currentSceneID.equals(mLastSceneID));
        mLastTargetName = mCurrentTargetName;
        mLastSceneID = currentSceneID;
        Map<String, ShowObject> showObjectMap = targetManager.getCurrentShowObjects();
        if (bSwitch)
        {
            contentManager.updateShowObjects(mCurrentTargetName, showObjectMap);
        }
        // 设置显示内容
        if (showObjectMap != null)
        {
            lastTargetTime = System.currentTimeMillis();
            // Both flags are cleared and rebuilt from the object types present each call. With a
            // null map they stay as they were.
            isCurrentShowObjsVideo = false;
            isCurrentShowObjsModel = false;
            Collection<ShowObject> showObjects = showObjectMap.values();
            Iterator iterator = showObjects.iterator();
            while (iterator.hasNext())
            {
                ShowObject obj = (ShowObject) iterator.next();
                switch (obj.type)
                {
                    // Types 0, 3 and 4 are all treated as image nodes. The switch toast is
                    // cancelled only when the texture update reports success.
                    case 0:
                    case 3:
                    case 4:
                    {
                        Bitmap image = contentManager.getBitmap(obj.getShowObjectID());
                        if (image != null)
                        {
                            if (scene.updateImageNodeTexture(obj.getShowObjectID(), image))
                            {
                                cancelSwitchSceneToast();
                            }
                        }
                    }
                    break;
                    case 5:
                    {
                        isCurrentShowObjsModel = true;
                        String objName = contentManager.getModelPath(obj.getShowObjectID());
                        if( objName != null && !"".equals(objName) )
                        {
                            // Model path must be non-empty. The last argument becomes false once
                            // the model has moved onto the screen.
                            int ret = scene.updateModel(obj, objName, !isMoveOnScreen);
                            if (ret == 0)
                            {
                                // 取消提示语，开始显示
                                cancelSwitchSceneToast();
                            }
                            else if (ret != 1)
                            {
                                // 提示模型加载错误
                                showModelLoadingFailedToast();
                            }
                            // ret == 1: 初始化模型状态，预期下帧显示
                        }
                    }
                    break;
                    case 1:
                    {
                        // 更新动态贴图信息
                        isCurrentShowObjsVideo = true;
                        // Asks for a 100 by 100 external OES texture, the GL target used for
                        // Android video surfaces. On a nonzero id the object is made visible,
                        // bound to the media control and starts playing.
                        int textureiId = scene.updateVideoNodeTexture(obj.getShowObjectID(), 100, 100,
                                GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                        if (textureiId != 0)
                        {
                            MagicAR.setObjectVisible(obj.getShowObjectID(), true);

                            cancelSwitchSceneToast();
                            // 设置通信texture
                            render.getMediaControl().setShowObjectTexture(obj.getShowObjectID(), textureiId);
                            // 开始播放当前视频
                            render.getMediaControl().setVideo(obj.sourceUrl, 1);
                        }
                        // Runs on every pass for a video object, even when no texture id was
                        // returned.
                        render.getMediaControl().updateTextureImage();
                    }
                    break;
                    case 2:
                    {
                        // Only a nonzero return starts a download. The file name is stored first
                        // so the listener's onStart can tell whether this download is still
                        // wanted.
                        int ret = scene.updateAudioNodeTexture(obj.getShowObjectID());
                        if (ret != 0)
                        {
                            mCurrentAudioUrl = DownloaderManager.getInstance().getLastNameFromUrl(obj.sourceUrl);
                            DownloaderManager.getInstance().startDownload(obj.sourceUrl, audioListener);
                        }
                    }
                    break;
                    default:
                    break;
                }
            }
        }
        // Sent on every call, even when the map is null.
        ARServiceControl.getInstance().notifyARServiceMoveOnScreen(isMoveOnScreen);
    }

    /**
     * On a successful download, complete hands the path to the audio control and plays it. onStart
     * stops a download whose url differs from the stored audio name; when that name is null,
     * nothing is stopped.
     */
    private DownloaderManager.DownloadListener audioListener = new DownloaderManager.DownloadListener()
    {
        @Override
        public void onProgress(String url, float progress)
        {
        }

        @Override
        public void complete(String url, boolean success)
        {
            if (success)
            {
                render.getMediaAudioControl().setAudioPath(url);
                render.getMediaAudioControl().playWhenReady();
            }
        }

        @Override
        public void onStart(String url, String filePath)
        {
            if (mCurrentAudioUrl != null && !mCurrentAudioUrl.equals(url))
            {
                ArLog.d(TAG, "onStart fileName: " + url + ", currentAudioUrl: " + mCurrentAudioUrl);
                DownloaderManager.getInstance().stopDownload(filePath);
            }
            else
                ArLog.d(TAG, "onDownloadStart fileName: " + url);
        }
    };

    /**
     * 设置显示的场景内容（2D）
     */
    public void setDisplayModeFor2D(int mode)
    {
        Map<String, ShowObject> showObjectMap = targetManager.getCurrentShowObjects();
        if (showObjectMap != null)
        {
            Collection<ShowObject> showObjects = showObjectMap.values();
            Iterator iterator = showObjects.iterator();
            while (iterator.hasNext())
            {
                ShowObject object = (ShowObject) iterator.next();
                if (object.type == 1)
                    MagicAR.setObjectVisible(object.getShowObjectID(), true);
                else
                    MagicAR.setObjectVisible(object.getShowObjectID(), mode == 0);
            }
            scene.lostFocus(mode);
        }
    }

    /**
     * Stops video and audio at once, but the actual reset waits for the next handleRescan call.
     */
    public void handleModelMoveOnScreenAction()
    {
        render.getMediaControl().stop();
        render.getMediaAudioControl().stop();
        setRescan();
    }

    // 处理控件 Surface Lose Focus
    public void lostFocus(int type)
    {
        if (scene != null)
        {
            scene.lostFocus(type);
        }
    }

    /**
     * 更新AR目标识别结果
     */
    public boolean updateTrackResult(TrackResult[] results)
    {
        // Only the first result is used as the current target. On empty or null input the previous
        // result stays stored, so doARTrackResult keeps working from the last pose.
        if (results != null && results.length > 0)
        {
            mCurrentTrackResults = results;
            mCurrentTrackResult = mCurrentTrackResults[0];

            ArLog.d(TAG, "updateTrackResult :" + mCurrentTrackResult.targetName);
            mCurrentTargetName = mCurrentTrackResult.targetName;
            // Computed before the state update, so it is true exactly when this result moves the
            // state from IDLE to TRACKING.
            is2DFirstTrackSuccess = m2DTrackState == TrackState.IDLE;
            if (mCurrentTrackResults.length > 0)
            {
                update2DTrackState(true);
            }
            else
            {
                update2DTrackState(false);
            }
        }
        else
        {
            is2DFirstTrackSuccess = false;
            update2DTrackState(false);
        }
        // Returns true only on the single MISSED update. That same update latches isMoveOnScreen
        // until the next rescan.
        is2DFirstTrackFailed = isStateMissedAfterTracking(m2DTrackState);//模型移动到屏幕上时，跟踪图会丢失
        if (is2DFirstTrackFailed)
            isMoveOnScreen = true;

        return is2DFirstTrackFailed;
    }

    /**
     * 更新AIR目标识别结果
     */
    public boolean updateAIRResult(DetectedObject objects)
    {
        // Same pattern as the 2D path, treating a non-null detection as found. A 3D loss does not
        // set isMoveOnScreen.
        if (objects != null)
        {
            is3DFirstTrackSuccess = m3DTrackState == TrackState.IDLE;
            update3DTrackState(true);
        }
        else
        {
            is3DFirstTrackSuccess = false;
            update3DTrackState(false);
        }
        is3DFirstTrackFailed = isStateMissedAfterTracking(m3DTrackState);

        return is3DFirstTrackFailed;
    }

    public boolean is2DFirstTrackingSuccess()
    {
        return is2DFirstTrackSuccess;
    }

    public boolean is2DStateTracking()
    {
        return m2DTrackState == TrackState.TRACKING;
    }

    public boolean is3DFirstTrackingSuccess()
    {
        return is3DFirstTrackSuccess;
    }

    public boolean is3DStateTracking()
    {
        return m3DTrackState == TrackState.TRACKING;
    }

    // 如果当前切换页面，那么跳过本次绘制，并开始进行Render更新
    public boolean handleRescan()
    {
        // Returning true tells the caller a reset happened this frame. The flag is cleared last,
        // after camera rendering, the MagicAR scene and the draw engine have all been restarted.
        if (mReScan)
        {
            isMoveOnScreen = false;
            mCurrentTrackResults = null;
            mCurrentTrackResult = null;
            m2DTrackState = TrackState.IDLE;
            m3DTrackState = TrackState.IDLE;
            mCurrentAudioUrl = "";

            mCurrentTargetName = "";
            mLastSceneID = "";
            mLastTargetName = "";

            scene.clearNodes();
            targetManager.clear();
            contentManager.handleRescan();

            render.setStopCameraRendering(false);
            MagicAR.resetScene();

            render.initDrawEngine();
            mReScan = false;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 处理AR跟踪结果，主要涉及页面不同状态下的处理。
     */
    public boolean doARTrackResult(TrackResult[] results)
    {
        // Returns false only when no track result is stored, as before the first result or after a
        // rescan. It returns true early, skipping content, while the target config or its JSON is
        // still missing.
        if (mCurrentTrackResult != null)
        {
            // The config task is requested only on the first-success frame. Later frames just read
            // whatever config has arrived.
            if (is2DFirstTrackingSuccess())
                contentManager.updateConfigTask(mCurrentTrackResult.targetName, TRACK_TYPE_AR);//取出类型过滤的结果
            TargetObject targetObject = contentManager.getTargetConfig(mCurrentTrackResult.targetName);
            if (targetObject == null || targetObject.jsonObject == null)
            {
                ArLog.d(TAG, "doTrackResult: targetObject null return");
                return true;
            }
            // 更新识别结果（下载任务下发等，以及下载后改变content变化）
            targetManager.setTargetConfig(targetObject);
            // targetManager 会主动检测更新情况，发生变化会被通知
            if (targetManager.getSceneDirty())
            {
                // 重新生成场景
                float targetAugScale = (float) mCurrentTrackResult.width / targetObject.width;
                scene.updateScene(targetManager.getCurrentShowObjects(), targetAugScale);
                targetManager.setSceneDirty(false);
            }
            // 更新模型位姿
            if (mCurrentTrackResult != null)
            {
                if (!isMoveOnScreen)
                {
                    scene.updateTargetPose(mCurrentTrackResult.pose);
                }
            }

            // 模型移动到屏幕上时
            if (isMoveOnScreen)
            {
                scene.updateLostFocus();
            }
        }
        else
        {
            return false;
        }
        // 更新可显示的内容部分。
        updateContent(results);
        return true;
    }

    /**
     * 当前是否一定时间内没有结果
     */
    public boolean isNoResultFound()
    {
        // True once more than 8 s pass without content. Past 12 s the timestamp is reset, so a
        // check at 13000 ms returns true and one at 14000 ms returns false until another 8 s pass.
        if (System.currentTimeMillis() - lastTargetTime > 8000)
        {
            if (System.currentTimeMillis() - lastTargetTime > 12000)
            {
                lastTargetTime = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    public boolean isCurrentShowObjsMoveOnScreen()
    {
        return isMoveOnScreen;
    }

    public boolean isCurrentShowObjsVideo()
    {
        return isCurrentShowObjsVideo;
    }

    public boolean isCurrentShowObjsModel()
    {
        return isCurrentShowObjsModel;
    }

    public boolean isCurrentTargetAlwaysShow()
    {
        if (targetManager != null)
        {
            return targetManager.isCurrentTargetAlwaysShow();
        }
        return false;
    }

    public void setRescan()
    {
        mReScan = true;
    }

    public void clearContent()
    {
        contentManager.clear();
    }

    /**
     * Message code 2 shows the switch toast, 3 cancels it and 1 reports a model load failure.
     */
    public void showSwitchSceneToast()
    {
        if (handler != null)
        {
            Message message = Message.obtain(handler, 2);
            handler.sendMessage(message);
        }
    }

    public void cancelSwitchSceneToast()
    {
        if (handler != null)
        {
            Message message = Message.obtain(handler, 3);
            handler.sendMessage(message);
        }
    }

    private void showModelLoadingFailedToast()
    {
        if (handler != null)
        {
            Message message = Message.obtain(handler, 1);
            handler.sendMessage(message);
        }
    }

    public void initHandler(Handler handler)
    {
        // Only the first non-null handler is kept, and later calls are ignored.
        if (this.handler == null)
        {
            this.handler = handler;
        }
    }
}
