/*
 * Callback interface that receives a key and a version string.
 */
package com.taobao.hotpatch.monitor;

/**
 * 补丁加载过程中监听接口
 *
 */
public interface IPatchVersionMonitor {

    void patchVersion(String key,String version);
}
