package com.selvodor.helper;

public class TMImageLoadHelper {

    public static final String PREFS_FILE_NAME = "com.tmall.wireless_preference";
    /**
     * Read by TMImageLoadHelper$2. An empty domainDest turns off all host rewriting.
     */
    static String domainDest;
    static String[] domainSrcs;
    static String[] excludePaths;
}
