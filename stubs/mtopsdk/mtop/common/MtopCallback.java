/* Stand-in for mtopsdk (outside code): the listener kinds of a call. */
package mtopsdk.mtop.common;

public interface MtopCallback {
    /** Called once the call has its answer (or has failed), with the context given to the builder. */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
