/*
 * Starts a one-off background thread that uploads the app's log as feedback, tagging it with the
 * device id and the trimmed feedback text. The static entry point logs its arguments, takes the
 * Application context from GlobalConfig and hands a new instance to the thread, whose run method
 * does the upload.
 */
package com.taobao.tao.diagnose;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.SelvodorLogHelper;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public final class DiagnoseHelper implements Runnable {
	private Context mContext;
	private Long feedbackId;
	private String feedbackContent;
    private String pidx;
    private String bizParams;

    public static final int BIZ_CODE = 99;

	private DiagnoseHelper(Context context, Long feedbackId, String feedbackContent,
                           String bizParams, String pidx) {
		this.mContext = context;
		this.feedbackId = feedbackId;
		this.feedbackContent = feedbackContent;
        this.pidx = pidx;
        this.bizParams = bizParams;
	}

	public static void startDiagnose(Long feedbackId, String feedbackContent, String bizParams, String pidx) {
		TLog.logd("mytaobao.DiagnoseHelper",
				"startDiagnose.  feedbackId:" + feedbackId + "  feedbackContent:" + feedbackContent + " bizParams:" + bizParams+ " pidx:" + pidx);
		Application context = GlobalConfig.getApplication();
		// A new thread is created on each call, and nothing limits how many run at once.
		Thread thread = new Thread(new DiagnoseHelper(context, feedbackId, feedbackContent, bizParams, pidx));
		thread.start();
	}

	@Override
	public void run() {
		try {
			// A null feedback text skips the upload entirely, but an empty one still uploads.
			if (feedbackContent != null) {
				Log.d("mytaobao.DiagnoseHelper", "TLogFileUploader.uploadLogFile");
				Map<String, Object> taglog = new HashMap<>();
				taglog.put("type", "feedback");
				taglog.put("utdid", UTDevice.getUtdid(mContext));
				taglog.put("title", "");
				taglog.put("content", feedbackContent.trim());
				SelvodorLogHelper.uploadTlog(mContext, true, SelvodorLogHelper.UPLOAD_FOR_FEEDBACK, taglog);
			}
		} catch (Throwable t) {

		}
	}

}
