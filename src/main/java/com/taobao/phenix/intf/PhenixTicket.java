/*
 * Tracks one request: its url, the dispatcher task while downloading, and a done flag. The task
 * being set is what marks a download in progress; setDone(true) drops it.
 */
package com.taobao.phenix.intf;

public class PhenixTicket implements IPhenixTicket{
    protected String url = "";
    ITaskDispatcher.TaskId task;
    boolean done = false;

    public void setUrl(String Url){
        this.url = Url;
    }
    public boolean isDone(){
        return done;
    }
    
    public void setDone(boolean done){
        this.done = done;
        if(done) task = null;
    }
    
    public boolean theSame(String Url){
        // Matching ignores case; url is empty until setUrl is called.
        return this.url.compareToIgnoreCase(Url) == 0;
    }

    public boolean isDownloading(){
        return task != null;
    }
    
    public boolean cancel(){
        // Cancels only while a task is held; the result is false either way.
        if(isDownloading())
            task.cancel();
        return false;
    }
    
}
