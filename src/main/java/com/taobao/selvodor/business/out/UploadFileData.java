package com.taobao.selvodor.business.out;

/**
 * An uploaded file as the upload listeners get it: its local path, its object key or URL, and the
 * stored file's URL.
 */
public class UploadFileData {
    private String path;
    private String url;
    private String ossUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }
}
