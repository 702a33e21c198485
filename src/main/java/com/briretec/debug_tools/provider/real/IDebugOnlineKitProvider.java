package com.briretec.debug_tools.provider.real;

import com.briretec.debug_tools.bean.DebugItemBean;

import java.util.List;

/**
 * Gives the debug entries from an online config; registered in AHProviderContainer, it replaces the built-in ones.
 */
public interface IDebugOnlineKitProvider {

    List<DebugItemBean> getConfigKit();
}
