package com.uc.platform.base.service.apkinfo;

import com.uc.platform.base.service.IService;

/**
 * Facts about the installed apk, given by the host.
 */
public interface IApkInfoService extends IService {
    String getAppBuildSequence();

    String getAppVersionName();

    String getAppSubversion();

    String getAppPfid();

    String getAppPrd();
}
