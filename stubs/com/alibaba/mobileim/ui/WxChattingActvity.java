/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the chat page, which is
 * not rebuilt: it shows whom the chat is with and closes. */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WxChattingActvity extends Activity {
    public static final String EXTRA_USER_ID = "extraUserId";
    public static final String EXTRA_APP_KEY = "extraAppKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_USER_ID));
        setContentView(view);
    }
}
