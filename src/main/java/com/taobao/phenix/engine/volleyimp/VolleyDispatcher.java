/*
 * Turns each PhenixCreator into a VolleyImageRequest and puts it on the cache queue, which is read
 * by one CacheDispatcher thread. That thread is also given the network queue, which three
 * NetworkDispatcher threads share; they read bytes through LoaderNetwork, which wraps a
 * LoadDispatcher. All dispatchers hand results to one ExecutorDelivery that posts to the main
 * looper. start runs from submit and does its work only once, so no thread exists until the first
 * task arrives.
 */
package com.taobao.phenix.engine.volleyimp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.impl.LoadDispatcher;
import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.CacheDispatcher;
import com.taobao.phenix.volley.ExecutorDelivery;
import com.taobao.phenix.volley.Network;
import com.taobao.phenix.volley.NetworkDispatcher;
import com.taobao.phenix.volley.NetworkResponse;
import com.taobao.phenix.volley.NoConnectionError;
import com.taobao.phenix.volley.Request;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.VolleyError;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs image tasks through one disk cache thread and a few network threads, and delivers the
 * results on the main thread. The threads start with the first task.
 */
public class VolleyDispatcher implements ITaskDispatcher {
    /**
     * Number of NetworkDispatcher threads made by start; each one is given the same network queue.
     */
    private static final int NETWORK_THREAD_COUNT = 3;

    private final Context mContext;
    private final Cache mCache;
    private final BlockingQueue<Request> mCacheQueue = new LinkedBlockingQueue<Request>();
    private final BlockingQueue<Request> mNetworkQueue = new LinkedBlockingQueue<Request>();
    /**
     * Read and written only inside the synchronized start, and never reset, so later submits add
     * no threads.
     */
    private boolean mStarted;

    public VolleyDispatcher(Context context, Cache cache) {
        mContext = context;
        mCache = cache;
    }

    /**
     * Synchronized so that two first submits racing on different threads still create just one set
     * of dispatcher threads.
     */
    private synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // Posting to the main looper makes the request's deliverResponse and deliverError run on
        // the UI thread.
        ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        new CacheDispatcher(mCacheQueue, mNetworkQueue, mCache, delivery).start();
        Network network = new LoaderNetwork(new LoadDispatcher(mContext));
        for (int i = 0; i < NETWORK_THREAD_COUNT; i++) {
            new NetworkDispatcher(mNetworkQueue, network, mCache, delivery).start();
        }
    }

    @Override
    public TaskId submit(PhenixCreator creator) {
        start();
        final VolleyImageRequest request = new VolleyImageRequest(creator, mContext.getResources());
        // The recorder is optional; when one is set it is told that this url enters the cache
        // stage.
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onStartDispatchCache(request.getUrl());
        }
        // Queued after start, so the dispatcher threads already exist when the request arrives.
        mCacheQueue.add(request);
        // The TaskId carries the url and cancels by flagging the request. cancel reports true in
        // every state, and ExecutorDelivery drops any result whose request is flagged.
        return new TaskId() {
            {
                url = request.getUrl();
            }

            @Override
            public boolean cancel() {
                request.cancel();
                return true;
            }
        };
    }

    @Override
    public void cancel(TaskId taskId) {
        if (taskId != null) {
            taskId.cancel();
        }
    }

    /**
     * Reads through the loaders: any status but 200, or no bytes, is an error.
     */
    private static class LoaderNetwork implements Network {
        private final LoadDispatcher mLoader;

        LoaderNetwork(LoadDispatcher loader) {
            mLoader = loader;
        }

        /**
         * A null response, or a status of 0 or below, becomes NoConnectionError with no response
         * attached. Any other status but 200, or 200 without bytes, becomes a VolleyError that
         * carries the response, so deliverError can report its code. For example, a 404 reaches
         * the failure listener as 404 and a local failure as -1.
         */
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            ImageResponse response = mLoader.loadImage(request.getUrl(), null);
            if (response == null || response.statusCode <= 0) {
                throw new NoConnectionError();
            }
            NetworkResponse networkResponse = new NetworkResponse(response.statusCode, response.data,
                    Collections.<String, String>emptyMap(), response.statusCode == 304);
            if (response.statusCode != 200 || response.data == null) {
                throw new VolleyError(networkResponse);
            }
            return networkResponse;
        }
    }
}
