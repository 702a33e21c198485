/* Stand-in for the Weex SDK (outside code, an engine): the base of a native module; the engine makes one per page
   instance and sets the instance before a method is called. */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
