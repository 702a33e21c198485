/*
 * Process-wide front for the debug tools that forwards each call to an implementation found by
 * class name at runtime. The constructor loads RealDebugTools by reflection and calls its static
 * getInstance. If that fails, every forwarding method does nothing and isFloatWindowSwitch returns
 * false. initConfig stores the config, copies its debug flag into the static isDebug, and then
 * calls init.
 */
package com.briretec.debug_tools;

import com.briretec.client.config.AHProviderContainer;
import com.briretec.debug_tools.tools.DeveloperManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mtopsdk.mtop.intf.Mtop;

public class DebugTools implements IDebugTools {

    /**
     * Stays false until initConfig runs.
     */
    public static boolean isDebug = false;

    private static volatile DebugTools sInstance = null;

    private static final String CLASS_REAL_DEBUG_TOOLS
            = "com.briretec.debug_tools.imp.RealDebugTools";

    private IDebugTools iDebugTools;

    private DebugConfig config;

    public void setDebugTools(IDebugTools iDebugTools) {
        this.iDebugTools = iDebugTools;
    }

    /**
     * Each of the four caught exceptions is printed and then ignored, leaving iDebugTools null.
     */
    private DebugTools() {
        try {
            Class cls = Class.forName(CLASS_REAL_DEBUG_TOOLS);
            Method method = cls.getMethod("getInstance");
            // 设置允许访问
            method.setAccessible(true);
            Object object = method.invoke(null);
            if (null != object) {
                setDebugTools((IDebugTools) object);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking. sInstance is volatile, so other threads see a fully built instance.
     */
    public static DebugTools getInstance() {
        if (sInstance == null) {
            synchronized (DebugTools.class) {
                if(sInstance == null) {
                    sInstance = new DebugTools();
                }
            }
        }
        return sInstance;
    }

    public void initConfig(DebugConfig config) {
        this.config = config;
        isDebug = this.config.isDebug();
        init();
    }

    public DebugConfig getConfig() {
        // If initConfig was never called, an empty default config is built once and kept.
        if (config == null) {
            config = new DebugConfig.Builder().build();
        }
        return config;
    }

    /**
     * 初始化接口浮窗
     *
     * @param defaultBGRes
     * @return
     */
    @Override
    public DebugTools initFloatWindow(int defaultBGRes) {
        if (iDebugTools != null) {
            iDebugTools.initFloatWindow(defaultBGRes);
        }
        // Returns this for chaining even when there is nothing to forward to.
        return this;
    }

    @Override
    public boolean isFloatWindowSwitch() {
        if (iDebugTools != null) {
            return iDebugTools.isFloatWindowSwitch();
        }
        return false;
    }

    /**
     * hookMtop
     *
     * @param mtop mtop
     */
    @Override
    public void hookMtop(Mtop mtop) {
        if (iDebugTools != null) {
            iDebugTools.hookMtop(mtop);
        }
    }

    @Override
    public void init() {
        if (iDebugTools != null) {
            iDebugTools.init();
        }
    }

    @Override
    public void showNotifyEnter() {
        if (iDebugTools != null) {
            iDebugTools.showNotifyEnter();
        }
    }

    public DeveloperManager getDeveloperManager() {
        return DeveloperManager.getInstance();
    }

    @Override
    public <T> DebugTools register(Class<? super T> serviceClass, T service){
        // Registers with AHProviderContainer whether or not a real implementation was found.
        AHProviderContainer.getInstance().register(serviceClass, service);
        return this;
    }
}
