/*
 * Request object for the mtop.auks.mc.register call. It fixes the API name, version and the ecode
 * and session flags as final fields and carries only an application version, which defaults to an
 * empty string rather than null.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
* @ClassName: ConfigTokenInputDO
* @Description: 配置token申请实体
 */
public class ConfigTokenInputDO implements IMTOPDataObject{
    /**
     * API名称
     */
    public final String API_NAME = "mtop.auks.mc.register";
    /**
     * 版本号
     */
    public final String VERSION = "1.0";
    /**
     * 是否需要ecode
     */
    public final boolean NEED_ECODE = false;
    /**
     * 是否需要session
     */
    public final boolean NEED_SESSION = false;
    
    /**
     * 版本信息
     */
    public String appVersion="";

    @Override
    public String toString() {
        // Builds a single-quoted listing of all five fields; 640 is only the starting buffer size,
        // and the builder grows if the text is longer.
        StringBuilder builder = new StringBuilder(640);
        builder.append("ConfigTokenInputDO{");
        builder.append("API_NAME='").append(API_NAME).append('\'');
        builder.append(", VERSION='").append(VERSION).append('\'');
        builder.append(", NEED_ECODE='").append(NEED_ECODE).append('\'');
        builder.append(", NEED_SESSION='").append(NEED_SESSION).append('\'');
        builder.append(", appVersion='").append(appVersion).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
