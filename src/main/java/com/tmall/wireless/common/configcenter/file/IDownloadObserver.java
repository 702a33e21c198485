/*
 * Callback interface with a single method, which receives the name of the updated file.
 */
package com.tmall.wireless.common.configcenter.file;

/**
 * 下载文件观察者：一个文件下载并移到位后得到通知
 */
public interface IDownloadObserver {

    void onFileDownloadUpdated(String fileName);
}
