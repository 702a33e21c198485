package com.uc.platform.base.service;

/**
 * A service that PlatformInnerAPI keeps under its interface class.
 */
public interface IService {
}
