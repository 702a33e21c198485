/*
 * A dialog that hides itself when the view with id button_left is clicked; its Builder holds
 * nothing and cannot be created from outside the class.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.view.View;

import com.taobao.qui.R;

public class CoPopupDialog extends Dialog implements View.OnClickListener {
	@Override public void onClick(View v) {
		if (v.getId() == R.id.button_left) {
			hide();
		}
	}

	public static class Builder {
		private Builder() {

		}
	}

	protected CoPopupDialog() {
		super(null);
	}
}
