/*
 * Receives each lifecycle step of a page, from created to destroyed, with the page itself, and can
 * start another page for a result.
 */
package com.briretec.client.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * 页面生命周期代理，由页面基类在各生命周期回调
 */
public interface IPageDelegate<T> {

    void onPageCreated(T page, Bundle savedInstanceState);

    void onPageStarted(T page);

    void onPageResumed(T page);

    void onPagePaused(T page);

    void onPageStopped(T page);

    void onPageDestroyed(T page);

    void startPageForResult(Intent intent, int requestCode, Bundle options);
}
