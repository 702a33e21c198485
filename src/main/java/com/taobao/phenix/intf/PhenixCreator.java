/*
 * Fluent builder for one image request, created by Phenix.load, that collects listeners, a
 * memory-only flag and a placeholder key before fetch() runs. fetch looks up the memory cache
 * under the fixed url's key: a hit becomes an immediate success event, while a miss notifies the
 * miss listener and, unless memory-only, tries a placeholder from memory and submits the request
 * to the dispatcher. The success listener is always wrapped in ProxySuccListener, which writes
 * results back into the memory cache. into(view) installs listeners that update the view and then
 * calls fetch.
 */
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator extends AbsPhenixCreator {
    /**
     * Any of these listeners may be null; fetch checks each before use.
     */
    protected IPhenixListener<FailPhenixEvent> failListener;
    protected IPhenixListener<SuccPhenixEvent> succListener;
    protected IPhenixListener<MemCacheMissPhenixEvent> memMissListener;
    protected boolean bMemOnly = false;
    private UrlImageInfo mUrlImageInfo;
    private UrlImageInfo urlInfo4PlaceHolder;// 缓存占位图
    private boolean filledPlaceHolderWithMemCache;// 缓存占位图
    /**
     * Shared by every fetch on this creator; while it holds a task, another fetch does not submit
     * again.
     */
    private PhenixTicket curTicket = new PhenixTicket();

    /**
     * Taken from Phenix when the creator is built, so Phenix.with must have run before load for
     * fetch and SaveMCache to reach a cache.
     */
    private IImageMemCache memCache = null;
    
    private PhenixCreator(Phenix phenix, String Url) {
        super(phenix, Url);
        memCache = Phenix.instance().getMemCache();
    }

    /**
     * When true, a memory miss ends the request: no placeholder lookup and no network task.
     */
    public PhenixCreator memOnly(boolean onlyFromMem){
        bMemOnly = onlyFromMem;
        return this;
    }

    PhenixCreator(Phenix phenix, UrlImageInfo imageInfo) {
    	// The request url goes to the base class for logs and events, while memory keys use the
    	// fixed url of the same UrlImageInfo.
    	this(phenix, imageInfo.getRequestUrl());
    	mUrlImageInfo = imageInfo;
    }
    
    public UrlImageInfo getUrlImageInfo(){
    	return mUrlImageInfo;
    }
    
    public PhenixCreator setImageStrategyInfo(Object imageStrategyInfo){
    	// Without image info this does nothing; the strategy info is what fetch passes to the flow
    	// recorder.
    	if(mUrlImageInfo != null){
    		mUrlImageInfo.setImageStrategyInfo(imageStrategyInfo);
    	}
    	return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        // The getter returns the wrapper, not the listener given here, so every success path runs
        // through ProxySuccListener.
        this.succListener = new ProxySuccListener(listener, this);
        return this;
    }

    public PhenixCreator memCacheMissListener(IPhenixListener<MemCacheMissPhenixEvent> listener) {
        this.memMissListener = listener;
        return this;
    }

    public IPhenixListener<FailPhenixEvent> getFailureListener() {
        return failListener;
    }

    public IPhenixListener<SuccPhenixEvent> getSuccessListener() {
        return succListener;
    }

    public IPhenixListener<MemCacheMissPhenixEvent> getMemCacheMissListener() {
        return memMissListener;
    }

    /**
     * Phenix.fetchMemCache and Phenix.clearCache use this same mapping, so they see the entries
     * stored here. The inspector is read on every call, so replacing it later changes the keys
     * used for entries already stored.
     */
    protected static String UrlToKey(String Url){
        CacheKeyInspector inspector = Phenix.instance().getCacheKeyInspector();
        return inspector == null ? Url : inspector.inspectMemoryCacheKey(Url, null);
    }
    
    protected void SaveMCache(String Url, BitmapDrawable d){
        memCache.set(UrlToKey(Url), d);
    }

    public PhenixTicket getCurTicket() {
        return curTicket;
    }
    
    
    public PhenixCreator setCacheKey4PlaceHolder(String cacheKey4PlaceHolder){
        
        // The key is wrapped in a UrlImageInfo, and getCacheKey4PlaceHolder reads back its fixed
        // url.
        urlInfo4PlaceHolder = new UrlImageInfo(cacheKey4PlaceHolder);
        return this;
    }
    
    public UrlImageInfo getUrlInfo4PlaceHolder() {
        return urlInfo4PlaceHolder;
    }

    public String getCacheKey4PlaceHolder(){
        // Null when no placeholder key was ever set.
        return urlInfo4PlaceHolder == null ? null : urlInfo4PlaceHolder.getFixedUrl();
    }
    
    public boolean isFilledPlaceHolderWithMemCache() {
        return filledPlaceHolderWithMemCache;
    }

    public void setCurTicket(PhenixTicket curTicket) {
        this.curTicket = curTicket;
    }

    @Override
    public PhenixTicket fetch() {
        Log.i(Phenix.LOG_TAG, "phenix fetch url:" + Url);
        // The lookup key comes from the fixed url, while the events below carry the request url.
        memCache.get(UrlToKey(mUrlImageInfo.getFixedUrl()), new IImageMemCache.IGotDrawable() {
            
            @Override
            public void gotDrawable(BitmapDrawable drawable) {
                
                // A drawable without a bitmap counts as a miss for the recorder and the listeners
                // alike.
                boolean isSuccess = (drawable != null && drawable.getBitmap() != null);
                if (Phenix.instance().getImageFlowRecorder() != null) {
                    Phenix.instance().getImageFlowRecorder().onCompleteLookupMem(isSuccess, mUrlImageInfo.getFixedUrl(),
                            mUrlImageInfo.getImageStrategyInfo());
                }
                
                if(isSuccess){
                    // A hit with no success listener is dropped; it does not fall through to the
                    // network.
                    if(succListener != null){
                        Log.v(Phenix.LOG_TAG, "fetch drawable from mem cache url:" + Url);
                        SuccPhenixEvent event = new SuccPhenixEvent(curTicket);
                        event.setDrawable(drawable);
                        event.setImmediate(true);
                        // Marking the event as from memory makes ProxySuccListener skip writing it
                        // back into the cache.
                        event.setFromMCache(true);
                        event.setUrl(Url);
                        
                        succListener.onHappen(event);
                    }
                }else {
                    // The miss listener is told even in memory-only mode, before the memOnly
                    // check.
                    if (memMissListener != null) {
                        MemCacheMissPhenixEvent event = new MemCacheMissPhenixEvent(curTicket);
                        memMissListener.onHappen(event);
                    }
                    if (bMemOnly) {
                        Log.v(Phenix.LOG_TAG, "only check memory cache and missed: " + Url);
                    } else {

                        // 尝试从内存中获取占位图
                        final String cacheKey4PlaceHolder = getCacheKey4PlaceHolder();
                        // A placeholder is only tried when its key is non-empty; it is looked up
                        // under the same key mapping as real images.
                        if (!TextUtils.isEmpty(cacheKey4PlaceHolder)) {
                            Log.d(Phenix.DATE_TAG, "start to fetch placeholder drawable from memory cache:"
                                    + cacheKey4PlaceHolder);
                            memCache.get(UrlToKey(cacheKey4PlaceHolder),
                                    new IImageMemCache.IGotDrawable() {

                                        @Override
                                        public void gotDrawable(BitmapDrawable placeholder) {
                                            if (placeholder != null && placeholder.getBitmap() != null
                                                    && succListener != null) {
                                                Log.d(Phenix.DATE_TAG, "fetch placeholder drawable from memory cache success:"
                                                        + cacheKey4PlaceHolder);
                                                SuccPhenixEvent event = new SuccPhenixEvent(curTicket);
                                                event.setDrawable(placeholder);
                                                event.setImmediate(true);
                                                // Intermediate marks the placeholder as not the
                                                // final image, and from-memory keeps the proxy from
                                                // caching it.
                                                event.setIntermediate(true);
                                                event.setFromMCache(true);
                                                event.setUrl(Url);

                                                succListener.onHappen(event);
                                                
                                                // The flag tells callers a placeholder was shown,
                                                // and resetting the placeholder info keeps it from
                                                // being read from the stored key again.
                                                filledPlaceHolderWithMemCache = true;
                                                setCacheKey4PlaceHolder(null);
                                            }
                                        }
                                    });
                        }

                        // 如果没有从内存中获取到缓存图片则提交网络拉取任务
                        if (curTicket.task == null) {
                            // The placeholder lookup is started before this submit, so with a
                            // synchronous cache the placeholder event comes before any network
                            // result. PhenixTicket.setDone(true) clears the task, so a fetch after
                            // completion submits again.
                            Log.v(Phenix.LOG_TAG, "downloading: submit" + Url);
                            curTicket.task = Phenix.instance()
                                    .getTaskDispatcher().submit(PhenixCreator.this);
                        } else {
                            Log.v(Phenix.LOG_TAG, "already downloading:" + Url);
                        }
                    }
                }
            }
        });
        // The ticket is returned at once; if the cache answers later, the task may still be unset
        // here, and cancelling at that point stops nothing.
        return curTicket;
    }
    
    @Override
    public PhenixTicket into(final ImageView view) {
        // Replaces any failure or success listener set earlier on this creator.
        return failListener(new IPhenixListener<FailPhenixEvent>(){
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // An error resource id of 0 leaves the view unchanged on failure.
                if(errorResId != 0) view.setImageResource(errorResId);
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
            	// Both the placeholder and the final image go through here, so the view first
            	// shows the placeholder and is then overwritten.
            	if(event.getDrawable()!=null){
            		Bitmap bitmap = event.getDrawable().getBitmap();
            		if(bitmap!=null){
            			view.setImageBitmap(bitmap);
            			return true;
            		}
            	}
                // A success without a bitmap falls back to the placeholder resource when one is
                // set.
                if(placeholderResId != 0) view.setImageResource(placeholderResId);
                return true;
            }
            
        }).fetch();
    }

   
}
