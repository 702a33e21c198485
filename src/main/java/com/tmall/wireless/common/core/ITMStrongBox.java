package com.tmall.wireless.common.core;

/**
 * 强类型安全接口（加密数据保护），用于存放一些不能公开放出来的类似AppKey/HOST等字段
 */
public interface ITMStrongBox {
}
