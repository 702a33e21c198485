/* Stand-in for the AliUser sign-in SDK (outside code): the account sign-in page; the app gives its layout. */
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.base.ui.BaseFragment;

public abstract class AliUserLoginFragment extends BaseFragment {
}
