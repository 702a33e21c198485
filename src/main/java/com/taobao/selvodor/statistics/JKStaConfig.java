/*
 * A lazily created singleton holding two tracking tables, parsed with fastjson from the JSON
 * assets sta_page_config and sta_view_config. Page points are matched by class name or UT name;
 * view points are matched by view key or UT name. init sets the A segment and loads both tables.
 * Each lookup returns null until its table has loaded, then does a linear scan and returns the
 * first match. The singleton also stores the last page's B segment, which JKSpmUtil and
 * JKStaViewPoint read when building SPM values.
 */
package com.taobao.selvodor.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.JKIoUtil;
import com.taobao.diandian.util.TaoLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 埋点配置
 */
public class JKStaConfig {

    private static final String TAG = "JKStaConfig.SPM.UT";

    private static final String STA_PAGE_CONFIG = "sta_page_config";

    private static final String STA_VIEW_CONFIG = "sta_view_config";

    private static JKStaConfig sInstance;

    private List<JKStaPagePoint> mPageConfig;

    private List<JKStaViewPoint> mViewConfig;

    /**
     * Null until setLastPageSpmB is called; read back whenever view or page SPM values are built.
     */
    private String mLastPageSpmB = null;

    private JKStaConfig() {
    }

    /**
     * Creates the instance on the first call, checking again under the class lock before
     * constructing it.
     */
    public static JKStaConfig getInstance() {
        if (sInstance == null) {
            synchronized (JKStaConfig.class) {
                if (sInstance == null) {
                    sInstance = new JKStaConfig();
                }
            }
        }

        return sInstance;
    }

    /**
     * Must run before any lookup. The A segment is replaced on every call, but each table loads
     * only while it is still null.
     */
    public void init(String spma) {
        JKSpmUtil.SPM_A = spma;
        initPageConfig();
        initViewConfig();
    }

    /**
     * A failed or empty read leaves mPageConfig null, so a later call reads the asset again.
     */
    public void initPageConfig() {
        if (mPageConfig == null) {
            mPageConfig = readPageConfig(STA_PAGE_CONFIG);
        }
    }

    public void initViewConfig() {
        if (mViewConfig == null) {
            mViewConfig = readViewConfig(STA_VIEW_CONFIG);
        }
    }

    /**
     * 读取页面配置
     */
    private List<JKStaPagePoint> readPageConfig(String configName) {
        String data = readFile(configName);
        TaoLog.Logi(TAG, "read config:" + configName + " | result=" + data);
        // An empty or unreadable file gives null rather than an empty list, and the lookups treat
        // null as not loaded.
        if (!TextUtils.isEmpty(data)) {
            return JSON.parseArray(data, JKStaPagePoint.class);
        }

        return null;
    }

    /**
     * 读取View点击配置
     */
    private List<JKStaViewPoint> readViewConfig(String configName) {

        String data = readFile(configName);
        TaoLog.Logi(TAG, "read config:" + configName + " | result=" + data);
        if (!TextUtils.isEmpty(data)) {
            return JSON.parseArray(data, JKStaViewPoint.class);
        }

        return null;
    }

    public IJKStaPoint getPagePoint(String pageKey) {

        if (TextUtils.isEmpty(pageKey) || mPageConfig == null) {
            return null;
        }

        return getPointByKey(pageKey);
    }

    /**
     * The key is the page object's class name, which must match the key field in the page config.
     */
    public IJKStaPoint getPagePoint(Object page) {
        if (page == null || mPageConfig == null) {
            return null;
        }

        String pageKey = formatPageKey(page);

        return getPointByKey(pageKey);
    }

    private JKStaPagePoint getPointByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        JKStaPagePoint targetPoint = null;
        // The first match wins, so a later entry with the same key is never reached.
        for (JKStaPagePoint config : mPageConfig) {
            if (key.equals(config.key)) {
                targetPoint = config;
                break;
            }
        }

        if (targetPoint != null) {
            TaoLog.Logd(TAG, "get page point from config: page=" + key + " | " + targetPoint.toString());
        } else {
            TaoLog.Logd(TAG, "get page point from config: page=" + key + " not exist");
        }
        return targetPoint;
    }

    /**
     * Matches on UT name instead of class name and returns that page's B segment, or null when
     * nothing matches.
     */
    public String getSpmBByPageUtName(String pageUtName) {
        if (TextUtils.isEmpty(pageUtName) || mPageConfig == null) {
            return null;
        }

        JKStaPagePoint targetPoint = null;
        for (JKStaPagePoint config : mPageConfig) {
            if (pageUtName.equals(config.utName)) {
                targetPoint = config;
                break;
            }
        }

        if (targetPoint != null) {
            TaoLog.Logd(TAG, "get page point from config: utName=" + pageUtName + " | " + targetPoint.toString());
            return targetPoint.getSpmName();
        } else {
            TaoLog.Logd(TAG, "get page point from config: utName=" + pageUtName + " not exist");
        }

        return null;
    }

    /**
     * View points are matched on their key field, with the same first-match rule and null results
     * as the page lookups.
     */
    public IJKStaPoint getViewClickPoint(String viewKey) {
        if (TextUtils.isEmpty(viewKey) || mViewConfig == null) {
            return null;
        }

        JKStaViewPoint targetPoint = null;
        for (JKStaViewPoint config : mViewConfig) {
            if (viewKey.equals(config.key)) {
                targetPoint = config;
                break;
            }
        }

        if (targetPoint != null) {
            TaoLog.Logd(TAG, "get view click point from config: view=" + viewKey + " | " + targetPoint.toString());
        } else {
            TaoLog.Logd(TAG, "get view click point from config: view=" + viewKey + " not exist");
        }

        return targetPoint;
    }

    public IJKStaPoint getViewClickPointByUtName(String utmame) {
        if (TextUtils.isEmpty(utmame) || mViewConfig == null) {
            return null;
        }

        JKStaViewPoint targetPoint = null;
        for (JKStaViewPoint config : mViewConfig) {
            if (utmame.equals(config.utName)) {
                targetPoint = config;
                break;
            }
        }

        if (targetPoint != null) {
            TaoLog.Logd(TAG, "get view click point from config: utName=" + utmame + " | " + targetPoint.toString());
        } else {
            TaoLog.Logd(TAG, "get view click point from config: utName=" + utmame + " not exist");
        }

        return targetPoint;
    }

    /**
     * Returns the B segment for a page object, or null if the page has no entry or the table is
     * not loaded.
     */
    public String getSpmB(Object page) {
        IJKStaPoint point = getPagePoint(page);
        if (point != null) {
            return point.getSpmName();
        }
        return null;
    }

    /**
     * Uses the fully qualified class name, so pages with the same simple name in different
     * packages get different keys.
     */
    private String formatPageKey(Object page) {
        return "" + page.getClass().getName();
    }

    public void setLastPageSpmB(String lastPageSpm) {
        mLastPageSpmB = lastPageSpm;
    }

    public String getLastPageSpmB() {
        return mLastPageSpmB;
    }

    /**
     * read json file & return String
     */
    private String readFile(String fileName) {
        // Reads an asset line by line and joins the lines without separators, which works for
        // JSON. Any failure, including a missing asset, returns null, and the reader is closed in
        // finally on both paths.
        BufferedReader bufReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Requires GlobalConfig.getApplication() to return the application; the reader uses
            // the platform default charset.
            InputStreamReader inputReader = new InputStreamReader(GlobalConfig.getApplication().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            JKIoUtil.closeSafely(bufReader);
        }
    }
}
