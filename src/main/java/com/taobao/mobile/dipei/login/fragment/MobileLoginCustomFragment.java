/*
 * Mobile login screen from the AliUser SDK. It uses its own layout and shows the action bar each
 * time the view is created, the same way LoginCustomFragment does with a different parent.
 */
package com.taobao.mobile.dipei.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.taobao.alijk.common.R;

/**
 * 用户手机动态码登录页面的Fragment
 */
public class MobileLoginCustomFragment extends AliUserMobileLoginFragment {

	protected int getLayoutContent(){
		return R.layout.custom_fragment_mobile_login;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 强制显示ActionBar
		if(getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
			// Skipped when there is no host activity or no support action bar.
			getBaseActivity().getSupportActionBar().show();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
