package com.uc.util.base.file;

import java.io.File;

public final class FileUtils {

    /** Deletes the file or the directory with all it holds; true when nothing is left at the path. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
