/*
 * Implements ILogProvider by passing every call straight to the matching static AHLogHelper
 * method, with no filtering or formatting of its own. Tag-based overloads go to the Log* methods
 * and module-and-name overloads go to the AHLog* methods. The Throwable overloads hand the
 * exception through unchanged.
 */
package com.briretec.client.config.provider;

import com.briretec.client.ahlog.AHLogHelper;

public class AHLogProvider implements ILogProvider {
    @Override
    public void v(String tag, String msg) {
        AHLogHelper.Logv(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        AHLogHelper.Logd(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        AHLogHelper.Logi(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        AHLogHelper.Logw(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        AHLogHelper.Logw(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
        AHLogHelper.Loge(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        AHLogHelper.Loge(tag, msg, tr);
    }

    /**
     * The three String parameters here mean module, name and message, so a third string routes the
     * call to AHLogHelper.AHLogv rather than to a tag-based method.
     */
    @Override
    public void v(String module, String name, String msg) {
        AHLogHelper.AHLogv(module, name, msg);
    }

    @Override
    public void d(String module, String name, String msg) {
        AHLogHelper.AHLogd(module, name, msg);
    }

    @Override
    public void i(String module, String name, String msg) {
        AHLogHelper.AHLogi(module, name, msg);
    }

    @Override
    public void w(String module, String name, String msg) {
        AHLogHelper.AHLogw(module, name, msg);
    }

    @Override
    public void e(String module, String name, String msg) {
        AHLogHelper.AHLoge(module, name, msg);
    }

    /**
     * These switches are static and are not part of the interface, so callers use them on the
     * class without a provider instance.
     */
    public static void setPrintLog(boolean isPrint) {
        AHLogHelper.setPrintLog(isPrint);
    }

    public static void setTLogEnabled(boolean isTLogEnabled) {
        AHLogHelper.setTLogEnabled(isTLogEnabled);
    }
}
