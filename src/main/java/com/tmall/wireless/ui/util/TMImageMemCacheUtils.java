/*
 * Keeps two process-wide bitmap memory caches, a main cache and a smaller thumbnail cache, both
 * measured in bytes of bitmap pixel data and evicted least-recently-used first. createMemCache
 * sizes the main cache from the app's memory class and makes the thumbnail cache a quarter of
 * that, or an eighth on small-memory devices. If getMemCache runs first, it creates the main cache
 * at a fixed 10,000,000 bytes instead. Thumbnails are downscaled copies keyed by the URL with its
 * size suffix stripped, so every sized variant of one image shares one thumbnail. Each cache
 * listens for system trim requests and empties or shrinks itself.
 */
package com.tmall.wireless.ui.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.taobao.phenix.intf.IImageMemCache;
import com.tmall.wireless.mui.utils.TMLog;

public class TMImageMemCacheUtils{
    
    
    
    ////////////////////////////////////////////////////////////////
    // Normal Mem Cache Util
    ////////////////////////////////////////////////////////////////
    private static final String 
        TAG = "TMImageMemCache";
    
    /**
     * Created once by whichever of getMemCache or createMemCache runs first; later calls return
     * the same instance and ignore their own size.
     */
    private static TMMemCache mainMemCache= null;
    /**
     * Stays null until createMemCache runs, so the thumbnail methods do nothing or return null
     * before then.
     */
    private static TMMemCache thumbCache= null;
    
    /**
     * Decides once whether the device counts as small-memory, from its per-app heap limit in
     * megabytes and its screen width; later calls return at once. A device below 720 pixels wide
     * counts if its limit is 64 MB or less; wider devices count under 128 MB. On API 21+ any limit
     * under 160 MB also counts, so a 1080-wide device with 128 MB on API 23 is small.
     */
    private static void checkSmallMemory(Context context){
        if(isSmallMemory == null){
            isSmallMemory = false;
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            int size = am.getMemoryClass();
            int width = TMDeviceInfoUtil.instance(context).getScreenWidth();
            if(width < 720){
                if(size <= 64)
                    isSmallMemory = true;
            }else if(width < 1080){
                // 720p
                if(size < 128)
                    isSmallMemory = true;
            }else {
                // 1080p or larger
                if(size < 128)
                    isSmallMemory = true;
            }
            
            if(Build.VERSION.SDK_INT >= 21 ){
                if(size < 160)
                    isSmallMemory = true;
            }

        }
    }
    
    private static Boolean isSmallMemory = null;
    /**
     * Unboxes a flag that is null until getMemCache or createMemCache has run checkSmallMemory, so
     * this must only be called after one of them.
     */
    public static boolean isSmallMemory(){
        return isSmallMemory;
    }
    
    /**
     * Creates only the main cache, at a fixed 10,000,000 bytes, and computes the small-memory
     * flag; it leaves the thumbnail cache null.
     */
    @SuppressWarnings("deprecation")
    public static TMMemCache getMemCache(Context context){
        if(mainMemCache == null){
            mainMemCache = new TMMemCache(context.getApplicationContext(), 10000000);
            checkSmallMemory(context.getApplicationContext());
        }
        
        return mainMemCache;
    }
    
    public static TMMemCache getThumbMemCache(Context context){
        return thumbCache;
    }
    
    /**
     * The size factor is 0.3 up to 20 MB, 0.5 up to 24 MB and 0.8 up to 64 MB. Above 64 MB it is
     * 0.8 plus the extra megabytes over 64 divided by about 76.3, capped at 3.0, and on API 21+ it
     * is cut to 70% for a class below 160. A 192 MB class gives 0.8 + 1.68 = 2.48, about 19.8
     * million bytes; 128 MB on API 21 gives 1.64 × 0.7 = 1.15, about 9.2 million.
     */
    @SuppressWarnings("deprecation")
    public static TMMemCache createMemCache(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        
        int memClass = am.getMemoryClass();
        float f = 0.8F;
        if(memClass <= 20){
            f = 0.3F;
        } else if(memClass <= 24){
            f = 0.5F;
        } else if(memClass <= 48){
            f = 0.8F;
        } else if(memClass <= 64){
            f = 0.8F;
        } else{
            // The 3.0 cap is reached from a memory class of about 232 MB upward.
            f = 0.8F + (memClass - 64) * 1024 * 1024 / 80000000F;
        }
        
        if(f > 3.0f)
            f = 3.0f;
        
        if(Build.VERSION.SDK_INT >= 21 ){
            if(memClass < 160)
                f = f * 7 / 10;
        }
        int initialSize = (int) (8000000 * f);

        // If getMemCache already built the main cache, this computed size is not applied to it,
        // though the thumbnail cache is still sized from it.
        if(mainMemCache == null){
            mainMemCache = new TMMemCache(context.getApplicationContext(), initialSize);
            checkSmallMemory(context.getApplicationContext());
        }
        
        if(thumbCache == null){
            // In the 19.8-million-byte example, the thumbnail limit is about 4.96 million bytes,
            // or about 2.48 million on a small-memory device.
            int thumbSize = initialSize/4;
            if(isSmallMemory())
                thumbSize/= 2;

            thumbCache = new TMMemCache(context.getApplicationContext(), thumbSize);
        }
        
        return mainMemCache;
    }

    /**
     * Longest thumbnail side in pixels, computed once on the first put; the local variable of the
     * same name in createMemCache is unrelated.
     */
    private static int
        thumbSize = 0;
    
    /**
     * decodeOptions must already hold the bounds from a bounds-only decode, because outWidth and
     * outHeight decide the skip for images under 270 pixels on both sides. The same options object
     * is reused for the full decode, so its other settings apply there too.
     */
    public static void putToThumbCache(String url,byte[] data, BitmapFactory.Options decodeOptions){
        
        if(thumbCache != null && url != null){
            if(decodeOptions.outWidth < THUMB_START_WIDTH && decodeOptions.outHeight < THUMB_START_WIDTH)
                return;
            
            TMImageQulity qulity = TMImageQulity.parse(url, true);
            
            // An existing thumbnail under the stripped key is kept, and the bytes are not decoded
            // again.
            if(getThumbCache(qulity.oriUrl) != null)
                return;
            
            // Clears the bounds-only flag so that this decode returns pixels.
            decodeOptions.inJustDecodeBounds = false;
            
            if(thumbSize <= 0){
                // Takes the square root of the byte limit over 400, clamped to 80..100; a limit of
                // 4,955,443 gives 111, clamped to 100.
                thumbSize = (int)Math.sqrt(thumbCache.getMaxSize()/400);
                if(thumbSize < 80 )
                    thumbSize = 80;
                else if(thumbSize > 100)
                    thumbSize = 100;
            }
            
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            
            if(bm != null){
                // Scales the longest side down to thumbSize, with at least one pixel per side; an
                // 800×600 image with thumbSize 100 gets scale 0.125 and becomes 100×75. Smaller
                // images are stored as decoded.
                float scale = (float)thumbSize / Math.max(bm.getWidth(), bm.getHeight());
                if(scale < 1){
                    bm = Bitmap.createScaledBitmap(bm, Math.max(1, (int)(bm.getWidth() * scale)),
                            Math.max(1, (int)(bm.getHeight() * scale)), true);
                }
            }
            
            thumbCache.set(qulity.oriUrl, new BitmapDrawable(bm));
        }
    }
    
    public static final int 
        THUMB_START_WIDTH = 270;
    
    /**
     * Uses the same stripped key as putToThumbCache, so a request for any sized variant finds the
     * thumbnail.
     */
    public static BitmapDrawable getThumbCache(String url){
        BitmapDrawable ret = null;
        if(thumbCache != null && url != null){
            TMImageQulity qulity = TMImageQulity.parse(url, true);
            ret = thumbCache.getThumb(qulity.oriUrl);
            
        }
        return ret;
    }
    
    /**
     * Wraps an LruCache whose limit and entries are measured in bitmap bytes; inserts and lookups
     * lock on that LruCache object.
     */
    @SuppressLint("NewApi")
    public static class TMMemCache implements IImageMemCache{
            
            LruImageCache memCache;
            /**
             * curSize and createCount only grow in this class; nothing here subtracts on eviction
             * or removal, so the LruCache's own size() is the current total.
             */
            int curSize;
            ComponentCallbacks callback = null;
            Context mContext = null;
            int createCount = 0;
            int mInitMaxSize ;
            
            @SuppressLint("NewApi")
            public TMMemCache(Context context, int size){
                memCache = new LruImageCache(size);
                mInitMaxSize = size;
                
                // Registration lets the system ask this cache to release memory; the shown callers
                // pass the application context.
                if(context != null){
                    if(Build.VERSION.SDK_INT >= 14){
                        callback = new ComponentCallbacks2(){
                            @Override
                            public void onConfigurationChanged(Configuration newConfig) {}

                            @Override
                            public void onLowMemory() {}
                            @Override
                            public void onTrimMemory(int level) {
                                TMLog.Logd(TAG, "on critical memory!!!!! level "  +  level);
                                report();
                                
                                // TRIM_MEMORY_RUNNING_CRITICAL and every higher level, including
                                // the background levels, empty the cache; lower levels trim it to
                                // a quarter.
                                if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL){
                                    memCache.evictAll();
                                } else{
                                    gentleTrim();
                                }
                            }
                        };
                        context.registerComponentCallbacks(callback);
                    }
                }
                
                if(context != null){
                    mContext = context.getApplicationContext();
                }
            }
            
            public int getMaxSize(){
                return mInitMaxSize;
            }
            
            /**
             * Shrinks only when more than a quarter of the construction limit is held, dropping
             * least-recently-used entries first; a 10,000,000-byte cache holding 6 million bytes
             * is trimmed to 2.5 million.
             */
            public void gentleTrim(){
                int initCount = memCache.size();
                int max = mInitMaxSize/4;
                
                if(max < initCount)
                    memCache.trimToSize(max);
            } 
            
            /**
             * Unregisters the trim callback through the stored application context when the cache
             * is finalized.
             */
            @Override
            @SuppressLint("NewApi")
            protected void finalize() throws Throwable{
                if(mContext != null){
                    if(Build.VERSION.SDK_INT >= 14 && callback != null){
                        mContext.unregisterComponentCallbacks(callback);
                    }
                    
                    mContext = null;
                }
                
                super.finalize();
            }
            
            // calc drawable size
            private int drawableSizeof(BitmapDrawable d){
                // Returns row bytes times height, or 0 for a null drawable or bitmap; a 100×75
                // ARGB_8888 bitmap gives 400 × 75 = 30,000.
                int ret = 0;
                if(d != null){
                    Bitmap value = d.getBitmap();
                    if(value != null){
                        int rowBytes = value.getRowBytes();
                        int height = value.getHeight();
                        ret = rowBytes * height;
                    }
                }
                
                return ret;
            }
            
            // set using lruCache
            @Override
            public void set(String url, BitmapDrawable d) {
                Log.w(TAG, "image add to memory:" + url);
                // The entry records its size before insertion, so the LruCache sees the same size
                // when it adds this entry and when it later removes it.
                Entry entry = new Entry(d);
                
                createCount++;
                curSize += drawableSizeof(d);
                
                synchronized(memCache){
                    // A put under an existing key replaces the old entry and releases its bytes;
                    // if the total then exceeds the limit, least-recently-used entries are
                    // evicted.
                    memCache.put(url, entry);  
                }
            }

            // get using lruCache
            @Override
            public void get(String url, IGotDrawable cb) {
                // Always answers through the callback, passing null on a miss or on an entry
                // without a drawable; a hit also marks the entry most recently used.
                Entry m = null;
                synchronized(memCache){
                    m = memCache.get(url);
                }
                
                if(m == null){
                    cb.gotDrawable((BitmapDrawable) null);
                    TMLog.Logv(TAG, "drawable not found in memory:" + url);
                } else{
                    BitmapDrawable d = m.drawable;
                    if(d == null){
                        cb.gotDrawable((BitmapDrawable) null);
                        TMLog.Logv(TAG, "!!! drawable is null:" + url);
                    } else{
                        Log.w(TAG, "image got from memory:" + url);
                        cb.gotDrawable(d);
                        report();
                    }
                }
            }
            
            /**
             * Returns the drawable directly, or null, instead of using a callback; it logs its own
             * statistics line rather than calling report.
             */
            public BitmapDrawable getThumb(String url){
                BitmapDrawable ret = null;
                
                if(TMLog.getLogStatus())
                    TMLog.Logv(TAG, "getThumb:" + url);
                Entry entry = null;
                
                synchronized(memCache){
                    entry = memCache.get(url);
                }
                
                if(entry == null){
                    TMLog.Logv(TAG, "getThumb: miss entry is null");
                    return null;
                }
                
                ret = entry.drawable;
                if(ret == null){
                    TMLog.Logv(TAG, "getThumb: miss drawable is null");
                } else{
                    if(TMLog.getLogStatus()){
                        String reportInfo = "thumbCache total size:" +memCache.size() + "missCount:" + memCache.missCount() + 
                                ",create:"+ memCache.createCount() + ",hit:" + memCache.hitCount() + 
                                ",evict:" + memCache.evictionCount();
                        
                        TMLog.Logv(TAG, "report:" + reportInfo + url);
                    }
                }
                
                return ret;
            }
            
            protected class LruImageCache extends LruCache<String, Entry>{

                public LruImageCache(int maxSize) {
                    super(maxSize);
                }
                
                protected void entryRemoved(boolean evicted, String key, Entry oldValue, Entry newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
                
                /**
                 * Returns the size fixed in the Entry. A zero size, from a null drawable or
                 * bitmap, is logged with a stack trace but still returned, so such entries take no
                 * room in the budget.
                 */
                protected int sizeOf(String key, Entry value) {
                    int res  = value.getSize();
                    
                    if(TMLog.getLogStatus())
                        TMLog.Logv(TAG, "sizeOf:" + res + ",key=" + key);
                    if(res <= 0)
                        try {
                            throw new Exception("res:" + res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    return res;
                }
            }
            
            /**
             * Fixes the byte size at construction, so the size the LruCache sees stays the same
             * for the entry's whole lifetime.
             */
            class Entry {
                int size = 0;
                BitmapDrawable drawable;
                
                Entry(BitmapDrawable d){
                    drawable = d;
                    size = drawableSizeof(d);
                }
                
                int getSize(){
                    return size;
                }
            }

            /**
             * Returns null when logging is off.
             */
            @Override
            public String report() {
                String ret = null;
                
                if(TMLog.getLogStatus()){
                    ret = "size:" + memCache.size() + ",create:"+ memCache.createCount() + ",hit:" + memCache.hitCount() + 
                            ",evict:" + memCache.evictionCount();
                    
                    TMLog.Logv(TAG, "report:" + ret);
                }
                return ret;
            }

            /**
             * Removes only an exact key; thumbnail entries use the stripped URL, so a full sized
             * URL does not match them.
             */
            @Override
            public void clear(String url) {
                if (memCache != null) {
                    memCache.remove(url);
                }
            }
    }
    
    
    
}
