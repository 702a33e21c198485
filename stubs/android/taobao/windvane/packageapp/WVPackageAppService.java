/* Stand-in for the WindVane web container core (outside code): the offline-package config in use. */
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig sConfig;

    public static void registerWvPackageAppConfig(WVPackageAppConfig config) {
        sConfig = config;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return sConfig;
    }
}
