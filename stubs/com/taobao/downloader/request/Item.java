/* Stand-in for the downloader SDK (outside code): one file to fetch: its url, expected md5 and size, and the name to store it under. */
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String md5;
    public long size;
    public String name;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Item{url='" + url + "', md5='" + md5 + "', size=" + size + "}";
    }
}
