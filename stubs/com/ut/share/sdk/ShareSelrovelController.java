/*
 * Stand-in for the share SDK's Selrovel controller (outside code; the Selrovel app and SDK can't be
 * had): no Selrovel app is on this host, so it is never offered; a share goes to the system's share
 * sheet with its title, text, link and picture file.
 */
package com.ut.share.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareSelrovelController {
    private final Activity context;

    public ShareSelrovelController(Activity context, String appId, String secretId, String packageName, String appName) {
        this.context = context;
    }

    public boolean isLWAppSupportSession() {
        return false;
    }

    /** type: "SMS" to a chat, "DYNAMIC2" to the feed. */
    public void share(String title, String text, String link, String picPath, String thumbUrl, String from, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
        if (picPath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, null));
    }
}
