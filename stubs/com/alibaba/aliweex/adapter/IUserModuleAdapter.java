/* Stand-in for AliWeex (outside code, the Weex container): the app's answer to a page's "user" module calls. */
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IUserModuleAdapter {
    void getUserInfo(Context context, JSCallback callback);

    void login(Context context, JSCallback callback);

    void logout(Context context, JSCallback callback);
}
