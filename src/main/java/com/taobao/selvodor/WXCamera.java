/*
 * Extends the WindVane camera bridge so that a photo request with mode "both" first shows a bottom
 * sheet where the user picks camera or album, while any other request goes straight to the parent
 * behaviour. The callback from takePhoto is kept in a field that the sheet's listener later uses
 * to report a cancel, and the parent's non-public setup and capture methods are reached by
 * reflection.
 */
package com.taobao.selvodor;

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

public class WXCamera extends WVCamera {
	private WVCallBackContext mCallback;

	@Override
	public synchronized void takePhoto(WVCallBackContext callback, String params) {
		try {
			// Stored before the mode check so the dialog listener can answer this request's
			// callback; a later call replaces it.
			this.mCallback = callback;
			final String mode = new JSONObject(params).optString("mode");
			if ("both".equals(mode)) {
				handleTakePhoto(callback, params);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when params are not JSON, have no mode, or have any mode other than "both"; a
		// parse error is printed and ignored.
		super.takePhoto(callback, params);
	}

	private void handleTakePhoto(WVCallBackContext context, String params) {
		try {
			Class clazz = WVCamera.class;
			Method initTakePhoto = clazz.getDeclaredMethod("initTakePhoto", WVCallBackContext.class, String.class);
			initTakePhoto.setAccessible(true);
			// Runs the parent's setup for the request first; if the lookup or call fails, the
			// error is only printed and the sheet is still shown.
			initTakePhoto.invoke(this, context, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//hide the keyboard   -- start
		if (mContext instanceof Activity) {
			View currentFocus = ((Activity) mContext).getWindow().peekDecorView();
			if (currentFocus != null) {
				InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
		//hide the keyboard  --end

		BottomSelectDialog dialog = new BottomSelectDialog(mContext);
		dialog.setTitle("");
		dialog.setItemClolor(0xFF2AA7DC);
		dialog.setOnItemSelectListener(listener);
		// Item order sets the positions the listener checks: position 0 opens the camera and
		// position 1 opens the album.
		dialog.setDataList("拍照", "从相册选择");
		dialog.show();
	}

	BottomSelectDialog.OnItemSelectListener listener = new BottomSelectDialog.OnItemSelectListener() {
		@Override
		public void onItemSelected(int position, BottomSelectDialogItem item) {
			Method method = null;
			try {
				if (position == 0) {
					method = WVCamera.class.getDeclaredMethod("openCamara");
				} else if (position == 1) {
					method = WVCamera.class.getDeclaredMethod("chosePhoto");
				}
				if (method != null) {
					method.setAccessible(true);
					method.invoke(WXCamera.this);
				} else {
					// Any position other than 0 or 1 ends the request with an empty error result
					// sent to the stored callback.
					TaoLog.w("WVCamera", "take photo cancel, and callback.");
					mCallback.error(new WVResult());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
