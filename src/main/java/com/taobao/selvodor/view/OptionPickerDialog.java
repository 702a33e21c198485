/*
 * Builds a BottomDialog from a layout supplied by the caller and turns clicks on its optional
 * cancel, left, middle and right buttons into CancelListener callbacks carrying -1, 0, 1 or 2. The
 * Builder inflates the layout, creates the dialog, lets it close on outside touch and passes the
 * layout to initView. It then wires whichever of the four button ids exist in that layout. The
 * buttons do not close the dialog themselves; the listener receives the dialog and decides what to
 * do.
 */
package com.taobao.selvodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.alijk.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

public class OptionPickerDialog extends BottomDialog {

	/**
	 * Simple callback used to notify on a button click.
	 */
	public interface CancelListener {
		/**
		 * A button has been clicked
		 * 
		 * @param dialog
		 *            The dialog associated with this listener.
		 * @param which
		 *            -1 for cancel, 0 for left, 1 for middle, 2 for right.
		 */
		void onClick(OptionPickerDialog dialog, int which);
	}

	/**
	 * The class is used to fulfill the work of building this dialog.
	 */
	public static class Builder {
		private Context context;
		private int mResource = 0;
		private OptionPickerDialog mDialog;
		private CancelListener cancelListener;

		public Builder(Context context, int resId) {
			this.context = context;
			this.mResource = resId;
		}

		/**
		 * Must be set before any wired button is clicked, since each handler calls the listener
		 * without a null check.
		 */
		public void setCancelListener(CancelListener listener) {
			cancelListener = listener;
		}

		@SuppressLint("Override")
		public OptionPickerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A zero resource id yields null instead of a dialog, so callers must check the
			// result.
			if (mResource == 0) {
				return null;
			}
			View layout = inflater.inflate(mResource, null);
			mDialog = new OptionPickerDialog(context);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.initView(layout);
			setListener();
			setData();

			View cancelBtn = layout.findViewById(R.id.cancel_button);
			// Layouts may omit any of the buttons; a missing button is simply not wired.
			if (null != cancelBtn) {
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelListener.onClick(mDialog, -1);
					}
				});
			}

			View leftoption = layout.findViewById(R.id.left_button);
			if (null != leftoption) {
				leftoption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelListener.onClick(mDialog, 0);
					}
				});
			}

			View midoption = layout.findViewById(R.id.middle_button);
			if (null != midoption) {
				midoption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelListener.onClick(mDialog, 1);
					}
				});
			}

			View rightoption = layout.findViewById(R.id.right_button);
			if (null != rightoption) {
				rightoption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelListener.onClick(mDialog, 2);
					}
				});
			}

			return mDialog;
		}

		private void setData() {

		}

		private void setListener() {

		}
	}

	public OptionPickerDialog(Context context) {
		super(context);
	}
}
