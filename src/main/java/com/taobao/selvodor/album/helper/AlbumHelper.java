/*
 * Launches the album picker activity, passing selection, theme, crop and mode options as intent
 * extras, and hands its outcome to a single stored Callback. Every openAlbum overload fills in
 * defaults and ends in the eight-argument version. That version ignores rapid repeat calls and
 * saves the callback in the shared singleton. success and cancel deliver to that callback at most
 * once and then clear it. Camera cache helpers find a directory on external or app-private storage
 * and delete it recursively.
 */
package com.taobao.selvodor.album.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.briretec.client.uicore.R;
import com.taobao.selvodor.album.controller.AlbumSwitchAcitivity;

import java.io.File;
import java.util.Calendar;

public class AlbumHelper {
    public static final String TAG = "AlbumHelper";

    /**
     * Appended to the storage root chosen in getCameraCacheDir; it is not final, so reassigning it
     * changes both lookup and clearing.
     */
    public static String CAMERA_OUT_PUT_PATH = "/briretec/cameia/";
    public static final String INTENT_BUNLDE_KEY_NEED_CROP = "NEED_CROP";
    public static final String INTENT_BUNLDE_KEY_CROP_PROPORTION = "PROPORTION";
    public static final String INTENT_BUNLDE_KEY_CROP_CIRCLE = "CROP_CIRCLE";

    /**
     * Debounce window in milliseconds, compared against lastClickTime, which starts at 0 so the
     * first call passes.
     */
    private final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    /**
     * Only one pending callback is held; a later accepted openAlbum replaces it and the earlier
     * one is never notified.
     */
    private Callback callback;

    private static volatile AlbumHelper instance;

    private AlbumHelper() {

    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when threads
     * race.
     */
    public static AlbumHelper getInstance() {

        if (instance == null) {
            synchronized (AlbumHelper.class) {
                if (instance == null) {
                    instance = new AlbumHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 返回本地图片的地址
     */
    public void openAlbum(Context context, Callback callback) {
        // Defaults: one photo, primary theme color resource, no crop, circle off, proportion 1,
        // mode 0.
        openAlbum(context, callback, 1);
    }

    public void openAlbum(Context context, Callback callback, int maxNumber) {
        openAlbum(context, callback, maxNumber, context.getResources().getColor(R.color.ah_color_base_primary));
    }

    public void openAlbum(Context context, Callback callback, int maxNumber,int themColor) {
        openAlbum(context, callback, maxNumber, themColor,false, false);
    }

    public void openAlbum(Context context, Callback callback, int maxNumber,int themeColor,boolean needCrop, boolean cropCircle) {
        openAlbum(context, callback, maxNumber,themeColor, needCrop, cropCircle, 1);
    }

    public void openAlbum(Context context, Callback callback, int maxNumber, int themeColor,boolean needCrop, boolean cropCircle, float proportion) {
        openAlbum(context, callback, maxNumber, themeColor,needCrop, cropCircle, proportion, 0);
    }

    public void openAlbum(Context context, Callback callback, int maxNumber, int themeColor,boolean needCrop, boolean cropCircle, float proportion, int mode) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: after an accepted call at 1000 ms, a call at 1500 is dropped (500 is
        // not > 500), and 1501 is accepted; a dropped call does not store its callback.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            this.callback = callback;
            Intent intent = new Intent();
            intent.setClass(context, AlbumSwitchAcitivity.class);
            intent.putExtra("max_photo_number", maxNumber);
            intent.putExtra("theme_color", themeColor);
            intent.putExtra(INTENT_BUNLDE_KEY_NEED_CROP, needCrop);
            intent.putExtra(INTENT_BUNLDE_KEY_CROP_CIRCLE, cropCircle);
            intent.putExtra(INTENT_BUNLDE_KEY_CROP_PROPORTION, proportion);
            intent.putExtra("INTENT_BUNDLE_KEY_MODE", mode);
            boolean fromActivity = context instanceof Activity;
            // Starting an activity from a non-Activity context needs a new task.
            if (!fromActivity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Zero resources turn off the open transition animation.
            if (fromActivity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 清理Camera缓存
     */
    public void clearCameraCache(Context context) {
        File dir = getCameraCacheDir(context);
        // Nothing is created here; a missing directory is left alone.
        if (dir.exists()) {
            delete(dir);
        }
    }

    /**
     * Depth-first: children go before their directory because a non-empty directory cannot be
     * deleted; failed deletes are ignored.
     */
    private void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null if the directory cannot be read; deletion is then attempted
            // directly.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * 获取Camera缓存地址
     */
    public File getCameraCacheDir(Context context) {
        File dir;
        // Uses external storage only when it is mounted, otherwise the app's private files
        // directory; the directory is not created.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), CAMERA_OUT_PUT_PATH);
        } else {
            dir = new File(context.getFilesDir(), CAMERA_OUT_PUT_PATH);
        }
        return dir;
    }

    /**
     * Delivers once and clears, so a second report is dropped.
     */
    public void success(String[] results) {
        if (callback != null) {
            callback.success(results);
            callback = null;
        }
    }

    public void cancel() {
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
    }

    /**
     * Drops the callback without calling cancel.
     */
    public void onDestroy() {
        if (callback != null) {
            callback = null;
        }
    }

    public interface Callback {
        /**
         * 选择成功的回调
         */
        void success(String[] results);

        /**
         * 取消的回调
         */
        void cancel();
    }
}
