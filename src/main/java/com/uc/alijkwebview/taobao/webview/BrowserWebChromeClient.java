/*
 * Customises the UC-kernel chrome client for the browser screen: JavaScript prompts are first
 * offered to JsAppCallHandler as app calls, page titles are cleaned before they reach a
 * BrowserActivity, and geolocation requests follow the app's location permission check. File
 * chooser requests from both the array-based and the single-Uri entry point share one lazily
 * created ImagePickerDialog, which either records video or shows a picker. The host activity must
 * forward its onActivityResult here, because that is where the picked or captured Uri is handed
 * back to the callback the dialog holds.
 */
package com.uc.alijkwebview.taobao.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.util.TaoLog;
import android.webkit.ValueCallback;

import com.briretec.ahpermission.security.PermissionSecurity;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.diandian.util.AHLog;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.utils.ImagePickerDialog;
import com.uc.alijkwebview.taobao.utils.JsAppCallHandler;
import com.uc.alijkwebview.taobao.utils.ReservedHolder;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.io.File;

/**
 * 以UC为内核的定制WebChromeClient
 */
public final class BrowserWebChromeClient extends WVUCWebChromeClient {



    private ReservedHolder chooserState = new ReservedHolder();
    /**
     * Created on the first chooser request and then reused; it holds the pending upload callbacks
     * between a chooser request and the later onActivityResult.
     */
    ImagePickerDialog fileChooser;

    public BrowserWebChromeClient(Context context) {
        super(context);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message,
                                    String defaultValue, JsPromptResult result) {
        // A message consumed as an app call cancels the prompt and returns true, so no prompt
        // dialog is shown; any other message gets the default prompt handling.
        if (JsAppCallHandler.handleJsAppCall(mContext, view, message)) {
            result.cancel();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        AHLog.Logi("BrowserWebChromeClient", "onReceivedTitle:" + title);
        String decorateTitle = (title == null || title.equals("我的淘宝")
                || title.startsWith("http://") || title.startsWith("https://"))
                ? "" : title;
        AHLog.Logi("BrowserWebChromeClient", "decorateTitle:" + decorateTitle);
        // Only a non-null title reaches the BrowserActivity; a null title, or any other context,
        // goes to the superclass with the decorated (empty) title.
        if (mContext != null && mContext instanceof BrowserActivity && title != null) {
            ((BrowserActivity) mContext).setTitle(decorateTitle);
        } else {
            super.onReceivedTitle(view, decorateTitle);

        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {


        if (mContext != null && mContext instanceof Activity) {
            // Grants the origin only when PermissionSecurity allows requesting fine location for
            // this activity; the false third argument means the decision is not retained.
            if (PermissionSecurity.get().canRequestPermission((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                callback.invoke(origin, true, false);
            } else {
                callback.invoke(origin, false, false);
            }
        }

    }

    @Override
    public final boolean onShowFileChooser(WebView webView,
                                           ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        String[] acceptTypes = params.getAcceptTypes();
        TaoLog.d("openFileChooser", "" + acceptTypes);

        if (mContext != null) {
            if (fileChooser == null) {
                fileChooser = new ImagePickerDialog(mContext);
            }

            // A later request overwrites the stored callback, so only the most recent chooser call
            // receives the result.
            fileChooser.uploadCallbacks = callback;
            // without any accepted type the generic picker is shown
            String mimeType = acceptTypes != null && acceptTypes.length != 0 ? acceptTypes[0] : null;
            // Only the first accept type is considered: a video type goes straight to recording,
            // and anything else opens the picker dialog.
            if (ImagePickerDialog.isVideoMimeType(mimeType)) {
                fileChooser.recordVideo((Activity) fileChooser.mContext);
            } else {
                fileChooser.createPickerDialog().show();
            }

        }
        // Returning true tells the WebView that this client owns the callback and will complete it
        // from onActivityResult.
        return true;
    }


    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback) {
        TaoLog.d("openFileChooser", "");
        if (mContext != null) {
            if (fileChooser == null) {
                fileChooser = new ImagePickerDialog(mContext);
            }
            // The legacy single-Uri callback is kept in a different field from the array one,
            // which is why onActivityResult answers both.
            fileChooser.uploadCallback = valueCallback;
            // No accept type is available on this path, so the empty string is passed to the same
            // video check.
            if (ImagePickerDialog.isVideoMimeType("")) {
                fileChooser.recordVideo((Activity) fileChooser.mContext);
            } else {
                fileChooser.createPickerDialog().show();
            }

        }
    }

    /**
     * The host's result for a pending file chooser. Codes: 1 is the album, 2 is the camera and 3
     * uses the video failure message. Cancelling or failing delivers null, so the pending callback
     * is always completed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileChooser != null) {
            ImagePickerDialog dialog = fileChooser;
            switch (requestCode) {
                case 2:
                    // 拍照结果保存在本地文件中
                    Uri resultCamera = null;
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera result is read from the dialog's photoPath, not from the
                        // intent. A missing file yields null.
                        File file = new File(dialog.photoPath);
                        if (file.exists()) {
                            resultCamera = Uri.fromFile(file);
                        } else {
                            MessageUtils.showToast(dialog.mContext.getString(R.string.tm_str_shine_pic_get_image_failed), 4000);
                        }
                    }
                    // Both delivery methods are called so that whichever of the single or array
                    // callback the chooser stored receives the result, including null on cancel.
                    dialog.deliverResult(resultCamera);
                    dialog.deliverResults(resultCamera != null ? new Uri[]{resultCamera}: null);
                    break;
                case 1: {
                    Uri resultAlbum = null;
                    if (resultCode == Activity.RESULT_OK) {
                        // The album returns its Uri in the result intent; a successful result
                        // without one shows the image failure toast and delivers null.
                        resultAlbum = data.getData();
                        if (resultAlbum == null) {
                            MessageUtils.showToast(dialog.mContext.getString(R.string.tm_str_shine_pic_get_image_failed), 4000);
                        }
                    }
                    dialog.deliverResult(resultAlbum);
                    dialog.deliverResults(resultAlbum != null ? new Uri[]{resultAlbum}: null);
                    break;
                }
                case 3: {
                    Uri resultLocal = null;
                    if (resultCode == Activity.RESULT_OK) {
                        resultLocal = data.getData();
                        if (resultLocal == null) {
                            MessageUtils.showToast(dialog.mContext.getString(R.string.tm_str_shine_pic_get_video_failed), 4000);
                        }
                    }
                    dialog.deliverResult(resultLocal);
                    dialog.deliverResults(resultLocal != null ? new Uri[]{resultLocal}: null);
                }
            }
        }
    }
}
