/*
 * Replaces JavaScript alert and confirm boxes with TBDialog prompts shown on the root view's
 * Activity, and resolves the pending JsResult from the dialog's buttons or its cancel action. The
 * result is kept in a field so the anonymous listeners can reach it. When the root context is not
 * an Activity, no dialog is shown: alerts are confirmed and confirms are cancelled at once. Both
 * methods return true, so the WebView shows no default dialog.
 */
package com.taobao.selvodor.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.TBDialog;

public class CommonWebChromeClient extends WVWebChromeClient {

    /**
     * Holds the JsResult of the latest prompt; a listener reads this field when clicked, not the
     * result passed to the call that built it, so a newer prompt replaces it.
     */
    private JsResult result;

    /**
     * The context argument is not used.
     */
    public CommonWebChromeClient(Context context) {
        super();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        this.result = result;
        if (view.getRootView().getContext() instanceof Activity) {
            Activity context = (Activity) view.getRootView().getContext();
            new TBDialog.Builder(context).setTitle(com.taobao.selvodor.common.R.string.ddt_prompt_title)
                    .setMessage(message)
                    .setPositiveButton(com.taobao.selvodor.common.R.string.ddt_space_Ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonWebChromeClient.this.result.confirm();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing an alert still confirms it, so the waiting script continues.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            TaoLog.Logd("Taobao","Alert cancel");
                            CommonWebChromeClient.this.result.confirm();
                        }
                    })
                    .show();
        } else {
            this.result.confirm();
            TaoLog.Loge("Taobao","chrome client error : dialog context not an activity!");
        }
        // Returning true tells the WebView this client has taken over the prompt.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        this.result = result;
        if (view.getRootView().getContext() instanceof Activity) {
            Activity context = (Activity) view.getRootView().getContext();
            new TBDialog.Builder(context).setTitle(com.taobao.selvodor.common.R.string.ddt_prompt_title)
                    .setMessage(message)
                    .setPositiveButton(com.taobao.selvodor.common.R.string.ddt_space_Ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonWebChromeClient.this.result.confirm();
                        }
                    })
                    .setNegativeButton(com.taobao.selvodor.common.R.string.ddt_space_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonWebChromeClient.this.result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing a confirm counts as cancel, so the script receives false.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            TaoLog.Logd("Taobao","Alert cancel");
                            CommonWebChromeClient.this.result.cancel();
                        }
                    })
                    .show();
        } else {
            this.result.cancel();
            TaoLog.Loge("Taobao","chrome client error : dialog context not an activity!");
        }
        return true;
    }
}
