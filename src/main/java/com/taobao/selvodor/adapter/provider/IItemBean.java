/*
 * Lets a data item name the IViewProvider class that builds its view.
 */
package com.taobao.selvodor.adapter.provider;

/**
 * 实现该接口的数据模型类可以用来自适应创建view对象
 *
 */
public interface IItemBean {
    Class<? extends IViewProvider> getViewProviderClass();
}
