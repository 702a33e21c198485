/* Stand-in for the Taobao SSO SDK's device and app parameters (outside code). */
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {
    String getTtid();

    String getImei();

    String getImsi();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getUmidToken();

    String getAtlas();

    String getServerTime();
}
