package com.taobao.selvodor.adapter.provider;

import android.view.View;

/**
 * Finds a view of the row being bound by its id.
 */
public interface BaseViewHolder {
    <T extends View> T get(int id);
}
