/*
 * Callback type for a confirmed date choice; declares no methods.
 */
package com.taobao.ecoupon.view;

public interface DateConfirmListener {
}
