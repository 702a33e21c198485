/* Stand-in for the downloader SDK (outside code): what one request hands to the task manager. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

public class TaskParam {
    public int taskId;
    public Param userParam;
    public List<Item> inputItems;
    public TaskListener listener;
}
