/* Stand-in for AliWeex (outside code, the Weex container): the built-in "user" module; each call goes to the app's
   IUserModuleAdapter with the page's context. */
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class UserModule extends WXModule {
    @JSMethod
    public void getUserInfo(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null) {
            adapter.getUserInfo(mWXSDKInstance.getContext(), callback);
        }
    }

    @JSMethod
    public void login(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null) {
            adapter.login(mWXSDKInstance.getContext(), callback);
        }
    }

    @JSMethod
    public void logout(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null) {
            adapter.logout(mWXSDKInstance.getContext(), callback);
        }
    }
}
