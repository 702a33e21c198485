/*
 * Holds the ttid and environment in process-wide static fields, with plain setters and getters;
 * each getter returns null until its setter has run.
 */
package com.tmall.wireless.address;

public class Config {

    private static String ttid;
    private static AddressContext.Environment environment;

    public static void setTtid(String ttid) {
        Config.ttid = ttid;
    }

    public static String ttid() {
        return ttid;
    }

    public static void setEnvironment(AddressContext.Environment environment) {
        Config.environment = environment;
    }

    public static AddressContext.Environment environment() {
        return environment;
    }
}
