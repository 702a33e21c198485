/*
 * Adapts AHRouter to the web view's UrlOpener interface: both openUrl overloads pass their
 * context, URL and, where given, extra parameters straight to AHRouter.open.
 */
package com.briretec.inspect.windvane;

import android.content.Context;

import com.briretec.router.core.AHRouter;
import com.uc.alijkwebview.taobao.utils.UrlOpener;

import java.util.Map;

public class AHInspectUrlRouterDelegate implements UrlOpener {
    @Override
    public void openUrl(Context context, String url) {
        AHRouter.open(context, url);
    }

    @Override
    public void openUrl(Context context, String url, Map<String, String> extParams) {
        AHRouter.open(context, url, extParams);
    }
}
