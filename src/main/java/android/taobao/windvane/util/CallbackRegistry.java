/*
 * Keeps a process-wide, thread-safe map from string ids to string value callbacks, so one caller
 * can register a callback under an id and another can later fetch or remove it.
 */
package android.taobao.windvane.util;

import android.webkit.ValueCallback;

import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {

	private static ConcurrentHashMap<String, ValueCallback<String>> callbacks = new ConcurrentHashMap<String, ValueCallback<String>>();

	/**
	 * A second registration with the same id replaces the earlier callback; ConcurrentHashMap
	 * throws NullPointerException on a null id or callback.
	 */
	public static void registerCallback(String id, ValueCallback<String> callback) {
		callbacks.put(id, callback);
	}

	public static ValueCallback<String> getCallback(String id) {
		return callbacks.get(id);
	}

	public static void removeCallback(String id) {
		callbacks.remove(id);
	}

}
