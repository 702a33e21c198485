package com.taobao.selvodor.bean;

/**
 * An image of the upload grid: its local path or url and its upload state (0 shown, 1 uploading,
 * 2 uploaded, 3 failed).
 */
public class ImageBean {
    public String url;
    public int state;
}
