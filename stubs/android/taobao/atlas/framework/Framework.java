/* Stand-in for the Atlas container (outside code, a host runtime): its file helper. */
package android.taobao.atlas.framework;

import java.io.File;

public class Framework {
    /** Deletes the directory and all it holds. */
    public static void deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        dir.delete();
    }
}
