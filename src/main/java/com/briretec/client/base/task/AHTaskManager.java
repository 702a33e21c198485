/*
 * Keeps a map from task id to class name and builds task objects from it by reflection. Callers
 * register an id and class name through the singleton, then createInstance looks the name up,
 * loads the class, calls its no-argument constructor and casts the result to IAHTask. An
 * unregistered id, a missing class or a failed constructor gives null, and the caught reflection
 * failures only print a stack trace. The map is a plain HashMap created on first registration.
 */
package com.briretec.client.base.task;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康业务类，任务管理器管理类，创建任务对象。
 * 任务实现类需要注册之后使用反射创建。
 */
public class AHTaskManager {

    /**
     * Null until the first registerTask call; registering an id again replaces its earlier class
     * name.
     */
    private Map<String, String> ahTasks;

    public static AHTaskManager getInstance() {
        return sHolder.sInstance;
    }
    /**
     * 单例持有者
     */
    static class sHolder {
        /**
         * Built when sHolder is first initialized, which happens on the first getInstance call.
         */
        static AHTaskManager sInstance = new AHTaskManager();

        private sHolder() {}
    }

    /**
     * 注册任务实现类
     * @param taskId 任务id
     * @param classname 任务实现类
     */
    public void registerTask(String taskId, String classname) {
        if (ahTasks == null) {
            ahTasks = new HashMap<>();
        }
        ahTasks.put(taskId, classname);
    }

    /**
     * 反注册
     * @param taskId 任务id
     */
    public void unRegisterTask(String taskId) {
        if (ahTasks != null) {
            ahTasks.remove(taskId);
        }
    }

    /**
     * 创建任务实例对象
     * @param taskId 任务id
     * @return IAHTask 对象
     */
    public IAHTask createInstance(String taskId) {
        try {
            if (ahTasks != null) {
                String classname = ahTasks.get(taskId);
                if (classname != null) {
                    Class taskClass = Class.forName(classname);
                    if (taskClass == null) {
                        return null;
                    }
                    // The class needs a no-argument constructor; getDeclaredConstructor also finds
                    // a non-public one, but without setAccessible calling it fails with
                    // IllegalAccessException.
                    Constructor c = taskClass.getDeclaredConstructor();
                    Object o = c.newInstance();
                    // A class that does not implement IAHTask throws ClassCastException here,
                    // which none of the handlers below catch, so it reaches the caller.
                    return (IAHTask)o;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached for an empty registry, an unregistered id or any caught reflection failure.
        return null;
    }
}
