/*
 * Developer operation that requests the peer's device information under opcode "device.config",
 * labelled by the get_device_info resource.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.SysUtil;

public class DPhoneConfigCollection extends DeveloperOperation {
    @Override
    public String getOperationDesc() {
        return SysUtil.sApp.getResources().getString(R.string.get_device_info);
    }

    @Override
    public String getOperationCode() {
        return "device.config";
    }
}
