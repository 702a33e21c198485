package com.uc.alijkwebview.taobao.adblock;

/**
 * The ad blocking rules in use, set once through AHWebViewInit.setADBlockDelegate.
 */
public final class AdBlockHolder {
    public static AdBlockDelegate delegate;
}
