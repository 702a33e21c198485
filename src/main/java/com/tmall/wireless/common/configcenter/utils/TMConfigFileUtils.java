/*
 * Static file helpers for the config center: recursive deletion, writing bytes or a copied stream
 * to a file, reading one serialized object from an app asset, and copy and move built from these.
 * copyFile opens the source as a stream and hands it to the stream overload of writeFile. moveFile
 * deletes the source through deleteFile only after that copy reports success. Failures are printed
 * and turned into a false or null result rather than thrown, so callers learn of an error only
 * from the return value.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;

public final class TMConfigFileUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private TMConfigFileUtils() {
    }

    /**
     * 删除文件.
     *
     * @param path filePath
     */
    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        if (TMConfigStringUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        // A plain file is deleted directly, and the result of that delete is returned.
        if (file.isFile()) {
            return file.delete();
        }

        // For a directory, its files are removed first and each subdirectory is emptied by a
        // recursive call, because File.delete only removes an empty directory; the results of
        // these inner deletes are not collected.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (File currentFile : files) {
                if (currentFile.isFile()) {
                    currentFile.delete();
                }

                if (currentFile.isDirectory()) {
                    deleteFile(currentFile.getAbsolutePath());
                }
            }
        }

        // Deletes the file or the now emptied directory; a path that does not exist is neither
        // file nor directory and gets here, where delete returns false.
        return file.delete();
    }

    /**
     * 写入文件.
     *
     * @param file   file
     * @param bytes  byte
     * @param append 是否追加方式写入
     */
    public static boolean writeFile(@NonNull File file, @NonNull byte[] bytes, boolean append) {
        OutputStream outputStream = null;
        try {
            // With append true the bytes go after the current end; with false the file is
            // truncated first, so writeFile(file, bytes) replaces the whole content.
            outputStream = new FileOutputStream(file, append);
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure to open, write or flush yields false; a failure while closing is only
            // printed, and the method still returns true.
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * 写入文件, 以覆盖方式.
     *
     * @param file  file
     * @param bytes 写入byte
     */
    public static boolean writeFile(File file, @NonNull byte[] bytes) {
        return writeFile(file, bytes, false);
    }

    /**
     * 写入文件.
     *
     * @param file        file
     * @param inputStream inputStream
     * @param append      append
     */
    public static boolean writeFile(File file, InputStream inputStream, boolean append) {
        // 使用流拷贝策略
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, append);
            byte[] buffer = new byte[4096];
            int readLen;
            // Copies in 4096-byte chunks, writing only the readLen bytes actually read: a
            // 10000-byte stream gives writes of 4096, 4096 and 1808 before read returns -1 and the
            // loop ends. The input stream is left open for the caller to close, as copyFile does.
            while ((readLen = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readLen);
            }

            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * 写入文件 以覆盖写法.
     *
     * @param file        file
     * @param inputStream inputStream
     */
    public static boolean writeFile(File file, InputStream inputStream) {
        return writeFile(file, inputStream, false);
    }

    /**
     * 读取asset file中的内容对象.
     *
     * @param context   context
     * @param assetPath asset路径
     * @return obj
     */
    public static Object readAssetObject(Context context, String assetPath) {
        AssetManager am = context.getAssets();
        if (am != null) {
            InputStream is = null;
            ObjectInputStream ois = null;
            try {
                is = am.open(assetPath);
                ois = new ObjectInputStream(is);
                // Deserializes exactly one object with Java serialization; the caller must cast it
                // to the expected type.
                return ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the AssetManager is null or when opening, reading or resolving the class
        // fails, including OutOfMemoryError, so null covers every failure.
        return null;
    }

    /**
     * 复制文件.
     *
     * @param sourceFilePath sourceFilePath
     * @param destFilePath   destFilePath
     */
    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        File destFile = new File(destFilePath);
        InputStream is = null;
        try {
            is = new FileInputStream(sourceFilePath);
            // The destination is opened without append, so an existing file is overwritten; the
            // result is writeFile's own success flag.
            return writeFile(destFile, is);
        } catch (FileNotFoundException e) {
            // A missing or unreadable source, including a directory path, ends here and the method
            // returns false.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 从一个位置移动到另外一个位置.
     *
     * @param sourceFilePath 原始地址
     * @param destFilePath   目标地址
     */
    public static void moveFile(@NonNull String sourceFilePath, @NonNull String destFilePath) {
        // Does nothing when either path is null or empty. Otherwise the delete runs only after a
        // successful copy.
        if (!TMConfigStringUtils.isEmpty(sourceFilePath) &&
                !TMConfigStringUtils.isEmpty(destFilePath)) {
            if (copyFile(sourceFilePath, destFilePath)) {
                // The result of the delete is not checked, so if it fails the source stays in
                // place next to its copy.
                deleteFile(sourceFilePath);
            }
        }
    }
}
