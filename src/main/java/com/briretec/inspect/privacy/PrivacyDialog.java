/*
 * Shows the privacy policy HTML, read from the app's assets, in a WebView with agree and disagree
 * buttons, and reports the choice through the two listeners passed in. Links tapped inside the
 * policy open in PrivacyWebviewActivity rather than in the dialog. Agreeing dismisses the dialog
 * and tears down the WebView. Disagreeing only hides it, so the same instance can be shown again
 * with its content intact.
 */
package com.briretec.inspect.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.selvodor.inspection.R;
import com.taobao.selvodor.GlobalConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "PrivacyPolicy";

    private DialogInterface.OnClickListener onConfirm;
    private DialogInterface.OnClickListener onCancel;
    private WebView mWebView;

    public PrivacyDialog(@NonNull Context ctx,
                         DialogInterface.OnClickListener onConfirm,
                         DialogInterface.OnClickListener onCancel) {
        super(ctx);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_launch_privacy_dialog);
        setCanceledOnTouchOutside(false);
        // Only the two buttons can close the dialog, because back and outside taps are disabled.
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.selvodor_privacy_agree) {
            if (onConfirm != null) {
                onConfirm.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        } else if (id == R.id.selvodor_privacy_disagree) {
            if (onCancel != null) {
                onCancel.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            // hide() is used rather than dismiss() because dismiss() below destroys the WebView,
            // which would leave nothing to show again.
            hide();
        }
    }

    /**
     * Returns true only when non-empty HTML reached the WebView. An unreadable or empty asset
     * leaves the WebView blank and returns false.
     */
    private boolean loadData() {
        try {
            String html = readFile("selvodor_launch_privacy.html");
            if (mWebView != null && !TextUtils.isEmpty(html)) {
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the asset through the application's AssetManager and joins its lines without
     * separators, so line breaks are dropped. Any read error is logged and an empty string is
     * returned.
     */
    private String readFile(String fileName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(GlobalConfig.getApplication().getAssets().open(fileName)))) {
            String line;
            StringBuilder ret = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                ret.append(line);
            }
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void dismiss() {
        // The WebView is hidden, detached from its parent and destroyed before the dialog closes.
        // The field is then cleared so a second dismiss skips this block. Teardown errors are
        // swallowed so that super.dismiss() still runs.
        try {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.removeAllViews();
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
        }

        super.dismiss();
    }
}
