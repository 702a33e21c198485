/*
 * Adapts the MultiNBCache block store to the Volley-style Cache interface so Phenix can keep
 * downloaded image bytes on disk, keyed by request URL and a size catalog. Requests become
 * UrlImageInfo, whose catalog packs a width into the high 16 bits and a height into the low 16.
 * put writes bytes under that catalog. get reads the stored catalogs from the index block, picks
 * the nearest one, and uses Phenix's preload and scale flags to decide whether the bytes may be
 * returned. initialize sets up the store once per process and configures the data block; a failure
 * is only logged.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.util.Log;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.engine.volleyimp.VolleyImageRequest;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class TMFunnyImageFileCache implements Cache{

	Context context;
	public static final String tag="newCache";
	public static final String blockNameIndex="imageBlockIndex";
	public static final String blockName="imageBlock";
	/**
	 * Creates a cache and installs it as Phenix's file cache through the global instance.
	 */
	public static void activeFileCahce(Context context,IImageMemCache memCache){
		TMFunnyImageFileCache fileCache = new TMFunnyImageFileCache(context);
		Phenix.instance().setFileCache(fileCache);
	}
	/**
	 * Any failure is caught and ignored, including the case where no file cache has been set, so
	 * callers get no signal.
	 */
	public static void clearCache(){
		try {
			Cache cache = Phenix.instance().getFileCache();
			cache.clear();
		}catch(Throwable tr){
			
		}
	}
	/**
	 * Keeps the application context rather than the caller's. A null argument leaves the field
	 * null, and initialize later hands that value to MultiNBCache.init.
	 */
	public TMFunnyImageFileCache(Context c){
		if(c != null) {
			context = c.getApplicationContext();
		}
	}
	/**
	 * Drops the index block and the data block together, so catalogs and bytes are cleared at the
	 * same time.
	 */
	public synchronized void clear(){
		MultiNBCache.removeBlock(blockNameIndex);
		MultiNBCache.removeBlock(blockName);
	}
	/**
	 * Reuses the UrlImageInfo already parsed on a VolleyImageRequest when one is present;
	 * otherwise it parses the request URL anew.
	 */
	private UrlImageInfo getUrlImageInfoFromReq(Request<?> req){
		if(req instanceof VolleyImageRequest){
			VolleyImageRequest vReq=(VolleyImageRequest)req;
			if(vReq.getUrlImageInfo() != null) {
				return vReq.getUrlImageInfo();
			}
		}
		return new UrlImageInfo(req.getUrl());
	}
	private Entry get(UrlImageInfo req,boolean isPreload,boolean isScale){
		Entry entry=null;
			String key=req.getRequestUrl();
			int catalog=req.getCacheCatalog();
			// A URL without a square WxH size has catalog 0 and no level matching. Its bytes are
			// read straight by URL and returned with distance 0, even when nothing is stored and
			// the data is null.
			if(!req.isFormatCorrect()){
					byte[] bytes = MultiNBCache.readWithNoEncrypt(blockName, key);
					entry=new Entry(bytes, 0, catalog,req.isWebPExt());
			}else{
				int[] indexes=MultiNBCache.getCatalog(blockNameIndex, key);
				
				// When no catalogs are stored, the method returns null rather than an empty entry.
				if(indexes != null && indexes.length != 0){
					int[] retInfos = getAdaptBestLevelInfo(catalog,indexes);
					int dis = retInfos[0];
					int findCatalog = retInfos[1];
					byte[] finalBuffer = null;
					// An exact size always reads. A smaller stored size (-1) reads only when
					// preloading low images is allowed, and a larger one (1) only when scaling
					// down is allowed. Otherwise finalBuffer stays null, but an entry is still
					// returned.
					if(dis == 0 || (dis < 0 && isPreload) || (dis > 0 && isScale)){
						// The bytes are looked up by URL alone; findCatalog is used only for
						// logging.
						finalBuffer = MultiNBCache.readWithNoEncrypt(blockName,key);
						int actualLevel = (findCatalog & 0xffff0000) >> 16;
						int targetLevel = (catalog & 0xffff0000) >> 16;
						if(finalBuffer == null){
							Log.w(tag, "exist cache index("+findCatalog+") but no data: "+key);
						}
						else{
							if(dis > 0){
								Log.d(tag, "find higher cache("+actualLevel + ") to scale into " + targetLevel+ ": "+key);
							}
							else{
								Log.i(tag, "hit cache(actual:"+actualLevel + " target:" + targetLevel+ "): "+key);
							}
						}
					}
					else{
						Log.w(tag, "cache miss");
					}
					entry = new Entry(finalBuffer, dis, catalog,req.isWebPExt());
				}
			}
	
		return entry;
	}
	/**
	 * Takes the preload and scale permissions from the global Phenix instance, so their current
	 * values decide each lookup.
	 */
	public synchronized Entry get(Request request) {
		UrlImageInfo req = getUrlImageInfoFromReq(request);
		return get(req,Phenix.instance().isPreloadWithLowImage(), Phenix.instance().isScaleWithLargeImage());
	}
	/**
	 * 获取请求的baseUrl存储的最接近尺寸对应的catalog
	 */
	public synchronized Entry get(UrlImageInfo urlInfo) {
		// Both fallbacks are disallowed here, so only an exact size yields data.
		return get(urlInfo,false, false);
	}
	/**
	 * Returns {type, catalog}. Type is 0 for an exact match, which ends the scan; 1 once some
	 * catalog is larger in both width and height; and -1 if none is. After type 1 is set, a later
	 * candidate replaces it only if it is not smaller in either dimension and is closer by
	 * |dW|+|dH|. Example: a 320x320 target against [200x200, 460x460] first keeps 200x200
	 * (distance 240, type -1). Then 460x460, larger in both, takes over as type 1 despite its
	 * distance of 280.
	 */
	private int[] getAdaptBestLevelInfo(int targetCatalog,int[] catalogs){
		int bestDis = Integer.MAX_VALUE;
		int bestDisType = -1;
		int bestCatalog = -1;
		int targetWidth = (targetCatalog & 0xffff0000) >> 16;
		int targetHeight = targetCatalog & 0x0000ffff;
		for(int catalog : catalogs){
			int width = (catalog & 0xffff0000) >> 16;
			int height = catalog & 0x0000ffff;
			int disW = width - targetWidth;
			int disH = height - targetHeight;
			int dis = Math.abs(disW) + Math.abs(disH);
			if(dis == 0){
				bestDisType = 0;
				bestCatalog = catalog;
				break;
			}
			//找到可以缩小的catalog
			if(bestDisType < 0 && disW > 0 && disH > 0){
				bestDis = dis;
				bestCatalog = catalog;
				bestDisType = 1;
			}
			//当找不到可以缩小的catalog时，找最接近的值，且大于尺寸请求的参数
			else if(bestDisType <= 0 || (disW >= 0 && disH >= 0)){
				if(dis < bestDis){
					bestDis = dis;
					bestCatalog = catalog;
				}
			}
		}
		return new int[]{bestDisType,bestCatalog};
	}
	/**
	 * Initializes the shared store only when it is not yet initialized; otherwise it reports
	 * success without touching configuration. Only the data block gets a config (block size 30,
	 * compressed, unencrypted, removable). Failures and exceptions are just logged.
	 */
	public synchronized void initialize() {
		boolean init = false;
		if(!MultiNBCache.isInited()){
			try{
				init=MultiNBCache.init("apiCache", context);
				ConfigObject config = new ConfigObject();
				config.blockSize = 30;
				config.isCompress = true;
				config.isEncrypt = false;
				config.isRemovable = true;
				if(init && MultiNBCache.setBlockConfig(blockName, config)){
					init = true;
				}else{
					init = false;
				}	
			}catch(Exception t){t.printStackTrace();}
		}else{
			init = true;
		}
		if(!init){
			Log.e(tag, "newCache init failed");
		}
		return;
	}
	public synchronized void put(Request request, Entry entry) {
		UrlImageInfo req = getUrlImageInfoFromReq(request);
		// Stores the bytes under the request URL and its catalog; the result is logged, not
		// returned.
		boolean ret = MultiNBCache.writeCatalog(blockName, req.getRequestUrl(), req.getCacheCatalog(), entry.data, true, -1);
		Log.i(tag, "put into cache result: " + ret + " key: " + req.getRequestUrl()+ " catalog: " + req.getCacheCatalog());
	}
	public synchronized void remove(String requestUrl) {
		UrlImageInfo req=new UrlImageInfo(requestUrl);
		// This removes by the full request URL, as get and put key by it.
		MultiNBCache.removeCatalog(blockName, req.getRequestUrl(), req.getCacheCatalog());
	}
	/**
	 * Not synchronized, unlike the other accessors. Returns a possibly empty list of ImageInfo,
	 * one for each catalog in the index block for the URL, unpacked into width and height.
	 */
	@Override
	public Object hasCategorys(String requestUrl) {
		Log.v("phenix", "hasCategorys:"+requestUrl);
		UrlImageInfo req=new UrlImageInfo(requestUrl);
		int[] catalogs = MultiNBCache.getCatalog(blockNameIndex, req.getRequestUrl());
		List<ImageInfo> res=new ArrayList<ImageInfo>();
		if(catalogs != null){
			for(int catalog : catalogs){
				int width = (catalog & 0xffff0000) >> 16;
				int height = catalog & 0x0000ffff;
				res.add(new ImageInfo(width, height));
			}
		}
		return res;
	}
}
