package com.taobao.ju.track.util;

/**
 * Description<br>
 * 参数工具类
 */
public class ParamUtil {
}
