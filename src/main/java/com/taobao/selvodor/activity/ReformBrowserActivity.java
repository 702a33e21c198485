package com.taobao.selvodor.activity;

import android.text.TextUtils;

import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.selvodor.webview.BrowserActivity;

/**
 * Browser whose action bar is always gray and whose first title comes from the "preTitle" extra.
 */
public class ReformBrowserActivity extends BrowserActivity {

    @Override
    protected void initTitle() {
        setOptionMenuEnabled(null, false);
        String title = getIntent().getStringExtra("preTitle");
        if (!TextUtils.isEmpty(title)) {
            this.showActionBar(title, CustomActionBar.Style.GRAY);
        } else {
            // The bar is shown even without a title.
            this.showActionBar("", CustomActionBar.Style.GRAY);
        }

    }

    @Override
    public void setTitle(String title) {
        this.showActionBar(title, CustomActionBar.Style.GRAY);
    }

    protected void onCreateHeadline() {

    }
}
