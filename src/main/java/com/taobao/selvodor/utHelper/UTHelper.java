/*
 * Sends user-tracking events through the UTAnalytics default tracker, with spm position data taken
 * from JKStaConfig. Each click overload reduces its extra values to a comma-joined key-value
 * StringBuffer. If a configured spm exists for the ut name and none is present yet, an spm-url
 * entry is added, and the buffer is sent by commitEvent as event 2101. The same spm value is
 * stored as the next page's spm through JKSpmUtil. Exposure helpers look up a JKStaViewPoint by ut
 * name to get the block and view id before tagging a view. Page appear and disappear calls act
 * only while GlobalConfig.USERTRACK_TRACK_WORK is true.
 */
package com.taobao.selvodor.utHelper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.StringUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.taobao.selvodor.statistics.IJKStaPoint;
import com.taobao.selvodor.statistics.JKSpmUtil;
import com.taobao.selvodor.statistics.JKStaConfig;
import com.taobao.selvodor.statistics.JKStaViewPoint;
import com.taobao.diandian.util.TaoLog;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTHelper {

    private static final String TAG = "UTHelper";

    /**
     * Empty entries of the list are dropped, and an empty list becomes no key-values at all.
     */
    public static void ctrlClicked(String pageName, String utName, List<String> otherKeyVals) {
        ctrlClicked(pageName, utName, convertToKVSString(otherKeyVals));
    }

    /**
     * With no extra arguments the key-values are null, so no ARGS field is sent unless an spm-url
     * gets added.
     */
    public static void ctrlClicked(String pageName, String utName, String... otherKeyVals) {
        ctrlClicked(pageName, utName, convertToKVSString(otherKeyVals));
    }

    public static void ctrlClicked(String pageName, String utName, StringBuffer keyvalues) {
        // An empty page name falls back to the tracker's current page; the event is dropped when
        // there is still no page name or when utName is empty.
        String currentPageName = TextUtils.isEmpty(pageName) ? UTPageHitHelper.getInstance().getCurrentPageName() : pageName;
        if (TextUtils.isEmpty(currentPageName) || TextUtils.isEmpty(utName)) {
            return;
        }

        // An spm-url already present in the key-values is kept as it is; otherwise one is looked
        // up from the click point configured for utName.
        if (keyvalues == null || !(keyvalues.toString().contains("spm-url="))) {
            IJKStaPoint point = JKStaConfig.getInstance().getViewClickPointByUtName(utName);
            if (null != point) {
                String spmBC;
                // Uses the passed pageName, not the fallback, to choose between the point's
                // default spm and its page-specific one.
                if (TextUtils.isEmpty(pageName)) {
                    spmBC = point.getSpmName();
                } else {
                    spmBC = ((JKStaViewPoint) point).getSpmName(pageName);
                }

                if (!TextUtils.isEmpty(spmBC)) {
                    JKSpmUtil.updateNextPageSpm(spmBC);
                    // Appends after a comma: key-values "a=1" with spm "x.y" become
                    // "a=1,spm-url=x.y". With no key-values, a new buffer holds just the spm
                    // entry.
                    if (keyvalues == null) {
                        keyvalues = new StringBuffer();
                    } else {
                        keyvalues.append(",");
                    }
                    keyvalues.append("spm-url=");
                    keyvalues.append(spmBC);
                }

            }
        }
        commitEvent(currentPageName, 2101, utName, null, null, keyvalues);
    }

    /**
     * 用户自定义调用，附带spm位点信息上报点击
     */
    public static void ctrlClickedWithAutoPoint(String utName, String spmbc) {

        // Always uses the tracker's current page, and no config lookup happens because the caller
        // supplies the spm directly.
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();

        if (TextUtils.isEmpty(utName) || TextUtils.isEmpty(pageName)) {
            return;
        }
        StringBuffer keyvalues = null;
        if (!TextUtils.isEmpty(spmbc)) {
            JKSpmUtil.updateNextPageSpm(spmbc);
            keyvalues = new StringBuffer();
            keyvalues.append("spm-url=");
            keyvalues.append(spmbc);
        }


        commitEvent(pageName, 2101, utName, null, null, keyvalues);

    }

    /**
     * Builds the raw log map keyed by LogField names, turning the arguments into strings with
     * StringUtils.convertObjectToString. ARGS is present only when keyvalues is non-null, and the
     * _bmbu flag is added to every event sent this way.
     */
    public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, StringBuffer keyvalues) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(LogField.PAGE.toString(), pageName);
        map.put(LogField.EVENTID.toString(), eventId + "");
        map.put(LogField.ARG1.toString(), StringUtils.convertObjectToString(arg1));
        map.put(LogField.ARG2.toString(), StringUtils.convertObjectToString(arg2));
        map.put(LogField.ARG3.toString(), StringUtils.convertObjectToString(arg3));
        if (keyvalues != null) {
            map.put(LogField.ARGS.toString(), keyvalues.toString());
        }

        map.put("_bmbu", "yes");

        UTAnalytics.getInstance().getDefaultTracker().send(map);
    }

    public static void ctrlClicked(String utName) {
        // Resolves to the varargs overload with no extra values, so only the spm lookup can add
        // key-values.
        ctrlClicked(null, utName);
    }

    @Deprecated
    public static void ctrlExposure(String pageName, String utName, String... otherKeyVals) {
        // Goes through TBS.Ext rather than commitEvent, sending event 2201 with the raw key-value
        // strings and no spm handling; utName is not checked for emptiness.
        pageName = TextUtils.isEmpty(pageName) ? UTPageHitHelper.getInstance().getCurrentPageName() : pageName;

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        TBS.Ext.commitEvent(pageName, 2201, utName, null, null, otherKeyVals);
    }

    @Deprecated
    public static void ctrlExposure(String utName) {
        ctrlExposure(null, utName);
    }

    public static void bindExposureTag(View view, String block, String viewId, String exp) {
        // Logged at error level on every call, not only on failure.
        TaoLog.Loge(TAG, "bindExposureTag:block=" + block + " | viewId=" + viewId);
        if (TextUtils.isEmpty(block) || TextUtils.isEmpty(viewId)) {
            TaoLog.Loge(TAG, "bindExposureTag fail:block or viewId is empty");
            return;
        }
        Map<String, String> expmap = null;
        // exp is sent as the spm entry of the exposure map; an empty exp sends a null map.
        if (!TextUtils.isEmpty(exp)) {
            expmap = new HashMap<String, String>();
            expmap.put("spm", exp);
        }

        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, block, viewId, expmap);
    }

    public static void bindExposureTag(View view, String subItemSpmKey, String utName) {
        // Requires a JKStaViewPoint configured for utName. With a sub-item key, both the view id
        // and the block come from that key, and the view id is also passed as the exposure spm.
        JKStaViewPoint point = (JKStaViewPoint) JKStaConfig.getInstance().getViewClickPointByUtName(utName);
        String viewId;
        String block;
        if (!TextUtils.isEmpty(subItemSpmKey)) {
            viewId = point.getSpmName(subItemSpmKey);
            block = point.getBlock(subItemSpmKey);
        } else {
            viewId = point.getSpmName();
            block = point.getBlock(null);
        }
        bindExposureTag(view, block, viewId, viewId);
    }

    public static void bindExposureTag(View view, String utName) {
        // Same as the sub-item variant without a key: the default block and spm name, with the spm
        // name doubling as the exposure spm.
        JKStaViewPoint point = (JKStaViewPoint) JKStaConfig.getInstance().getViewClickPointByUtName(utName);
        String block = point.getBlock(null);
        String viewId = point.getSpmName();
        bindExposureTag(view, block, viewId, viewId);
    }

    public static void refreshExposureData() {
        // Refreshes all bound exposure data; the two methods below narrow this to one block or to
        // one view within a block.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    public static void refreshExposureDataByBlock(String block) {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(block);
    }

    public static void refreshExposureDataByViewId(String block, String viewId) {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(block, viewId);
    }

    /*
     *页面进入调用
     */
    public static void pageAppear(IJKStaPage page) {

        // The page's spm B is stored as the last page spm even when the page has no name, because
        // that happens before the empty-name check returns.
        if (GlobalConfig.USERTRACK_TRACK_WORK && null != page) {
            String pageName = page.getPageName();
            String pagespmb = page.getPageSpmB();
            if (!TextUtils.isEmpty(pagespmb)) {
                JKStaConfig.getInstance().setLastPageSpmB(pagespmb);
            }

            if (TextUtils.isEmpty(pageName)) {
                return;
            }

            // Activities register directly and get their UT params as page properties.
            if (Activity.class.isInstance(page)) {
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
                Map<String, String> utParams = page.getPageUTParams();
                if (null != utParams) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, utParams);
                }
            } else if (Fragment.class.isInstance(page)) {

                // A fragment is tracked through its host activity: the activity's current page is
                // closed and reopened under the fragment's name with pageAppearDonotSkip. Its UT
                // params are not applied, and a fragment with no activity is ignored.
                FragmentActivity act = ((Fragment) page).getActivity();
                if (null != act) {
                    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(act);
                    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(act, pageName);
                }
            }

        }

    }

    /**
     * Unlike the IJKStaPage variant, the caller supplies the name and params, a fragment is passed
     * to the tracker itself rather than its activity, params are applied for fragments too, and
     * there is no empty-name check.
     */
    public static void pageAppear(Object page, String pageName, Map<String, String> utParams) {
        if (GlobalConfig.USERTRACK_TRACK_WORK && null != page) {
            if (Activity.class.isInstance(page)) {
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
                if (null != utParams) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, utParams);
                }
            } else if (Fragment.class.isInstance(page)) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(page, pageName);
                if (null != utParams) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, utParams);
                }
            }

        }
    }

    /**
     *页面离开调用
     */
    public static void pageDisAppear(IJKStaPage page) {
        // Fragment pages get no disappear call from this method.
        if (GlobalConfig.USERTRACK_TRACK_WORK  && null != page && Activity.class.isInstance(page)) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
        }

    }

    /**
     * Joins the non-empty entries with commas, so {"a=1", "", "b=2"} gives "a=1,b=2". A
     * zero-length array returns null, while a null array or one with only empty entries returns an
     * empty buffer.
     */
    private static StringBuffer convertToKVSString(String... args) {
        if (args != null && args.length == 0) {
            return null;
        }

        StringBuffer keyvalue = new StringBuffer();
        if (args != null && args.length > 0) {
            boolean addComma = false;
            for (int i = 0; i < args.length; i++) {
                if (!StringUtils.isEmpty(args[i])) {
                    if (addComma) {
                        keyvalue.append(",");
                    }
                    keyvalue.append(args[i]);
                    addComma = true;
                }
            }
        }
        return keyvalue;
    }

    /**
     * List counterpart with the same rules: an empty list gives null and a null list gives an
     * empty buffer.
     */
    private static StringBuffer convertToKVSString(List<String> paramList) {
        if (paramList != null && paramList.size() == 0) {
            return null;
        }

        StringBuffer keyvalue = new StringBuffer();
        if (paramList != null && paramList.size() > 0) {
            boolean addComma = false;
            for (int i = 0; i < paramList.size(); i++) {
                if (!StringUtils.isEmpty(paramList.get(i))) {
                    if (addComma) {
                        keyvalue.append(",");
                    }
                    keyvalue.append(paramList.get(i));
                    addComma = true;
                }
            }
        }
        return keyvalue;
    }

}
