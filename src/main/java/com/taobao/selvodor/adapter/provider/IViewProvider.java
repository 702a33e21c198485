/*
 * Turns one item's data and position into an Android View, given the earlier view.
 */
package com.taobao.selvodor.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * view构造类
 *
 */
public interface IViewProvider {
    View getItemView(Context ctx, final View oldView, LayoutInflater inflater,Object itemData, final int position);
}
