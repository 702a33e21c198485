/*
 * Item bean for a card divider: it carries a color value and names the provider class that renders
 * it.
 */
package com.taobao.selvodor.adapter;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.selvodor.adapter.provider.JKCardDividerProvider;

public class JKCardDividerData implements IItemBean {

    /**
     * Stays 0 unless the int constructor sets it.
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
