package com.uc.platform.base.service.net.sysimpl;

import com.uc.platform.base.service.net.IHttpService;

/**
 * Network service over the system's URLConnection, used when the host sets none.
 */
public class SysHttpService implements IHttpService {
}
