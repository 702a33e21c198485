/*
 * Declares the tracking calls: page appear and disappear keyed by a page object, click, custom and
 * exposure events carrying string maps, exposure binding on a View, and an exposure data refresh.
 */
package com.briretec.client.config.provider;

import android.view.View;

import java.util.Map;

/**
 * 埋点上报接口
 */
public interface IUTProvider {

    void pageAppear(Object page, String pageName, Map<String, String> params);

    void pageDisAppear(Object page);

    void viewClicked(String pageName, String control, Map<String, String> params);

    void custom(String pageName, String control, Map<String, String> params);

    void setExposureView(View view, String event, String param1, Map<String, String> params);

    void customExposure(String customExposurePageName, String customExposureName, Map<String, String> customExposureParams);

    void refreshExposureData(String refreshType);
}
