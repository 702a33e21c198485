/*
 * Weex module that shows and hides the host activity's loading indicator and does nothing when the
 * page is not hosted in a DdtBaseActivity.
 */
package com.taobao.selvodor.module;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

public class WXLoadingModule extends WXModule implements Destroyable {

    @JSMethod
    public void show(){
        if(mWXSDKInstance.getContext() instanceof DdtBaseActivity){
            ((DdtBaseActivity) mWXSDKInstance.getContext()).showLoading();
        }
    }

    @JSMethod
    public void hide(){
        if(mWXSDKInstance.getContext() instanceof DdtBaseActivity){
            ((DdtBaseActivity) mWXSDKInstance.getContext()).dismissLoading();
        }
    }

    /**
     * The module holds no state, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }
}
