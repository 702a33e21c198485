/*
 * A page identified by its URL, together with its page type.
 */
package com.briretec.client.base;

/**
 * 以url标识的页面（H5、Flutter、小程序等）
 */
public interface IUrlPage {

    /**
     * 页面类型，如 flutter、tinyapp
     */
    String getPageType();

    String getPageUrl();
}
