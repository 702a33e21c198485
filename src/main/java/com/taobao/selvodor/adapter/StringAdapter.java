/*
 * Shows a list of strings as rows of the search history layout and passes the text of a tapped row
 * to one optional listener. The list is filled either from a string array, with empty entries
 * skipped, or from delivery addresses. Each setData call replaces the whole list and then asks the
 * view to refresh.
 */
package com.taobao.selvodor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.selvodor.model.DeliveryAddress;
import com.taobao.alijk.ui.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseAdapter{

	public StringAdapter() {
	}

	public interface OnItemClickListener {
		public void onItemClick(String text);
	}

	private List<String> data = new ArrayList<String>();

	private OnItemClickListener mOnItemClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ddt_head_search_show_history_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.ddt_head_search_show_history_item_text);
		if (textView != null) {
			textView.setText(data.get(position));
		}
		// The tag holds the row's current position, so the click listener reads the right index
		// even after the view is recycled for another row.
		convertView.setTag(Integer.valueOf(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					int index = (Integer) v.getTag();
					// The range check skips a tag whose position is past the end of a list that
					// has since been replaced by a shorter one.
					if (index >= 0 && index < data.size()) {
						mOnItemClickListener.onItemClick(data.get(index));
					}
				}
			}
		});
		return convertView;
	}

	public void setData(String[] item) {
		data.clear();
		// Null and empty strings are dropped, so {"a", "", null, "b"} yields two rows.
		for (String s: item) {
			if(!TextUtils.isEmpty(s)) {
				data.add(s);
			}
		}
		notifyDataSetChanged();
	}

	public void setData(List<DeliveryAddress> addresses) {
		data.clear();
		for (DeliveryAddress d:addresses) {
			// Unlike the array form, addresses are added without any empty check.
			data.add(d.getAddress());
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
