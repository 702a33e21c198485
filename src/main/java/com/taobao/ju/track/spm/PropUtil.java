package com.taobao.ju.track.spm;

/**
 * Description<br>
 * 属性工具类
 */
public class PropUtil {
}
