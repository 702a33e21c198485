/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the secure password buffer (native there): each field's text kept by its seed. */
package com.alipay.android.app.ui.quickpay.util;

import android.util.SparseArray;

public class EditTextPostProcessor {
    private static final SparseArray<String> TEXTS = new SparseArray<String>();

    public static synchronized void onTextChanged(int seed, String text, int start, int before, int count) {
        TEXTS.put(seed, text);
    }

    public static synchronized String getText(int seed) {
        String text = TEXTS.get(seed);
        return text == null ? "" : text;
    }

    public static synchronized void clear(int seed) {
        TEXTS.remove(seed);
    }
}
