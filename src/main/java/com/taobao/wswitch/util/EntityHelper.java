/*
 * Converts between JSON text and the config model objects using fastjson, and builds the key and
 * action-name strings that identify configs by app key and environment mode. The parsing helpers
 * catch parse exceptions, log a warning and return null, while blank input gives null or an empty
 * map. string2ValidConfig accepts both the older Config layout and the timer-aware ValidConfig
 * layout, and routes the older one through string2Config and cfg2vcfg. The key builders read the
 * default app key and the environment mode from the ConfigContainer singleton, so it must be set
 * up before they are called.
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 实体类帮助类
 */
public class EntityHelper {

    private final static String TAG = "wswitch.EntityHelper";

    /**
     * 将key-value对形式的字符串转换为map
     */
    public static Map<String, String> string2Map(String keyValueStrContent) {
        // Blank input yields the immutable empty map, while unparsable input yields null, so
        // callers can tell "nothing" apart from "bad".
        if (StringUtils.isBlank(keyValueStrContent)) {
            return Collections.EMPTY_MAP;
        }

        Map<String, String> keyValueMap = null;
        try {
            // The anonymous TypeReference keeps the Map<String, String> generic type, so fastjson
            // builds a String-to-String map.
            keyValueMap = JSON.parseObject(keyValueStrContent, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[string2Map]string value to map action fail! content:" + keyValueStrContent + ",detail:", e);
            }
            keyValueMap = null;
        }
        return keyValueMap;
    }

    /**
     * Parses a whole Config object; empty input or a parse error gives null, and the error is
     * logged.
     */
    public static Config string2Config(String configStr) {
        if (StringUtils.isEmpty(configStr)) {
            return null;
        }
        Config config = null;
        try {
            config = JSON.parseObject(configStr, Config.class);
        } catch (Exception e) {
            config = null;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[string2Config]content to Config error,content:" + configStr + ",detail:", e);
            }
        }

        return config;
    }


    public static ValidConfig string2ValidConfig(String vcfgStr) {
        if (StringUtils.isEmpty(vcfgStr)) {
            return null;
        }

        ValidConfig vcfg = null;

        //用于将原有的本地数据兼容新的带定时器的数据格式
        Map<String, String> inputMap = string2Map(vcfgStr);
        // An empty or unparsable document gives null before either format is tried.
        if (inputMap == null || inputMap.isEmpty()) {
            vcfg = null;
        } else {
            // The presence of the kcfgWithTimerMap key picks the format: without it the text is
            // read as a Config and each data entry becomes a ValidConfigUnit, and the result is
            // still null if that Config has no usable data.
            if (inputMap.get("kcfgWithTimerMap") == null) {  //老格式数据，先按Config解析再转换
                Config oldCfg = string2Config(vcfgStr);
                vcfg = cfg2vcfg(oldCfg);
            } else {
                try {
                    vcfg = JSON.parseObject(vcfgStr, ValidConfig.class);
                } catch (Exception e) {
                    vcfg = null;
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w(TAG, "[string2ValidConfig]content to ValidConfig error,content:" + vcfgStr + ",detail:", e);
                    }
                }
            }
        }

        return vcfg;
    }
    /**
     * 获取mtop结果输出报文中的result字段
     */
    public static String getMtopResultDetail(BaseOutDo outputDo) {
        if (outputDo == null) {
            TBSdkLog.w(TAG, "[getMtopResultDetail]mtop result BaseOutDo is null!");
            return null;
        }

        // The data payload is cast to String and parsed as a JSON object; the value under "result"
        // is returned, or null if that key is absent.
        String data = (String) outputDo.getData();
        if (StringUtils.isEmpty(data)) {
            TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result is null,api is:" + outputDo.getApi());
            return null;
        }

        Map<String, String> dataMap = string2Map(data);
        if (dataMap == null || dataMap.isEmpty()) {
            TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result map is null,api is:");
            return null;
        }

        return dataMap.get("result");
    }


    public static List<ConfigFile> result2CfgFileList(String result) {
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        List<ConfigFile> list = null;
        try {
            list = JSON.parseArray(result, ConfigFile.class);
        } catch (Exception e) {
            list = null;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[result2CfgFileList]mtop result to ConfigFile list error,result:" + result + ",detail:", e);
            }
        }
        return list;
    }

    /**
     * Builds "appKey$envMode$configName", and an empty appKey falls back to the app key held by
     * ConfigContainer. For appKey "123" and configName "main" the key is "123$", then the
     * environment mode string, then "$main".
     */
    public static String getConfigNameKey(String appKey,String configName) {
        if (StringUtils.isEmpty(configName)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(32);
        if(StringUtils.isEmpty(appKey)){
            sb.append(ConfigContainer.getInstance().getmAppKey()).append("$");
        }else{
            sb.append(appKey).append("$");
        }

        sb.append(getEnvModeStr()).append("$");
        sb.append(configName);
        return sb.toString();
    }

    /**
     * Gives the "appKey$envMode" start used by getConfigNameKey, without the trailing $ or config
     * name; unlike getConfigNameKey, a blank appKey gives null instead of the container default.
     */
    public static String getConfigNameKeyPrefix(String appKey) {
        if (StringUtils.isBlank(appKey)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(20);
        sb.append(appKey).append("$");
        sb.append(getEnvModeStr());
        return sb.toString();
    }


    /**
     * 拼装成key时标识versionMap中的一个版本的结构（用于key中的拼装)
     */
    public static String getConfigKey(String appKey, String configName, String version) {
        if (StringUtils.isEmpty(configName)) {
            return null;
        }

        String configNameKey = getConfigNameKey(appKey,configName);
        // The version is appended with no separator, so for a name key ending in "$main" and
        // version "7" the result ends in "$main7".
        if (!StringUtils.isEmpty(version)) {
            configNameKey += version;
        }
        return configNameKey;
    }


    /**
     * 转换为cfg对象
     */
    public static Config vcfg2cfg(ValidConfig vcfg) {
        if (vcfg == null) {
            return null;
        }

        Config cfg = new Config();
        cfg.setConfigName(vcfg.getConfigName());
        // The data map is whatever ValidConfig.selectAllValues returns; vcfg2cfg and cfg2vcfg copy
        // the same six metadata fields in opposite directions.
        cfg.setData(vcfg.selectAllValues());
        cfg.setId(vcfg.getId());
        cfg.setLastUpdateTime(vcfg.getLastUpdateTime());
        cfg.setRefer(vcfg.getRefer());
        cfg.setStatus(vcfg.getStatus());
        cfg.setVersion(vcfg.getVersion());
        return cfg;
    }

    /**
     * 转换为vcfg对象
     */
    public static ValidConfig cfg2vcfg(Config cfg) {
        if (cfg == null) {
            return null;
        }

        Map<String, String> cfgMap = cfg.getData();
        // A config without data entries gives no ValidConfig at all.
        if (cfgMap == null || cfgMap.isEmpty()) {
            return null;
        }

        //转换
        Map<String, ValidConfigUnit> vcfgMap = new HashMap<String, ValidConfigUnit>(cfgMap.size());
        for (Map.Entry<String, String> entry : cfgMap.entrySet()) {
            String key = entry.getKey();
            // Blank keys are dropped, but null or blank values are kept as units.
            if (StringUtils.isBlank(key)) {
                continue;
            }

            String value = entry.getValue();
            ValidConfigUnit validConfigUnit = new ValidConfigUnit(key, value);
            vcfgMap.put(key, validConfigUnit);
        }

        if(vcfgMap.isEmpty()){  //没有有效的key时不生成对象
            return null;
        }

        ValidConfig vcfg = new ValidConfig();
        vcfg.setId(cfg.getId());
        vcfg.setConfigName(cfg.getConfigName());
        vcfg.setRefer(cfg.getRefer());
        vcfg.setVersion(cfg.getVersion());
        vcfg.setStatus(cfg.getStatus());
        vcfg.setLastUpdateTime(cfg.getLastUpdateTime());
        vcfg.setKcfgWithTimerMap(vcfgMap);
        return vcfg;
    }


    /**
     * Returns null for blank text and for anything Long.valueOf rejects, such as "1.5" or a number
     * beyond the long range; the rejected ones are also logged.
     */
    private static Long string2Long(String longStr) {
        if (StringUtils.isBlank(longStr)) {
            return null;
        }

        Long longValue = null;
        try {
            longValue = Long.valueOf(longStr);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[string2Long]string to Long value fail! value:" + longStr + ",detail:", e);
            }
            longValue = null;
        }

        return longValue;
    }

    /**
     * 从config的数据中解析出其实际内容
     * <p>这里的config的数据的意义指的是将数据中的内容data的key作为full key, 而内容作为value<p>
     * <p>
     * <p>例如上述结构例如：
     * {"configName":"xcmd_main","refer":"11111111111","version":"11111111111","data":{"111$pre$0$xcmd_main$closeGlobalTimer":"1"}}
     * <p>data中的key是111$pre$0$xcmd_main$closeGlobalTimer,value是1<p>
     */
    public static Map<String, ValidConfigUnit> getConfigKeyValueDetailByJson(String dataContent) {
        // The map is created first so that blank input returns an empty map, whereas unparsable
        // input returns null below.
        Map<String, ValidConfigUnit> configData = new HashMap<String, ValidConfigUnit>();
        if (StringUtils.isBlank(dataContent)) {
            return configData;
        }

        //过滤其中的特殊的value部分
        Map<String, String> inMap = string2Map(dataContent);
        if (inMap == null) {
            return null;
        }

        if (inMap.isEmpty()) {
            return configData;
        }

        //解析其中extCfgAttrs中的值
        String extCfgAttrsContent = inMap.get("extCfgAttrs");
        Map<String, List<String>> extCfgAttrs = new HashMap<String, List<String>>();
        if (!StringUtils.isBlank(extCfgAttrsContent)) {
            try {
                extCfgAttrs = JSON.parseObject(extCfgAttrsContent, new TypeReference<Map<String, List<String>>>() {
                });
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[string2Long]config ext content to Map action fail!extContent:" + extCfgAttrs + ",detail:", e);
                }
                // A bad extCfgAttrs value is ignored, leaving every unit without timer fields
                // instead of failing the whole parse.
                extCfgAttrs = new HashMap<String, List<String>>();
            }
        }

        //删除其中的extCfgAttrs
        inMap.remove("extCfgAttrs");

        //解析到最原始的数据结构
        for (Map.Entry<String, String> entry : inMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Entries with a blank key or a blank value are skipped entirely.
            if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
                continue;
            }

            ValidConfigUnit validConfigUnit = new ValidConfigUnit(key, value);

            List<String> extInfo = extCfgAttrs.get(key);
            //扩展信息无信息
            if (extInfo == null || extInfo.isEmpty() || extInfo.size() < 3) {
                configData.put(key, validConfigUnit);
                continue;
            }

            //对扩展部分进行赋值
            validConfigUnit.restoreValue = extInfo.get(0);
            validConfigUnit.startTime = string2Long(extInfo.get(1));
            validConfigUnit.stopTime = string2Long(extInfo.get(2));
            configData.put(key, validConfigUnit);
        }
        return configData;
    }


    /**
     * xcmd组数据是否合法
     */
    public static boolean isXcmdGroupEntityLegal(XcmdGroupEntity xcmdGroupEntity) {
        // An entity is accepted only when it is non-null and its g, r and v fields are all
        // non-blank.
        if (xcmdGroupEntity == null) {
            return false;
        }

        if (StringUtils.isBlank(xcmdGroupEntity.g)) {
            return false;
        }

        if (StringUtils.isBlank(xcmdGroupEntity.r)) {
            return false;
        }

        if (StringUtils.isBlank(xcmdGroupEntity.v)) {
            return false;
        }

        return true;
    }


    /**
     * 获取actionName
     */
    public static String getIActionNameByGroupName(String appKey,String groupName) {
        // The result has the form
        // "com.taobao.taobao.config.update.notify_<appKey>_<envMode>_<groupName>", with the
        // environment mode string taken from getEnvModeStr.
        StringBuilder sb = new StringBuilder(128);
        sb.append("com.taobao.taobao.config.update.notify").append("_")
            .append(appKey).append("_").append(getEnvModeStr()).append("_").
            append(groupName);
        return sb.toString();
    }


    public static String getIActionNameByAppKey(String appKey) {
        // A blank appKey gives the bare notify action name; otherwise "_<appKey>" is appended,
        // without the environment mode that getIActionNameByGroupName adds.
        if(StringUtils.isBlank(appKey)){
            return "com.taobao.taobao.config.update.notify";
        }

        StringBuilder sb = new StringBuilder(64);
        sb.append("com.taobao.taobao.config.update.notify").append("_")
                .append(appKey);
        return sb.toString();
    }

    /**
     * Long, Integer, Short and Byte are widened directly; anything else goes through
     * String.valueOf and Long.parseLong, and null or a parse failure returns def. So "42" gives
     * 42, while a Double 3.0 becomes "3.0", fails to parse and returns def.
     */
    public static Long toLong(final Object source, final Long def){
        if(source == null){
            return def;
        }

        if(source instanceof Long){
            return ((Long) source).longValue();
        }else if(source instanceof Integer){
            return Long.valueOf(((Integer) source).intValue());
        }else if(source instanceof Short){
            return Long.valueOf(((Short) source).intValue());
        }else if(source instanceof Byte){
            return Long.valueOf(((Byte) source).intValue());
        }

        Long val = null;
        try{
            val = Long.parseLong(String.valueOf(source)) ;
        }catch (Exception e){
            val = def;
        }

        return val;
    }
    
    public static String getEnvModeStr(){
    	EnvModeEnum mode = ConfigContainer.getInstance().envMode;
    	// TEST_SANDBOX reports the TEST mode's value, so keys and action names built in either
    	// mode are identical.
    	if(EnvModeEnum.TEST_SANDBOX == mode){
    		return String.valueOf(EnvModeEnum.TEST.getEnvMode());
    	}
    	return String.valueOf(mode.getEnvMode());
    }
    
    
    public static boolean isForceUpdateNeeded(final int extras){
    	// Bit value 4 flags a forced update, and zero or negative extras always give false; so 5
    	// gives true and 3 gives false.
    	if(extras <= 0){
    		return false;
    	}
    	
    	return (extras & 4) == 4;
    }
    
    public static boolean isReceiptedNeeded(final int extras){
    	// Bit value 1 flags that a receipt is needed; extras 5 makes both this and
    	// isForceUpdateNeeded true, while 4 sets only the forced update.
    	if(extras <= 0){
    		return false;
    	}
    	
    	return (extras & 1) == 1;
    }
}
