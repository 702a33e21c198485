package com.tmall.wireless.common.configcenter;

/**
 * 配置项更新的主体
 */
public interface IConfigUpdateSubject {
}
