/*
 * Downloads config files on a single background thread and tells registered observers the name of
 * each file once it is saved. The caller sets the target directory and a queue of TMConfigFile
 * entries, then calls startDownloadFiles, which empties the queue and submits one task per allowed
 * URL. Each task fetches the bytes, writes them to a name_tmp file beside the target and moves it
 * into place. It then records the name through setFileName, which notifies every observer on the
 * worker thread.
 */
package com.tmall.wireless.common.configcenter.file;

import android.content.Context;

import com.tmall.wireless.common.configcenter.utils.TMConfigFileUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigHttpUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigNetworkUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用来调用多线程下载文件
 *
 */

public final class TMConfigFileDownloadManager implements IDownloadSubject {

    /**
     * Copy-on-write, so observers can register or unregister while a notification loop is
     * iterating over them.
     */
    private List<IDownloadObserver> observers = new CopyOnWriteArrayList<IDownloadObserver>();// 下载任务观察者
    private int nThread = 1;// 下载线程数
    private Context context;// 上下文内容
    private String fileName;// 最近下载完成的文件名称
    private LinkedList<TMConfigFile> downloadList = new LinkedList<TMConfigFile>();
    private String downloadPath;
    /**
     * Relies on nThread being declared above it, so the pool gets one thread and downloads run one
     * after another in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(nThread);

    public TMConfigFileDownloadManager(Context context) {
        super();
        this.context = context;
    }

    public void setDownloadList(LinkedList<TMConfigFile> downloadList) {
        this.downloadList = downloadList;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Takes each entry off the list as it goes, so the caller's list is empty afterwards. A
     * malformed or non-whitelisted URL is dropped without a task. The download path is read at
     * submission, so setDownloadPath must come first.
     */
    public void startDownloadFiles() {
        if (downloadList != null && downloadList.size() > 0) {
            while (downloadList.size() > 0) {
                TMConfigFile file = downloadList.pollFirst();
                try {
                    URL url = new URL(file.url);
                    if (TMConfigNetworkUtils.isUrlInWhiteList(url)) {
                        executor.execute(new DownloadTask(context, downloadPath, file.name, file.url));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void registerDownloadObserver(IDownloadObserver obj) {
        observers.add(obj);
    }

    /**
     * Removes only the first equal entry, so an observer registered twice keeps getting one
     * callback per remaining registration.
     */
    public void removeDownloadObserver(IDownloadObserver obj) {
        int index = observers.indexOf(obj);
        if (index >= 0) {
            observers.remove(index);
        }
    }

    public void notifyDownloadObserver() {
        for (IDownloadObserver observer : observers) {
            observer.onFileDownloadUpdated(fileName);
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        dataChange();
    }

    private void dataChange() {
        notifyDownloadObserver();
    }

    /**
     * Compares canonical paths, so a name such as ../x that resolves outside dir yields false. The
     * added trailing separator stops a sibling like dir_other from matching dir. Any IOException
     * also yields false.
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

    private class DownloadTask implements Runnable {
        private Context context;
        private String path;
        private String url;
        private String name;

        public DownloadTask(Context context, String path, String name, String url) {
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
                if (!isInDir(path, file) || !isInDir(path, new File(path + File.separator + name))) {
                    return;
                }
                if (TMConfigFileUtils.writeFile(file, stream)) {
                    TMConfigFileUtils.moveFile(temp, path + File.separator + name);
                    setFileName(name);
                }
            }
        }
    }

}
