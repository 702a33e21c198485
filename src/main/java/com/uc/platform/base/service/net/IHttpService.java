package com.uc.platform.base.service.net;

import com.uc.platform.base.service.IService;

/**
 * Network service of the platform.
 */
public interface IHttpService extends IService {
}
