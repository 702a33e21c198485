/*
 * Plain data holder carrying only a page title string.
 */
package com.uc.alijkwebview.common;

public final class PageInfo {

    /**
     * 页面标题
     */
    public String title;
}
