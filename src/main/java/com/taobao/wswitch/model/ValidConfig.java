/*
 * Represents one parsed configuration whose entries sit in a map from key to ValidConfigUnit, each
 * unit choosing between a live and a restore value by time window. getValueByKey resolves one key
 * and selectAllValues resolves every key. Both defer to the unit's selectValidValue at the moment
 * of the call, so results can change between calls without any field changing. The full
 * constructor stamps lastUpdateTime from the current clock, and equals and hashCode cover every
 * field, that timestamp included.
 */
package com.taobao.wswitch.model;

import com.taobao.wswitch.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置切分单元
* @ClassName: ValidConfig
 */
public class ValidConfig implements IMTOPDataObject{
    /**
     * 配置ID
     */
    private  Long id;
    
    /**
     * 配置文件名
     */
    private  String configName;
    
    /**
     * 时间控制器key-value集合
     */
    private  Map<String, ValidConfigUnit> kcfgWithTimerMap;
    
    /**
     * 数据处理策略
     */
    private  String refer;
    
    /**
     * 版本
     */
    private  long version;
    
    /**
     * Status as supplied by the caller; this class only stores and compares it.
     */
    private int status;
    
    /**
     * 最后更新时间
     */
    private  long lastUpdateTime;
    
    /**
     * 间隔时间
     */
    private Long syncPeriod;

	/**
	 * The full constructor does not set this, so it stays null unless setSyncPeriod is called.
	 */
	public Long getSyncPeriod() {
		return syncPeriod;
	}

	public void setSyncPeriod(Long syncPeriod) {
		this.syncPeriod = syncPeriod;
	}

	/**
     * 构造
     * 
     * @param configId 配置ID
     * @param configName 配置文件名
     * @param kcfgWithTimerMap 时间控制器key-value集合
     * @param refer 数据处理策略
     * @param version 版本
     * @param status 状态
     */
    public ValidConfig(Long configId, String configName,
        Map<String, ValidConfigUnit> kcfgWithTimerMap, String refer,
        long version,int status) {
    	this.id = configId;
        this.configName = configName;
        this.kcfgWithTimerMap = kcfgWithTimerMap;
        this.refer = refer;
        this.version = version;
        this.status = status;
        // Epoch milliseconds at construction; the no-argument constructor leaves it at 0 until
        // setLastUpdateTime is called.
        this.lastUpdateTime = System.currentTimeMillis();
    }
    
    /**
     * 默认构造器
     */
    public ValidConfig() {
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	/**
	 * Hands out the stored map itself, not a copy, so changes made through it alter what
	 * getValueByKey and selectAllValues return.
	 */
	public Map<String, ValidConfigUnit> getKcfgWithTimerMap() {
		return kcfgWithTimerMap;
	}

	public void setKcfgWithTimerMap(Map<String, ValidConfigUnit> kcfgWithTimerMap) {
		this.kcfgWithTimerMap = kcfgWithTimerMap;
	}

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
     * 根据key查询合法value
     * 
     * @param key key组合
     * @return String 结果字符串
     */
    public String getValueByKey(String key) {
        // A key that StringUtils treats as blank yields null without any lookup.
        if (StringUtils.isBlank(key)) {
            return null;
        }
        // With no map there are no entries, so every key resolves to null.
        if (this.kcfgWithTimerMap == null) {
            return null;
        }
        
        // A missing key and a key mapped to a null unit both end here as null.
        ValidConfigUnit validUnit = this.kcfgWithTimerMap.get(key);
        if (validUnit == null) {
            return null;
        }
        
        // The answer depends on the clock: value if the unit has no complete window or now lies
        // inside it, otherwise restoreValue, which may itself be null.
        return validUnit.selectValidValue();
    }
    
    /**
     * 查询所有合法配置
     * 
     * @return Map<String, String> 结果集
     */
    public Map<String, String> selectAllValues() {
        // A new map is built on every call and returned even when empty, so callers never receive
        // null and may modify the result freely.
        Map<String, String> resultMap = new HashMap<String, String>();
        
        if (this.kcfgWithTimerMap == null || this.kcfgWithTimerMap.isEmpty()) {
            return resultMap;
        }
        
        // Each entry is resolved at call time and is skipped if its unit is null or its resolved
        // value or key is blank, so a key whose window has passed and whose restore value is blank
        // is left out entirely.
        for (Map.Entry<String, ValidConfigUnit> entry : this.kcfgWithTimerMap.entrySet()) {
            ValidConfigUnit value = entry.getValue();
            if (value == null) {
                continue;
            }
            String validValue = value.selectValidValue();
            if (StringUtils.isBlank(validValue)) {
                continue;
            }
            
            String key = entry.getKey();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            resultMap.put(key, validValue);
        }
        
        return resultMap;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((configName == null) ? 0 : configName.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((kcfgWithTimerMap == null) ? 0 : kcfgWithTimerMap.hashCode());
        // Folds the 64-bit time into 32 bits by XORing its upper half onto its lower half, the
        // same value Long.hashCode gives.
        result = prime * result + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
        result = prime * result + ((refer == null) ? 0 : refer.hashCode());
        result = prime * result + status;
        result = prime * result + ((syncPeriod == null) ? 0 : syncPeriod.hashCode());
        result = prime * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain ValidConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ValidConfig other = (ValidConfig) obj;
        if (configName == null) {
            if (other.configName != null) {
                return false;
            }
        } else if (!configName.equals(other.configName)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        // Map equality compares units with ValidConfigUnit.equals, which that class does not
        // override, so two configs match here only when their maps hold the very same unit
        // objects.
        if (kcfgWithTimerMap == null) {
            if (other.kcfgWithTimerMap != null) {
                return false;
            }
        } else if (!kcfgWithTimerMap.equals(other.kcfgWithTimerMap)) {
            return false;
        }
        // The creation stamp takes part, so a config rebuilt from identical data even a
        // millisecond later is unequal to the old one unless lastUpdateTime is set to match.
        if (lastUpdateTime != other.lastUpdateTime) {
            return false;
        }
        if (refer == null) {
            if (other.refer != null) {
                return false;
            }
        } else if (!refer.equals(other.refer)) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        if (syncPeriod == null) {
            if (other.syncPeriod != null) {
                return false;
            }
        } else if (!syncPeriod.equals(other.syncPeriod)) {
            return false;
        }
        if (version != other.version) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The map prints through its own toString, which lists every ValidConfigUnit in full, so
        // the output grows with the number of entries.
        StringBuilder builder = new StringBuilder(256);
        builder.append("ValidConfig [ id=");
        builder.append(id);
        builder.append(",configName=");
        builder.append(configName);
        builder.append(",kCfgWithTimerMap=");
        builder.append(kcfgWithTimerMap);
        builder.append(",refer=");
        builder.append(refer);
        builder.append(",version=");
        builder.append(version);
        builder.append(",status=");
        builder.append(status);
        builder.append(",lastUpdateTime=");
        builder.append(lastUpdateTime);
        builder.append(",syncPeriod=");
        builder.append(syncPeriod);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * 
     * 获取配置唯一key
     * 
     * @return String
     */
    public String getConfigUniqueKey() {
        // id.configName.version
        StringBuilder uniqueSb = new StringBuilder(32);
        // String.valueOf on the boxed id yields "null" when it is missing, so id 12, name "ui" and
        // version 3 give "12.ui.3", while the same config without an id gives "null.ui.3".
        uniqueSb.append(String.valueOf(this.id));
        uniqueSb.append(".");
        uniqueSb.append(this.configName);
        uniqueSb.append(".");
        uniqueSb.append(this.version);
        
        return uniqueSb.toString();
    }
}
