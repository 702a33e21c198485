/*
 * Process-wide holder for the action bar factory and style: getInstance creates one shared
 * instance using double-checked locking, and each register method overwrites the stored object, so
 * the matching getter returns null until something is registered.
 */
package com.taobao.selvodor.config;

/**
 * 统一配置文件工程类
 *
 */
public class ConfigFactory {

    /**
     * Assigned only inside the synchronized block of getInstance.
     */
    private static ConfigFactory sInstance;

    public static ConfigFactory getInstance() {
        if (sInstance == null) {
            synchronized (ConfigFactory.class) {
                if (sInstance == null) {
                    sInstance = new ConfigFactory();
                }
            }
        }
        return sInstance;
    }

    private IActionBarFactory actionbarFactory;
    private IActionBarStyle actionbarStyle;

    public IActionBarStyle getActionBarStyle() {
        return actionbarStyle;
    }

    public void registerActionBarStyle(IActionBarStyle actionbarStyle) {
        this.actionbarStyle = actionbarStyle;
    }

    public IActionBarFactory getActionBarFactory() {
        return actionbarFactory;
    }

    public void registerActionBarFactory(IActionBarFactory factory) {
        actionbarFactory = factory;
    }
}
