/*
 * Developer operation that requests the peer's app configuration under opcode "app.config"; its
 * label comes from the get_app_config string resource.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 获取客户端软件配置信息
 */
public class DAppConfigCollection extends DeveloperOperation {
    @Override
    public String getOperationDesc() {
        return SysUtil.sApp.getResources().getString(R.string.get_app_config);
    }

    @Override
    public String getOperationCode() {
        return "app.config";
    }
}
