/* Stand-in for the update SDK (outside code): the loggers of the SDK's classes. */
package com.taobao.update.datasource.logger;

import java.util.HashMap;
import java.util.Map;

public class LoggerWrapper {
    private static final Map<Class, Log> sLogs = new HashMap<>();

    /**
     * Sets the logger of a class, when one is given, and returns the class's logger.
     */
    public static Log getLog(Class clazz, Log log) {
        if (log != null) {
            sLogs.put(clazz, log);
        }
        return sLogs.get(clazz);
    }
}
