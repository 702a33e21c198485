/*
 * Password login screen from the AliUser SDK. It uses this app's own layout and forces the action
 * bar visible each time the view is created.
 */
package com.taobao.mobile.dipei.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.taobao.alijk.common.R;

/**
 * 用户登录页面的Fragment
 */
public class LoginCustomFragment extends AliUserLoginFragment {

	protected int getLayoutContent(){
		return R.layout.custom_fragment_user_login;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 强制显示ActionBar
		if(getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
			// If there is no host activity or no support action bar, nothing is forced.
			getBaseActivity().getSupportActionBar().show();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
