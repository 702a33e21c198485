/*
 * Wraps each response or error in a DeliveryRunnable posted to the handler, so deliverResponse and
 * deliverError run on the handler's thread. When it runs, the runnable checks for cancellation,
 * picks success or error, and finishes the request unless the response is intermediate. It then
 * runs the optional follow-up.
 */
package com.taobao.phenix.volley;

import android.os.Handler;

/**
 * Delivers responses and errors on the thread of the given handler, normally the main thread.
 */
public class ExecutorDelivery implements ResponseDelivery {
    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // Marked delivered before posting, so hasHadResponseDelivered is true as soon as a
        // response is queued, even if it is later dropped because the request was cancelled.
        request.markDelivered();
        request.addMarker("post-response");
        mHandler.post(new DeliveryRunnable(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        request.addMarker("post-error");
        // Errors are wrapped as an error Response so that one runnable handles both; they do not
        // mark the request delivered.
        mHandler.post(new DeliveryRunnable(request, Response.error(error), null));
    }

    private static class DeliveryRunnable implements Runnable {
        private final Request mRequest;
        private final Response mResponse;
        private final Runnable mRunnable;

        DeliveryRunnable(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A request cancelled meanwhile gets nothing.
            if (mRequest.isCanceled()) {
                mRequest.finish("canceled-at-delivery");
                return;
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            // An intermediate response leaves the request open for the final one.
            if (!mResponse.intermediate) {
                mRequest.finish("done");
            }
            // The follow-up runs after intermediate responses too, but never for a cancelled
            // request.
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
