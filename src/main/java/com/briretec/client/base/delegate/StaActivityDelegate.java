/*
 * Passes Activity lifecycle events on to user tracking. On create it may start exposure tracking
 * or mark the page as skipped. On resume it reports the page with an SPM string, and on pause it
 * reports that the page is leaving. Only pages that implement IJKExposure or IJKStaPage are
 * affected, and the other lifecycle callbacks do nothing.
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
@Deprecated
public class StaActivityDelegate implements IPageDelegate<Activity> {


    @Override
    public void onPageCreated(Activity page, Bundle savedInstanceState) {
        // Exposure tracking starts only when the page implements IJKExposure and opts in; the &&
        // keeps the cast from running on other pages.
        if (page instanceof IJKExposure && ((IJKExposure) page).isExposureEnabled()) {
            UTTeamWork.getInstance().startExpoTrack(page);
        }
        if (page instanceof IJKStaPage && ((IJKStaPage) page).isSkipUt()) {
            UserTrackHelper.skipPage(page);
        }
    }

    @Override
    public void onPageStarted(Activity page) {

    }

    @Override
    public void onPageResumed(Activity page) {
        if (IJKStaPage.class.isInstance(page)) {
            IJKStaPage staPage = (IJKStaPage) page;
            // An SPM returned by the page is used as it is. Only when it is empty is one built
            // from the B segment, and when both are empty nothing is reported.
            if (!TextUtils.isEmpty(staPage.getspm())) {
                UserTrackHelper.pageAppear(page, staPage.getspm(), staPage.getEvct(), staPage.getPageUTParams());
            } else if (!TextUtils.isEmpty(staPage.getPageSpmB())) {
                // The built SPM has the form SPMA.spmB.0.0, so a B segment of "home" gives SPMA +
                // ".home.0.0".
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
    public void onPagePaused(Activity page) {
        if (IJKStaPage.class.isInstance(page)) {
            IJKStaPage staPage = (IJKStaPage) page;
            // Uses the same test as onPageResumed, so disappearance is reported only for pages
            // that reported an appearance, as long as the getters return the same values both
            // times.
            if (!TextUtils.isEmpty(staPage.getspm()) || !TextUtils.isEmpty(staPage.getPageSpmB())) {
                UserTrackHelper.pageDisAppear(page);
            }
        }
    }

    @Override
    public void onPageStopped(Activity page) {

    }

    @Override
    public void onPageDestroyed(Activity page) {

    }

    @Override
    public void startPageForResult(Intent intent, int requestCode, Bundle options) {

    }
}
