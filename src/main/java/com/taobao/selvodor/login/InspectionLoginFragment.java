/*
 * Login fragment that only replaces the base custom login screen's content with the inspection
 * app's user-login layout.
 */
package com.taobao.selvodor.login;

import com.selvodor.inspection.R;
import com.taobao.mobile.dipei.login.fragment.LoginCustomFragment;

public class InspectionLoginFragment extends LoginCustomFragment {
    @Override
    protected int getLayoutContent() {
        return R.layout.inspection_custom_fragment_user_login;
    }
}
