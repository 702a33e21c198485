/*
 * Downloads image bytes for Fresco's network producer by sending a blocking request through
 * DegradableNetwork on a shared, lazily built thread pool. fetch builds the pool on first use and
 * submits a task that requests the state's URI after convertUrl. The task hands the whole body to
 * the Fresco callback as an in-memory stream, or reports a failure. fetch also registers a
 * cancellation hook on the producer context that cancels the submitted task.
 * NetworkResponseListener is a separate callback type that pipes streamed chunks into a
 * PipedInputStream and closes both ends when the request finishes.
 */
package com.tmall.wireless.ui.imageloader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Mtop network fetcher.
 * fresco中使用的图片下载模块
 */
public class MtopNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    /**
     * Shared by all instances and created once inside fetch under a class-level lock.
     */
    private static ExecutorService mExecutorService = null;// 线程池

    public MtopNetworkFetcher(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the fetcher never holds
        // an Activity context.
        this.context = context.getApplicationContext();
    }

    @Override
    public FetchState createFetchState(
            Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @NonNull
    protected String convertUrl(String url){
        return url;
    }

    private final Context context;

    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        // Locks on the class because the pool is static; without the lock, two concurrent first
        // fetches could each build a pool.
        synchronized (MtopNetworkFetcher.class) {
            if (mExecutorService == null) {//图片下载线程池
                // Thread count is the CPU count clamped to 2..4, so 8 cores give 4 threads and 1
                // core gives 2.
                int processors = Runtime.getRuntime().availableProcessors();
                if (processors < 2) {
                    processors = 2;
                } else if (processors > 4) {
                    processors = 4;
                }
                mExecutorService = Executors.newFixedThreadPool(processors);
            }
        }
        final Future future = mExecutorService.submit(new Runnable() {
            @Override public void run() {

                boolean disconnect = false;
                try {
                    Uri uri = fetchState.getUri();
                    Request request = new RequestImpl(new URL(convertUrl(uri.toString())));
                    request.setFollowRedirects(true);
                    DegradableNetwork network = new DegradableNetwork(context);
                    // syncSend blocks this pool thread until the whole response is in memory.
                    Response response = network.syncSend(request, context);
                    // Any status other than 200 fails, with the numeric code as the message; for
                    // example, 404 gives "404".
                    if (response.getStatusCode() != 200) {
                        callback.onFailure(new Exception(String.valueOf(response.getStatusCode())));
                    } else {
                        // A 200 with no body is still a failure, reported with the message "0".
                        if (response.getBytedata() == null){
                            callback.onFailure(new Exception("0"));
                        } else {
                            // Passes the full body length as the size along with the stream.
                            callback.onResponse(new ByteArrayInputStream(response.getBytedata()), response.getBytedata().length);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from URL parsing, the network call or the callback itself all
                    // become a failure.
                    callback.onFailure(e);
                } finally {
                    if (disconnect) {
                        ((HttpURLConnection) null).disconnect();
                    }
                }
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                if (future != null){
                    // cancel(false) does not interrupt a task that is already running, and
                    // onCancellation is signalled only when cancel reports success.
                    if (future.cancel(false)) {
                        callback.onCancellation();
                    }
                }
            }
        });
    }

    /**
     * Pipes a streamed response: data events write into out, which feeds in, and the finish event
     * closes both ends.
     */
    static final class NetworkResponseListener implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener {

        private static final String TAG = "NetworkResponseListener";

        private final NetworkFetcher.Callback callback;
        private PipedOutputStream out;
        private PipedInputStream in;

        /**
         * The pipe is connected at construction, so in reads exactly what out receives; connecting
         * can throw IOException.
         */
        public NetworkResponseListener(NetworkFetcher.Callback callback) throws IOException {
            this.callback = callback;
            out = new PipedOutputStream();
            in = new PipedInputStream(out);
        }

        @Override public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
            try {
                // A non-200 finish reports failure, but both streams are still closed below.
                if (finishEvent.getHttpCode() != SC_OK) {
                    callback.onFailure(new Exception(finishEvent.getDesc()));
                }
                in.close();
                out.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                callback.onFailure(e);
            }
        }

        @Override public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
            try {
                // PipedOutputStream.write blocks while the pipe buffer is full, until the reading
                // side drains it.
                out.write(progressEvent.getBytedata());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                callback.onFailure(e);
            }
        }

        /**
         * Only this status counts as success in onFinished.
         */
        private int SC_OK = 200;
    }
}
