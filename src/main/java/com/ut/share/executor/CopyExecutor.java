/*
 * Copies the share text and the wrapped link, joined by one space, to the clipboard as a
 * plain-text clip labelled "share", then shows a short toast.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.ut.share.SharePlatform;

/**
 * 复制: puts the share text and the wrapped link on the clipboard.
 */
public class CopyExecutor extends Executor {

	public CopyExecutor(Activity context, SharePlatform spt) {
		super(context, spt);
	}

	@Override
	protected boolean doShare() {
		String content = mShareData.getText() + " " + mShareData.getWrappedLink();
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("share", content));
		Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		// Reports success once the clip is set and the toast shown; no step here returns false.
		return true;
	}

	@Override
	public boolean isDirectly() {
		return true;
	}
}
