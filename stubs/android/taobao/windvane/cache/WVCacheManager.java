/* Stand-in for the WindVane web container core (outside code): the container's cache folders under the
 * app's cache dir: "wvcache/files" for files, "wvcache/images" for images. */
package android.taobao.windvane.cache;

import android.taobao.windvane.config.GlobalConfig;

import java.io.File;

public class WVCacheManager {
    private static final WVCacheManager sInstance = new WVCacheManager();

    public static WVCacheManager getInstance() {
        return sInstance;
    }

    /** The folder path, made if missing; null before the container knows its context. */
    public String getCacheDir(boolean images) {
        if (GlobalConfig.context == null) {
            return null;
        }
        File dir = new File(GlobalConfig.context.getCacheDir(), images ? "wvcache/images" : "wvcache/files");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
