/* Stand-in for the anetwork network SDK (outside code): listeners of an asynchronous send. */
package anetwork.channel;

public interface NetworkCallBack {
    interface FinishListener extends NetworkCallBack {
        void onFinished(NetworkEvent.FinishEvent event, Object context);
    }

    interface ProgressListener extends NetworkCallBack {
        void onDataReceived(NetworkEvent.ProgressEvent event, Object context);
    }
}
