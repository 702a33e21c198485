package com.taobao.phenix.intf;

/**
 * Dispatcher for submitting image fetch tasks created by a <code>PhenixCreator</code>.
 *
 */
public interface ITaskDispatcher {

    /**
     * Handle returned by submit. PhenixTicket holds it while downloading and drops it once marked
     * done.
     */
    public static abstract class TaskId {
        protected String url;
        public String Url(){
        	return url;
        }
        public abstract boolean cancel();
    }
    TaskId submit(PhenixCreator creator);

    void cancel(TaskId taskId);
}
