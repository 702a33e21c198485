/*
 * Holds a configuration token with a cache time and the moment it was last updated. The
 * two-argument constructor stamps that moment from the current clock. The no-argument one leaves
 * both numbers at zero.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
* @ClassName: ConfigToken
* @Description: 配置token封装实体类
 */
public class ConfigToken implements IMTOPDataObject{
    /**
     * 配置token
     */
    public String token ;
    
    /**
     * 缓存时间
     */
    public  long cacheTime;
    
    /**
     * 最后更新时间
     */
    public long lastUpdateTime;
    
    /**
     * 默认构造器
     */
    public ConfigToken() {
        super();
    } 
    
    public ConfigToken(String token, long cacheTime) {
        super();
        this.token = token;
        this.cacheTime = cacheTime;
        // Wall-clock milliseconds at construction, so lastUpdateTime marks when this token object
        // was created rather than when the server issued it.
        this.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append("ConfigToken [ token=");
        builder.append(token);
        builder.append(", cacheTime=");
        builder.append(cacheTime);
        builder.append(", lastUpdateTime=");
        builder.append(lastUpdateTime);
        builder.append("]");
        return builder.toString();
    }
}
