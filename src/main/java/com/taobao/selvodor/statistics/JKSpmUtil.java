/*
 * Builds SPM strings of the form A.B.C.D, with the A segment held in SPM_A. It sends them to the
 * UTAnalytics default tracker, either as the current page's spm-cnt or as the next page's spm-url.
 * Both update methods do nothing while GlobalConfig.USERTRACK_TRACK_WORK is false.
 */
package com.taobao.selvodor.statistics;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * spm util
 * - 如需完整的spm，带上a段
 * - 如需完整的url，带上b，c段
 */

public class JKSpmUtil {

    private static final String SPM_TAG = "BaseActivity.SPM";

    /**
     * This field is public and mutable: JKStaConfig.init overwrites it, and every string built
     * here and in JKStaViewPoint reads it at call time.
     */
    public static String SPM_A = "a2o7l";

    public static void updatePageSpm(IJKStaPage page) {

        if (!GlobalConfig.USERTRACK_TRACK_WORK) {
            return;
        }

        // page must be non-null; whether anything is sent depends on its B segment.
        String bSpm = page.getPageSpmB();


        if (!TextUtils.isEmpty(bSpm)) {

            String cntSpm = createSpmCnt(bSpm);

            TaoLog.Logi(SPM_TAG, "updatePageSpm: spm-cnt:" + cntSpm + " | page:" + page.getClass().getSimpleName());
            Map<String, String> spm = new HashMap<String, String>();
            spm.put("spm-cnt", cntSpm);
            // A Fragment page passes its host activity. A page that is neither an Activity nor a
            // support Fragment is logged but not sent.
            if (Activity.class.isInstance(page)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, spm);
            } else if (Fragment.class.isInstance(page)) {
                Activity ctx = ((Fragment) page).getActivity();
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(ctx, spm);
            }

        } else {
            TaoLog.Logw(SPM_TAG, "updatePageSpm:spm-cnt not exist | page:" + page.getClass().getSimpleName());
        }

    }

    public static void updateNextPageSpm(String spmUrl) {

        if (!GlobalConfig.USERTRACK_TRACK_WORK) {
            return;
        }

        if (TextUtils.isEmpty(spmUrl)) {
            TaoLog.Logd(SPM_TAG, "updateNextPageSpm: spm-url empty");
            return;
        }

        TaoLog.Logi(SPM_TAG, "updateNextPageSpm: spm-url:" + spmUrl);
        Map<String, String> spm = new HashMap<String, String>();
        spm.put("spm-url", spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(spm);
    }

    public static String getLastPageSPM() {
        String lastPageSpmB = JKStaConfig.getInstance().getLastPageSpmB();
        if (TextUtils.isEmpty(lastPageSpmB)) {
            // With no recorded previous page, a fixed default B segment is used, so a full
            // four-part value is still returned.
            lastPageSpmB = "11009581";
        }

        return createSpmCnt(lastPageSpmB);//UT对跳转来源做了校验，格式要合法，不能只传个b
    }

    /**
     * Example: with SPM_A "a" and B "123", this returns a.123.0.0; an empty or null B returns
     * null.
     */
    public static String createSpmCnt(String spmB) {
        if (TextUtils.isEmpty(spmB)) {
            return null;
        }
        return new StringBuffer().append(SPM_A).
                append(".").append(spmB).
                append(".").append(0).
                append(".").append(0).
                toString();
    }

    /**
     * Empty B or C segments become 0, but D is appended as given, so a null d produces the text
     * null. Example: ("", "x", "1") gives SPM_A.0.x.1.
     */
    public static String createSpmUrl(String b, String c, String d) {
        return new StringBuffer().append(SPM_A).
                append(".").append(TextUtils.isEmpty(b) ? 0 : b).
                append(".").append(TextUtils.isEmpty(c) ? 0 : c).
                append(".").append(d).
                toString();

    }
}
