/*
 * Downloads one URL into a named file under a directory. It writes to a name_tmp file first and
 * moves it into place only when the write succeeds, so a failed write never touches the final
 * path. Unlike the manager's inner task, it notifies no one after the move.
 */
package com.tmall.wireless.common.configcenter.network.http;

import android.content.Context;

import com.tmall.wireless.common.configcenter.utils.TMConfigFileUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigHttpUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载任务
 *
 */

public class TMConfigDownloadTask implements Runnable {

    private Context context;
    private String path;
    private String url;
    private String name;

    public TMConfigDownloadTask(Context context, String path, String name, String url) {
        this.context = context;
        this.path = path;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        byte[] stream = TMConfigHttpUtils.httpRequest(context, url);
        if (stream != null) {
            String temp = path + File.separator + name + "_tmp";
            File file = new File(temp);
            // Both paths must resolve inside path; a name like ../x ends the task with nothing
            // written.
            if (!isInDir(path, file) || !isInDir(path, new File(path + File.separator + name))) {
                return;
            }
            if (TMConfigFileUtils.writeFile(file, stream)) {
                TMConfigFileUtils.moveFile(temp, path + File.separator + name);
            }
        }
    }

    /**
     * Checks the canonical path against a prefix with a trailing separator, so dir_other does not
     * match dir. An IOException yields false.
     */
    private static boolean isInDir(String dir, File file) {
        try {
            String base = new File(dir + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
