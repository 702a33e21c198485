/*
 * A tracking entry for one clickable view, filled by fastjson from sta_view_config. It builds its
 * SPM value from the shared A segment, a page B segment looked up at call time, and its own C and
 * D segments, writing an empty C or D as 0.
 */
package com.taobao.selvodor.statistics;

import android.text.TextUtils;

/**
 * 点击控件配置
 */

public class JKStaViewPoint implements IJKStaPoint {

    public String spmc;//控件spm c段
    public String spmd;//控件spm d段
    public String spmName;//控件所在页面的spm name
    public String utName;//控件ut name

    public String key;//点击view type id

    public String desc;//控件描述

    @Override
    public String toString() {
        return "spm:" + getSpmName() + " | ut:" + utName + "desc:" + desc;
    }


    /**
     * Uses the last recorded page B segment and returns an empty string when none is set. Example:
     * B "200", spmc "list" and an empty spmd give SPM_A.200.list.0.
     */
    @Override
    public String getSpmName() {
        String lastPageSpmB = JKStaConfig.getInstance().getLastPageSpmB();
        if (TextUtils.isEmpty(lastPageSpmB)) {
            return "";
        }
        return new StringBuffer().append(JKSpmUtil.SPM_A).
                append(".").append(lastPageSpmB).
                append(".").append(TextUtils.isEmpty(spmc) ? 0 : spmc).
                append(".").append(TextUtils.isEmpty(spmd) ? 0 : spmd).
                toString();
    }

    /**
     * Same format, but B comes from the page entry whose UT name matches, so the result does not
     * depend on which page was recorded last.
     */
    public String getSpmName(String pageUtName){
        String lastPageSpmB = JKStaConfig.getInstance().getSpmBByPageUtName(pageUtName);
        if (TextUtils.isEmpty(lastPageSpmB)) {
            return "";
        }
        return new StringBuffer().append(JKSpmUtil.SPM_A).
                append(".").append(lastPageSpmB).
                append(".").append(TextUtils.isEmpty(spmc) ? 0 : spmc).
                append(".").append(TextUtils.isEmpty(spmd) ? 0 : spmd).
                toString();
    }

    @Override
    public String getUtName() {
        return utName;
    }

    /**
     * Builds the three-part A.B.C prefix. An empty pageUtName falls back to the last recorded
     * page's B segment, and an unknown page gives an empty string.
     */
    public String getBlock(String pageUtName){
        String spmb;
        if (TextUtils.isEmpty(pageUtName)){
            spmb = JKStaConfig.getInstance().getLastPageSpmB();
        }else{
            spmb = JKStaConfig.getInstance().getSpmBByPageUtName(pageUtName);
        }
        if (TextUtils.isEmpty(spmb)){
            return "";
        }
        return new StringBuffer().append(JKSpmUtil.SPM_A).
                append(".").append(spmb).
                append(".").append(TextUtils.isEmpty(spmc) ? 0 : spmc).
                toString();
    }
}
