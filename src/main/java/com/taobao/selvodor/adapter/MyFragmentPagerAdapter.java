/*
 * Supplies a view pager with the fragments of a list the caller passes in, and names pages 0, 1
 * and 2 with the menu, comment and detail titles from string resources. The list is kept as given
 * and not copied, so the page count and each page's fragment come straight from it.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taobao.alijk.common.R;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	
	ArrayList<Fragment> list;
	Context mContext;

	public MyFragmentPagerAdapter(FragmentManager fragmentManager,ArrayList<Fragment> list,Context context) {
		super(fragmentManager);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(int index) {
		return list.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The menu title is also the default, so a position past 2 falls through to the default
		// branch and still gets a title, e.g. position 3 returns the menu title.
		String title = mContext.getResources().getString(R.string.ddt_takeout_store_title_menu);
		switch (position){
			case 0 :
				title = mContext.getResources().getString(R.string.ddt_takeout_store_title_menu);
				break;
			case 1 :
				title = mContext.getResources().getString(R.string.ddt_takeout_store_title_comment);
				break;
			case 2:
				title = mContext.getResources().getString(R.string.ddt_takeout_store_title_detail);
				break;

			default:
				break;
		}
		return title;
	}
	
}
