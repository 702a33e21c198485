/* Stand-in for the Alipay template engine's layout params (outside code): the element they lay out, by id. */
package com.alipay.android.app.template.util;

public class TemplateLayoutParams {
    public String id;
}
