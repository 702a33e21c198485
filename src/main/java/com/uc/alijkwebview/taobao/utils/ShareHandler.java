package com.uc.alijkwebview.taobao.utils;

/**
 * 分享处理器接口
 */
public interface ShareHandler {
}
