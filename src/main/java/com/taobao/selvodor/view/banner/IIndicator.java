package com.taobao.selvodor.view.banner;

import android.view.View;

/**
 * The page indicator of a banner: its view, the page count and the current page.
 */
public interface IIndicator {
    View getView();

    void setTotal(int total);

    void setIndex(int index);
}
