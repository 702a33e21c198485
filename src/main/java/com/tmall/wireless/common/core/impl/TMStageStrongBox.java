package com.tmall.wireless.common.core.impl;

/**
 * 预发布环境的强类型安全接口实现（加密数据保护）预发布环境与生产环境一致，不需要再进行额外的设置
 */
public class TMStageStrongBox extends TMProductStrongBox {
}
