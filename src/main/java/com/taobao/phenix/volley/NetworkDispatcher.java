package com.taobao.phenix.volley;

import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.taobao.phenix.intf.Phenix;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;

/**
 * Takes requests from the network queue, downloads or reuses disk bytes, decodes and optionally
 * scales them, writes the result to cache, then delivers it.
 */
public class NetworkDispatcher extends Thread {
    /** The queue of requests to service. */
    private final BlockingQueue<Request> mQueue;
    /** The network interface for processing requests. */
    private final Network mNetwork;
    /** The cache to write to. */
    private final Cache mCache;
    /** For posting responses and errors. */
    private final ResponseDelivery mDelivery;
    /** Used for telling us to die. */
    private volatile boolean mQuit = false;

    /**
     * Creates a new network dispatcher thread.  You must call {@link #start()}
     * in order to begin processing.
     *
     * @param queue Queue of incoming requests for triage
     * @param network Network interface to use for performing requests
     * @param cache Cache interface to use for writing responses to cache
     * @param delivery Delivery interface to use for posting responses
     */
    public NetworkDispatcher(BlockingQueue<Request> queue,
            Network network, Cache cache,
            ResponseDelivery delivery) {
        mQueue = queue;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
        	Request request;
        	try {
                // Take a request from the queue.
                request = mQueue.take();
        	} catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                continue;
        	}
			try {
                request.addMarker("network-queue-take");
                // If the request was cancelled while it waited in the queue.
                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    continue;
                }
                if (Build.VERSION.SDK_INT >= 14) {
                    // Thread stats tags exist from API 14; the tag attributes this thread's
                    // traffic to the request.
                    TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
                }
                String fixedUrl = request.getUrl();
                if(Phenix.instance().getImageFlowRecorder()!=null){
                	Phenix.instance().getImageFlowRecorder().onCompleteDispatchNet(fixedUrl);
                	Phenix.instance().getImageFlowRecorder().onStartConnection(fixedUrl);
                }
                boolean hasCachedData = false;
                NetworkResponse networkResponse;
                // If this data is from disk cache and needed to scale, then use it directly. 
                // Or perform the HTTP request.
                Cache.Entry entry = request.getCacheEntry();
                // A HIGH_SIZE disk entry is decoded locally, and no HTTP request is made for it.
                if(entry!=null && entry.needScaleData()){
                	networkResponse = new NetworkResponse(entry.data);
                	hasCachedData = true;
                	Log.d(Phenix.LOG_TAG, "netDispatch find cache data(length:"+entry.data.length+") needed to scale");
                }
                // Perform the HTTP request.
                else{
                	networkResponse = mNetwork.performRequest(request);
                    request.addMarker("network-http-complete");
                }
                // If the server returned 304 AND we delivered a response already,
                // we're done -- don't deliver a second identical response.
                if (networkResponse.notModified &&
                		request.hasHadResponseDelivered()) {
                    request.finish("not-modified");
                    continue;
                }
                if(Phenix.instance().getImageFlowRecorder()!=null){
                	Phenix.instance().getImageFlowRecorder().onStartDecode(fixedUrl);
                }
                
                // Parse network or entry data into CPU-manageable data.
                // Decode from bytes to bitmap accomplished.
                Response<?> response = request.parseNetworkResponse(networkResponse);
                // Scale the decoded bitmap
                if(hasCachedData && response.result instanceof Bitmap){
                    // Scale for the bitmap which decoded from bytes of disk cache
                    if(Phenix.instance().getImageFlowRecorder()!=null){
    					Phenix.instance().getImageFlowRecorder().onStartScale(fixedUrl);
    				}
                    // The scaled response replaces the parsed one, including its cache entry, so
                    // the compressed scaled bytes are what gets cached.
                    response = getScaledResponse((Bitmap)response.result, entry);
                    if(Phenix.instance().getImageFlowRecorder()!=null){
                    	Phenix.instance().getImageFlowRecorder().onCompleteScale(fixedUrl);
                    }
                }
                if(Phenix.instance().getImageFlowRecorder()!=null){
                	Phenix.instance().getImageFlowRecorder().onCompleteDecode(response.result!=null,fixedUrl);
                }
                request.addMarker("network-parse-complete");
                // Write to cache if applicable.
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request, response.cacheEntry);
                    request.addMarker("network-cache-written");
                }
                // Post the response back.
                request.markDelivered();
                mDelivery.postResponse(request, response);
            } catch (VolleyError volleyError) {
                // VolleyErrors go through the request's parseNetworkError; any other exception is
                // wrapped, so one bad request does not end the loop.
                parseAndDeliverNetworkError(request, volleyError);
            } catch (Exception e) {
                VolleyLog.e(e, "Unhandled exception %s", e.toString());
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }

    private void parseAndDeliverNetworkError(Request<?> request, VolleyError error) {
        error = request.parseNetworkError(error);
        mDelivery.postError(request, error);
    }

    private Response getScaledResponse(Bitmap orgBmp, Cache.Entry entry) throws Exception{
    	int actualW = orgBmp.getWidth();
        int actualH = orgBmp.getHeight();
        Log.d(Phenix.LOG_TAG, "netDispatch before scaling bitmap len: "+orgBmp.getRowBytes() * actualH);
        // Scale to the target size along the longer side, keeping the aspect ratio
        int outWidth,outHeight;
        // Fits the longer side. Example: 1200x800 with a target width of 600 gives 600x400, and
        // integer division truncates. Square images use the height target.
        if (actualW > actualH) {
            outWidth = entry.getScaleW();
            outHeight = actualH * outWidth / actualW;
        }
        else {
            outHeight = entry.getScaleH();
            outWidth = actualW * outHeight / actualH;
        }        
        Bitmap scaledBmp = null;
        try {
            scaledBmp = Bitmap.createScaledBitmap(orgBmp, outWidth, outHeight, true);
        }catch (OutOfMemoryError e) {
            Log.e(Phenix.LOG_TAG, "OutOfMemoryError happen when scale bitmap");
        }
        // Scaling failed, so return the original bitmap.
        if(scaledBmp==null){
            return Response.success((Object)orgBmp, null);
        }
        // Good way to help GC to recycle。
        if(scaledBmp != orgBmp){
            orgBmp.recycle();
        }
        Log.d(Phenix.LOG_TAG, "netDispatch after scaling bitmap len: "+scaledBmp.getRowBytes() * scaledBmp.getHeight());
            
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes in the entry's detected format at quality 100.
        switch(entry.getCompressFormat()){
            case JPEG:{
                scaledBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                break;}
            case PNG:{
                scaledBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                break;}
            case WEBP:{
                scaledBmp.compress(Bitmap.CompressFormat.WEBP, 100, baos);
                break;}
        }
        // The new entry keeps adaptLevel 0 and webpExt false; only its data is filled in.
        Response response = Response.success((Object)scaledBmp, new Cache.Entry());
        // Save the compressed datas into the cache entry.
        response.cacheEntry.data = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect here, since the bytes were already copied
        // out.
        baos.close();
        Log.d(Phenix.LOG_TAG, "netDispatch compress data len: "+response.cacheEntry.data.length);
            
        return response;
    }
    
    
}
