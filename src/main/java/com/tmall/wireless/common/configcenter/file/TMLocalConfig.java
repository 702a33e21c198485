/*
 * Loads a serialized fetch response bundled as an asset and indexes its modules by name for
 * lookup.
 */
package com.tmall.wireless.common.configcenter.file;

import android.content.Context;

import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseDataModule;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseResult;
import com.tmall.wireless.common.configcenter.utils.TMConfigFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 assets 中读取的本地配置，按模块名称索引
 *
 */

public final class TMLocalConfig {
    private Map<String, TMFetchConfigResponseDataModule> items = new HashMap<>();
    /**
     * The map stays empty when the context is null or the asset is not a
     * TMFetchConfigResponseResult. If reading fails, it keeps whatever modules were added before
     * the failure. Null modules are skipped, and a later module with the same name replaces the
     * earlier one.
     */
    public TMLocalConfig(Context context, String asset) {
        if (context != null) {
            try {
                Object local = TMConfigFileUtils.readAssetObject(context, asset);
                if (local != null && local instanceof TMFetchConfigResponseResult) {
                    TMFetchConfigResponseResult response = (TMFetchConfigResponseResult) local;
                    if (response != null && response.data != null) {
                        for (TMFetchConfigResponseDataModule item : response.data.moduleList) {
                            if (item != null) {
                                items.put(item.name, item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the internal map itself, so changes made by a caller are seen by later calls.
     */
    public Map<String, TMFetchConfigResponseDataModule> getLocalData() {
        return items;
    }
}
