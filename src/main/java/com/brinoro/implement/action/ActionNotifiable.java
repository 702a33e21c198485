/*
 * Carries one task-listener callback as a Runnable so it can run off the caller's thread. The
 * static notify builds an instance holding the event type, task, listener and payload. It then
 * posts it to the given Handler or submits it to the shared thread pool, and run later calls the
 * listener method that matches the type.
 */
package com.brinoro.implement.action;

import android.os.Handler;
import android.support.annotation.IntDef;

import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.implement.util.ThreadPoolExecutorFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class ActionNotifiable implements Runnable{
  
  final int type;
  final IUploaderTask task;
  final Object object;
  final ITaskListener listener;
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ON_SUCCESS,ON_CANCEL,ON_FAILURE,ON_PROGRESS,ON_PAUSE,ON_START,ON_RESUME,ON_WAIT})
  @interface Definition{
  }
  final static int
      ON_SUCCESS = 0,
      ON_CANCEL = 1,
      ON_FAILURE = 2,
      ON_PROGRESS = 3,
      ON_PAUSE = 4,
      ON_START = 5,
      ON_RESUME = 6,
      ON_WAIT = 7;
  
  /**
   * Does nothing when listener is null, so callers need no null check. A null scheduler sends the
   * callback to the thread pool instead of a Handler's thread.
   */
  static void notify(Handler scheduler,int type, IUploaderTask task,ITaskListener listener,Object object){
    if(listener != null){
      ActionNotifiable abn = new ActionNotifiable(type, task, listener, object);
      if(scheduler == null){
        ThreadPoolExecutorFactory.submit(abn);
      }else{
        scheduler.post(abn);
      }
    }
  }
  
  private ActionNotifiable(int type, IUploaderTask task, ITaskListener listener, Object object) {
    this.type = type;
    this.task = task;
    this.listener = listener;
    this.object = object;
  }
  
  
  @Override
  public void run() {
    // The payload must match the type: ITaskResult for ON_SUCCESS, TaskError for ON_FAILURE and
    // Integer for ON_PROGRESS. Any other class throws ClassCastException on the callback thread,
    // and unknown types are ignored.
    switch (type){
      case ON_SUCCESS:
        listener.onSuccess(task,(ITaskResult)object);
        break;
      case ON_CANCEL:
        listener.onCancel(task);
        break;
      case ON_FAILURE:
        listener.onFailure(task,(TaskError)object);
        break;
      case ON_PROGRESS:
        listener.onProgress(task,(Integer)object);
        break;
      case ON_PAUSE:
        listener.onPause(task);
        break;
      case ON_START:
        listener.onStart(task);
        break;
      case ON_RESUME:
        listener.onResume(task);
        break;
      case ON_WAIT:
        listener.onWait(task);
        break;
      default:
        break;
    }
  }
}
