/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the fragment that hosts a PHA app, as
 * its controller sees it. */
package com.taobao.pha.core.controller;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public interface IFragmentHost {
    boolean back();

    /** The app can't be shown: the host opens uri another way. */
    boolean downgrade(Uri uri, Boolean openCurrentPageForNewUrlOpenerContract);

    boolean attachToHost(Fragment fragment);

    boolean isFragment();

    int getStatusBarHeight();

    int getNavigationBarHeight();

    boolean isNavigationBarHidden();

    boolean isImmersiveStatus();

    int getNotchHeight();

    long getNavStartTime();

    boolean isTrustedUrl(String url);
}
