/*
 * Handles prompt strings from a UC WebView page. Prompts must start with "js-appcall.html" and
 * have colon-separated parts. parseJsPrompt splits the prompt into those parts. invokeJsInterface
 * picks the method name and URL-decoded arguments out of the parts. processInternal acts only on
 * "triggerAction", which loads a URL into the same WebView.
 */
package com.taobao.alijk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TMBridgeUtil {

	private static final String PROMPT_DELIMITER = ":";
	private static final String PROMPT_PREFIX = "js-appcall.html";
	private static final String ACTION_TRIGGERACTION = "triggerAction";

    /**
     * Returns true when the prompt had at least four parts, even if nothing ran, and false
     * otherwise. Trailing empty parts are dropped by the split, so they do not count toward the
     * four.
     */
    public static boolean invokeJsInterface(final Context context,final WebView webview, String prompt){
    	List<String> args = parseJsPrompt(prompt);
    	if (args.size() >= 4) {
    		String clsName = args.get(0);
    		if (TextUtils.isEmpty(clsName)){
    			return true;
    		}
    		String method = "";
    		if (clsName.contains(".")) {
    			// The method is the text after the first dot, so "Bridge.triggerAction" yields
    			// "triggerAction"; a name without a dot leaves it empty, and nothing is done.
    			method = clsName.split("\\.", -1)[1];
    		}
    		String argsStr = "";
    		try{
        		argsStr = URLDecoder.decode(args.get(1),"UTF-8");
    		}catch(Exception e){
    			return true;
    		}
            processInternal(context, method, argsStr, webview);
    		return true;
    	}
    	return false;
    }
    private static void processInternal(final Context context,String method,String argsStr,final WebView webview){
    	// The JSON array's first string, minus a leading "link:url=", is the URL to load. The
    	// current load is stopped first. A malformed array is only logged.
    	if(ACTION_TRIGGERACTION.equals(method)){
    		try {
    			JSONArray jsonArray = null;
    			if(null!=argsStr){
    				jsonArray = new JSONArray(argsStr);
    			}
    			if (jsonArray != null && jsonArray.length()>0) {
    				String actionUrl = ((String) jsonArray.getString(0)).replaceFirst("link:url=", "");
                    webview.stopLoading();
                    webview.loadUrl(actionUrl);
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    			return;
    		}
    	}
    }
    
    public static List<String> parseJsPrompt(String prompt) {
        List<String> args = new ArrayList<String>();
        if ((prompt != null) && (prompt.startsWith(PROMPT_PREFIX))
                && prompt.length() > PROMPT_PREFIX.length()) {
            // skip the prefix and the one separator character after it
            String[] parts = prompt.substring(PROMPT_PREFIX.length() + 1).split(PROMPT_DELIMITER);
            for (int i = 0; i < parts.length; i++) {
                args.add(parts[i]);
            }
        }
        return args;
    }
}
