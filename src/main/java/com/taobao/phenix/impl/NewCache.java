/*
 * Implements the Volley cache on top of MultiNBCache. Each image is stored under its url cache key
 * plus a catalog number that packs the width and height. put writes data for a key and catalog
 * into the image block. Reads look up the index block for the catalogs held under a key and pick
 * the closest size, so one url can be served from a differently sized copy. Every public method
 * except hasCategorys locks on the instance.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.util.Log;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.engine.volleyimp.VolleyImageRequest;
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Request;

import java.util.ArrayList;

public class NewCache implements Cache {
    Context context;
    public NewCache(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static final String blockName = "imageBlock";//for images
    /**
     * Block consulted for the catalogs stored under each cache key; clear removes it together with
     * the data block.
     */
    public static final String blockNameIndex = "imageBlockIndex";

    public static final String tag = "newCache";

    @Override
    public synchronized void clear() {

        MultiNBCache.removeBlock(blockNameIndex);
        MultiNBCache.removeBlock(blockName);

    }

    /**
     * Uses the UrlImageInfo carried by a VolleyImageRequest when it has one. Any other request
     * gets info built from its url alone.
     */
    private UrlImageInfo getUrlImageInfoFromReq(Request request) {
        if (request instanceof VolleyImageRequest) {
            VolleyImageRequest imgRequest = (VolleyImageRequest) request;
            if (imgRequest.getUrlImageInfo() != null) {
                return imgRequest.getUrlImageInfo();
            }
        }
        //oh, request cannot be downcast to VolleyImageRequest
        return new UrlImageInfo(request.getUrl());
    }

    /**
     * hasLow and hasHigh decide whether a non-exact size may be returned: level -1 needs hasLow
     * and level 1 needs hasHigh. Returns null when a well-formatted key has no catalogs in the
     * index.
     */
    private Entry get(UrlImageInfo imageInfo, boolean hasLow, boolean hasHigh) {
        Entry entry = null;
        byte[] tempB = null;
        String key = imageInfo.getCacheKey();
        int targetCatalog = imageInfo.getCacheCatalog();
        // When the info reports a bad format, the index is skipped and data is read directly at
        // the key string joined with the target catalog, recorded as level 0.
        if ( ! imageInfo.isFormatCorrect()) {
            tempB =  MultiNBCache.readWithNoEncrypt(blockName, key+targetCatalog);
            entry = new Entry(tempB, 0, targetCatalog, imageInfo.isWebPExt());
        } else {
            int[] catalogs = MultiNBCache.getCatalog(blockNameIndex, key);

            if (catalogs != null && catalogs.length != 0) {
                int[] adaptResults = getAdaptBestLevelInfo(targetCatalog, catalogs);
                int level = adaptResults[0];
                int bestCatalog = adaptResults[1];
                if (level == 0 || (level < 0 &&hasLow) || (level > 0 && hasHigh)) {
                    tempB = MultiNBCache.readWithNoEncrypt(blockName, key + bestCatalog);
                    // Width is the high 16 bits. For 0x00C80064 that gives 200, with height 100 in
                    // the low bits.
                    int targetW = (targetCatalog & 0xffff0000) >> 16;
                    if (tempB == null) {
                        Log.w(tag, "exist cache index(" + bestCatalog + ") but no data: " + key);
                    } else {
                        int bestW = (bestCatalog & 0xffff0000) >> 16;
                        if (level > 0) { //high level
                            Log.d(tag, "find higher cache(" + bestW +") to scale into " + targetW + ": " + key);
                        } else {
                            Log.i(tag, "hit cache(actual:" + bestW + " target:" + targetW + "): " + key);
                        }
                    }
                } else {
                    // A size the caller did not allow still yields an Entry carrying the chosen
                    // level but null data, not a null Entry.
                    tempB = null;
                    Log.w(tag, "cache miss");
                }
                entry = new Entry(tempB, level, targetCatalog, imageInfo.isWebPExt());
            }

        }
        return entry;
    }

    @Override
    public Entry get(Request request) {
        synchronized (this) {
            UrlImageInfo information = getUrlImageInfoFromReq(request);
            // Network requests take permission for other sizes from the Phenix settings for
            // low-image preloading and large-image scaling.
            return get(information, Phenix.instance().isPreloadWithLowImage(), Phenix.instance().isScaleWithLargeImage());
        }
    }

    @Override
    public Entry get(UrlImageInfo imageInfo) {
        synchronized (this) {
            // For well-formatted info, only an exact size returns data; any other catalog gives an
            // Entry with null data.
            return get(imageInfo, false, false);
        }
    }

    // A catalog packs the width in the high 16 bits and the height in the low 16 bits.
    // Returns {level, catalog}: level 0 is an exact match, 1 a larger image, -1 the closest other one.
    private int[] getAdaptBestLevelInfo(int targetCatalog, int[] allCatalogs) {
        // If nothing matches exactly or is larger, the level stays -1 and the closest catalog by
        // total difference is returned.
        int bestLevel = -1, bestCatalog = -1;
        int bestDiff = Integer.MAX_VALUE;
        int w = (targetCatalog & 0xffff0000) >> 16;
        int h = targetCatalog & 0x0000ffff;
        for (int item : allCatalogs) {
            int catw = (item & 0xffff0000) >> 16;
            int cath = item & 0x0000ffff;
            int diffw = catw - w;
            int diffh = cath - h;
            int diff = Math.abs(diffw) + Math.abs(diffh);
            if (diff == 0) {
                bestLevel = 0;
                bestCatalog = item;
                break;
            } else if (bestLevel < 0 && diffw > 0 && diffh > 0) {
                bestLevel = 1;
                bestCatalog = item;
                bestDiff = diff;
            } else if (bestLevel > 0 && (diffw < 0 || diffh < 0)) {
                continue; //is not qualified
            } else if (diff < bestDiff) {
                bestDiff = diff;
                bestCatalog = item;
            }

        }
        return new int[] {bestLevel, bestCatalog};
    }

    @Override
    public synchronized void initialize() {
        // Init and block setup run only when the store is not already initialized. If init fails,
        // the && skips setBlockConfig and the failure is logged below. isEncrypt false matches the
        // unencrypted reads in get.
        boolean initSuccess = MultiNBCache.isInited();
        try {
            if (!initSuccess) {
                initSuccess = MultiNBCache.init("apiCache", context);
                ConfigObject config = new ConfigObject();
                config.blockSize = 30;
                config.isCompress = true;
                config.isEncrypt = false;
                config.isRemovable = true;
                initSuccess = initSuccess && MultiNBCache.setBlockConfig(blockName, config);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }



        if(!initSuccess){
            Log.e(tag,"newCache init failed");
        }

    }

    @Override
    public void put(Request request, Entry entry) {
        synchronized (this) {
            UrlImageInfo imageInfo = getUrlImageInfoFromReq(request);
            // The catalog comes from the request's image info, so the same url at another size is
            // stored as a separate entry.
            boolean res = MultiNBCache.writeCatalog(blockName, imageInfo.getCacheKey(),
                    imageInfo.getCacheCatalog(), entry.data, true, -1);
            Log.i(tag, "put into cache result: " + res + " key: " + imageInfo.getCacheKey() + " catalog: " + imageInfo.getCacheCatalog());
        }
    }

    @Override
    public void remove(String url) {
        synchronized (this) {
            // The info is built from the url alone, so the catalog removed is the one UrlImageInfo
            // computes for that url.
            UrlImageInfo imageInfo = new UrlImageInfo(url);
            MultiNBCache.removeCatalog(blockName, imageInfo.getCacheKey(),
                    imageInfo.getCacheCatalog());
        }
    }




    @Override
    public Object hasCategorys(String url) {
        Log.v("phenix", "hasCategorys:"+url);

        // Unlike the other public methods, this one takes no lock. Each stored catalog is unpacked
        // into an ImageInfo of width and height. A key with no catalogs gives an empty list.
        int[] catalogs = MultiNBCache.getCatalog(blockNameIndex, new UrlImageInfo(url).getCacheKey());

        ArrayList<ImageInfo> res = new ArrayList<ImageInfo>();
        if (catalogs != null) {
            for (int catalog : catalogs) {
                int w =  (catalog & 0xffff0000) >> 16;
                int h =   catalog & 0x0000ffff;
                res.add(new ImageInfo(w, h));
            }
        }
        return res;
    }
}
