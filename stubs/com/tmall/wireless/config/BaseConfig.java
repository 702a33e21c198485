/* Stand-in for the Tmall common SDK (outside code): build switches; printLog turns on the debug logs. */
package com.tmall.wireless.config;

public class BaseConfig {
    public static boolean printLog = false;
}
