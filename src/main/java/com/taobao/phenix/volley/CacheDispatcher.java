package com.taobao.phenix.volley;

import android.os.Process;
import android.util.Log;

import com.taobao.phenix.intf.IImageFlowRecorder.DiskCacheResult;
import com.taobao.phenix.intf.Phenix;

import java.util.concurrent.BlockingQueue;

/**
 *<li>Runnable.run() just executed in a thread</li>
 *<li>Disk cache request</li>
 */
public class CacheDispatcher extends Thread{
	private static final boolean DEBUG = VolleyLog.DEBUG;
	private final BlockingQueue<Request> mCacheQueue;
	private final BlockingQueue<Request> mNetworkQueue;
	private final Cache mCache;
	private final ResponseDelivery mDelivery;
    private volatile boolean mQuit = false;
	public CacheDispatcher(BlockingQueue<Request> cacheQueue,
			BlockingQueue<Request> networkQueue, Cache cache,
			ResponseDelivery delivery) {
		mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
        mCache = cache;
        mDelivery = delivery;
	}
	public void quit() {
        mQuit = true;
        interrupt();
    }
	
	@Override
	public void run() {
		if (DEBUG) VolleyLog.v("start new dispatcher");
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Make a blocking call to initialize the cache.
        mCache.initialize();
        while (true) {
            try {
                // Get a request from the cache triage queue, blocking until
                // at least one is available.
                final Request request = mCacheQueue.take();
                request.addMarker("cache-queue-take");
                // If the request has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    request.finish("cache-discard-canceled");
                    continue;
                }
                String fixedUrl = request.getUrl();
                if(Phenix.instance().getImageFlowRecorder()!=null){
    				Phenix.instance().getImageFlowRecorder().onCompleteDispatchCache(fixedUrl);
    				Phenix.instance().getImageFlowRecorder().onStartLookupCache(fixedUrl);
                }
                // Attempt to retrieve this item from cache.
                Cache.Entry entry = mCache.get(request);
                DiskCacheResult result=convert2DiskCacheResult(entry);
                if(Phenix.instance().getImageFlowRecorder()!=null)
                	Phenix.instance().getImageFlowRecorder().onCompleteLookupCache(result,fixedUrl);
                // Only EXACT_SIZE and LOW_SIZE are answered from disk here; NON, EXPIRED and
                // HIGH_SIZE all go through the network dispatcher.
                if (result!=DiskCacheResult.EXACT_SIZE && result!=DiskCacheResult.LOW_SIZE) {
                    Log.v("phenix","cache miss URL：" + request.getCacheKey());
                    request.addMarker("cache-miss");
                    // Kept even on a miss: for HIGH_SIZE the network dispatcher scales these bytes
                    // instead of downloading.
                    request.setCacheEntry(entry);//major element
                    // If it is missing from the cache, expired or needs scaling,
                    // we send the request to the network dispatcher.
                    if(result!=DiskCacheResult.HIGH_SIZE 
                    		&& request.isPlaceHolderFromCache()){//Obtain the placeholder image from disk cache if request needs.
                    	Log.d(Phenix.DATE_TAG,"start to fetch placeholder data from disk cache");
                    	entry = mCache.get(request.getUrlInfo4PlaceHolder());
                        if (entry != null && entry.data!=null) {
                        	Log.d(Phenix.DATE_TAG,"fetch placeholder data from disk cache success");
                        	postCacheEntryResponse(request,entry,true,request.getUrlInfo4PlaceHolder()==null?
                        			null:request.getUrlInfo4PlaceHolder().getFixedUrl());
                        	// The placeholder is posted as an intermediate whose delivery queues
                        	// the request for network; continue keeps it from being queued twice.
                        	continue;
                        }
                    }
                    onStartDispatchNet(fixedUrl);
                    mNetworkQueue.put(request);
                    
                }else{//Intermediate: for intermediate we need post first,and dispatch net later.
                	//第一个返回的绝对不会是过期的
                	postCacheEntryResponse(request,entry,result==DiskCacheResult.LOW_SIZE,null);
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    // An interrupt only ends the loop after quit(); otherwise the thread goes back
                    // to taking requests.
                    return;
                }
                continue;
            }
        }
	}
	
	private void onStartDispatchNet(String fixedUrl) {
		if(Phenix.instance().getImageFlowRecorder()!=null){
			Phenix.instance().getImageFlowRecorder().onStartDispatchNet(fixedUrl);
		}
	}
	/**
	 * memCacheKey4intermedia is the placeholder's fixed url for placeholder hits, and null for
	 * LOW_SIZE hits.
	 */
	private void postCacheEntryResponse(final Request request,Cache.Entry entry,boolean intermedia,String memCacheKey4intermedia){
		// We have a cache hit; parse its data for delivery back to the request.
        request.addMarker("cache-hit");
        // Cached bytes are parsed on this dispatcher thread, before anything is delivered.
        Response<?> response = request.parseNetworkResponse(
                new NetworkResponse(entry.data, entry.responseHeaders));
        request.addMarker("cache-hit-parsed");
        if (!intermedia) {
            mDelivery.postResponse(request, response);
        }
        // 入网络队列补全
        else {
            // Intermediate cache hit. We can deliver the cached response,
            // but we also need to send the request to the network for
            // refreshing.
            request.addMarker("cache-hit-refresh-needed");
            // Replaces the request's cache entry with the one being posted, which is the
            // placeholder's entry for placeholder hits.
            request.setCacheEntry(entry);
            // Post the intermediate response back to the user and have
            // the delivery then forward the request along to the network.
            response.intermediate = intermedia;
            response.memCacheKey4Intermediate = memCacheKey4intermedia;
            // The request reaches the network queue only when the delivery runs this runnable, not
            // at this point.
            mDelivery.postResponse(request, response, new Runnable() {
                @Override
                public void run() {
                    try {
                        onStartDispatchNet(request.getUrl());
                        mNetworkQueue.put(request);
                    } catch (InterruptedException e) {
                        //For avoid force close
                    }
                }
            });
        }
	}
	private DiskCacheResult convert2DiskCacheResult(Cache.Entry entry) {
		if(entry ==null || entry.data==null) 
			return DiskCacheResult.NON;
		if(entry.isExpired()) 
			return DiskCacheResult.EXPIRED;
		if(entry.needScaleData()) 
			return DiskCacheResult.HIGH_SIZE;
		if(entry.refreshNeeded()) 
			return DiskCacheResult.LOW_SIZE;
		return DiskCacheResult.EXACT_SIZE;
    }
	
}
