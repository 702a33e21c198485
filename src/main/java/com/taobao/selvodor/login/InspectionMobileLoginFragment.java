/*
 * Mobile-number login fragment that only replaces the base fragment's content layout with the
 * inspection app's mobile-login layout.
 */
package com.taobao.selvodor.login;

import com.selvodor.inspection.R;
import com.taobao.mobile.dipei.login.fragment.MobileLoginCustomFragment;

public class InspectionMobileLoginFragment extends MobileLoginCustomFragment {
    @Override
    protected int getLayoutContent() {
        return R.layout.inspection_custom_fragment_mobile_login;
    }
}
