package com.taobao.ju.track.util;

/**
 * Description<br>
 * bundle操作类
 */
public class BundleUtil {
}
