/*
 * Developer operation that requests a log upload under opcode "log.upload"; its label comes from
 * the get_log_info string resource.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 获取客户端正常日志（相对于错误日志）
 */
public class DNormalLogCollection extends DeveloperOperation {
    @Override
    public String getOperationDesc() {
        return SysUtil.sApp.getResources().getString(R.string.get_log_info);
    }

    @Override
    public String getOperationCode() {
        return "log.upload";
    }
}
