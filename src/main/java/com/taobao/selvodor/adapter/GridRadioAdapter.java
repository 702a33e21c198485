/*
 * Single-choice grid of radio buttons built from RadioItemModel items, where each model's
 * isChecked flag is the only selection state. The constructor and addAll normalize a non-empty
 * list so exactly one item is checked. getView draws the flags, and a click on an unchecked button
 * moves the check to that position, tells the listener and redraws.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.selvodor.model.RadioItemModel;
import com.taobao.selvodor.utils.CommonUtils;
import com.taobao.selvodor.view.IconRadioButton;

import java.util.List;

/**
 * 
 * 扁平式的radiobutton，已选中的背景色与其他的不同
 *
 */
public class GridRadioAdapter extends BaseAdapter {

	public interface OnItemCheckedListener {
		public void onItemChecked(RadioItemModel itemBean, int position);
	}

	private Context mContext;
	private List<RadioItemModel> mList;
	private OnItemCheckedListener mListener;
	//选中时文字加粗	
	private boolean mTextBloadSeleced = false;

	public GridRadioAdapter(Context context, List<RadioItemModel> list) {
		super();
		this.mContext = context;
		this.mList = list;
		check();
	}

	public void setOnItemCheckedListener(OnItemCheckedListener l) {
		mListener = l;
	}

	private void check() {
		if (CommonUtils.collectionIsEmpty(mList)) {
			return;
		}
		checkDefaultChecked();
		checkMutex();
	}

	/**
	 * 处理多个被选中的时候问题
	 */
	private void checkMutex() {
		// For flags [true, false, true] the count reaches 2 with last index 2, so items 0 and 1
		// are cleared and only item 2 stays checked.
		int number = 0;
		int lastCheckedIndex = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isChecked) {
				number ++ ;
				lastCheckedIndex = i;
			}
		}
		if(number>=2){
			setOtherUnChecked(lastCheckedIndex);
		}
	}

	private void setOtherUnChecked(int trueIndex) {
		for (int i = 0; i < mList.size(); i++) {
			if(i!=trueIndex){
				mList.get(i).isChecked = false;
			}else{
				mList.get(trueIndex).isChecked = true;
			}
			
		}
	}

	public void setTextBlodSelected(boolean isSelected){
		mTextBloadSeleced = isSelected;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the first checked item, or null when none is checked, as after a checkItemBy call
	 * that matched nothing.
	 */
	public RadioItemModel getItemChecked() {
		for (int i = 0; i < mList.size(); i++) {
			RadioItemModel itemBean = mList.get(i);
			if (itemBean.isChecked) {
				return itemBean;
			}
		}
		return null;
	}
	
	public void checkItemByTypeValue(String typeValue) {
		for (int i = 0; i < mList.size(); i++) {
			RadioItemModel itemBean = mList.get(i);
			// Every matching item is checked and all others cleared, so no match leaves nothing
			// checked and duplicate values leave several checked.
			if (itemBean.typeValue.equals(typeValue)) {
				itemBean.isChecked = true;
			}else{
				itemBean.isChecked = false;
			}
		}
		notifyDataSetChanged();
	}
	
	public void checkItemByTitle(String title) {
		for (int i = 0; i < mList.size(); i++) {
			RadioItemModel itemBean = mList.get(i);
			if (itemBean.text.equals(title)) {
				itemBean.isChecked = true;
			}else{
				itemBean.isChecked = false;
			}
		}
		notifyDataSetChanged();
	}

	private void checkDefaultChecked() {
		for (RadioItemModel itemBean : mList) {
			if (itemBean.isChecked) {
				return;
			}
		}
		// Reached only with a non-empty list that has no checked item, because check() returns
		// early on empty input.
		mList.get(0).isChecked = true;
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList != null && mList.size() > position) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new button is built on every call; convertView is not reused.
		final IconRadioButton finalIconBean = new IconRadioButton(mContext);
		final RadioItemModel itemBean = mList.get(position);
		if(!TextUtils.isEmpty(itemBean.text)){
			finalIconBean.setText(itemBean.text);
		}
		finalIconBean.setChecked(itemBean.isChecked, mTextBloadSeleced);
		if(itemBean.textColor != null) {
			finalIconBean.setTextColor(itemBean.textColor);
		}
		finalIconBean.hiddenRadio(itemBean.hiddenRadio);

		finalIconBean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the button that is already checked does nothing, so the listener fires
				// only when the selection changes.
				if(!finalIconBean.isChecked()){
					setOtherUnChecked(position);
					if (mListener != null) {
						mListener.onItemChecked(itemBean, position);
					}
					notifyDataSetChanged();
				}

			}
		});
		return finalIconBean;
	}

	public void addAll(List<RadioItemModel> list) {
		// Clears the list given to the constructor in place, so the caller's list changes too; an
		// empty argument leaves no items and skips normalization.
		mList.clear();

		if (!CommonUtils.collectionIsEmpty(list)) {
			mList.addAll(list);
			check();
		}
		notifyDataSetChanged();
	}
}
