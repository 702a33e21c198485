/*
 * Resolves and caches one private app directory for each namespace and environment mode, and saves
 * config items through ConfigStoreManager. getFilePath looks the path up under the key
 * "namespace_envMode". On a miss it calls the synchronized foldInit, which gets the directory
 * "wswitch3_namespace_envMode" from Context.getDir and caches its absolute path. getFilePath
 * returns null when no path could be stored.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;

public class CCFileUtil {
    /**
     * A concurrent map, because getFilePath reads it without holding the lock that foldInit uses.
     */
    private static Map<String /* tairNameSpace_envMode */, String /* FilePath */> pathMap = new ConcurrentHashMap<String, String>();

    /**
     * 根据tairNameSpace和环境获取文件夹的绝对路径
     * 
     * @param ctx
     * @param tairNameSpace
     * @return 绝对路径，获取失败时返回null
     * 
     */
    public static String getFilePath(Context ctx, String tairNameSpace) {
        String mapKey = getPathMapKey(tairNameSpace);
        // Two threads can both miss here; foldInit is synchronized, so their calls run one after
        // the other and both write the same key.
        if (StringUtils.isEmpty(pathMap.get(mapKey))) {
            foldInit(ctx, tairNameSpace);
        }
        String path = pathMap.get(mapKey);

        if (StringUtils.isEmpty(path)) {
            return null;
        }

        return path;
    }

    private static synchronized void foldInit(Context ctx, String tairNameSpace) {
        // A null context or an empty namespace stores nothing, so getFilePath returns null.
        if (ctx == null || StringUtils.isEmpty(tairNameSpace)) {
            return;
        }

        StringBuilder dirBuilder = new StringBuilder("wswitch");
        dirBuilder.append("3").append("_").append(tairNameSpace).append("_").append(EntityHelper.getEnvModeStr());

        File pathFile = ctx.getDir(dirBuilder.toString(), Context.MODE_PRIVATE);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        String mapKey = getPathMapKey(tairNameSpace);
        pathMap.put(mapKey, pathFile.getAbsolutePath());
    }

    /**
     * 保存配置项
     * 
     * @param ctx
     * @param tairNameSpace
     * @param filePath 配置项名称
     * @return
     */
    public static boolean save(Context ctx, String tairNameSpace, String filePath, String fileContent) {
        // The item is keyed by namespace and item name with a null version, and stored in the
        // "ConfigCenterStore" store.
        String configKey = EntityHelper.getConfigKey(tairNameSpace, filePath, null);
        return ConfigStoreManager.getInstance().saveConfigItem(ctx, "ConfigCenterStore", null, configKey,
            fileContent);
    }


    private static String getPathMapKey(String tairNameSpace) {
        StringBuilder builder = new StringBuilder(tairNameSpace);
        builder.append("_").append(EntityHelper.getEnvModeStr());
        return builder.toString();
    }

}
