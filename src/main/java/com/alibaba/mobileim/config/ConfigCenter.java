/*
 * Publish/subscribe hub for configuration changes, with one process-wide instance from
 * getInstance. register files a subscriber under a config file name and finds the
 * onConfigChange(ConfigEvent) method of the subscriber's class by reflection. It caches that
 * method by class name. post looks up the subscribers for the event's file name and invokes the
 * cached method on each one. unregister removes subscribers by file name, by object, or by both.
 */
package com.alibaba.mobileim.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置中心，配置事件发布、分发管理；业务层向配置中心订阅、注销配置；配置数据变更后，配置中心为订阅者发布变动事件
 *
 */
public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    private static final String CONFIG_CHANGE_METHOD = "onConfigChange";

    /**
     * Subscriber lists per file name; because the lists are copy-on-write, post iterates a
     * snapshot while others register or unregister.
     */
    private Map<String, CopyOnWriteArrayList<Object>> configSubscriber;
    /**
     * Keyed by class name, so every instance of one class shares one cached method, and the entry
     * stays after its subscribers are removed.
     */
    private Map<String, Method> subscribeMethodCache;

    private static volatile ConfigCenter instance;

    private ConfigCenter() {
        configSubscriber = new ConcurrentHashMap<>();
        subscribeMethodCache = new ConcurrentHashMap<>();
    }

    public static ConfigCenter getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field lets later calls skip the lock.
            synchronized (ConfigCenter.class) {

                if (instance == null) {
                    instance = new ConfigCenter();
                }

            }
        }

        return instance;
    }

    /**
     * 向配置中心订阅配置数据；要求：订阅者必须增加onConfigChange(ConfigEvent)方法
     * <eg>
     * public void onConfigChange(ConfigEvent event){...}
     * </>
     * @param subscriber 订阅者对象
     * @param configFileName 订阅配置文件名
     */
    public void register(Object subscriber, String configFileName) {

        if (TextUtils.isEmpty(configFileName)) {
            return;
        }

        Class<?> clazz = subscriber.getClass();
        // Lookup, creation and put run under one lock, so two concurrent registers for a new file
        // name cannot each create a list and lose one. A subscriber added twice is called twice
        // per post.
        synchronized (configSubscriber) {
            CopyOnWriteArrayList<Object> list = configSubscriber.get(configFileName);

            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }

            list.add(subscriber);
            configSubscriber.put(configFileName, list);
        }
        try {
            // getDeclaredMethod sees only methods declared on the exact class, not inherited ones.
            // If none is found, the stack trace is printed and the subscriber stays listed, but
            // post skips it while no method is cached for its class name.
            Method m = clazz.getDeclaredMethod(CONFIG_CHANGE_METHOD, ConfigEvent.class);

            if (m == null) {
                throw new RuntimeException("必须增加一个名字为onConfigChange，参数为ConfigEvent的方法！");
            }

            m.setAccessible(true);

            subscribeMethodCache.put(clazz.getName(), m);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }


    /**
     * Drops the whole list for that file name. A String argument selects this overload, not the
     * one that removes an object.
     */
    public void unregister(@NonNull String configFileName) {

        if (!TextUtils.isEmpty(configFileName)) {
            configSubscriber.remove(configFileName);
        }
    }

    public void unregister(@NonNull Object target) {
        unregister(target, null);
    }

    /**
     * 将目标对象从配置中心注销
     * @param target 实际为订阅者对象
     * @param configFileName 如果配置文件名为空，那么从所有配置文件订阅信息中删除target，否则，从指定配置文件删除订阅信息
     */
    public void unregister(@NonNull Object target, @Nullable String configFileName) {

        // An empty name removes the target from every list.
        if (TextUtils.isEmpty(configFileName)) {
            for (Map.Entry<String, CopyOnWriteArrayList<Object>> entry : configSubscriber.entrySet()) {

                if (entry.getValue() != null) {
                    entry.getValue().remove(target);
                }
            }

        } else {
            CopyOnWriteArrayList<Object> list = configSubscriber.get(configFileName);
            if (list != null) {
                list.remove(target);
            }
        }

    }

    /**
     * 订阅发布，将ConfigEvent分发
     */
    public void post(ConfigEvent evt) {
        String configFileName = evt.configFileName;

        if (TextUtils.isEmpty(configFileName)) {
            return;
        }

        CopyOnWriteArrayList<Object> list = configSubscriber.get(configFileName);

        if (list != null) {
            // Reflection failures are printed and the loop goes on to the next subscriber; this
            // includes an exception from onConfigChange itself, which arrives wrapped in
            // InvocationTargetException.
            for (Object subscriber : list) {
                Class<?> cls = subscriber.getClass();
                Method m = subscribeMethodCache.get(cls.getName());
                if (m != null) {
                    try {
                        m.invoke(subscriber, evt);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
