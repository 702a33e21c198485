/*
 * Static helpers for files kept in the app's private configcenter directory: resolving its path,
 * listing its entries, deleting one file by name or the whole directory, and matching TMConfigFile
 * entries against lists by name. Deleting by name first checks that the resolved path stays inside
 * the directory. cleanAllFiles also clears configcenter_copy.
 */
package com.tmall.wireless.common.configcenter.file;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tmall.wireless.common.configcenter.utils.TMConfigFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统一管理文件相关操作
 *
 */

public final class TMConfigFileManager {
    private TMConfigFileManager() {
    }

    public static String getDownloadDir(Context context) {
        return context.getDir("configcenter", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static List<String> getDownloadFileList(Context context) {
        return getAllFileInDir(context, "configcenter");
    }

    private static String getFullPath(Context context, String path, String name) {
        return context.getDir(path, Context.MODE_PRIVATE).getPath() + File.separator + name;
    }

    /**
     * 删除所有下载文件
     */
    public static void cleanAllFiles(Context context) {
        TMConfigFileUtils.deleteFile(context.getDir("configcenter", Context.MODE_PRIVATE)
                .getAbsolutePath());
        TMConfigFileUtils.deleteFile(
                context.getDir("configcenter_copy", Context.MODE_PRIVATE).getAbsolutePath());
    }

    /**
     * 根据文件名称删除文件
     */
    public static boolean deleteFile(Context context, String filename) {
        // Returns false without deleting when the name resolves outside the directory, for example
        // ../other. Otherwise it returns whatever TMConfigFileUtils.deleteFile reports.
        File filePathName = new File(getFullPath(context, "configcenter", filename));
        if (!isInDir(context.getDir("configcenter", Context.MODE_PRIVATE), filePathName)) {
            return false;
        }
        return TMConfigFileUtils.deleteFile(filePathName.getAbsolutePath());
    }

    /**
     * The trailing separator is added so that a sibling whose name merely starts with the same
     * text, such as configcenter_copy, does not count as inside configcenter. An IOException
     * counts as outside.
     */
    private static boolean isInDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判定一个文件是否在列表中
     */
    public static boolean isFileInList(@NonNull TMConfigFile configFile, @NonNull List<TMConfigFile> list) {
        for (TMConfigFile file : list) {
            if (configFile.isSameFile(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定一个文件是否在列表中，使用文件名判断
     */
    public static boolean isFileNameInList(@NonNull TMConfigFile configFile, @NonNull List<String> list) {
        for (String name : list) {
            if (configFile.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 列出目录下的所有文件名
     */
    private static List<String> getAllFileInDir(Context context, String rootDir) {
        List<String> list = new ArrayList<>();
        String rootPath = context.getDir(rootDir, Context.MODE_PRIVATE).getPath();
        File file = new File(rootPath);
        if (file.exists() && file.isDirectory()) {
            Collections.addAll(list, file.list());
        }
        return list;
    }

    /**
     * 删除列表中指定的文件
     */
    public static void deleteIllegalFiles(Context context, List<TMConfigFile> requestFiles) {
        for (int i = 0; i < requestFiles.size(); i++) {
            deleteFile(context, requestFiles.get(i).name);
        }
    }

}
