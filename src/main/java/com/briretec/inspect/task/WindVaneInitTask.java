/*
 * A boot task that gives the AHWebViewInit singleton a URL router and a URL filter, sets it up
 * with the application, then runs a WeexLaunchTask.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.briretec.inspect.windvane.AHInspectUrlFilter;
import com.briretec.inspect.windvane.AHInspectUrlRouterDelegate;
import com.taobao.selvodor.launch.task.WeexLaunchTask;
import com.taobao.selvodor.webview.AHWebViewInit;

/**
 * 初始化WindVane容器：url路由交给AHRouter
 */
public class WindVaneInitTask extends Task {

    public WindVaneInitTask(int taskId) {
        super(taskId, TaskManager.TaskNames.WindVaneInitTask);
    }

    @Override
    public void run() {
        // The router and filter are assigned in the chain before setup is called.
        AHWebViewInit.getInstance()
                .setUrlRouter(new AHInspectUrlRouterDelegate())
                .setCustomUrlFilter(new AHInspectUrlFilter())
                .setup(getApplication());
        // The Weex launch starts only after the web view setup call has returned.
        new WeexLaunchTask().run(getApplication());
    }
}
