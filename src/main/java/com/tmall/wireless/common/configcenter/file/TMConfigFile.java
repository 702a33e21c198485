/*
 * Describes one downloadable config file by name, URL and version, plus an isDownload flag set
 * only by the four-argument constructor. Two files count as the same whenever their names match.
 */
package com.tmall.wireless.common.configcenter.file;

/**
 * 文件的数据结构的泛化
 *
 */

public class TMConfigFile {
    public String name;// 文件名称
    public String url;// 文件的网络地址
    public int version;// 文件的版本Id
    public int isDownload;// 是否已下载

    public TMConfigFile(String name, String url, int version) {
        this.name = name;
        this.url = url;
        this.version = version;
    }

    public TMConfigFile(String name, String url, int version, int isDownload) {
        this(name, url, version);
        this.isDownload = isDownload;
    }

    public boolean isSameFile(TMConfigFile file) {
        return file != null ? this.name.equals(file.name) : false;
    }
}
