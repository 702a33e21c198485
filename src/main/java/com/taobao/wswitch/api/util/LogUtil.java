/*
 * Wraps Android logging so that calls with a blank tag or message are dropped, and info output is
 * further gated by a release flag.
 */
package com.taobao.wswitch.api.util;

import com.taobao.wswitch.util.StringUtils;
import android.util.Log;

public class LogUtil {
    private static boolean isRelease = true;
    private static boolean isParamLegal(String tag,String msg){
        return !StringUtils.isBlank(tag)&&!StringUtils.isBlank(msg);
    }

    public static void Logi(String tag,String msg){
        // Info messages pass only when isRelease is false, and it starts as true.
        if(!isRelease){
            if(isParamLegal(tag, msg)){
                Log.i(tag, msg);
            }
        }
    }
    public static void Logw(String tag,String msg){
        if(isParamLegal(tag, msg)){
            Log.w(tag, msg);
        }
    }
    public static void Loge(String tag,String msg){
        if(isParamLegal(tag,msg)){
            Log.e(tag, msg);
        }
    }
}
