/* Stand-in for the WindVane web container core (outside code): files that pages reach by a virtual
 * url: a file copied into the image cache is served as "//wvcache/images/<name>". */
package android.taobao.windvane.jsbridge.utils;

import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.util.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WVUtils {
    public static final String VIRTUAL_PREFIX = "//wvcache/images/";

    /** Copies the file into the image cache; null if it cannot. */
    public static File saveBitmapToCache(File source) {
        String dir = WVCacheManager.getInstance().getCacheDir(true);
        if (dir == null || source == null || !source.isFile()) {
            return null;
        }
        File target = new File(dir, DigestUtils.md5ToHex(source.getAbsolutePath() + source.lastModified()) + ".jpg");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getVirtualPath(File file) {
        return file == null ? null : VIRTUAL_PREFIX + file.getName();
    }
}
