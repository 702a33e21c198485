package com.taobao.selvodor.config;

import android.content.Context;

import com.taobao.selvodor.view.CustomActionBar;

/**
 * Makes the action bar of DdtBaseActivity in place of DefaultActionBar, once registered on
 * ConfigFactory.
 */
public interface IActionBarFactory {

    CustomActionBar createActionBar(Context context);
}
