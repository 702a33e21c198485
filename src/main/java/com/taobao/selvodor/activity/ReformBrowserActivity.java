/*
 * Browser screen that shows its title in a gray action bar. initTitle clears the option menus and
 * shows the "preTitle" extra, or an empty title when the extra is missing. setTitle sends later
 * titles through the same gray styling, and onCreateHeadline is left empty.
 */
package com.taobao.selvodor.activity;

import android.text.TextUtils;
import android.view.View;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.selvodor.webview.BrowserActivity;

public class ReformBrowserActivity extends BrowserActivity {

    @Override
    protected void initTitle() {
        setOptionMenus((View) null);
        String title = getIntent().getStringExtra("preTitle");
        if (!TextUtils.isEmpty(title)) {
            this.showActionBar(title, CustomActionBar.Style.GRAY);
        } else {
            this.showActionBar("", CustomActionBar.Style.GRAY);
        }

    }

    @Override
    public void setTitle(String title) {
        this.showActionBar(title, CustomActionBar.Style.GRAY);
    }

    /** DdtBaseActivity's styled bar on this page's bar: the title, on the gray background for GRAY. */
    private void showActionBar(String title, CustomActionBar.Style style) {
        showActionBar(title);
        // Only GRAY changes the background; any other style leaves the bar as showActionBar(title)
        // set it.
        if (style == CustomActionBar.Style.GRAY) {
            setActionBarBackground(R.drawable.actionbar_gary_bg);
        }
    }

    protected void onCreateHeadline() {

    }
}
