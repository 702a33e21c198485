/*
 * Each entry point parses the SPM through parse and then returns the bean or reads one field from
 * it; only the exposure variant changes the bean, setting its block and view id. A null from parse
 * passes straight out as null, except in getCustomSpm, which then returns the input unchanged.
 */
package com.briretec.client.usertrack;

import android.text.TextUtils;

/**
 * 解析SPM "A.B.C.D"：B为页面，C为区块，D为区块内的位置；A统一取 UserTrackHelper.SPMA。
 * C、D缺省为"0"，B为空或段数不对时视为格式错误，返回null。
 */
class SpmHelper {

    static SpmBean getClickSpmBean(String spm) {
        return parse(spm);
    }

    static SpmBean getExposeSpmBean(String spm) {
        return getExposeSpmBean(spm, null);
    }

    /**
     * 曝光区块为C，曝光view为D，有position时为 D.position
     */
    static SpmBean getExposeSpmBean(String spm, String position) {
        SpmBean spmBean = parse(spm);
        if (spmBean != null) {
            spmBean.setBlock(spmBean.getSpmC());
            // With D "2" and position "3" the view id becomes "2.3"; a null or empty position
            // leaves it as "2".
            spmBean.setViewId(TextUtils.isEmpty(position) ? spmBean.getSpmD() : spmBean.getSpmD() + "." + position);
        }
        return spmBean;
    }

    static SpmBean getAppearSpmBean(String spm) {
        return parse(spm);
    }

    static String getPageName(String spm) {
        SpmBean spmBean = parse(spm);
        return spmBean == null ? null : spmBean.getPageName();
    }

    /**
     * 规整为完整的四段SPM，无法解析时原样返回
     */
    static String getCustomSpm(String spm) {
        SpmBean spmBean = parse(spm);
        return spmBean == null ? spm : spmBean.getSpm();
    }

    private static SpmBean parse(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        // The -1 limit keeps trailing empty parts, so "x.b.c.d." splits into five parts and is
        // rejected instead of passing as four.
        String[] parts = spm.split("\\.", -1);
        if (parts.length < 2 || parts.length > 4 || TextUtils.isEmpty(parts[1])) {
            return null;
        }
        String spmB = parts[1];
        // An empty segment is treated like a missing one: "x.home..5" yields C "0" and D "5".
        String spmC = parts.length > 2 && !TextUtils.isEmpty(parts[2]) ? parts[2] : "0";
        String spmD = parts.length > 3 && !TextUtils.isEmpty(parts[3]) ? parts[3] : "0";
        // The input's first segment is dropped; "x.home.list" becomes SPMA + ".home.list.0".
        String logkey = UserTrackHelper.SPMA + "." + spmB + "." + spmC + "." + spmD;
        return new SpmBean(spmB, spmC, spmD, logkey, spmB);
    }
}
