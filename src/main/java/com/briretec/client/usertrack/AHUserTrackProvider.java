/*
 * Turns click, exposure, page and custom tracking calls into UT analytics hits. Each call starts
 * from an spm string that SpmHelper parses into a SpmBean. Every event method builds one property
 * map in a fixed order: shared common params, optionally the params stored for the page, the
 * caller's args, then ev_ct, logkey, position and spm-cnt. Values are then cleaned, and
 * URL-encoded when the ev_ct is registered, before the hit is sent. Page appear calls store the
 * page's properties by page name in mArgsMap and page disappear removes them, so click and
 * exposure calls can reuse them while the page is shown.
 */
package com.briretec.client.usertrack;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.StringUtils;
import com.briretec.client.usertrack.provider.IUserBehaviorProvider;
import com.briretec.client.usertrack.provider.IUserTrackProvider;
import com.taobao.diandian.util.AHLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AHUserTrackProvider implements IUserTrackProvider {

    /**
     * Shared instance returned by getInstance; the constructor is public too, and each extra
     * instance keeps its own common params, page params and encode set.
     */
    private static AHUserTrackProvider ahUserTrackProvider = new AHUserTrackProvider();

    /**
     * Optional hook asked for extra properties in pageAppear; while null, none are added.
     */
    private IUserBehaviorProvider provider;

    private final String KEY_EV_CT = "ev_ct";
    private final String KEY_LOG_KEY = "logkey";
    private final String KEY_SPM_CNT = "spm-cnt";
    /**
     * Maps a page name to the property map last stored by setPageParamas. It is read when a call
     * passes needPageArgsParams true and cleared by pageDisAppear; the synchronized accessors
     * guard it.
     */
    private Map<String, Map<String, String>> mArgsMap = new HashMap<>();
    /**
     * Pairs copied first into every event map, so any per-call arg with the same key overrides
     * them.
     */
    private Map<String, String> mCommonMap = new HashMap<>();

    private final String KEY_POSITION = "position";

    private boolean debugLog = false;

    /**
     * ev_ct values whose events get ',' or '=' in property values URL-encoded by
     * resetIlleagleProperty; entries are only ever added.
     */
    private Set encodeEvct = new HashSet<String>();

    public static AHUserTrackProvider getInstance() {
        return ahUserTrackProvider;
    }

    public AHUserTrackProvider() {

    }

    /**
     * Turning logging on also disables TLog output and enables plain printing in AHLog; turning it
     * off only silences this class's own logs and leaves those AHLog switches as they were.
     */
    public void setEnableLogger(boolean enable) {
        debugLog = enable;
        if (debugLog) {
            AHLog.setTLogEnabled(false);
            AHLog.setPrintLog(true);
        }
    }

    public void setUserBehaviorProvider(IUserBehaviorProvider provider) {
        this.provider = provider;
    }

    /**
     * 组件中的点击埋点接口
     *
     * @param spm         spm
     * @param evct        evct
     * @param argsMap     argsMap
     */
    @Override
    public void viewClicked(String spm, String evct, Map<String, String> argsMap) {
        viewClicked(spm, evct, "", argsMap);
    }

    @Override
    public void viewClicked(String spm, String evct, String position, Map<String, String> argsMap) {
        viewClicked(spm, evct, position, argsMap, false);
    }

    /**
     * 组件中的点击埋点接口
     *
     * @param spm                 spm
     * @param evct                evct
     * @param argsMap             argsMap
     * @param needPageArgsParams  needPageArgsParams
     */
    @Override
    public void viewClicked(String spm, String evct, Map<String, String> argsMap,
                            boolean needPageArgsParams) {
        viewClicked(spm, evct, "", argsMap, needPageArgsParams);
    }

    /**
     * 组件中的点击埋点接口
     *
     * @param spm                 spm
     * @param evct                evct
     * @param position            position
     * @param argsMap             argsMap
     * @param needPageArgsParams  needPageArgsParams
     */
    @Override
    public void viewClicked(String spm, String evct, String position, Map<String, String> argsMap,
                            boolean needPageArgsParams) {
        // A null bean means SpmHelper could not parse the spm; the click is dropped without
        // sending and is logged only when debug logging is on.
        SpmBean spmBean = SpmHelper.getClickSpmBean(spm);
        if (spmBean == null) {
            if (debugLog) {
                AHLog.Loge("AHUserTrackSDK", "SPM Format Wrong，Please Check SPM");
            }
            return;
        }
        // Passes this click's spm as spm-url to the tracker's next-page properties.
        updateNextPageProperties(spmBean.getSpm());
        // Later puts win: common params, then stored page params, then argsMap, then ev_ct and
        // position. logkey comes from the bean only when no earlier source set it, and spm-cnt is
        // always the parsed spm. For example argsMap {ev_ct=a, logkey=k} with evct "b" sends
        // ev_ct=b and logkey=k.
        Map<String, String> finalProperties = new HashMap<String, String>();

        putCommonParams(finalProperties);

        if (needPageArgsParams) {
            Map<String, String> pageArgsParams = getPageParamas(spmBean.getPageName());
            if (pageArgsParams != null) {
                finalProperties.putAll(pageArgsParams);
            }
        }

        if (argsMap != null) {
            finalProperties.putAll(argsMap);
        }
        if (!TextUtils.isEmpty(evct)) {
            finalProperties.put(KEY_EV_CT, evct);
        }
        if (!finalProperties.containsKey(KEY_LOG_KEY)) {
            finalProperties.put(KEY_LOG_KEY, spmBean.getLogkey());
        }
        if (!TextUtils.isEmpty(position)) {
            finalProperties.put(KEY_POSITION, position);
        }
        finalProperties.put(KEY_SPM_CNT, spmBean.getSpm());
        // Cleaning runs after all puts, so null values from any source become "" and encoding sees
        // the final ev_ct.
        resetIlleagleProperty(finalProperties);
        printMapLog("viewClicked", finalProperties);
        // Page name and button name (spmD unless set otherwise) come from the parsed bean.
        UTHitBuilders.UTControlHitBuilder clickBuilder = new UTHitBuilders.UTControlHitBuilder(spmBean.getPageName(), spmBean.getButtonName());
        clickBuilder.setProperties(finalProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(clickBuilder.build());
    }

    @Override
    public void viewExposureBind(String spm, View view, String evct, Map<String, String> argsMap) {
        viewExposureBind(spm, view, evct, argsMap, false);
    }

    @Override
    public void viewExposureBind(String spm, View view, String evct, String position, Map<String, String> argsMap) {
        viewExposureBind(spm, view, evct, position, argsMap, false);
    }

    /**
     * 组件中绑定exposure数据
     *
     * @param spm                 spm
     * @param view                view
     * @param evct                evct
     * @param argsMap             argsMap
     * @param needPageArgsParams  needPageArgsParams
     */
    @Override
    public void viewExposureBind(String spm, View view, String evct, Map<String, String> argsMap, boolean needPageArgsParams) {
        viewExposureBind(spm, view, evct, "", argsMap, needPageArgsParams);
    }

    @Override
    public void viewExposureBind(String spm, View view, String evct, String position, Map<String, String> argsMap, boolean needPageArgsParams) {
        // Unlike clicks, the position is passed into parsing, and no spm-url is recorded for the
        // next page.
        SpmBean spmBean = SpmHelper.getExposeSpmBean(spm, position);
        if (spmBean == null) {
            if (debugLog) {
                AHLog.Loge("AHUserTrackSDK", "SPM Format Wrong，Please Check SPM");
            }
            return;
        }
        Map<String, String> finalProperties = new HashMap<String, String>();

        putCommonParams(finalProperties);

        if (needPageArgsParams) {
            Map<String, String> pageArgsParams = getPageParamas(spmBean.getPageName());
            if (pageArgsParams != null) {
                finalProperties.putAll(pageArgsParams);
            }
        }

        if (argsMap != null) {
            finalProperties.putAll(argsMap);
        }
        if (!TextUtils.isEmpty(evct)) {
            finalProperties.put(KEY_EV_CT, evct);
        }
        if (!finalProperties.containsKey(KEY_LOG_KEY)) {
            finalProperties.put(KEY_LOG_KEY, spmBean.getLogkey());
        }
        if (!TextUtils.isEmpty(position)) {
            finalProperties.put(KEY_POSITION, position);
        }
        finalProperties.put(KEY_SPM_CNT, spmBean.getSpm());
        resetIlleagleProperty(finalProperties);
        printMapLog("viewExposureBind", finalProperties);
        // For the SPMA "a2ox2" the exposure is sent at once as a custom hit with event id 2201 and
        // the block as event name; otherwise the properties are bound to the view through
        // setExposureTag with the bean's block and view id.
        if (UserTrackHelper.SPMA.equalsIgnoreCase("a2ox2")) {
            UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(spmBean.getPageName(), 2201, spmBean.getBlock(), "", "", finalProperties);
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        } else {
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, spmBean.getBlock(), spmBean.getViewId(), finalProperties);
        }
    }

    @Override
    public void viewExposuredCustom(String spm, String evct, Map<String, String> argsMap) {
        viewExposuredCustom(spm, evct, argsMap, false);
    }

    /**
     * 组件中自定义的exposure数据, 通过接口调用
     *
     * @param spm                 spm
     * @param evct                evct
     * @param argsMap             argsMap
     * @param needPageArgsParams  needPageArgsParams
     */
    @Override
    public void viewExposuredCustom(String spm, String evct, Map<String, String> argsMap, boolean needPageArgsParams) {
        // Always sent immediately as a custom hit with event id 2201, with no view binding and no
        // position field.
        SpmBean spmBean = SpmHelper.getExposeSpmBean(spm);
        if (spmBean == null) {
            if (debugLog) {
                AHLog.Loge("AHUserTrackSDK", "SPM Format Wrong，Please Check SPM");
            }
            return;
        }
        Map<String, String> finalProperties = new HashMap<String, String>();

        putCommonParams(finalProperties);

        if (needPageArgsParams) {
            Map<String, String> pageArgsParams = getPageParamas(spmBean.getPageName());
            if (pageArgsParams != null) {
                finalProperties.putAll(pageArgsParams);
            }
        }

        if (argsMap != null) {
            finalProperties.putAll(argsMap);
        }
        if (!TextUtils.isEmpty(evct)) {
            finalProperties.put(KEY_EV_CT, evct);
        }
        if (!finalProperties.containsKey(KEY_LOG_KEY)) {
            finalProperties.put(KEY_LOG_KEY, spmBean.getLogkey());
        }
        finalProperties.put(KEY_SPM_CNT, spmBean.getSpm());
        resetIlleagleProperty(finalProperties);
        printMapLog("viewExposuredCustom", finalProperties);
        UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(spmBean.getPageName(), 2201, spmBean.getBlock(), "", "", finalProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    @Override
    public void refreshExposureData() {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    @Override
    public void refreshExposureData(String block) {
        // An empty block falls back to refreshing all exposure data.
        if (TextUtils.isEmpty(block)) {
            refreshExposureData();
        } else {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(block) ;
        }
    }

    @Override
    public void refreshExposureData(String block, String viewId) {
        // An empty viewId falls back to the block-level refresh, which in turn falls back to all
        // data when the block is empty too.
        if (TextUtils.isEmpty(viewId)) {
            refreshExposureData(block);
        } else {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(block, viewId) ;
        }
    }

    @Override
    public void refreshExposureData(String block, String viewNamePrefix, String viewId) {
        // Joins prefix and id with a dot; prefix "item" and id "3" give view id "item.3". Unlike
        // the two-argument form there is no empty check.
        StringBuilder sb = new StringBuilder(viewNamePrefix).append(".").append(viewId);
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(block, sb.toString()) ;
    }

    @Override
    public void pageAppear(Object pageObj, String spm, String evct, Map<String, String> argsMap) {
        // Null page objects and unparseable spm values are ignored silently, even with debug
        // logging on.
        if (pageObj == null) {
            return;
        }
        SpmBean spmBean = SpmHelper.getAppearSpmBean(spm);
        if (spmBean == null) {
            return;
        }

        // The caller's map, when given, is filled in place rather than copied.
        Map<String, String> finalProperties = argsMap;
        if (finalProperties == null) {
            finalProperties = new HashMap<String, String>();
        }

        putCommonParams(finalProperties);

        if (!TextUtils.isEmpty(evct)) {
            finalProperties.put(KEY_EV_CT, evct);
        }
        if (!finalProperties.containsKey(KEY_LOG_KEY)) {
            finalProperties.put(KEY_LOG_KEY, spmBean.getLogkey());
        }
        finalProperties.put(KEY_SPM_CNT, spmBean.getSpm());
        // Provider params are added after everything else, so they override common params, args,
        // ev_ct, logkey and spm-cnt with the same key.
        if (provider != null) {
            Map<String, String> customProp = provider.addPageAppearParams(pageObj, spm);
            if (customProp != null && customProp.size() > 0) {
                finalProperties.putAll(customProp);
            }
        }
        // An Activity is reported directly. A Fragment is reported through its host Activity using
        // pageAppearDonotSkip, and the properties are attached to that Activity. Any other object
        // gets no tracker call, but its params are still stored below.
        if (Activity.class.isInstance(pageObj)) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj, spmBean.getPageName());
            updatePageProperties(pageObj, finalProperties);
        } else if (Fragment.class.isInstance(pageObj)) {
            Fragment fragment = (Fragment) pageObj;
            Activity activity = fragment.getActivity();
            pageAppearDonotSkip(activity, spmBean.getPageName());
            updatePageProperties(activity, finalProperties);
        }

        // Stored under the parsed page name so later click and exposure calls with
        // needPageArgsParams can reuse them; setPageParamas strips logkey and ev_ct from this map
        // first.
        setPageParamas(spmBean.getPageName(), finalProperties);

        updateNextPageProperties(spmBean.getSpm());
    }

    @Override
    public void pageDisAppear(Object pageObj) {
        if (pageObj == null) {
            return;
        }
        // The stored page params are located through the spm-cnt the tracker holds for this
        // object, or for the host Activity of a Fragment.
        Object propsObj = Fragment.class.isInstance(pageObj) ? ((Fragment) pageObj).getActivity() : pageObj;
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(propsObj);
        String spm = properties.get(KEY_SPM_CNT);
        // With no spm-cnt known to the tracker, nothing is removed from mArgsMap, but the
        // disappear is still reported below.
        if (!TextUtils.isEmpty(spm)) {
            removePageParams(SpmHelper.getPageName(spm));
        }
        // Mirrors pageAppear: a Fragment's disappear is reported on its host Activity.
        if (Activity.class.isInstance(pageObj)) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObj);
        } else if (Fragment.class.isInstance(pageObj)) {
            Fragment fragment = (Fragment) pageObj;
            Activity activity = fragment.getActivity();
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    /**
     * 组件中自定义event接口
     */
    @Override
    public void custom(String pageObj, int eventId, String eventName, String arg1, String arg2, Map<String, String> argsMap) {
        // With no event name and no args, the map itself is sent as the log: event id and the
        // optional page are written as log fields and _bmbu is set to yes. resetIlleagleProperty
        // runs before those three are added.
        if (TextUtils.isEmpty(eventName) && TextUtils.isEmpty(arg1) && TextUtils.isEmpty(arg2)) {
            if (argsMap == null) {
                argsMap = new HashMap<String, String>();
            }

            putCommonParams(argsMap);

            // An spm-cnt that came from common params or args is rewritten through
            // SpmHelper.getCustomSpm before sending.
            if (argsMap.containsKey(KEY_SPM_CNT)) {
                argsMap.put(KEY_SPM_CNT, SpmHelper.getCustomSpm(argsMap.get(KEY_SPM_CNT)));
            }
            resetIlleagleProperty(argsMap ) ;
            argsMap.put(LogField.EVENTID.toString(), "" + eventId);
            if(!TextUtils.isEmpty(pageObj)) {
                argsMap.put(LogField.PAGE.toString(), pageObj);
            }

            argsMap.put("_bmbu", "yes");
            UTAnalytics.getInstance().getDefaultTracker().send(argsMap);
            return;
        }
        // Otherwise a standard custom hit is built; as in the first branch, the caller's map is
        // modified in place.
        if (argsMap == null) {
            argsMap = new HashMap<String, String>();
        }

        putCommonParams(argsMap);

        if (argsMap.containsKey(KEY_SPM_CNT)) {
            String spm = argsMap.get(KEY_SPM_CNT);
            spm = SpmHelper.getCustomSpm(spm);
            argsMap.put(KEY_SPM_CNT, spm);
        }
        resetIlleagleProperty(argsMap) ;
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageObj, eventId, eventName, arg1, arg2, argsMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void skipPage(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(page);
    }

    @Override
    public void pageAppearDonotSkip(Object pageObj, String utPageName) {
        // An empty page name lets the tracker choose its own name for the page.
        if (TextUtils.isEmpty(utPageName)) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageObj);
        } else {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageObj, utPageName);
        }
    }

    /**
     * Same steps as pageAppear, but the page object is reported as-is, with no
     * Fragment-to-Activity mapping and no provider params.
     */
    @Override
    public void pageAppearDonotSkip(Object pageObj, String spm, String evct, Map<String, String> argsMap) {
        if (pageObj == null) {
            return;
        }
        SpmBean spmBean = SpmHelper.getAppearSpmBean(spm);
        if (spmBean == null) {
            return;
        }

        Map<String, String> finalProperties = argsMap;
        if (finalProperties == null) {
            finalProperties = new HashMap<String, String>();
        }

        putCommonParams(finalProperties);

        if (!TextUtils.isEmpty(evct)) {
            finalProperties.put(KEY_EV_CT, evct);
        }
        if (!finalProperties.containsKey(KEY_LOG_KEY)) {
            finalProperties.put(KEY_LOG_KEY, spmBean.getLogkey());
        }
        finalProperties.put(KEY_SPM_CNT, spmBean.getSpm());
        pageAppearDonotSkip(pageObj, spmBean.getPageName());
        updatePageProperties(pageObj, finalProperties);

        setPageParamas(spmBean.getPageName(), finalProperties);

        updateNextPageProperties(spmBean.getSpm());
    }

    @Override
    public void updateNextPageProperties(Map<String, String> nextPageProperties) {
        // Cleans the caller's map in place before handing it to the tracker.
        resetIlleagleProperty(nextPageProperties) ;
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageProperties);
    }

    /**
     * Wraps one spm as spm-url; used after clicks and page appears.
     */
    private void updateNextPageProperties(String spm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("spm-url", spm);
        updateNextPageProperties(map);
    }

    @Override
    public void updatePageProperties(Object pageObj, Map<String, String> pageProperties) {
        resetIlleagleProperty(pageProperties) ;
        // If the tracker already holds this page's spm-cnt, the new properties also replace the
        // stored params for that page name, keeping mArgsMap in step with the tracker.
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageObj);
        String spm = properties.get(KEY_SPM_CNT);
        if (!TextUtils.isEmpty(spm)) {
            setPageParamas(SpmHelper.getPageName(spm), pageProperties);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, pageProperties);
    }

    @Override
    public void setIgnorerExposureView(View view) {
        UTTeamWork.getInstance().setIgnoreTagForExposureView(view);
    }

    @Override
    public void setGlobalProperty(String key, String value) {
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
    }

    @Override
    public void setCommitImmediatelyBindExposureData(String blockId) {
        UTAnalytics.getInstance().getDefaultTracker().setCommitImmediatelyExposureBlock(blockId);
    }

    /**
     * Stores the caller's map itself, after removing logkey and ev_ct so reused page params never
     * carry one event's log key or event type into another. An empty name or null map is ignored,
     * and a second call for the same name replaces the first.
     */
    public synchronized void setPageParamas(String pageName, Map<String, String> argsMap) {
        if (TextUtils.isEmpty(pageName) || argsMap == null) {
            return;
        }
        argsMap.remove(KEY_LOG_KEY);
        argsMap.remove(KEY_EV_CT);
        mArgsMap.put(pageName, argsMap);
    }

    public synchronized Map<String, String> getPageParamas(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        } else {
            return mArgsMap.get(pageName);
        }
    }

    /**
     * Empty names are ignored; removing a page that was never stored does nothing.
     */
    public synchronized void removePageParams(String pageName) {
        if (StringUtils.isEmpty(pageName)) {
            return;
        } else if (mArgsMap == null) {
            return;
        }
        mArgsMap.remove(pageName);
    }

    /**
     * A non-empty key and value set the pair, an empty value removes the key, and an empty key
     * does nothing.
     */
    public synchronized void setCommonParams(String key, String value) {
        if (mCommonMap == null) {
            mCommonMap = new HashMap<String, String>();
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mCommonMap.put(key, value);
        }

        if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) {
            mCommonMap.remove(key);
        }
    }

    /**
     * Holds the same lock as setCommonParams while copying.
     */
    private synchronized void putCommonParams(Map<String, String> target) {
        if (mCommonMap != null && mCommonMap.size() > 0) {
            target.putAll(mCommonMap);
        }
    }

    /**
     * Returns the live map, not a copy, and without the lock the setters use.
     */
    public Map<String, String> getCommonparams() {
        return mCommonMap;
    }

    /**
     * Adds to the existing set; null or empty input leaves it unchanged, and no method here
     * removes entries.
     */
    public void setNeedEncodeEvct(HashSet evcts) {
        if (encodeEvct == null) {
            encodeEvct = new HashSet();
        }
        if (evcts == null || evcts.isEmpty()) {
            return;
        }
        encodeEvct.addAll(evcts);
    }

    private void resetIlleagleProperty(Map<String, String> properties) {
        if (properties == null) {
            return;
        }
        String evct = properties.get(KEY_EV_CT) ;
        boolean needEncode = false;
        // Encoding applies to the whole map only when its ev_ct was registered through
        // setNeedEncodeEvct.
        if (!TextUtils.isEmpty(evct) && encodeEvct != null && encodeEvct.contains(evct)) {
            needEncode = true;
        }
        // Writes go only to keys already present, which does not structurally modify a HashMap
        // during iteration.
        for (Map.Entry<String,String> entry: properties.entrySet()) {
            String key = entry.getKey() ;
            String value = entry.getValue() ;
            // Null values become empty strings; a null or empty key keeps its null value.
            if (value == null && !TextUtils.isEmpty(key)) {
                properties.put(key, "");
            }
            //要替换的字符串,"分隔符"和 "=号"不让传
            if (needEncode && value != null && (value.contains(",") || value.contains("="))) {
                // Example: "a=1,b=2" becomes "a%3D1%2Cb%3D2". The value read before the null fix
                // is tested, so a null value is only blanked, never encoded.
                String newValue = URLEncoder.encode(value);
                properties.put(key, newValue);
            }
        }
    }

    /**
     * Builds one debug line such as "{k1 : v1,k2 : v2,}" and also prints each entry to standard
     * output; does nothing unless logging is enabled.
     */
    private void printMapLog(String methodName, Map<String, String> map) {
        if (debugLog) {
            String logKey = "{";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                logKey += entry.getKey() + " : " + entry.getValue() + ",";
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            AHLog.Logd("AHUserTrackSDK", "method=" + methodName + ",Properties=" + logKey + "}");
        }
    }
}
