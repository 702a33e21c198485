/*
 * Lets the user type a drug code, checks its shape locally, and opens DrugDetailActivity for a
 * valid one, passing on the user type and closing itself. An empty input and a malformed input
 * each get their own one-button dialog, and the soft keyboard is shown on every resume.
 */
package com.taobao.selvodor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;

public class InputCodeActivity extends InBaseActivity implements View.OnClickListener {
	/** 稽查码起始数字 */
	public static final String DRUG_CODE_START_NUMBER = "8";
	/** 稽查码需要的长度  */
	public static final int DRUG_CODE_LENGTH = 20;

	private String mUserType;

	private EditText mCodeET;
	private Button mSubmitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showActionBar(getString(R.string.selvodor_in_portal_input_code_layout_title));

		setContentView(R.layout.selvodor_inspection_activity_input_code_layout);

		mCodeET = (EditText) findViewById(R.id.selvodor_inspection_home_input_et);
		mSubmitBtn = (Button) findViewById(R.id.selvodor_inspection_home_input_btn);

		mSubmitBtn.setOnClickListener(this);

		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on each resume rather than once in onCreate, so the keyboard returns after a dialog
		// or after the app comes back to the foreground.
		showIMM(mCodeET);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.selvodor_inspection_home_input_btn) {
			onInputBtnClick();
		}
	}

	private void initData() {
		mUserType = getIntent().getStringExtra("userType");
	}

	private void onInputBtnClick() {
		String code = mCodeET.getText().toString();
		if(TextUtils.isEmpty(code)) {
			// The final false argument is passed through to the dialog helper, and the only button
			// just dismisses the dialog.
			MessageUtils.showDialog(this, "", getString(R.string.selvodor_in_portal_input_code_error_empty), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, false);
		} else {
		    if(checkInputCode(code)) {
		        Intent intent = new Intent();
		        // The detail screen is targeted by its class name in this app's package, with the
		        // code under DrugDetailActivity's key.
		        intent.setClassName(getApplicationContext().getPackageName(), "com.taobao.selvodor.activity.DrugDetailActivity");
		        intent.putExtra(DrugDetailActivity.KEY_INTENT_BUNDLE_CODE, mCodeET.getText().toString());
		        intent.putExtra("userType", mUserType);
		        startActivity(intent);
		        // Finishing here means leaving the detail screen returns past this input screen.
		        finish();
		    } else {
		        MessageUtils.showDialog(this, "", getString(R.string.selvodor_in_portal_input_code_error_unrecognized), new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        }, false);
		    }
		}
	}

	/**检查稽查码是否合法*/
	private boolean checkInputCode(String code){
	    // Only length and first character are checked. A 20-character code starting with "8"
	    // passes even if it has letters, while 19 characters or a leading "9" fail and show the
	    // unrecognized dialog.
	    if(!TextUtils.isEmpty(code) && code.length() == DRUG_CODE_LENGTH && code.startsWith(DRUG_CODE_START_NUMBER)) {
	        return true;
	    } else {
	        return false;
	    }
	}
}
