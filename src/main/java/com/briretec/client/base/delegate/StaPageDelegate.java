/*
 * Does the same tracking as the Activity-only delegate but is typed on Object, so it can serve
 * pages that are not Activities. Create-time work runs only for Activity instances. Resume and
 * pause reporting runs for any page that implements IJKStaPage: it takes or builds an SPM on
 * resume and reports disappearance on pause.
 */
package com.briretec.client.base.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.briretec.client.base.IPageDelegate;
import com.briretec.client.usertrack.UserTrackHelper;
import com.taobao.selvodor.statistics.IJKExposure;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.ut.mini.internal.UTTeamWork;

/**
 * 实现自动上报
 * <p>
 * SPM上报规则如下:
 * 1；接口自带SPM
 * 2: 自行构建SPM
 * 当页面出现时候，会自动获取SPM上报
 * 当页面消失时候，会自动上报页面消失
 */
public class StaPageDelegate implements IPageDelegate<Object> {

    @Override
    public void onPageCreated(Object page, Bundle savedInstanceState) {
        // startExpoTrack needs the page cast to Activity, so this whole block is limited to
        // Activities, and a non-Activity IJKStaPage never has its skip flag applied here.
        if (page instanceof Activity) {
            if (page instanceof IJKExposure && ((IJKExposure) page).isExposureEnabled()) {
                UTTeamWork.getInstance().startExpoTrack((Activity) page);
            }
            if (page instanceof IJKStaPage && ((IJKStaPage) page).isSkipUt()) {
                UserTrackHelper.skipPage(page);
            }
        }
    }

    @Override
    public void onPageStarted(Object page) {

    }

    @Override
    public void onPageResumed(Object page) {
        if (IJKStaPage.class.isInstance(page)) {
            IJKStaPage staPage = (IJKStaPage) page;
            // An explicit SPM wins; otherwise SPMA.spmB.0.0 is built, so a B segment of "list"
            // gives SPMA + ".list.0.0". When both are empty nothing is sent.
            if (!TextUtils.isEmpty(staPage.getspm())) {
                UserTrackHelper.pageAppear(page, staPage.getspm(), staPage.getEvct(), staPage.getPageUTParams());
            } else if (!TextUtils.isEmpty(staPage.getPageSpmB())) {
                UserTrackHelper.pageAppear(page, new StringBuffer()
                        .append(UserTrackHelper.SPMA)
                        .append(".")
                        .append(staPage.getPageSpmB()).append(".")
                        .append(0).append(".")
                        .append(0).toString(), staPage.getEvct(), staPage.getPageUTParams());
            }
        }
    }

    @Override
    public void onPagePaused(Object page) {
        if (IJKStaPage.class.isInstance(page)) {
            IJKStaPage staPage = (IJKStaPage) page;
            // Mirrors the resume test so that appear and disappear calls stay paired while the
            // getters return stable values.
            if (!TextUtils.isEmpty(staPage.getspm()) || !TextUtils.isEmpty(staPage.getPageSpmB())) {
                UserTrackHelper.pageDisAppear(page);
            }
        }
    }

    @Override
    public void onPageStopped(Object page) {

    }

    @Override
    public void onPageDestroyed(Object page) {

    }

    @Override
    public void startPageForResult(Intent intent, int requestCode, Bundle options) {

    }
}
