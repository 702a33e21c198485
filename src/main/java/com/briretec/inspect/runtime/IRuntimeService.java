/*
 * Reports two boot flags, isNormalBoot and isCodeBoot, and the business environment string.
 */
package com.briretec.inspect.runtime;

/**
 * 运行时状态服务，由RuntimeServiceImpl实现并注册到AHProviderContainer
 */
public interface IRuntimeService {
    boolean isNormalBoot();

    boolean isCodeBoot();

    String getBizEnv();
}
