package com.tmall.wireless.common.configcenter.file;

/**
 * 下载文件主体：用于观察者模式
 *
 */

public interface IDownloadSubject {

}
