/*
 * A progress dialog that swaps in its own layout with a message and a spinning image. setMessage
 * only stores the text until show inflates the layout and applies it, and dismiss stops the spin
 * before closing.
 */
package com.taobao.qui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.qui.R;

public class CoProgressDialog extends ProgressDialog {
	public CoProgressDialog(Context context) {
		super(context, R.style.ProgressDialog);
	}

	@Override
	public void setMessage(CharSequence message) {
		this.message = message;
		// Before the first show, messageView is null and the message is only kept; an empty
		// message hides the text view.
		if (messageView != null) {
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
			messageView.setText(message);
		}
	}

	private CharSequence message;
	private TextView messageView;
	private ImageView progressView;

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.qui_progress_dialog);

		setCanceledOnTouchOutside(false);

		messageView = (TextView) findViewById(R.id.text_view);
		setMessage(message);
		progressView = (ImageView) findViewById(R.id.progress_bar);

		// Turns once per second about the image centre, at constant speed, repeating without end.
		Animation rotate = new RotateAnimation(0,
				360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setFillAfter(true);
		rotate.setDuration(1000);
		progressView.startAnimation(rotate);
	}

	@Override
	public void dismiss() {
		if (this.progressView != null) {
			this.progressView.clearAnimation();
		}
		super.dismiss();
	}
}
