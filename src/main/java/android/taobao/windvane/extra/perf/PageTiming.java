/*
 * Holds timing, size and status values for one page load, and derives start and end times from
 * stored offsets. Its text getters never return null.
 */
package android.taobao.windvane.extra.perf;

/**
 * Page生命周期的耗时数据
 */
public final class PageTiming {
    public String url;
    public String title;
    public String source;

    public long navigationStart;
    public long redirectCount;
    public long fetchStart;
    long dnsTime;
    long sslTime;
    long tcpTime;
    long requestTime;
    long responseTime;
    long responseStart;
    long parseTime;
    long renderTime;
    long downloadSize;
    long transferBytes;
    public long firstPaintTime;
    public long loadStart;
    public long loadEnd;
    public long errorCode;
    public long retryCount;
    public boolean fromCache;

    // 当firstPaintTime为0时使用的时间
    long legacyStart;
    long legacyEnd;
    long startOffset;
    long endOffset;
    public long pageStartTime;
    public long pageEndTime;

    /**
     * Both totals add their offset to fetchStart rather than to firstPaintTime; e.g. fetchStart
     * 200 with startOffset 50 gives 250.
     */
    public final long getStartTotal() {
        return fetchStart + startOffset;
    }

    public final long getEndTotal() {
        return fetchStart + endOffset;
    }

    /**
     * When firstPaintTime is 0, the stored legacy values are returned unchanged; otherwise
     * firstPaintTime 1000 with startOffset 50 gives 1050.
     */
    public final long getStartTime() {
        return firstPaintTime == 0 ? legacyStart : (firstPaintTime + startOffset);
    }

    public final long getEndTime() {
        return firstPaintTime == 0 ? legacyEnd : (firstPaintTime + endOffset);
    }

    /**
     * Returns an empty string in place of null, as getSource and getUrl do.
     */
    public final String getTitle() {
        return title == null ? "" : title;
    }

    public final String getSource() {
        return source == null ? "" : source;
    }

    public final String getUrl() {
        return url == null ? "" : url;
    }
}
