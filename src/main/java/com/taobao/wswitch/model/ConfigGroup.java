/*
 * Data holder naming a configuration group by id, name and version; here the version is a string,
 * unlike the numeric version in ConfigFile.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置组
* @ClassName: ConfigGroup
 */
public class ConfigGroup implements IMTOPDataObject{
    /**
     * 组Id
     */
    public Long id;
    /**
     * 组名称
     */
    public String name;
    
    /**
     * version
     */
    public String version;

    @Override
    public String toString() {
        return "ConfigGroup [id=" + id + ", name=" + name + ", version=" + version + "]";
    }
}
