package com.alibaba.android.babylon.graphic;

/**
 * A Java object that the native engine pairs with an object of its own; mToken is the native side's
 * handle for it.
 */
public abstract class AbsNativeObject {
    protected int mToken;
}
