/*
 * Plain data holder for one configuration file as exchanged over mtop, with its identifier, name,
 * raw data string, refer, version, status and sync period, all public and unvalidated.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置文件
* @ClassName: ConfigFile
 */
public class ConfigFile implements IMTOPDataObject{
    /**
     * 配置文件Id
     */
    public Long id;

    /**
     * 配置文件名称
     */
    public String name;
    
    /**
     * 数据
     */
    public String data;
    
    /**
     * 引用
     */
    public String refer;
    
    /**
     * 版本
     */
    public long version;
    
    /**
     * Status code kept exactly as received; nothing in this class gives its values a meaning.
     */
    public int status;

    /**
     * 间隔时间
     */
    public Long syncPeriod;
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        // The id label is followed directly by the value, so an id of 7 prints as "ConfigFile [
        // id7, name=...".
        builder.append("ConfigFile [ id");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", data=");
        builder.append(data);
        builder.append(", refer=");
        builder.append(refer);
        builder.append(", version=");
        builder.append(version);
        builder.append(", status=");
        builder.append(status);
        builder.append(", syncPeriod=");
        builder.append(syncPeriod);
        builder.append("]");
        return builder.toString();
    }
}
