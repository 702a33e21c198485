/*
 * Holds static state for a previous spm value and whether to use it.
 */
package com.taobao.ju.track.spm;

/**
 * Description<br>
 * spm位相关
 */
public class SpmUtil {
    private static String sPreSpm;
    private static boolean sUsePreSpm;
}
