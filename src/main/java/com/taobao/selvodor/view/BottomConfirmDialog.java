/*
 * Bottom confirmation dialog whose view, holding a title plus confirm and cancel controls, is
 * inflated and installed in the constructor through the superclass's initViewAutoHeight. Tapping
 * confirm calls the confirm listener with which 1, and tapping cancel calls the cancel listener
 * with which 0.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.common.R;

public class BottomConfirmDialog extends BottomDialog {
	
	private TextView mTitleTv;
	
	private DialogInterface.OnClickListener mConfirmListener;

	private DialogInterface.OnClickListener mCancelListener;

	public BottomConfirmDialog(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		
		View dialogView = LayoutInflater.from(context).inflate(R.layout.selvodor_common_bottom_confirm_dialog,null);
		mTitleTv = (TextView)dialogView.findViewById(R.id.selvodor_common_title);
		View confirmView = dialogView.findViewById(R.id.selvodor_common_confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it must be set before the user can tap;
				// this handler does not dismiss the dialog itself.
				mConfirmListener.onClick(BottomConfirmDialog.this, 1);
			}
		});
		
		View cancelView = dialogView.findViewById(R.id.selvodor_common_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as confirm: set the cancel listener before showing.
				mCancelListener.onClick(BottomConfirmDialog.this, 0);
			}
		});
		
		initViewAutoHeight(dialogView);
	}
	
	/**
	 * Works any time after construction, because the view is built in the constructor.
	 */
	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	public void setOnCancelListener(DialogInterface.OnClickListener listener) {
		mCancelListener = listener;
	}
	
	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		mConfirmListener = listener;
	}
}
