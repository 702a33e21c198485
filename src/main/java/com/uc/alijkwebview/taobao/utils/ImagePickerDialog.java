/*
 * Drives the WebView file-chooser flow. Code outside this class stores a pending single or multi
 * upload callback in the public fields and shows the dialog from createPickerDialog. A choice
 * starts a gallery pick (request code 1) or a camera capture (request code 2) after a runtime
 * permission check, and recordVideo starts a video capture with request code 3. Those results
 * return to the host Activity, while deliverResult and deliverResults pass a Uri, or null on
 * cancel, denial or launch failure, to whichever callback is pending and then clear it.
 */
package com.uc.alijkwebview.taobao.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.dialog.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * 图片选择对话框
 * <p>
 * 用于弹出对话框选择从相册选择图片或拍照，处理 WebView 的文件上传回调
 * </p>
 */
public final class ImagePickerDialog {

    /**
     * Pending single-file chooser callback; it is assigned from outside this class and cleared by
     * deliverResult right after its one call.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-file chooser callback; it is cleared by deliverResults after its one call.
     */
    public ValueCallback<Uri[]> uploadCallbacks;
    /**
     * Path of the file the camera is told to write to; it is set just before the capture intent
     * starts and is not read within this class.
     */
    public String photoPath;
    /**
     * Used for permissions, strings and the dialog builder; the gallery and camera actions cast it
     * to Activity, so it must be one for them to start.
     */
    public Context mContext;

    public ImagePickerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 判断是否为视频类型
     *
     * @param acceptType 文件类型
     * @return 是否为视频类型
     */
    public static boolean isVideoMimeType(String acceptType) {
        if (TextUtils.isEmpty(acceptType)) {
            return false;
        }
        return "video/*".equals(acceptType);
    }

    /**
     * 录制视频
     *
     * @param activity 调用视频录制的 Activity
     */
    public final void recordVideo(final Activity activity) {
        // Asks for camera permission first. If granted, capture starts with request code 3; if
        // denied, a toast names the app and the pending upload callbacks get null.
        AhPermissionUtil.buildPermissionTask(mContext,
                new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                // Quality 1 requests high quality from the capture app.
                                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                // The duration limit is in seconds, so recording stops at 10
                                // seconds.
                                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                                // The result goes to the passed activity's onActivityResult, not
                                // to mContext.
                                activity.startActivityForResult(takeVideoIntent, 3);
                            }
                        })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PackageManager pm = mContext.getPackageManager();
                        String appName = null;
                        ApplicationInfo appInfo = mContext.getApplicationInfo();
                        CharSequence lable = pm.getApplicationLabel(appInfo);
                        if (lable != null) {
                            appName = lable.toString();
                        }
                        // Falls back to a generic word when the app has no label, so the message
                        // always names something.
                        if (appName == null) {
                            appName = "应用";
                        }
                        String tipStr = "请到设置中开启" + appName + "的相机权限";
                        MessageUtils.showToast(tipStr);
                        // Both are called since either callback may be pending; each call does
                        // nothing when its callback is null.
                        deliverResult(null);
                        deliverResults(null);
                    }
                })
                .execute();
    }

    /**
     * 创建图片选择对话框
     *
     * @return 图片选择对话框
     */
    public Dialog createPickerDialog() {
        AlertDialog.Builder builder = DialogUtil.createDialogBuilder(mContext);
        // Item 0 is the gallery entry and item 1 the camera entry; onClick branches on this order,
        // so reordering the array must be matched there.
        builder.setTitle(mContext.getString(R.string.tm_str_shine_pic_picture_pick))
                .setItems(new String[]{mContext.getString(R.string.tm_str_shine_pic_picture_pick_gallery),
                        mContext.getString(R.string.tm_str_shine_pic_picture_pick_camera)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The gallery path needs both storage permissions before the
                                // picker starts.
                                if(which==0){
                                    AhPermissionUtil.buildPermissionTask(mContext, new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                            }).setTaskOnPermissionGranted(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                            // Prefers the stock gallery app when it is
                                                            // installed; otherwise the system lets any app that
                                                            // handles ACTION_PICK for images answer.
                                                            if (com.uc.alijkwebview.wireless.common.util.PackageUtil.isPackageInstalled(mContext,"com.android.gallery3d")) {
                                                                intent.setPackage("com.android.gallery3d");
                                                            }
                                                            // A failed launch passes null to the pending
                                                            // upload callbacks.
                                                            try {
                                                                ((Activity) mContext).startActivityForResult(intent, 1);
                                                            }
                                                            catch (Exception e) {
                                                                deliverResult(null);
                                                                deliverResults(null);
                                                            }
                                                        }
                                                    }).setTaskOnPermissionDenied(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PackageManager pm = mContext.getPackageManager();
                                                    String appName = null;
                                                    ApplicationInfo appInfo = mContext.getApplicationInfo();
                                                    CharSequence lable = pm.getApplicationLabel(appInfo);
                                                    if (lable != null) {
                                                        appName = lable.toString();
                                                    }
                                                    if(appName == null){
                                                        appName = "应用";
                                                    }
                                                    // Same label fallback as in recordVideo, but the
                                                    // message asks for the storage permission.
                                                    String tipStr = "请到设置中开启"+appName+"的存储权限";
                                                    MessageUtils.showToast(tipStr);
                                                    deliverResult(null);
                                                    deliverResults(null);
                                                }
                                            })
                                            .execute();
                                }else if (which==1){
                                    // The camera path needs only the camera permission.
                                    AhPermissionUtil.buildPermissionTask(mContext, new String[]{
                                                    Manifest.permission.CAMERA
                                            }).setTaskOnPermissionGranted(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A new target path is made for every capture; null
                                                            // means no picture directory was found or it could
                                                            // not be created.
                                                            photoPath = getPhotoPath(mContext);
                                                            if(photoPath == null) {
                                                                MessageUtils.showToast(mContext.getString(R.string.tm_str_shine_pic_get_path_failed), 4000);
                                                                return;
                                                            }
                                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                            Uri fileUri = null;
                                                            if (Build.VERSION.SDK_INT >= 24) {
                                                                fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".provider", new File(photoPath));
                                                            }else {
                                                                fileUri = Uri.fromFile(new File(photoPath));
                                                            }
                                                            // With EXTRA_OUTPUT the camera writes the full image
                                                            // to that file instead of returning a thumbnail in
                                                            // the result.
                                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                            ((Activity) mContext).startActivityForResult(intent, 2);
                                                        }
                                                    }).setTaskOnPermissionDenied(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PackageManager pm = mContext.getPackageManager();
                                                    String appName = null;
                                                    ApplicationInfo appInfo = mContext.getApplicationInfo();
                                                    CharSequence lable = pm.getApplicationLabel(appInfo);
                                                    if (lable != null) {
                                                        appName = lable.toString();
                                                    }
                                                    if(appName == null){
                                                        appName = "应用";
                                                    }
                                                    // Same label fallback as the storage branch, but the
                                                    // message asks for the camera permission.
                                                    String tipStr = "请到设置中开启"+appName+"的相机权限";
                                                    MessageUtils.showToast(tipStr);
                                                    deliverResult(null);
                                                    deliverResults(null);
                                                }
                                            })
                                            .execute();
                                }
                            }
                        });
        // Fires only on cancel, such as a back press; tapping an item dismisses rather than
        // cancels, so a choice does not null the callbacks here.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverResult(null);
                deliverResults(null);
            }
        });
        // Keeps back-press cancelling enabled, which routes through the cancel listener above so a
        // dismissed chooser still gets its null answer.
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * 获取照片路径
     *
     * @return 照片的完整路径
     */
    private String getPhotoPath(Context context) {
        // Builds "<dir>/<yyyyMMdd>_<random>.jpg"; the random long is cast to int, so the number
        // may be negative and the name may contain a minus sign.
        String path = null;
        // Caps name attempts: count starts at 15 and drops once per pass, so at most 15 names are
        // tried, and the last one is returned even if that file exists.
        int count = 15;
        Random random = new Random();
        // A null directory returns null without any toast.
        String picPath = PicturePathHelper.getSavePicPath(context);
        if (picPath != null) {
            File dir = new File(picPath);
            // Creates the directory when it is missing; if creation fails, a toast shows and path
            // stays null.
            if (dir.exists() || dir.mkdirs()) {
                GregorianCalendar cd = new GregorianCalendar();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String dateStr = sdf.format(cd.getTime());
                File file;
                do {
                    path = picPath + "/" + dateStr + "_" + String.valueOf((int) random.nextLong())
                            + ".jpg";
                    file = new File(path);
                    count--;
                } while (file.exists() && count > 0);
            } else {
                MessageUtils.showToast("保存失败！");
            }
        }
        return path;
    }

    /**
     * 将结果传递给WebView上传回调
     *
     * @param result 选择的图片 Uri，取消时为 null
     */
    public void deliverResult(Uri result) {
        // Clearing after the call means a later cancel or denial cannot call the same callback a
        // second time.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    /**
     * 将结果传递给WebView上传回调
     *
     * @param results 选择的图片 Uri 数组，取消时为 null
     */
    public void deliverResults(Uri[] results) {
        // Same one-shot rule as deliverResult, for the array callback.
        if (uploadCallbacks != null) {
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }
}
