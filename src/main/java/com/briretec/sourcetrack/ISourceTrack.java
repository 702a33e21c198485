/*
 * Holds source-tracking data in layers: global entries added as a map and removed by key, and
 * stack entries split into click and page info. Each layer can be read raw or encoded, alongside
 * the ab info and a pair.
 */
package com.briretec.sourcetrack;

import android.util.Pair;

import java.util.Map;

/**
 * 来源追踪的实现，由AHSourceTrackHelper.setSourceTrackImpl安装
 */
public interface ISourceTrack {
    void setClickAbInfo(String abInfo);

    void setPageAbInfo(String abInfo);

    String getAbInfo();

    Map<String, String> getTrackMap();

    String getGlobalTrackInfoEncode();

    String getStackTrackInfoEncode();

    String getGlobalTrackInfo();

    String getStackTrackInfo();

    void addGlobalTrackInfo(Map<String, String> map);

    void removeGlobalTrackInfo(String key);

    void addStackClickTrackInfo(String key, String value);

    void removeStackClickTrackInfo(String key);

    void addStackPageTrackInfo(String key, String value);

    void removeStackPageTrackInfo(String key);

    Pair<String, String> getAbTrackPair();
}
