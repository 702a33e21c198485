package com.uc.alijkwebview.taobao.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.selvodor.webview.BrowserActivity;

/**
 * Opens a url in a new browser page.
 */
public final class BrowserNavigator {

    /**
     * openInNew is handed to the new page: its links then open further pages too.
     */
    public static void open(Context context, String url, boolean openInNew) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("OPEN_IN_NEW", openInNew);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
