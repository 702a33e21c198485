package com.taobao.alijk.adapter;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.JKCardDividerProvider;

/**
 * Divider row item, drawn by JKCardDividerProvider.
 */
public class JKCardDividerData implements IItemBean {

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int color = 0;

    public JKCardDividerData() {

    }

    public JKCardDividerData(int color) {
        this.color = color;
    }

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return JKCardDividerProvider.class;
    }
}
