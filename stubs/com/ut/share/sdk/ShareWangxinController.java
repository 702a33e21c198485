/*
 * Stand-in for the share SDK's Wangxin controller (outside code; the Wangxin app and SDK can't be
 * had): no Wangxin app is on this host, so it is never offered; a share goes to the system's
 * share sheet as text.
 */
package com.ut.share.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShareWangxinController {
    private final Activity context;

    public ShareWangxinController(Activity context, String appId) {
        this.context = context;
    }

    public boolean isWWAppAvaliable() {
        return false;
    }

    public void shareTextMessage(String text, String link) {
        send(text, link);
    }

    public void shareMediaMessage(String title, String text, Bitmap pic, String link, String layout) {
        send(title + " " + text, link);
    }

    private void send(String text, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
