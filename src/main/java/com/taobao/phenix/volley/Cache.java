package com.taobao.phenix.volley;

import android.graphics.Bitmap;
import android.os.Build;

import com.taobao.phenix.intf.UrlImageInfo;

import java.util.Collections;
import java.util.Map;

/**
 * Disk cache of encoded image bytes, looked up either by image info or by request.
 */
public interface Cache {
	public Object hasCategorys(String category);
	 /**
     * Retrieves an entry from the cache.
     * @param record Image info to look up
     * @return An {@link Entry} or null in the event of a cache miss
     */
    public Entry get(UrlImageInfo record);
    public Entry get(Request request);
    /**
     * Adds or replaces an entry to the cache.
     * @param request Request whose data is stored
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    public void put(Request request, Entry entry);
    /**
     * Performs any potentially long-running actions needed to initialize the cache;
     * will be called from a worker thread.
     */
    public void initialize();
    /**
     * Invalidates an entry in the cache.
     * @param key Cache key
     */
    public void remove(String key);
    /**
     * Clears the cache. Deletes all cached files from disk.
     */
    public void clear();
    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /** The data returned from cache. */
        public byte[] data;
        /** ETag for cache coherence. */
        public String etag;
        /** Date of this response as reported by the server. */
        public long serverDate;
        /** TTL for this record. */
        public long ttl;
        /** Soft TTL for this record. */
        public long softTtl;
        /** Immutable response headers as received from server; must be non-null. */
        public Map<String, String> responseHeaders = Collections.emptyMap();
        /** 
         * Adapt level of the data.<br>
         * The data with the designated dimensions has the adaptLevel 0, the data with smaller dimensions has
         * adaptLevel -1, and so on. The data with bigger dimensions has adaptLevel 1, and so on.<br>  */
        private int adaptLevel;
        /** width and height：　(width << 16) | height */
        private int scaleWH;
        /** the compressed format */
        private Bitmap.CompressFormat compressFormat;
        /** is support webp format*/
        private boolean webpExt;
        
        
        public Entry(){}
        
        /**
         * adaptLevel 0 means the requested size, below 0 a smaller image and above 0 a larger one.
         * scaleWH packs the target width in the high 16 bits and the height in the low 16 bits.
         */
        public Entry(byte[] data, int adaptLevel, int scaleWH, boolean ext) {
            this.data = data;
            
            this.adaptLevel = adaptLevel;
            this.scaleWH = scaleWH;
            this.webpExt = ext;
        }
        
        /**
         * True if the entry is expired.
         */
        public boolean isExpired() {
            // Entries never expire, so CacheDispatcher never gets EXPIRED from
            // convert2DiskCacheResult.
            return false;
        }
        /**
         * @return True if a refresh is needed from the original data source.
         * Only that data from the original data source has the adapt level of 0.
         */
        public boolean refreshNeeded() {
            // A negative level marks a smaller image, which is served as an intermediate while the
            // network fetch runs.
            return adaptLevel < 0;
        }
        
        /**
         * @return Get the scaled width
         */
        public int getScaleW() {
            // Example: a 640x480 target packs as (640 << 16) | 480; this returns 640 and getScaleH
            // returns 480.
            return (scaleWH & 0xffff0000) >> 16;
        }
        /**
         * @return Get the scaled height
         */
        public int getScaleH() {
            return (scaleWH & 0x0000ffff);
        }
        /**
         * @return True if data needs to be scaled.
         */
        public boolean needScaleData() {
            // A positive level marks a larger image on disk, which is decoded and shrunk locally
            // instead of fetched again.
            return data != null && adaptLevel > 0;
        }
        
        /**
         * Gets the compression format.
         * @return It will return JPEG, PNG or WEBP format
         */
        public Bitmap.CompressFormat getCompressFormat() {
            // Detected once from the leading bytes and then kept; it stays null while data is
            // null.
            if (compressFormat == null && data != null) {
                // JPEG start-of-image marker; at least three bytes are required.
                if (data.length > 2 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                }
                else if (data.length > 8 && data[0] == (byte) 0x89 && data[1] == (byte) 0x50
                        && data[2] == (byte) 0x4E && data[3] == (byte) 0x47 && data[4] == (byte) 0x0D
                        && data[5] == (byte) 0x0A && data[6] == (byte) 0x1A && data[7] == (byte) 0x0A) {
                    // Matched the eight-byte PNG signature; at least nine bytes are required.
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                else {
                    // Anything else is treated as WebP only when the entry allows it and the
                    // platform can encode WebP (API 14 and up); otherwise it is treated as PNG.
                    if (webpExt && Build.VERSION.SDK_INT >= 14) {
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }
                    else {
                        compressFormat = Bitmap.CompressFormat.PNG;
                    }
                }
            }
            return compressFormat;
        }
    } 
}
