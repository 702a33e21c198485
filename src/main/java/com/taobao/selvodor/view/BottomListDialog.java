/*
 * Bottom sheet that shows a list with an optional title and a button that closes it, built on
 * BottomDialog's auto-height set-up. The constructor inflates the layout, wires the button and can
 * add a blank footer before calling initViewAutoHeight. Callers then set the adapter, title and
 * item listener. show does nothing until a non-null adapter has been set.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;

public class BottomListDialog extends BottomDialog implements View.OnClickListener {
	protected Context mContext;
	protected ListView mListView;
	protected TextView mTitleView;
	protected TextView mConfirmView;
	protected ListAdapter mAdapter;

	public BottomListDialog(Context context) {
		super(context);
		mContext = context;
		// The one-argument form never adds the footer.
		initDialog(false);
	}

	public BottomListDialog(Context context, boolean listViewitemIsAllCard) {
		super(context);
		mContext = context;
		initDialog(listViewitemIsAllCard);
	}

	private void initDialog(boolean supportCommonCard) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.selvodor_ui_bottom_list_dialog, null, false);
		mListView = (ListView) contentView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_list);
		mTitleView = (TextView) contentView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_title);
		mConfirmView = (TextView) contentView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_cancel);
		mConfirmView.setOnClickListener(this);

        /*列表底部追加 40dp 高的空白 footer*/
		if (supportCommonCard) {
			View view = new View(mContext);
			// A width of -1 is MATCH_PARENT; the 40dp height is converted to pixels for the
			// current density.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(-1, UIUtils.dip2px(mContext, 40));
			view.setLayoutParams(param);
			mListView.addFooterView(view);
		}

		initViewAutoHeight(contentView);
	}

	@Override
	public void show() {
		// Without an adapter the call is silently dropped, so setAdapter has to come before show.
		if (null == mAdapter) {
			return;
		}
		super.show();
	}

	public void setTitle(String title) {
		if (null == mTitleView) {
			return;
		}
		// A null or empty title hides the title row instead of showing blank text.
		if (TextUtils.isEmpty(title)) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}
	}

	public void setConfirmText(String text) {
		if (null == mConfirmView) {
			return;
		}
		mConfirmView.setText(text);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// Passing null clears the stored adapter, which then blocks show, but leaves the list
		// view's previous adapter in place.
		if (null == mAdapter) {
			return;
		}
		mListView.setAdapter(mAdapter);
	}

	public void setOnItemClickListner(AdapterView.OnItemClickListener listener) {
		if (null == mListView) {
			return;
		}
		mListView.setOnItemClickListener(listener);
	}

	public ListView getListView() {
		return mListView;
	}

	@Override
	public void onClick(View v) {
		// The button with the cancel id closes the dialog, which also hides the keyboard through
		// BottomDialog.dismiss.
		if (v.getId() == R.id.selvodor_ui_bottom_dialog_select_dialog_cancel) {
			this.dismiss();
		}
	}
}
