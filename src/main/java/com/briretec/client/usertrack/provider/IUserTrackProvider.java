/*
 * Declares click, exposure, custom and page lifecycle calls keyed by SPM strings, event codes and
 * argument maps. Most calls come in overloads that add an optional position, a needPageArgsParams
 * flag, or both. viewExposureBind attaches exposure tracking to a View, while viewExposuredCustom
 * reports an exposure with no view. refreshExposureData takes no scope, a block, a block with a
 * view id, or a block, a view name prefix and a view id.
 */
package com.briretec.client.usertrack.provider;

import android.view.View;

import java.util.Map;

/**
 * 埋点接口，UserTrackHelper 通过它上报
 */
public interface IUserTrackProvider {

    void viewClicked(String spm, String evct, Map<String, String> argsMap);

    /**
     * position travels apart from spm; SpmHelper.getExposeSpmBean shows one use of such a value,
     * appended to D as "D.position".
     */
    void viewClicked(String spm, String evct, String position, Map<String, String> argsMap);

    void viewClicked(String spm, String evct, Map<String, String> argsMap, boolean needPageArgsParams);

    void viewClicked(String spm, String evct, String position, Map<String, String> argsMap, boolean needPageArgsParams);

    void viewExposureBind(String spm, View view, String evct, Map<String, String> argsMap);

    void viewExposureBind(String spm, View view, String evct, String position, Map<String, String> argsMap);

    void viewExposureBind(String spm, View view, String evct, Map<String, String> argsMap, boolean needPageArgsParams);

    void viewExposureBind(String spm, View view, String evct, String position, Map<String, String> argsMap, boolean needPageArgsParams);

    void viewExposuredCustom(String spm, String evct, Map<String, String> argsMap);

    void viewExposuredCustom(String spm, String evct, Map<String, String> argsMap, boolean needPageArgsParams);

    void refreshExposureData();

    void refreshExposureData(String block);

    void refreshExposureData(String block, String viewId);

    void refreshExposureData(String block, String viewNamePrefix, String viewId);

    void pageAppear(Object pageObj, String spm, String evct, Map<String, String> argsMap);

    void pageDisAppear(Object pageObj);

    /**
     * Unlike the other calls, this takes the page as a String and a numeric event id with two free
     * arguments.
     */
    void custom(String pageObj, int eventId, String eventName, String arg1, String arg2, Map<String, String> argsMap);

    void skipPage(Object page);

    /**
     * One form names the page directly instead of passing an SPM.
     */
    void pageAppearDonotSkip(Object pageObj, String utPageName);

    void pageAppearDonotSkip(Object pageObj, String spm, String evct, Map<String, String> argsMap);

    /**
     * Takes no page object, unlike updatePageProperties below.
     */
    void updateNextPageProperties(Map<String, String> nextPageProperties);

    void updatePageProperties(Object pageObj, Map<String, String> pageProperties);

    /**
     * Takes a View to be ignored for exposure.
     */
    void setIgnorerExposureView(View view);

    void setGlobalProperty(String key, String value);

    /**
     * Takes a block id rather than an SPM.
     */
    void setCommitImmediatelyBindExposureData(String blockId);
}
