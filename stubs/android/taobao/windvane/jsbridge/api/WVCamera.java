/* Stand-in for the WindVane web container core (outside code): the built-in "WVCamera" JS API:
 * takePhoto takes a picture with the camera app or picks one from the gallery (params "mode":
 * camera, photo or both) and answers its local path and url; confirmUploadPhoto hands a path to
 * the registered upload service. */
package android.taobao.windvane.jsbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import org.json.JSONObject;

import java.io.File;

public class WVCamera extends WVApiPlugin {
    public interface UploadService {
        void doUpload(String localPath, WVCallBackContext callback);
    }

    public static final int REQUEST_TAKE_PHOTO = 4001;
    public static final int REQUEST_PICK_PHOTO = 4002;
    private static final String TAG = "WVCamera";

    private static Class<? extends UploadService> sUploadService;

    protected WVCallBackContext mCallback;
    private String mPhotoPath;

    public static void registerUploadService(Class<? extends UploadService> serviceClass) {
        sUploadService = serviceClass;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("takePhoto".equals(action)) {
            takePhoto(callback, params);
            return true;
        }
        if ("confirmUploadPhoto".equals(action)) {
            confirmUploadPhoto(callback, params);
            return true;
        }
        return false;
    }

    public synchronized void takePhoto(WVCallBackContext callback, String params) {
        initTakePhoto(callback, params);
    }

    private void initTakePhoto(WVCallBackContext callback, String params) {
        mCallback = callback;
        String mode = "both";
        try {
            mode = new JSONObject(params).optString("mode", mode);
        } catch (Exception e) {
            TaoLog.w(TAG, "takePhoto params: " + e.getMessage());
        }
        if ("photo".equals(mode)) {
            chosePhoto();
        } else {
            openCamara();
        }
    }

    private void openCamara() {
        if (!(mContext instanceof Activity)) {
            mCallback.error(WVResult.RET_FAIL);
            return;
        }
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File photo = new File(dir, "wv_photo_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        ((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void chosePhoto() {
        if (!(mContext instanceof Activity)) {
            mCallback.error(WVResult.RET_FAIL);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mCallback == null || (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO)) {
            return;
        }
        WVCallBackContext callback = mCallback;
        mCallback = null;
        if (resultCode != Activity.RESULT_OK) {
            callback.error(new WVResult("HY_CANCEL"));
            return;
        }
        String path = requestCode == REQUEST_TAKE_PHOTO ? mPhotoPath
                : intent != null && intent.getData() != null ? intent.getData().toString() : null;
        if (path == null) {
            callback.error(WVResult.RET_FAIL);
            return;
        }
        WVResult result = new WVResult();
        result.addData("localPath", path);
        result.addData("url", path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path);
        callback.success(result);
    }

    private void confirmUploadPhoto(WVCallBackContext callback, String params) {
        String path = null;
        try {
            path = new JSONObject(params).optString("path", null);
        } catch (Exception e) {
            TaoLog.w(TAG, "confirmUploadPhoto params: " + e.getMessage());
        }
        if (path == null || sUploadService == null) {
            callback.error(WVResult.RET_PARAM_ERR);
            return;
        }
        try {
            sUploadService.newInstance().doUpload(path, callback);
        } catch (Exception e) {
            callback.error(WVResult.RET_FAIL);
        }
    }
}
