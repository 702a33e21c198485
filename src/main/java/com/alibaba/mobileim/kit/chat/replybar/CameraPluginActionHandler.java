/*
 * Handles the reply bar's camera item. execute logs the click and then either hands off to the
 * item's own click listener or asks for camera permission. Once permission is granted, it checks
 * free storage and whether a video chat is under way. It then creates an image file on a pool
 * thread and, back on the main thread, saves the file's path to preferences and opens the camera
 * with request code 1. The file field is written by the pool task and read by the main-thread
 * runnable that the same task posts afterwards.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;

public class CameraPluginActionHandler implements YWReplyBarPluginItemHandler {

    private final ReplyBarItem replyBarItem;
    private final ChattingFragment mFragment;
    private final NormalChattingDetailPresenter mPresenter;
    private File mImageTempFile;
    /**
     * Bound to the main looper, so the camera launch and toasts run on the UI thread whichever
     * thread posts them.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public CameraPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, final NormalChattingDetailPresenter presenter, File imageTempFile) {
        this.replyBarItem = replyBarItem;
        this.mFragment = fragment;
        this.mPresenter = presenter;
        this.mImageTempFile = imageTempFile;
    }

    @Override
    public void execute() {
        UTWrapper.controlClick(ChattingFragment.extraUtPageName,"Plugin_TakePhoto");
        if (replyBarItem.getOnClicklistener() != null) {
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
        } else {
            RequestPermissionUtil.requestCameraPermission(mFragment,new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // A free size of 0 is reported as missing permission, and a size above 0 but
                    // below 2 as too little space. Any other value, including a negative one, lets
                    // the capture continue.
                    long diff = IMUtil.getSDFreeSize();
                    if (diff > 0 && diff < 2) {
                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size,
                                mFragment.getActivity());
                        return;
                    }
                    if (diff == 0){
                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission,
                                mFragment.getActivity());
                        return;
                    }
                    try {
                        // Class.forName throws when the video chat activity class is absent, and
                        // the catch then lets the capture continue. When the class is present, a
                        // non-empty target id means a call is active and the capture is refused.
                        Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
                        if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())){
                            IMNotificationUtils.getInstance().showToast("亲，视频聊天过程中不能使用拍照哦",
                                    mFragment.getActivity());
                            return;
                        }
                    } catch (Throwable e) {
                        // video chat module not available
                    }
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            // The file is created off the main thread, and a null result is shown
                            // on the UI thread as a missing SD card.
                            mImageTempFile = IMFileTools
                                    .createImageFile(StorageConstant.getFilePath());
                            mUIHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mImageTempFile != null) {
                                        // The absolute path is stored under the key imageTempFile
                                        // before the camera is opened.
                                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "imageTempFile", mImageTempFile.getAbsolutePath());
                                        IMMediaTools.startCameraActivity(mFragment.getActivity(), mFragment,
                                                mImageTempFile, 1);
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(
                                                R.string.aliwx_insert_sdcard,
                                                mFragment.getActivity());
                                    }
                                }
                            });
                        }
                    });
                    // This runs as soon as the pool task has been queued, so it does not wait for
                    // the file to be created or for the camera to open.
                    mPresenter.onPrepareMsg(1);
                }
                @Override
                public void onError(int code, String info) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission,
                            mFragment.getActivity());
                }
                @Override
                public void onProgress(int progress) {}
            });
        }
    }

}
