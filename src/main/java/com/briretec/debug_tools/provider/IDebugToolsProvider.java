package com.briretec.debug_tools.provider;

import com.briretec.debug_tools.bean.DebugItemBean;
import com.briretec.debug_tools.bean.DeviceInfoBean;

import java.util.List;

/**
 * The app's own entries for the debug tools.
 */
public interface IDebugToolsProvider {

    List<DebugItemBean> configDebugItems();

    List<DeviceInfoBean> configDeviceInfoItems();
}
