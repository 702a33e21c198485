package com.taobao.ju.track.util;

/**
 * Description<br>
 * intent操作类
 */
public class IntentUtil {
}
