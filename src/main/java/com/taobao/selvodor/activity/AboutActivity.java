package com.taobao.selvodor.activity;

import android.os.Bundle;
import android.view.View;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.selvodor.webview.BrowserActivity;

/**
 * 关于界面
 */
public class AboutActivity extends InBaseActivity {
    /**
     * Both constants are lookup keys passed to JKOrangeUrlUtil, not URLs.
     */
    private static final String COPY_RIGHT_URL = "code_version_url";
    private static final String CODE_AGREE_LURL = "code_agree_url";
    private String mCopyRight;
    private String mPotrol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_about);
        showActionBar(getString(R.string.selvodor_in_portal_inspection_about));
        // Both URLs are read once here. The click handlers pass whatever was resolved, possibly
        // null, to the browser under key "url".
        mCopyRight = JKOrangeUrlUtil.getInstance().getUrl(COPY_RIGHT_URL);
        mPotrol = JKOrangeUrlUtil.getInstance().getUrl(CODE_AGREE_LURL);
    }

    /**
     * Left empty, so the refresh action does nothing on this screen.
     */
    @Override
    public void onRefreshBtnClicked(View view) {

    }

    public void onclickverison(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", mCopyRight);
        RoutUtils.switchPanel(this, BrowserActivity.class, bundle);
    }

    /**
     * Same as onclickverison, but with the agreement URL.
     */
    public void onfavoriteprotocol(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", mPotrol);
        RoutUtils.switchPanel(this, BrowserActivity.class, bundle);
    }


    @Override
    public String getPageName() {
        // A fixed literal that this activity returns as its page name.
        return "Page_DianDian_设置";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the process-wide activity reference on every destroy, whichever activity it
        // currently holds.
        GlobalConfig.activity = null;
    }
}
