/*
 * Non-cancellable privacy policy dialog whose body is an HTML asset rendered in a WebView. Its
 * agree and disagree buttons forward to listeners supplied by the caller. Links tapped in the page
 * are not followed in place but opened in a separate PrivacyWebviewActivity. Agreeing dismisses
 * the dialog and tears down the WebView, while disagreeing only hides it, so the same instance can
 * be shown again with its page intact.
 */
package com.taobao.selvodor.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.selvodor.GlobalConfig;
import com.briretec.inspect.privacy.PrivacyWebviewActivity;
import com.taobao.selvodor.launch.R;
import com.taobao.selvodor.utils.JKIoUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "PrivacyPolicy";
    private DialogInterface.OnClickListener onConfirm;
    private DialogInterface.OnClickListener onCancel;

    private WebView mWebView;

    public PrivacyDialog(@NonNull Context context, DialogInterface.OnClickListener onConfirm,
                         DialogInterface.OnClickListener onCancel) {
        super(context);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_launch_privacy_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mWebView = (WebView) findViewById(R.id.selvodor_privacy_webview);

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getContext(), PrivacyWebviewActivity.class);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("privacy_policy_url", url);
                }
                getContext().startActivity(intent);
                return true;
            }
        });
        loadData();
        findViewById(R.id.selvodor_privacy_agree).setOnClickListener(this);
        findViewById(R.id.selvodor_privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.selvodor_privacy_agree) {
            if (onConfirm != null) {
                onConfirm.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
            return;
        }
        if (id == R.id.selvodor_privacy_disagree) {
            if (onCancel != null) {
                onCancel.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            // Calls hide and not dismiss, which keeps the WebView and its loaded page, because the
            // dismiss override below removes and destroys it.
            hide();
        }
    }

    /**
     * Returns true only when the asset was read as non-empty text and the WebView still exists. A
     * read failure makes readFile return an empty string, so the result is false and no page is
     * loaded.
     */
    private boolean loadData() {
        try {
            String data = readFile("selvodor_launch_privacy.html");
            if (mWebView != null && !TextUtils.isEmpty(data)) {
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String readFile(String filename) {
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(GlobalConfig.getApplication()
                    .getAssets().open(filename)));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators and the lines are appended with no separator, so
            // the returned text is the file with its line breaks removed.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the success and the exception path. bufReader can still be null here if
            // opening the asset threw.
            JKIoUtil.closeSafely(bufReader);
        }
    }

    @Override
    public void dismiss() {
        // Detaches and destroys the WebView before the dialog goes away. Any exception from this
        // teardown is ignored so super.dismiss still runs, and the null check makes a second
        // dismiss skip the teardown.
        try {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.removeAllViews();
                if ( mWebView.getParent() != null) {
                    ((ViewGroup)mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
        }
        super.dismiss();
    }
}
