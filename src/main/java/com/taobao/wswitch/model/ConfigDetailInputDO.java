/*
 * Request object for the mtop.auks.mc.synconfig call, carrying the requested groups and the client
 * token as public fields. The API name, version and the ecode and session flags are fixed final
 * instance fields. The constructor leaves receipt and appVersion null for callers to fill in
 * before sending.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置详情输入对象
* @ClassName: ConfigDetailInputDO
 */
public class ConfigDetailInputDO implements IMTOPDataObject{
    /**
     * API名称
     */
    public final String API_NAME = "mtop.auks.mc.synconfig";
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
     * 同步配置请求分组
     */
    public String groups;
    
    /**
     * 客户端token
     */
    public String atoken;
    

    /**
     * 回执信息
     */
    public String receipt;
    
    /**
     * 版本信息
     */
    public String appVersion;
    
    /**
     * 
     * @param groups
     * @param atoken
     */
    public ConfigDetailInputDO(String groups, String atoken){
    	super();
    	this.groups = groups;
    	this.atoken = atoken;
    }

	/**
	 * Renders every field, the constants included, with each value in single quotes; a null field
	 * prints as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "ConfigDetailInputDO{" +
				"API_NAME='" + API_NAME + '\'' +
				", VERSION='" + VERSION + '\'' +
				", NEED_ECODE='" + NEED_ECODE + '\'' +
				", NEED_SESSION='" + NEED_SESSION + '\'' +
				", groups='" + groups + '\'' +
				", atoken='" + atoken + '\'' +
				", receipt='" + receipt + '\'' +
				", appVersion='" + appVersion + '\'' +
				'}';
	}
}
