/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.taobao.ecoupon.view.widget.TagLayout;

public class TagItem {

}
