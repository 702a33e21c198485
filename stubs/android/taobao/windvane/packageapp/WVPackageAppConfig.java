/* Stand-in for the WindVane web container core (outside code): the offline-package (ZCache) config. */
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
