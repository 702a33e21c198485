/*
 * Extends ListBaseAdapter with a getView that inflates the resource layout once per view and keeps
 * view2Holder's result in the view's tag. It then binds the data item at the row's position and
 * records that position. Here view2Holder returns null and bindView does nothing, so subclasses
 * override both to create holders and fill rows.
 */
package com.taobao.selvodor.adapter.provider;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.selvodor.adapter.ListBaseAdapter;
import com.taobao.selvodor.adapter.ViewHolder;
import com.taobao.diandian.util.TaoLogUi;

import java.util.List;

public abstract class TcListBaseAdapter extends ListBaseAdapter{
	protected Context mContext;
	protected int currentPosition;
	public List<?> getData(){
		return mData;
	}
	public TcListBaseAdapter(Context context, int res, List<?> data) {
		super(context, res, data);
		mContext = context;
	}
	public TcListBaseAdapter(Context context, int res) {
		super(context, res);
		mContext = context;
	}
	@Override
	protected ViewHolder view2Holder(View v){
		return null;
	}
	@Override
	protected void bindView(ViewHolder holder,ItemDataObject itemDataObjcet){
		
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored. An exception from the superclass, such as for an observer
		// that was never registered, is logged instead of thrown.
		if(observer!=null) {
			try {
				super.unregisterDataSetObserver(observer);
			}catch (Exception e) {
				TaoLogUi.Loge("TcListBaseAdapter",e.getMessage());
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			view = mInflater.inflate(mResource, null);
			view.setTag(view2Holder(view));
		}

		currentPosition = position;
		// Each data item must be an ItemDataObject for this cast to succeed.
		bindView((ViewHolder) view.getTag(), (ItemDataObject) mData
				.get(position));
		return view;
	}
	public int getCurrentPosition(){
		return currentPosition;
	}
	

	public String getString(int id) {
		return mContext.getString(id);
	}
	@Override
	public void destroy(){
		super.destroy();
	}
}
