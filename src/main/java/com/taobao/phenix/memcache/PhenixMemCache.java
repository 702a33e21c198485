/*
 * Keeps decoded bitmap drawables in a string-keyed LRU cache whose budget is counted in bitmap
 * bytes rather than entries. Each drawable is wrapped in an Entry that records its byte size once,
 * and sizeOf reads that figure, so eviction follows pixel memory. On API 14 and later a trim
 * callback registered with the context shrinks or empties the cache, and finalize unregisters it.
 * get calls the caller's callback exactly once, passing null on a miss.
 */
package com.taobao.phenix.memcache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.taobao.phenix.intf.IImageMemCache;
import com.taobao.phenix.intf.Phenix;

public class PhenixMemCache implements IImageMemCache {
	/**
	 * Fixing the size at construction makes sizeOf return the same value when the entry is added
	 * and when it is removed, keeping the LRU's byte total consistent; a null drawable or bitmap
	 * gives 0.
	 */
	class Entry{
		BitmapDrawable drawable;
		int size=0;
		Entry(BitmapDrawable drawable) {
			super();
			this.drawable = drawable;
			this.size = drawableSizeof(drawable);
		}
		int getSize(){
			return size;
		}
	}
	int curSize;
	ComponentCallbacks callback =null;
	Context mContext = null;
    int destoryCount = 0;
    int createCount =0;
    int mInitMaxSize;
    class LruImageCache extends LruCache<String,Entry>{

		public LruImageCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected void entryRemoved(boolean evicted, String key,
				Entry oldValue, Entry newValue) {
			Log.w(Phenix.LOG_TAG,"entryRemoved:"+key+",oldValue="+oldValue);
			super.entryRemoved(evicted, key, oldValue, newValue);
		}

		@Override
		protected int sizeOf(String key, Entry entry) {
			// A zero size only logs a stack trace; the entry is still stored and uses none of the
			// budget.
			int res = entry.getSize();	
			Log.v(Phenix.LOG_TAG,"sizeOf:"+res+",key="+key);
			if(res<=0)
				try {
					throw new Exception("res:"+res);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return res;
		}
	}

    LruImageCache memCache;
    
    
    @SuppressLint("NewApi")
	public PhenixMemCache(Context context,int maxSize){
    	// maxSize is in bytes, the same unit sizeOf reports.
    	memCache = new LruImageCache(maxSize);
    	this.mInitMaxSize = maxSize;
    	Log.d(Phenix.DATE_TAG, "allocate max memory cache size is "+this.mInitMaxSize);
    	if(context!=null){
    		if (Build.VERSION.SDK_INT >= 14) {
    			callback = new ComponentCallbacks2(){
    	        	public void onTrimMemory(int level) {
    	        		Log.w(Phenix.LOG_TAG,"on critical memory!!!!!");
    	        		report();//every critical,last memory tips
    	        		// halfSize is half the bytes now held. The cache is trimmed only if
    	        		// halfSize is above both 2 MiB and one eighth of the initial max. For
    	        		// example, with a 16 MiB max and 10 MiB held, halfSize is 5 MiB, which is
    	        		// above 2 MiB on both counts, so the cache is cut to 5 MiB. trimToSize
    	        		// leaves the max unchanged, so later puts can fill the cache again.
    	        		int halfSize = memCache.size()/2;
    	        		if(halfSize>2*1024*1024 && halfSize>mInitMaxSize/8){//半砍，但最小2M
    	        			memCache.trimToSize(halfSize);
    	        		}
    	        		// Levels from TRIM_MEMORY_RUNNING_CRITICAL upward, which include the
    	        		// UI-hidden and background levels, empty the cache after any halving.
    	        		if (level>=ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)//trim all if needed
    			        	memCache.evictAll();

    	        	}
    	        	public void onConfigurationChanged(Configuration newConfig) {
    	        	}
    	        	public void onLowMemory() {
    	        	}
    	    	};
    	    	context.registerComponentCallbacks(callback);
    		}
    		if(context!=null){
    			mContext = context.getApplicationContext();
    		}
    	}
    }
    
    @SuppressLint("NewApi")
	@Override
    protected void finalize() throws Throwable {
    	if(mContext!=null){
    		if (Build.VERSION.SDK_INT >= 14) {
    			if(callback!=null)
    				mContext.unregisterComponentCallbacks(callback);
			}
    		mContext = null;
    	}
    	super.finalize();
    }
    private int drawableSizeof(BitmapDrawable d){
    	if(d !=null){
    		Bitmap value = d.getBitmap();
			if(value!=null){
				// For example, a 100x50 ARGB_8888 bitmap typically has 400 row bytes, giving
				// 20000.
				return value.getRowBytes()*value.getHeight();
			}
    	}
    	return 0;
    }
	@Override
	public void set(String key, BitmapDrawable d) {
		Log.w(Phenix.LOG_TAG,"image add to memory:"+key);
		// Putting an existing key replaces it, and the LRU subtracts the old entry's bytes.
		Entry entry = new Entry(d);
		createCount++;
    	curSize+=drawableSizeof(d);
		synchronized (memCache) {
			memCache.put(key,entry);
		}
	}
	@Override
	public void get(String key, IGotDrawable cb) {
		Entry softEntry;
		synchronized (memCache) {
			 softEntry = memCache.get(key);
		}
		// A missing key and an entry with a null drawable both reach the callback as null; only a
		// real hit calls report.
		if(softEntry==null){
			cb.gotDrawable(null);
    		Log.v(Phenix.LOG_TAG,"drawable not found in memory:"+key);
		}else{
			BitmapDrawable softDrawable = softEntry.drawable;
        	if(softDrawable==null){
        		cb.gotDrawable(null);
        		Log.v(Phenix.LOG_TAG,"!!! drawable is null:"+key);
        	}else{
        		Log.w(Phenix.LOG_TAG,"image got from memory:"+key);
        		cb.gotDrawable(softDrawable);
        		report();
        	}
		}
	}
	@Override
	public String report() {
    	String res="size:"+memCache.size()+",create:"+memCache.createCount()+",hit:"+memCache.hitCount()+",evict:"+memCache.evictionCount();
    	Log.v(Phenix.LOG_TAG,"report:"+res);
    	return res;
	}

	@Override
	public void clear(String key) {
		// Removing a present key frees its bytes and calls entryRemoved with evicted false; an
		// absent key changes nothing.
		if(memCache !=null){
			memCache.remove(key);
		}
	}

}
