/*
 * Weex module that reads, saves and removes values in the WXMemCache singleton by key and replies
 * with an object whose ret is success or failure. Every method catches exceptions, including those
 * caused by a null argument object, and answers them with failure. A null callback means no reply
 * is sent.
 */
package com.taobao.selvodor.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.WXMemCache;
import com.taobao.diandian.util.TaoLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

/**
 * 缓存Module，可用于weex界面间数据传递
 *
 */
public class WXMemCacheModule extends WXModule implements Destroyable {

    private static final String TAG="weex.module.cache";

    @JSMethod
    public void read(JSONObject object, JSCallback callBack){
        TaoLog.Logd(TAG,"read:"+object);
        try {
            String key = object.getString("key");
            if(TextUtils.isEmpty(key)){
                failure(callBack);
            }else {
                JSONObject mInputParams = new JSONObject();
                // The reply is success even when nothing is stored under the key; data then holds
                // whatever read returns for it.
                mInputParams.put("data", WXMemCache.getInstance().read(key));
                success(mInputParams,callBack);
            }
        } catch (Exception e) {
            failure(callBack);
        }
    }

    @JSMethod
    public void save(JSONObject object, JSCallback callBack){
        try {
            String key = object.getString("key");
            Object data = object.get("data");
            // An absent saveToLocal reads as false.
            boolean saveInLocalDB = object.getBooleanValue("saveToLocal");
            // A non-empty key and non-null data are both required; for example, {key:"a"} alone
            // answers failure.
            if(TextUtils.isEmpty(key) || data==null){
                failure(callBack);
            }else {
                WXMemCache.getInstance().save(key,data,saveInLocalDB);
                TaoLog.Logi(TAG,"save:key="+key+" data="+data);
                success(null,callBack);
            }
        } catch (Exception e) {
            failure(callBack);
        }
    }

    @JSMethod
    public void remove(JSONObject object, JSCallback callBack){
        try {
            // Unlike read and save, an empty or missing key is passed to delete without a check.
            String key = object.getString("key");
            TaoLog.Logi(TAG,"remove:key="+key);
            WXMemCache.getInstance().delete(key);
            success(null,callBack);
        } catch (Exception e) {
            failure(callBack);
        }
    }

    /**
     * Adds ret success to the given object, or to a new one when it is null, so save and remove
     * reply with just {ret: success}.
     */
    private void success(JSONObject object,JSCallback callBack){
        if(callBack==null){
            return;
        }
        if(object==null){
            object = new JSONObject();
        }
        object.put("ret","success");
        callBack.invoke(object);
    }

    private void failure(JSCallback callBack){
        if(callBack==null){
            return;
        }
        JSONObject result = new JSONObject();
        result.put("ret","failure");
        callBack.invoke(result);
    }

    @Override
    public void destroy() {

    }
}
