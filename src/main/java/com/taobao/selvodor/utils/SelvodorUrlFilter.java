/*
 * Decides which urls a web view hands off instead of loading. Urls on the app's own scheme and
 * host go to Util.openSelvodor, and mail and phone links go to the system through an ACTION_VIEW
 * intent. filtrate returns true for urls it handled and false to let loading continue.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.selvodor.reslocator.Util;
import com.taobao.diandian.util.TaoLog;
import com.uc.webview.export.WebView;

public class SelvodorUrlFilter implements IUrlFilter {
    public static final String TAG = "SelvodorUrlFilter";

    @Override
    public boolean filtrate(WebView webView, Context context, String url) {
        String scheme = Util.getScheme();
        if(url.startsWith(scheme + "://" + Util.getHost() + "/")){
			Util.openSelvodor(context, url, false);
            return true;
        }else if (url.startsWith("mailto:")
        		|| url.startsWith("tel:")){
        	sendOutUrl(context, url);
        	return true;
        }
        return false;
    }
    
    public static void sendOutUrl(Context context, String url){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			if(!(context instanceof Activity)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}catch (ActivityNotFoundException e){
	        TaoLog.Loge(TAG ,"shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
		}catch (SecurityException e){
	        TaoLog.Loge(TAG ,"shouldOverrideUrlLoading: SecurityException, url=" + url);
		}
    }
}
