/*
 * Answers a device-config command by taking a fresh PhoneConfig snapshot and sending it through
 * ConfigCollection under opcode "device.config".
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.model.PhoneConfig;

public class UPhoneConfigCollection extends ConfigCollection<PhoneConfig>{

    private YWIMKit imKit;

    public UPhoneConfigCollection(YWIMKit imKit) {
        this.imKit = imKit;
    }

    @Override
    public PhoneConfig collectInfo() {
        return new PhoneConfig();
    }

    /**
     * 收集手机配置，并发送给发送命令的会话
     * commander:发送命令的会话ID
     */
    @Override
    public void executeCommand(String commander) {
        // The snapshot is built before the parent's isValid check, so it is collected even for
        // senders that get rejected.
        PhoneConfig info = collectInfo();
        super.executeCommand(imKit,commander,info);
    }

    @Override
    public String getOperationCode() {
        return "device.config";
    }
}
