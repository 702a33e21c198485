/*
 * Builds the login guide screen. It chooses the layout, finds the Taobao, Alipay and password
 * buttons and the close icon, and lets the data provider replace three backgrounds by resource
 * name. createConfig hands those buttons to LoginBaseFragment with direct jump on, and the base
 * class then wires their clicks and sets their visibility.
 */
package com.taobao.mobile.dipei.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.taobao.alijk.common.R;
import com.taobao.mobile.dipei.login.operation.LoginBaseFragment;

public class DefaultLoginGuideFragment extends LoginBaseFragment {
    /**
     * Key under which a layout resource name is read back from savedInstanceState.
     */
    protected String KEY_GUIDE_FRAGMENT_LAYOUT = "key_fragment_guide";

    private ImageButton mTaobaoSsoButton;
    private ImageButton mAlipaySsoButton;
    private ImageButton mPwdButton;
    private ImageView mCloseImageView;
    private String fragmentLayoutParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a first creation the bundle is null, so the field stays null and getLayoutContent
        // uses the default layout. The field is read before super.onCreateView, so the value is
        // already set when the superclass builds the view.
        if (savedInstanceState != null) {
            fragmentLayoutParam = savedInstanceState.getString(KEY_GUIDE_FRAGMENT_LAYOUT);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View contentView) {
        mTaobaoSsoButton = (ImageButton) contentView.findViewById(R.id.ali_user_guide_tb_login_btn);
        mAlipaySsoButton = (ImageButton) contentView.findViewById(R.id.ali_user_guide_alipay_login_btn);
        mPwdButton = (ImageButton) contentView.findViewById(R.id.ali_user_guide_account_login_btn);
        mCloseImageView = (ImageView) contentView.findViewById(R.id.ali_user_guide_close);

        // Each replacement applies only when the provider returns a non-empty name. If the lookup
        // throws, the trace is printed and the layout's own drawable stays. The Taobao and Alipay
        // buttons are not restyled here.
        if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getGuideBackground()))
            try {
                contentView.setBackgroundDrawable(ResourceUtil.findDrawableById(DataProviderFactory.getDataProvider().getGuideBackground()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getGuideCloseResource()))
            try {
                mCloseImageView.setBackgroundDrawable(ResourceUtil.findDrawableById(DataProviderFactory.getDataProvider().getGuideCloseResource()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getGuidePwdLoginResource()))
            try {
                mPwdButton.setBackgroundDrawable(ResourceUtil.findDrawableById(DataProviderFactory.getDataProvider().getGuidePwdLoginResource()));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    protected int getLayoutContent() {
        // A blank or null name selects the default layout. Any other name is resolved to a layout
        // id through ResourceUtil.
        if (StringUtil.isBlank(fragmentLayoutParam)) {
            return R.layout.selvodor_common_user_sso_guide_activity;
        }
        return ResourceUtil.getLayoutId(fragmentLayoutParam);
    }

    protected void onCloseClick(View view) {
        mAttachedActivity.finish();
    }

    @Override
    public Config createConfig() {
        final Config config = new Config();
        config.setTaobaoLoginButton(mTaobaoSsoButton);
        config.setAlipayLoginButton(mAlipaySsoButton);
        config.setPwdLoginButton(mPwdButton);
        // With direct jump on, the base class goes straight to password login when neither SSO
        // option is available.
        config.setDirectJump(true);
        return config;
    }
}
