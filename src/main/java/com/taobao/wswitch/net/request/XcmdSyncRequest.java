/*
 * A background task that downloads each xcmd group's config file from the CDN, parses it and folds
 * newer ones into ValidConfig objects. Accepted configs are collected in a local map and then
 * applied to the runtime and written to disk in one batch. The xcmd version is saved only if both
 * steps report success. A receipt is sent for each download failure, each parse failure and each
 * accepted update; groups skipped as not newer send none. At the end each entity's in-flight
 * marker in ConfigStatusUtil is removed.
 */
package com.taobao.wswitch.net.request;

import android.os.AsyncTask;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * 同步Xcmd的request.<br>
 */
public class XcmdSyncRequest extends AsyncTask<Object, Object, Object> {
    private final List<XcmdGroupEntity> xcmdResEntities;
    private String xcmdVersion;

    public XcmdSyncRequest(List<XcmdGroupEntity> xcmdResEntities, String xcmdVersion) {
        this.xcmdResEntities = xcmdResEntities;
        this.xcmdVersion = xcmdVersion;
    }

    protected Object doInBackground(Object... objects) {
        // With no entities there are no markers to remove, so returning before removeRequestRecord
        // loses nothing.
        if (xcmdResEntities == null || xcmdResEntities.isEmpty()) {
            return null;
        }

        String content;
        boolean saveRet = false;
        Map<String, ValidConfig> validConfigMap = new HashMap<String, ValidConfig>();
        for (XcmdGroupEntity resEntity : xcmdResEntities) {
            content = CdnResourceUtil.syncCdnResource(resEntity.r,
                "SyncXcommandFromCdn");
            // A null result means the download failed: no response, a non-200 status or an
            // exception.
            if (content == null) {
                ConfigReceiptRequest.doReceipt(resEntity, "CDN_FILE_DOWNLOAD_FAILED");
                continue;
            }

            // An empty string, which syncCdnResource returns for a missing body or one over 20 KB,
            // skips the entity with no receipt and no update.
            if (!StringUtils.isEmpty(content)) {
                Map<String, ValidConfigUnit> configMapNew = EntityHelper.getConfigKeyValueDetailByJson(content);
                if (configMapNew == null) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w("wswitch.XcmdSyncRequest",
                            "[doInBackground]content map is empty!" + "groupName:" + resEntity.g + ",version:"
                                + resEntity.v + ",uri:" + resEntity.r);
                    }
                    ConfigReceiptRequest.doReceipt(resEntity, "CDN_FILE_PARSE_FAILED");
                    continue;
                }

                ValidConfig validConfig =
                    ConfigContainer.getInstance().getValidConfigByGroupName(resEntity.g);
                if (validConfig == null) {
                    // 之前并不存在该配置文件，新的配置文件
                    validConfig = new ValidConfig();
                    validConfig.setConfigName(resEntity.g);
                } else {
                    // 配置文件组ID相同时判断version；ID不相同时不判断version，以最新ID的配置为准
                    if (resEntity.i == 0 || resEntity.i == validConfig.getId()) {
                        if (validConfig.getVersion() >= Long.valueOf(resEntity.v)) {
                            continue;
                        }
                    }
                }

                // The success receipt is sent before the batch is saved, so it does not depend on
                // the result of the save.
                ConfigReceiptRequest.doReceipt(resEntity, null);
                validConfig.setKcfgWithTimerMap(configMapNew);
                validConfig.setLastUpdateTime(System.currentTimeMillis());
                validConfig.setVersion(Long.valueOf(resEntity.v));
                validConfig.setStatus(resEntity.s);
                validConfig.setId(resEntity.i);

                // 将有效的配置信息放到内存
                String key = EntityHelper.getConfigNameKey(null, validConfig.getConfigName());
                // If the key comes back empty, the config object has already been changed but is
                // left out of the batch.
                if (!StringUtils.isEmpty(key)) {
                    validConfigMap.put(key, validConfig);
                    UserTrackUtil.commitSuccess("XcmdUpdateConfig",
                        validConfig.getConfigUniqueKey());
                }
            }
        }
        if (!validConfigMap.isEmpty()) {
            saveRet = ConfigContainer.getInstance().updateRuntimeConfigs(validConfigMap);
            // The non-short-circuit &= still writes to disk when the runtime update fails, and
            // saveRet stays true only if both calls return true.
            saveRet &= ConfigContainer.getInstance().saveConfigs2disk(validConfigMap);
        }

        // When no config was accepted, saveRet stays false and the stored xcmd version is left
        // unchanged.
        if (saveRet) {
            XcmdUtils.saveXcmdVersion(xcmdVersion);
        }
        removeRequestRecord();
        return null;
    }

    /**
     * 将本次同步的配置从请求队列中移除
     */
    private void removeRequestRecord() {
        if (xcmdResEntities != null && xcmdResEntities.size() > 0) {
            for (XcmdGroupEntity resEntity : xcmdResEntities) {
                ConfigStatusUtil.dequeue(null, resEntity.g, resEntity.v);
            }
        }
    }
}
