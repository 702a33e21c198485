/*
 * Builds a list item view and binds data to it. getItemView reuses the given view, or takes one
 * from getLayoutView or inflates getLayoutId, then stores it in nowView and calls bindView. Inside
 * bindView, get finds child views of nowView and caches them in a SparseArray kept as that view's
 * tag, so get only works once getItemView has set nowView.
 */
package com.taobao.selvodor.adapter.provider;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 每个provider对应1个item view
 */
public abstract class BaseViewProvider implements BaseViewHolder,IViewProvider{
	
	private View nowView;
	public View getLayoutView(){
		return null;
	};
	public abstract int getLayoutId();
	public abstract void bindView(Object itemData,BaseViewHolder holder);
	@Override
	public View getItemView(Context context, View contentView, LayoutInflater inflater, Object data, int position) {
		if (contentView == null){
			LayoutInflater inflater2 = LayoutInflater.from(context);
			// A subclass's own view wins; inflating is only the fallback.
			contentView = getLayoutView();
			if (contentView == null){
				contentView = inflater2.inflate(getLayoutId(),null);
			}
		}
		if (contentView != null){
			nowView = contentView;
			bindView(data,this);
		}
		return contentView;
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T get(int id) {
		// The tag must be a SparseArray or null, or this cast fails.
		SparseArray<View> sparseArray = (SparseArray<View>)nowView.getTag();
		if (sparseArray == null){
			sparseArray = new SparseArray<View>();
			nowView.setTag(sparseArray);
		}
		View view = sparseArray.get(id);
		if (view == null){
			view = nowView.findViewById(id);
			sparseArray.put(id,view);
		}
		return (T) view;
	}
	
	

}
