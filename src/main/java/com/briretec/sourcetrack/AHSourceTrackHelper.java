/*
 * Routes source-tracking calls through one static ISourceTrack, so callers use static methods
 * while the real implementation is plugged in once through setSourceTrackImpl. Until then, a
 * do-nothing default answers each getter with null and ignores each setter. The track-map, encode,
 * global-add and AB-pair methods wrap the delegate in try/catch, print the stack trace and return
 * null on failure, while the AB setters and getAbInfo let exceptions pass through. Two formatting
 * helpers turn a pair or a map into key=value text.
 */
package com.briretec.sourcetrack;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.Map;

public class AHSourceTrackHelper {

    /**
     * Default delegate used until setSourceTrackImpl supplies one, so the static methods have a
     * target even before registration.
     */
    private static ISourceTrack sourceTackImpl = new ISourceTrack() {
        @Override
        public void setClickAbInfo(String abInfo) {

        }

        @Override
        public void setPageAbInfo(String abInfo) {

        }

        @Override
        @Nullable
        public String getAbInfo() {
            return null;
        }

        @Override
        public Map<String, String> getTrackMap() {
            return null;
        }

        @Override
        public String getGlobalTrackInfoEncode() {
            return null;
        }

        @Override
        public String getStackTrackInfoEncode() {
            return null;
        }

        @Override
        public String getGlobalTrackInfo() {
            return null;
        }

        @Override
        public String getStackTrackInfo() {
            return null;
        }

        @Override
        public void addGlobalTrackInfo(Map<String, String> map) {

        }

        @Override
        public void removeGlobalTrackInfo(String key) {

        }

        @Override
        public void addStackClickTrackInfo(String key, String value) {

        }

        @Override
        public void removeStackClickTrackInfo(String key) {

        }

        @Override
        public void addStackPageTrackInfo(String key, String value) {

        }

        @Override
        public void removeStackPageTrackInfo(String key) {

        }

        @Override
        public Pair<String, String> getAbTrackPair() {
            return null;
        }
    };

    public static void setSourceTrackImpl(ISourceTrack sourceTrack) {
        // A null argument is ignored and the previous delegate stays, so this field cannot become
        // null.
        if (null == sourceTrack) {
            return;
        }
        AHSourceTrackHelper.sourceTackImpl = sourceTrack;
    }

    public static void setClickAbInfo(String abInfo) {
        sourceTackImpl.setClickAbInfo(abInfo);
    }
    public static void setPageAbInfo(String abInfo) {
        sourceTackImpl.setPageAbInfo(abInfo);
    }

    public static String getAbInfo() {
        return sourceTackImpl.getAbInfo();
    }

    public static Map<String, String> getTrackMap() {
        try {
            return sourceTackImpl.getTrackMap();
        } catch (Exception e) {
            // Delegate failures are logged and turned into null, so callers must handle null both
            // from the default delegate and from errors.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取全局埋点字符串编码
     */
    public static String getGlobalTrackInfoEncode() {
        try {
            return sourceTackImpl.getGlobalTrackInfoEncode();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取页面埋点字符串编码
     */
    public static String getStackTrackInfoEncode() {
        try {
            return sourceTackImpl.getStackTrackInfoEncode();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加全局埋点信息
     */
    public static void addGlobalTrackInfo(Map<String, String> map) {
        try {
            sourceTackImpl.addGlobalTrackInfo(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Pair<String, String> getAbTrackPair(){
        try {
            return sourceTackImpl.getAbTrackPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the delegate threw.
        return null;
    }

    public static String pairToString(Pair<String, String> pair){
        // Both parts must be non-empty, e.g. ("k","v") gives "k=v" but ("k","") gives the empty
        // string; no escaping is applied.
        if (pair == null || TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
            return "";
        }
        return pair.first + "=" + pair.second;
    }


    /**
     * 请注意结果为空时
     */
    public static String mapToUrlPara( Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with an empty key or value are skipped silently, so {a=1, b=""} produces
            // "a=1", and a map whose entries are all skipped yields "".
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // Keys and values are joined as they are, without URL encoding, in the map's own
            // iteration order.
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Drops the separator left after the last kept entry: "a=1&b=2&" becomes "a=1&b=2".
        if (s != null && s.length() > 1) {
            if (s.endsWith("&")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }
}
