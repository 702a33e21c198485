package com.taobao.qui.component;

import android.content.Context;

/**
 * Shows a text toast, using the context, duration and text set on its fields before it runs.
 */
final class CoToast$3 implements Runnable {
    Context context;
    int duration;
    String text;

    CoToast$3() {
    }

    @Override
    public void run() {
        CoToast.makeText(this.context, this.duration, this.text);
    }
}
