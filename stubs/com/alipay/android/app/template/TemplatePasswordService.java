/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the secure password fields' text, by field seed. */
package com.alipay.android.app.template;

public interface TemplatePasswordService {
    void onTextChanged(int seed, String text, int start, int before, int count);

    String getText(int seed);

    void clear(int seed);
}
