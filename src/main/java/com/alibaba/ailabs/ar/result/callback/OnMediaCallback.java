/*
 * Single callback, invoked so the listener refreshes its media control pad.
 */
package com.alibaba.ailabs.ar.result.callback;

public interface OnMediaCallback {
    void onUpdateMediaControlPad();
}
