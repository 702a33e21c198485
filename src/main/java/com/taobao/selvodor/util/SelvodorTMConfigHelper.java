/*
 * Reads string values from the selvodor_webconfig namespace of the config center through an
 * eagerly created singleton. It can also split one such value into per-item JSON strings.
 */
package com.taobao.selvodor.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;

public class SelvodorTMConfigHelper {

    private final static SelvodorTMConfigHelper INSTANCE = new SelvodorTMConfigHelper();

    /**
     * Every key this helper reads is looked up in the "selvodor_webconfig" config namespace.
     */
    private static String SELVODOR_TM_CONFIG = "selvodor_webconfig";

    public static SelvodorTMConfigHelper getInstance() {
        return INSTANCE;
    }

    private SelvodorTMConfigHelper(){
    }

    public String getTMStrConfig(String key){
        return JKOrangeConfigCenterUtil.getInstance().getConfig(SELVODOR_TM_CONFIG,key);
    }

    /**
     * Expects the value to be a JSON object whose catalogList array holds objects with a content
     * object. Each content object is re-serialized to a string, in array order.
     */
    public ArrayList<String> getAllConfigDataByName(String name){
        String content = this.getTMStrConfig(name);
        ArrayList<String> tmConfigList =  null;
        try{
            JSONObject jsonObject = JSONObject.parseObject(content);


                JSONArray jsonArray = jsonObject.getJSONArray("catalogList");
                // A missing or empty array leaves the result null rather than an empty list.
                if(jsonArray!=null&&jsonArray.size()>0){
                    tmConfigList = new ArrayList<String>();
                    int count = jsonArray.size();
                    for(int index = 0;index<count;index++){
                        JSONObject itemObj = jsonArray.getJSONObject(index);
                        tmConfigList.add(itemObj.getJSONObject("content").toJSONString());
                    }
                }


        }catch (Exception e){
            // Errors are only logged. Because the list is created before the loop, a failure at
            // item k returns the first k items, and a failure before the loop returns null.
            TaoLog.Loge("SelvodorTMConfigHelper", e.getMessage());
        }
        return tmConfigList;
    }
}
