/*
 * Uploads a list of local image files one at a time through the mtop FileUploadMgr singleton,
 * under the business code tdd. Each startUpload call submits just the file at mCurrentPosition.
 * The wrapped listener stores the returned data under that file's path and advances the position,
 * so the caller moves on by calling startUpload again from its onFinish. The state of the chain is
 * posted to the supplied Handler as DdtFileUploadRecord messages: UPLOAD_SUCCESS for a path
 * already in the result map, and UPLOAD_COMPLETE once the position passes the last entry. destroy
 * drops the result map and the path array.
 */
package com.taobao.selvodor.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.selvodor.utils.MotuHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 点点定制上传图片工具，支持多张图按顺序上传
 *
 */

@Deprecated
public class DdtFileUploadChain {

    // 上传进度，正常情况下，最后一次上传完成显示100%既可
    public static final int UPLOAD_START = 10000;
    public static final int UPLOAD_PROCESS = 10001;
    public static final int UPLOAD_SUCCESS = 10002;
    public static final int UPLOAD_COMPLETE = 10003;
    public static final int UPLOAD_ERR_SID_INVALID = -10000;
    public static final int UPLOAD_ERR_FAILD = -12000;
    public static final int UPLOAD_ERR_TRYING = -13000;

    private static final String TAG = "DdtFileUploadChain";

    private String[] mUploadImgs = null;
    /**
     * Maps a local file path to the data string delivered by onFinish; a path found here is not
     * uploaded again.
     */
    private Map<String, String> mUploadedFile = new HashMap<String, String>();
    /**
     * Path handled by the current startUpload call; it is reset to null at the start of each call,
     * so the UPLOAD_COMPLETE record carries a null path and a null result URL.
     */
    private String mCurrentFilePath = null;
    /**
     * Index of the next entry in mUploadImgs to handle; it moves forward past skipped empty
     * entries and after each onFinish with file info.
     */
    private int mCurrentPosition = 0;
    /**
     * Entry count fixed at construction; startUpload treats position >= mMax as the end of the
     * chain.
     */
    private int mMax = 0;

    private FileUploadMgr mUpLoadManger = null;
    private Handler mHandler = null;
    private static final String sBIZCODE = "tdd";

    public DdtFileUploadChain(String uploadImg, Handler handler) {
        // A null path is kept as the single entry; startUpload skips it (position 0 to 1) and then
        // posts UPLOAD_COMPLETE because 1 >= 1.
        mUploadImgs = new String[] { uploadImg };
        mHandler = handler;
        mCurrentPosition = 0;
        mMax = 1;
        mUploadedFile = new HashMap<String, String>();
    }

    public DdtFileUploadChain(String[] uploadImgs, Handler handler) {
        if (null == uploadImgs) {
            // A null array becomes an empty one, so mMax is 0 and the first startUpload posts
            // UPLOAD_COMPLETE at once.
            uploadImgs = new String[0];
        }
        mUploadImgs = uploadImgs;
        mHandler = handler;
        mCurrentPosition = 0;
        mMax = uploadImgs.length;
        mUploadedFile = new HashMap<String, String>();
    }

    /**
     * Returns true as soon as one entry is non-null, and an empty string still counts even though
     * startUpload skips it; for example {null, ""} gives true and {null, null} gives false.
     */
    public boolean uploadCheck() {
        if (null == mUploadImgs) {
            return false;
        }
        for (int iii = 0; iii < mUploadImgs.length; iii++) {
            if (null != mUploadImgs[iii]) {
                return true;
            }
        }
        return false;

    }

    public String getUploadResult(String path) {
        // Null maps to null here, so the completion record, which has no current path, gets a null
        // result URL.
        if (null == path)
            return null;
        else
            return mUploadedFile.get(path);
    }

    public String[] getUploadImages() {
        return mUploadImgs;
    }

    public void startUpload(final FileUploadBaseListener uploadListener, final String reqType) {
        // The logged position is one-based: with three files and mCurrentPosition 0 it prints 1/3.
        TBSdkLog.d("DdtFileUploadChain", "start upload:" + (mCurrentPosition + 1) + "/" + mMax);
        mCurrentFilePath = null;
        if (mCurrentPosition >= mMax) {
            TBSdkLog.d("DdtFileUploadChain", "all uploaded!");
            sendMessage(UPLOAD_COMPLETE, 100);
            return;
        }

        // Null or empty entries are skipped by recursion, one stack frame per consecutive empty
        // entry. The caller's reqType is passed on to later files.
        if (TextUtils.isEmpty(mUploadImgs[mCurrentPosition])) {
            TBSdkLog.d("DdtFileUploadChain", "no file,start upload next!");
            mCurrentPosition++;
            startUpload(uploadListener, reqType);
            return;
        }

        mCurrentFilePath = mUploadImgs[mCurrentPosition];
        // A path already in the map posts UPLOAD_SUCCESS with its stored URL and returns without
        // queuing a task or moving mCurrentPosition.
        if (mUploadedFile.containsKey(mCurrentFilePath)) {
            // 上传过会直接去拿上传成功url
            TBSdkLog.d("DdtFileUploadChain",
                "this file is uploaded! result:" + mUploadedFile.get(mCurrentFilePath));
            sendMessage(UPLOAD_SUCCESS, 100);
            return;
        }

        // The upload manager singleton is fetched lazily on the first real upload and reused for
        // later files.
        if (null == mUpLoadManger) {
            mUpLoadManger = FileUploadMgr.getInstance();
        }

        TBSdkLog.d("DdtFileUploadChain", "uploading:" + mUploadImgs[mCurrentPosition]);
        final UploadFileInfo upfile = new UploadFileInfo();
        upfile.setFilePath(mUploadImgs[mCurrentPosition]);
        upfile.setBizCode(sBIZCODE);
        // reqType travels with the upload as its private data and is null when the one-argument
        // startUpload is used.
        upfile.setPrivateData(reqType);

        // Forwards every callback; onFinish with file info first stores the result URL and
        // advances the position. Only the three-argument onError also reports the
        // failure to MotuHelper before forwarding it.
        FileUploadBaseListener uploadFileListener = new FileUploadBaseListener() {
            @Override
            public void onStart() {
                uploadListener.onStart();
            }

            @Override
            public void onProgress(int progress) {
                uploadListener.onProgress(progress);
            }

            @Override
            public void onFinish(UploadFileInfo fileInfo, String data) {
                if (null != mUploadedFile) {
                    // Keyed by the path captured in upfile, so the stored result matches the entry
                    // that was queued; the null check covers a callback arriving after destroy has
                    // dropped the map.
                    mUploadedFile.put(upfile.getFilePath(), data);
                }
                // Advanced before the caller's onFinish runs, so a startUpload call made from
                // inside that callback picks up the next entry.
                mCurrentPosition++;
                uploadListener.onFinish(fileInfo, data);
            }

            @Override
            public void onError(String code, String info) {
                uploadListener.onError(code, info);
            }

            @Override
            public void onError(String errType, String errCode, String errMsg) {
                MotuHelper.getInstance().commitFail("IMAGE", "uploadError", "uploadError", "DdtFileUploadChain upload failed. " + errType + "|" + errCode + "|" + errMsg);
                uploadListener.onError(errType, errCode, errMsg);
            }

            @Override
            public void onFinish(String data) {
                uploadListener.onFinish(data);
            }
        };
        // Queues the task and returns at once; the results arrive later through
        // uploadFileListener.
        mUpLoadManger.addTask(upfile, uploadFileListener);

    }

    public void startUpload(FileUploadBaseListener uploadListener) {
        startUpload(uploadListener, null);
    }

    /**
     * Posts a record of the chain state to the handler, which must be non-null. For example, after
     * all three of three files finish, the record carries position 3, length 3 and a null path.
     */
    private void sendMessage(int what, int process) {
        DdtFileUploadRecord result = new DdtFileUploadRecord();
        result.setLength(mMax);
        result.setPosition(mCurrentPosition);
        result.setFilePath(mCurrentFilePath);
        result.setProcess(100);
        result.setResultUrl(getUploadResult(mCurrentFilePath));
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Same record shape as sendMessage, but with process 0 and an error message, posted with the
     * error code as the message's what.
     */
    private void sendError(int errType, String errMsg) {
        DdtFileUploadRecord result = new DdtFileUploadRecord();
        result.setLength(mMax);
        result.setPosition(mCurrentPosition);
        result.setFilePath(mCurrentFilePath);
        result.setProcess(0);
        result.setErrMsg(errMsg);
        Message msg = mHandler.obtainMessage();
        msg.what = errType;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * After this call the chain holds no path array or results; the null check in onFinish keeps a
     * late callback from storing into the dropped map.
     */
    public void destroy() {
        if (null != mUploadedFile) {
            mUploadedFile.clear();
            mUploadedFile = null;
        }

        mUploadImgs = null;
    }

}
