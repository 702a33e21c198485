/*
 * Abstract list adapter that supplies or inflates a row view once and hands each row to the
 * subclass's bindView, acting as its own view holder. getView stores the row in nowView before
 * binding, so get(id) called inside bindView finds views in that row and caches them in a
 * SparseArray kept as the row's tag.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.selvodor.adapter.provider.BaseViewHolder;

import java.util.List;

public abstract class ViewBaseAdapter<T> extends BaseAdapter implements BaseViewHolder {

	private List<T> list;
	private Context context;
	private View nowView;

	public ViewBaseAdapter(Context context,List<T> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			// getLayoutView is tried only when there is no recycled row; a null result falls back
			// to inflating getLayoutId().
			View view = getLayoutView();
			if(view == null){
				convertView = inflater.inflate(getLayoutId(), null);
			}else{
				convertView = view;
			}
		}
		nowView = convertView;
		bindView(list.get(position), this);
		return convertView;
	}
	
	public void setList(List<T> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public <T extends View> T get(int id) {
		// The row's tag is reserved for this cache, because any other tag object would fail this
		// cast.
		SparseArray<View> views = (SparseArray<View>) nowView.getTag();
		if(views == null){
			views = new SparseArray<View>();
			nowView.setTag(views);
		}
		View view = views.get(id);
		if(view == null){
			view = nowView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}

	public abstract int getLayoutId();

	public View getLayoutView(){
		return null;
	}
	public abstract void bindView(T entity, BaseViewHolder util);

}
