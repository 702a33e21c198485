/*
 * Shows the crash report and affected page name held by the FeedbackOverallMgr singleton, writes
 * the report to TLog, and opens the crash bug dialog on request. FeedbackOverallMgr.init must have
 * run before this activity starts, because getInstance throws otherwise.
 */
package com.tmall.wireless.screenshotfeedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.tao.log.TLog;
import com.tmall.wireless.screenshotfeedback.dialog.CommitBugDialogMgr;

import mtopsdk.mtop.global.SwitchConfig;

public class CrashInfoActivity extends Activity {
	
	private TextView crashInfoText;
	private TextView commitCrashText;
	private TextView crashTitleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FeedbackOverallMgr.addUserTrack(FeedbackOverallMgr.UserTrackState.POINT_ENTER_CRASH_ACTIVITY);
		super.onCreate(savedInstanceState);
		
		// Both global SPDY switches of the mtop SDK are turned off before the layout is built, so
		// they stay off for every later mtop call in the process.
		SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
		setContentView(R.layout.screenshot_feedback_crash_info_activity);
		
		crashInfoText = (TextView)this.findViewById(R.id.crash_info_text);
		commitCrashText = (TextView)this.findViewById(R.id.crash_info_commit_textview);
		crashTitleText = (TextView)this.findViewById(R.id.crash_info_title_textview);
		crashInfoText.setText(FeedbackOverallMgr.getInstance().crashDetail);
		// feedbackPageName may already carry the H5 address and user id added by
		// showScreenShotDialog, so the title can span more than a class name.
		crashTitleText.setText("亲，"+FeedbackOverallMgr.getInstance().feedbackPageName+"发生了crash！！");
		
		TLog.logd("screenshot_feedback crashinfo", FeedbackOverallMgr.getInstance().crashDetail);//加入到log
		
		commitCrashText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The dialog is built as a crash event; the click is tracked only after the dialog
				// has been asked to show.
				CommitBugDialogMgr.make(CrashInfoActivity.this, CommitBugDialogMgr.CRASH_EVENT).showDialog();
				FeedbackOverallMgr.addUserTrack(FeedbackOverallMgr.UserTrackState.POINT_CRASH_SEND_BUG_BUTTON_CLICK);
			}
		});
	}

}
