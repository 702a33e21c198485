/*
 * Stand-in for the share SDK's Weixin controller (outside code; the Weixin SDK can't be had): the
 * Weixin app counts as there when its package is installed, and a share hands the title, text and
 * link (and the picture file) to that app through ACTION_SEND.
 */
package com.ut.share.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareWeixinController {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private final Activity context;

    public ShareWeixinController(Activity context, String appId) {
        this.context = context;
    }

    public boolean isWXAppSupportSession() {
        return context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE) != null;
    }

    public boolean isWXAppSupportTimeline() {
        return isWXAppSupportSession();
    }

    public void shareText(String title, String text, boolean timeline) {
        send(title, text, null);
    }

    public void shareHypeLink(String title, String text, String thumbPath, String url, int thumbSize, boolean timeline) {
        send(title, url == null ? text : text + " " + url, thumbPath);
    }

    private void send(String title, String text, String picPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIXIN_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (picPath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(intent);
    }
}
