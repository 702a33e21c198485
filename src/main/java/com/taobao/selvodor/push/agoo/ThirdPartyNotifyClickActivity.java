/*
 * Opens when a third-party notification is tapped. It reads the "body" extra, parses it with
 * AgooMsgParser, and passes the resolved target intent to PushIntentHandler, flagged as coming
 * from a third channel. onMessage feeds handleMessage, which does the parsing on the UI thread. A
 * toast is shown when parsing fails, and the activity finishes ten seconds later in either case.
 */
package com.taobao.selvodor.push.agoo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.push.PushApiOutData;
import com.taobao.selvodor.push.PushIntentHandler;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.uihelper.StatusBarHelper;
import com.taobao.selvodor.utils.ApplicationUtils;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;

public class ThirdPartyNotifyClickActivity extends BaseNotifyClickActivity {

    private final static String TAG = "ThirdPartyNotifyClickActivity";

    private static final String LOG_TAG = "ThirdPartyNotify";

    @Override
    protected void onCreate(Bundle bundle) {
        // The translucent theme must be set before super.onCreate so it applies before the window
        // is built; it is skipped when isAliDoctor() is true.
        if (!ApplicationUtils.isAliDoctor()) {
            setTheme(R.style.ExportedActivityTranslucent);
        }
        super.onCreate(bundle);
        setTranslucentStatus();
    }

    private void setTranslucentStatus() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, hence the M check; the flags lay
        // content out under the status bar and draw dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setTranslucentStatus(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            String body = intent.getStringExtra("body");
            Log.d(LOG_TAG, "onMessage body：" + body);
            Message message = Message.obtain();
            message.obj = body;
            // Called directly on onMessage's thread; handleMessage itself moves the work onto the
            // UI thread.
            handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleMessage(Message msg) {
        final Message msg2 = msg;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String body = (String) msg2.obj;
                TaoLog.Logi(TAG, body);
                //启动目标页面
                PushApiOutData pushApiOutData = AgooMsgParser.parse(ThirdPartyNotifyClickActivity.this, body);
                if (pushApiOutData != null) {
                    sendClickIntentToReceiver(pushApiOutData.getUrl());
                } else {
                    // Parsing failed, so there is no URL to open; the toast wording depends on
                    // isAliDoctor().
                    MessageUtils.showToast(ApplicationUtils.isAliDoctor() ? "暂不支持此功能,请到医蝶谷内查看" : "暂不支持此功能,请到应用内查看");
                }
                // The delayed finish runs 10 * 1000 = 10000 ms after handling, whether or not a
                // target was found.
                Handler handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThirdPartyNotifyClickActivity.this.finish();
                    }
                }, 10 * 1000);
            }
        });
    }

    private void sendClickIntentToReceiver(String url) {
        String action = "action.selvodor.push.notification.click";
        Intent intent = new Intent(action);
        Log.d("ThirdPartyNotifyClick", "sendClickIntentToReceiver url: " + url);
        // Util.getIntent resolves the url into the target intent that is embedded below as
        // bundle_intent for the click handler.
        Intent data = Util.getIntent(ThirdPartyNotifyClickActivity.this, url, false);

        //加个标记位，接收处按需处理
        intent.putExtra("is_third_channel", true);
        Log.d("ThirdPartyNotifyClick", "getIntent  done");
        intent.putExtra("bundle_intent", data);
        PushIntentHandler.handlePushNotificationClick(ThirdPartyNotifyClickActivity.this, intent);
        Log.d("ThirdPartyNotifyClick", "after handlePushNotificationClick ");
    }
}
