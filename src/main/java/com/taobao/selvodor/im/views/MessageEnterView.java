package com.taobao.selvodor.im.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The message entry that DefaultActionBar shows in an empty option row.
 */
public class MessageEnterView extends TextView {

    public MessageEnterView(Context context) {
        super(context);
        setText("消息");
        setGravity(Gravity.CENTER);
    }

    /**
     * Called when the action bar drops this entry; it holds nothing to release.
     */
    public void destroy() {
    }
}
