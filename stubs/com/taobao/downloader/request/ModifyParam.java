/* Stand-in for the downloader SDK (outside code): a change to a running request; the stand-in's tasks take none. */
package com.taobao.downloader.request;

public class ModifyParam {
}
