/*
 * Weex module that opens the native image gallery with the strings in imgList, starting at the
 * index given by current.
 */
package com.taobao.selvodor.module;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.gallery.JKGalleryActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXGalleryModule extends WXModule{

    @JSMethod
    public void show(JSONObject object){
        if(object!=null) {
            try {
                JSONArray array = object.getJSONArray("imgList");
                // An absent current reads as 0; a missing or empty imgList opens nothing.
                int current = object.getIntValue("current");
                if(array!=null && array.size()>0){
                    JKGalleryActivity.start((Activity) mWXSDKInstance.getContext(), array.toArray(new String[]{}),current);
                }
            }catch (Exception e){
                // Failures such as a non-Activity context or non-string list entries are printed
                // and swallowed.
                e.printStackTrace();
            }
        }
    }

}
