package com.briretec.debug_tools;

import mtopsdk.mtop.intf.Mtop;

/**
 * What the debug tools offer; DebugTools hands each call to the implementation it loads.
 */
public interface IDebugTools {

    IDebugTools initFloatWindow(int defaultBGRes);

    boolean isFloatWindowSwitch();

    void hookMtop(Mtop mtop);

    void init();

    void showNotifyEnter();

    <T> IDebugTools register(Class<? super T> serviceClass, T service);
}
