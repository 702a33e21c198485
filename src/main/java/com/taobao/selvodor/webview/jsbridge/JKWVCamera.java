/*
 * Intercepts WindVane's takePhoto. When the page asks for neither "camera" nor "photo" mode, it
 * first hands the params to the parent through reflection, then shows a two-item bottom dialog.
 * The chosen item calls the parent's private camera or album method. The callback is kept in a
 * field so that the dialog listener can report a cancel.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.selvodor.model.BottomSelectDialogItem;
import com.taobao.selvodor.view.BottomSelectDialog;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class JKWVCamera extends WVCamera {

    /**
     * Holds the callback of the latest takePhoto; the next call replaces it.
     */
    private WVCallBackContext mCallback;

    @Override
    public synchronized void takePhoto(WVCallBackContext callback, String params) {
        try {
            mCallback = callback;
            JSONObject jsonObject = new JSONObject(params);
            String mode = jsonObject.optString("mode");
            // A missing mode reads as "" and so takes the dialog path; "camera" or "photo" go
            // straight to the parent.
            if (!"camera".equals(mode) && !"photo".equals(mode)) {
                // 自己处理
                handleTakePhoto(callback, params);
                return;
            }
        } catch (Exception e) {
            // Unparseable params skip the dialog and fall through to the parent's takePhoto.
            e.printStackTrace();
        }
        super.takePhoto(callback, params);
    }

    BottomSelectDialog.OnItemSelectListener listener = new BottomSelectDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position, BottomSelectDialogItem item) {
            Method method = null;
            try {
                // Positions follow setDataList's order: 0 is the first label (camera) and 1 the
                // second (album). Any other position is treated as a cancel.
                if (position == 0) {
                    // 拍照
                    method = WVCamera.class.getDeclaredMethod("openCamara");
                } else if (position == 1) {
                    // 相册
                    method = WVCamera.class.getDeclaredMethod("chosePhoto");
                }
                if (method == null) {
                    TaoLog.w("WVCamera", "take photo cancel, and callback.");
                    mCallback.error(new WVResult());
                } else {
                    method.setAccessible(true);
                    method.invoke(JKWVCamera.this);
                }
            } catch (Exception e) {
                // Reflection errors are only printed, and the callback is left untouched.
                e.printStackTrace();
            }
        }
    };

    private void handleTakePhoto(WVCallBackContext callback, String params) {
        try {
            // Runs the parent's private initTakePhoto with these params before the user chooses.
            // If this fails, the dialog is still shown.
            Method method = WVCamera.class.getDeclaredMethod("initTakePhoto", WVCallBackContext.class, String.class);
            method.setAccessible(true);
            method.invoke(JKWVCamera.this, callback, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the soft keyboard before the dialog opens. This is skipped when the context is not
        // an Activity or has no decor view yet.
        if (mContext instanceof Activity) {
            View view = ((Activity) mContext).getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        BottomSelectDialog bottomSelectDialog = new BottomSelectDialog(mContext);
        bottomSelectDialog.setTitle("");
        // ARGB colour used for the item text.
        bottomSelectDialog.setItemClolor(0xff2aa7dc);
        bottomSelectDialog.setOnItemSelectListener(listener);
        bottomSelectDialog.setDataList("拍照", "从相册选择");
        bottomSelectDialog.show();
    }

}
