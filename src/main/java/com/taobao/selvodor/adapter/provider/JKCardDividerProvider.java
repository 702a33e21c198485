/*
 * Supplies a list row that separates cards: a plain View as wide as the list, 12dp tall and
 * colored from a JKCardDividerData. createDivider builds a new row with size and color, while a
 * recycled row only gets its color set.
 */
package com.taobao.selvodor.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.taobao.selvodor.adapter.JKCardDividerData;

public class JKCardDividerProvider implements IViewProvider{
	/**
	 * Height in dp, turned into pixels with the screen density each time a divider is built.
	 */
	private static final int DIVIDER_HEIGHT_DP = 12;
	@Override
	public View getItemView(Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		// A recycled divider is given the color of the current data.
		JKCardDividerData cardDividerData = (JKCardDividerData) data;
		if (convertView == null){
			convertView = createDivider(context,cardDividerData);
		} else {
			try {
				convertView.setBackgroundColor(cardDividerData.color);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	private View createDivider(Context context,JKCardDividerData cardDividerData){
		View view = new View(context);
		// Converts 12dp to pixels. For example, density 3.0 gives a divider 36px tall.
		int height = (int) (DIVIDER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		// The width fills the list, and the height is the converted pixel value.
		AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(linearLayoutParams);
		// If setting the color fails, the error is printed and the divider is still returned.
		try {
			view.setBackgroundColor(cardDividerData.color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
