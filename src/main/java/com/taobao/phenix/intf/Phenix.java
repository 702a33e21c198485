/*
 * Process-wide singleton entry point that holds the engine parts (task dispatcher, disk cache,
 * memory cache, flow recorder) and the load options. with(context) must run first: it keeps the
 * application context and runs Builder.build once, which fills any part not supplied with a
 * default and installs it into the singleton. load(url) then hands out a PhenixCreator that reads
 * these parts back through the package-private getters. fetchMemCache, clearCache and clearAll act
 * on the caches directly and do nothing when they are not built yet.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.taobao.phenix.builder.BitmapPoolBuilder;
import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.engine.volleyimp.VolleyDispatcher;
import com.taobao.phenix.impl.NewCache;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.phenix.volley.Cache;

import java.util.List;

public class Phenix {
    public static String LOG_TAG = "PHENIX";
    public static String DATE_TAG = "PHENIX_0531";
    
    /**
     * These three parts stay null until Builder.build installs them through the package-private
     * setters.
     */
    private ITaskDispatcher dispatcher;

    private Cache fileCache;
    private IImageMemCache memCache;
    private IImageFlowRecorder mImageFlowRecorder;
    private boolean preloadWithLowImage = true; // 加载高分辨率图片时优先上采样展示自定义默认低分辨率图片
    private boolean scaleWithLargeImage = true; // 大图执行采样解压缩
    private CacheKeyInspector cacheKeyInspector;
    private ModuleStrategySupplier moduleStrategySupplier;
    private final BitmapPoolBuilder bitmapPoolBuilder = new BitmapPoolBuilder();
    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();
    
    private Phenix() {
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialised, and the JVM
     * runs class initialisation once even across threads.
     */
    public static Phenix instance() {
        return SingletonHolder.singleton;
    }

    ITaskDispatcher getTaskDispatcher() {
        return dispatcher;
    }

    void setTaskDispatcher(ITaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    IImageMemCache getMemCache() {
        return memCache;
    }

    void setMemCache(IImageMemCache cache) {
        this.memCache = cache;
    }
    
    /**
     * Reads the memory cache synchronously, using the same UrlToKey mapping that PhenixCreator
     * uses when storing. The drawable is returned only if the cache called back before get
     * returned; a later callback is too late and the result is null.
     */
    public BitmapDrawable fetchMemCache(String Url){
        if(memCache != null){
            // 采用同步返回
            class GotDrawable implements IImageMemCache.IGotDrawable{
                BitmapDrawable mDrawable ;
                @Override
                public void gotDrawable(BitmapDrawable drawable) {
                    // A drawable without a bitmap is treated as a miss, so mDrawable stays null.
                    if(drawable != null && drawable.getBitmap() != null){
                        mDrawable = drawable;
                    }
                }
            }
            GotDrawable callback = new GotDrawable();
            memCache.get(PhenixCreator.UrlToKey(Url), callback);
            Log.v("phenix", "fetchMemCache URL："+Url+"d:"+(callback.mDrawable));                
            return callback.mDrawable;
        }else{
            Log.w("phenix", "fetchMemCache URL："+Url+"no memCache reutrn null");
        }
        return null;
    }
    Cache getFileCache() {
        return fileCache;
    }
    
    void setFileCache(Cache cache) {
        this.fileCache = cache;
    }
    
    /**
     * Asks the disk cache which stored sizes exist for the url; the result is null when no disk
     * cache is built or the cache answers null.
     */
    public List<ImageInfo> hasCategorys(String Url){
    	List<ImageInfo> images = null;
    	if(fileCache!=null){
    		Object obj = fileCache.hasCategorys(Url);
    		try{
    			images = (List<ImageInfo>)obj;
    		}catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return images;
    }


    Context context;

    /**
     * creator 类传入一个 context 用于引擎效果配置加载
     */
    public Phenix with(Context context){
        // Locking makes concurrent first calls build the engine once; only the first context is
        // kept, and its application context is stored so no activity is held.
        synchronized (this) {
            if(context == null) throw new IllegalArgumentException("Phenix with context must not be null.");
            if(this.context == null){
                this.context = context.getApplicationContext();
                Builder.instance().build(this.context);
            } else {
                Log.v(LOG_TAG, "phenix.with() already called with context!");
            }
        }
        return SingletonHolder.singleton;
    }

    public Context applicationContext() {
        return context;
    }

    /**
     * Builds the engine for the context given to with(); it is built once, so later calls change
     * nothing.
     */
    public Phenix build() {
        if (context != null) {
            // Before with() the context is null, so this call builds nothing.
            Builder.instance().build(context);
        }
        return SingletonHolder.singleton;
    }

    public BitmapPoolBuilder bitmapPoolBuilder() {
        return bitmapPoolBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    public void setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        this.moduleStrategySupplier = supplier;
    }

    /**
     * The inspector maps a url to its memory cache key; null keeps the url itself.
     */
    public void setCacheKeyInspector(CacheKeyInspector inspector) {
        this.cacheKeyInspector = inspector;
    }

    CacheKeyInspector getCacheKeyInspector() {
        return cacheKeyInspector;
    }

    public boolean isScaleWithLargeImage() {
        return scaleWithLargeImage;
    }

    public boolean isPreloadWithLowImage() {
        return preloadWithLowImage;
    }

    /**
     * 大图执行采样解压缩，默认打开。
     * <p/>大图指宽和高中有一项超出当前ImageView宽和高，需要执行采样处理
     *
     * @param open 是否打开
     */
    public synchronized Phenix scaleWithLargeImage(boolean open) {
        // Returns the singleton so the option calls can be chained.
        this.scaleWithLargeImage = open;
        return SingletonHolder.singleton;
    }

    /**
     * 预加载低分辨率图片，默认打开，引擎在加载高分辨率图片时优先上采样展示自定义默认低分辨率图片。
     * <p/> * 注意：本方法调用在load()方法执行之前执行才有效
     *
     * @param open 是否打开
     */
    public synchronized Phenix preloadWithLowImage(boolean open) {
        this.preloadWithLowImage = open;
        return SingletonHolder.singleton;
    }

    /**
     * 设置分辨率模式原始图片宽高值，第一位，宽；第二位，高
     * <p/>注意：如果自定义原始图片宽高值，必须确保之前的图片的分辨率模式参数已经兼容
     */
    public Phenix setLevelModelImageSizes(int[] sizes) {
        // Delegates to a static in UrlImageInfo, so the sizes apply to every request in the
        // process.
        UrlImageInfo.setLevelModelImageSizes(sizes);
        return SingletonHolder.singleton;
    }

    public PhenixCreator load(String Url){
        // A whitespace-only url such as "  " trims to length 0 and is rejected like null; nothing
        // is fetched until fetch() or into() is called on the creator.
        if(Url == null) throw new IllegalArgumentException("Url must not be null.");
        if(Url.trim().length() == 0) throw new IllegalArgumentException("Url must not be empty.");
        return new PhenixCreator(this, new UrlImageInfo(Url));
    }

    public void cancel(PhenixTicket ticket) {
        if(ticket != null){
            // A null ticket is ignored; the ticket only cancels a task it still holds.
            ticket.cancel();
        }
    }

    public void shutdown() {

    }

    
    public void clearCache(String Url){
        // The memory entry is removed under the inspector-mapped key, while the disk cache is
        // keyed by the raw url.
        if(memCache != null) memCache.clear(PhenixCreator.UrlToKey(Url));
        if(fileCache != null) fileCache.remove(Url);
    }

    /**
     * Clears the disk cache; memory entries are not touched.
     */
    public void clearAll() {
        if (fileCache != null) fileCache.clear();
    }

    static private class SingletonHolder {
        static private Phenix singleton = new Phenix();
    }

    public IImageFlowRecorder getImageFlowRecorder() {
        return mImageFlowRecorder;
    }

    public void setImageFlowRecorder(IImageFlowRecorder imageFlowRecorder) {
        this.mImageFlowRecorder = imageFlowRecorder;
        Log.v(LOG_TAG, "set ImageFlowRecorder " + imageFlowRecorder);
    }

    /**
     * Singleton that collects custom parts before the engine is built; only the memory cache has a
     * setter here, so the disk cache and dispatcher always get defaults.
     */
    public static class Builder{
        private boolean hasBuilder = false;
        private Cache fileCache;
        private IImageMemCache memCache;
        private ITaskDispatcher taskDispatcher;
        
        // default memory cache size
        private static int DEFAULT_MEM_CACHE_SIZE = 10 * 1024 * 1024;
        
        private Builder(){
            
        }
        
        public static Builder instance(){
            return SingletonHolder.inst;
        }

        private static class SingletonHolder {
            private static Builder inst = new Builder();
        }
        
        public Builder memoryCache(IImageMemCache memoryCache) {
            // After build, a new memory cache would never be installed, so the setter refuses with
            // an exception.
            if(hasBuilder) throw new RuntimeException("already build when setting memory cache instance");
            memCache = memoryCache;
            return this;
        }

        /**
         * Runs once: hasBuilder is set only after every part is installed, and later calls return
         * the singleton unchanged.
         */
        Phenix build(Context context) {
            if(hasBuilder){
                return Phenix.instance();
            }
            
            if(fileCache == null){
                fileCache = new NewCache(context);
            }
            
            if(taskDispatcher == null){
                // The dispatcher is given the disk cache, so the disk cache must be created first.
                taskDispatcher = new VolleyDispatcher(context, fileCache);
            }
            Phenix.instance().setTaskDispatcher(taskDispatcher);
            Phenix.instance().setFileCache(fileCache);

            if(memCache == null){
                // DEFAULT_MEM_CACHE_SIZE is 10 * 1024 * 1024 = 10485760, passed as the default
                // cache's size.
                memCache = new PhenixMemCache(context, DEFAULT_MEM_CACHE_SIZE);
            }
            Phenix.instance().setMemCache(memCache);
            
            hasBuilder = true;
            
            return Phenix.instance();
        }
    }
}
