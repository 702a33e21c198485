/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the secure keyboard of template pages; the system keyboard serves here. */
package com.alipay.android.app.alikeyboard;

public class FlybirdTemplateKeyboardService {
}
