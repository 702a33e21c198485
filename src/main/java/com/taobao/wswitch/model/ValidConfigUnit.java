/*
 * One configuration entry with an optional time window. selectValidValue returns value while the
 * current clock lies within the window and restoreValue outside it, so the same object can answer
 * differently over time.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置单元
* @ClassName: ValidConfigUnit
* @Description: 可能存在的时间控制器：在start到stop中间选用value,否则使用restore value。
 */
public class ValidConfigUnit implements IMTOPDataObject{
    /**
     * 配置key
     */
    public  String key;
    
    /**
     * 配置value
     */
    public  String value;
    
    /**
     * 还原value
     */
    public  String restoreValue;
    
    /**
     * 开始时间
     */
    public  Long startTime;
    
    /**
     * 结束时间
     */
    public  Long stopTime;

    /**
     * 构造
     * @param key 配置key
     * @param value 真实value
     */
    public ValidConfigUnit(String key,String value) {
        this.key = key;
        this.value = value;
    }
    
    /**
     * 默认构造器
     */
    public ValidConfigUnit() {
    }


    /**
     * 选择合法的value
     * 
     * @return String
     */
    public String selectValidValue() {
        // Without both bounds there is no window and value always applies, so a unit with only
        // startTime set ignores it.
        if (startTime == null || stopTime == null) {
            return value;
        }
        
        Long current = System.currentTimeMillis();
        // Both ends are inclusive and compared in epoch milliseconds; with start 1000 and stop
        // 2000, a clock reading of 2000 gives value and 2001 gives restoreValue.
        if (current >= startTime && current <= stopTime){
            return value;
        }
        
        return restoreValue;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("ValidConfigUnit [ key=");
        builder.append(key);
        builder.append(",value=");
        builder.append(value);
        builder.append(",restoreValue=");
        builder.append(restoreValue);
        builder.append(",startTime=");
        builder.append(startTime);
        builder.append(",stopTime=");
        builder.append(stopTime);
        builder.append("]");
        return builder.toString();
    }
    
}
