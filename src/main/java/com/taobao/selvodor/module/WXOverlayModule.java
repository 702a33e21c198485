/*
 * Weex module that asks a SelvodorWeexActivity host to draw, or remove, a coloured frame over a
 * rectangle given by the script.
 */
package com.taobao.selvodor.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.SelvodorWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

public class WXOverlayModule extends WXModule implements Destroyable {

    @JSMethod
    public void show(JSONObject param){

        try {
            if(mWXSDKInstance.getContext() instanceof SelvodorWeexActivity){
                SelvodorWeexActivity weexActivity = (SelvodorWeexActivity) mWXSDKInstance.getContext();
                // Used when the script gives no color.
                int defaultColor = Color.parseColor("#CC3A3A3A");
                String color = param.getString("color");
                if(!TextUtils.isEmpty(color)) {
                    // parseColor throws IllegalArgumentException on an unknown color string; the
                    // catch below then skips showing the frame.
                    defaultColor = Color.parseColor(color);
                }
                // Any of x, y, w or h that is missing reads as 0.
                weexActivity.showFrame(defaultColor,param.getIntValue("x"),param.getIntValue("y"),param.getIntValue("w"),param.getIntValue("h"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JSMethod
    public void hide(){

        // Hosts other than SelvodorWeexActivity ignore both show and hide.
        if(mWXSDKInstance.getContext() instanceof SelvodorWeexActivity){
            SelvodorWeexActivity weexActivity = (SelvodorWeexActivity) mWXSDKInstance.getContext();
            weexActivity.hidFrame();
        }

    }

    @Override
    public void destroy() {

    }

}
