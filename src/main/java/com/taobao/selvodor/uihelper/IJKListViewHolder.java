package com.taobao.selvodor.uihelper;

/**
 * A list row's holder that is told the list's scroll state: idle, scrolled by touch or flung.
 */
public interface IJKListViewHolder {
    void idle();

    void scroll();

    void fling();
}
