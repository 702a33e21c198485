/*
 * Holds a private static, initially empty map from string keys to JSON objects.
 */
package com.taobao.mobile.dipei.zipttid;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZipUtils {
	private static final Map<String, JSONObject> commentsMap = new HashMap<String, JSONObject>();
}
