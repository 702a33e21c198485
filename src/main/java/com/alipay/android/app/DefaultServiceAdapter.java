package com.alipay.android.app;

/**
 * The adapter MspService binds with: the wallet adapter's pay entry points and binders.
 */
public class DefaultServiceAdapter extends WallServiceAdapter {
}
