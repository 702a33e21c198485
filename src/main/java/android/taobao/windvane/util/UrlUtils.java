/*
 * Static helpers that inspect and trim URL strings: they check the scheme and path suffix, read
 * query values, and strip the scheme, query or fragment. Most of them return an empty or null
 * input unchanged.
 */
package android.taobao.windvane.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public final class UrlUtils {

	private static Map<String, String> mimeTypes = new HashMap<String, String>();

	static {
		for (MimeTypeEnum mte : MimeTypeEnum.values()) {
			mimeTypes.put(mte.getSuffix(), mte.getMimeType());
		}
	}

	public static boolean isHtmlOrJsUrl(String url) {
		Uri uri = Uri.parse(url);
		if (uri.isHierarchical()) {
			String path = uri.getPath();
			return path.endsWith(".htm") || path.endsWith(".html") || path.endsWith(".js");
		}
		return false;
	}

	public static String getQueryValue(String url, String key) {
		if (url != null && key != null) {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter(key);
		} else {
			return null;
		}
	}
	
	public static boolean isHttpUrl(String url ) {
		if ( !TextUtils.isEmpty(url)) {
			return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
		}
		
		return false;
	}
	
	public static String toHttpScheme(String url) {
		
		if ( TextUtils.isEmpty(url)) { return ""; }
		return url.replaceAll("^((?i)https:)?//", "http://");
	}
	
	
	public static String stripQuery(String url) {
		//url中可能有多个?，取第一个不紧跟?的
		if (TextUtils.isEmpty(url)) {
		  return url;
		}
		
		int l = url.length();
		int result = 0;
		// Skips each "??" pair and stops at the first '?' not followed by another; for "a??b?c" it
		// passes index 1, then finds 4, giving "a??b".
		while (true) {
			result = url.indexOf("?", result);
			if (result == -1) {
				break;
			}
			// A '?' as the last character still ends the search, so the URL is cut there.
			if (result + 1 < l) {
				if (url.charAt(result + 1) != '?') {
					break;
				} else {
					result += 2;
				}
			} else {
				break;
			}
		}
		
		int index = result; //第一个?的序号
		if (index != -1) {
			return url.substring(0, index);
		} else if (url.indexOf("#") > 0) {
			//无参数但有#时，去掉#
			return url.substring(0, url.indexOf("#"));
		} else {
			return url;
		}
	}
	
	public static String stripScheme(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String result = null;
		// The prefix match is case-sensitive, and a URL that is only "http:" or "https:" yields an
		// empty result, so the original URL is returned.
		if (url.startsWith("http:")) {
			result = url.substring("http:".length());
		}
		if (url.startsWith("https:")) {
			result = url.substring("https:".length());
		}
		
		if ( !TextUtils.isEmpty(result) ) {
			return result;
		} else {
			return url;
		}
	}
	
	public static String stripFragment(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		
		if (url.indexOf("#") != -1) {
			return url.substring(0, url.indexOf("#"));
		} else {
			return url;
		}
	}
}
