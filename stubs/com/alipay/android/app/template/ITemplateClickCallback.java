/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): a template page's answer to an async click. */
package com.alipay.android.app.template;

public interface ITemplateClickCallback {
    void onClickCallback(String result);
}
