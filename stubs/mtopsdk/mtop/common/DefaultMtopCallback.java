/* Stand-in for mtopsdk (outside code): a finish listener to extend. */
package mtopsdk.mtop.common;

public class DefaultMtopCallback implements MtopCallback.MtopFinishListener {
    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
    }
}
