package com.tmall.wireless.util;

public class TMAnimationUtil {
    /**
     * the default slide duration
     */
    public static final int DEFAULT_SLIDE_DURATION = 300;

}
