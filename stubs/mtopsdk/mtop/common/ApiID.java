/* Stand-in for mtopsdk (outside code): the handle of a call in flight; cancelling it drops its answer. */
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {
    private volatile boolean cancelled;
    private volatile Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
        if (cancelled) {
            future.cancel(true);
        }
    }

    public boolean cancelApiCall() {
        cancelled = true;
        Future<?> f = future;
        return f == null || f.cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
