/* Stand-in for the downloader SDK (outside code): the parameters of one download request. */
package com.taobao.downloader.request;

public class Param {
    public int network;
    public String fileStorePath;
    public int callbackCondition;
    public boolean foreground;
    public int priority;
    public String bizId;
}
