/* Stand-in for the WindVane web container core (outside code): the registry of JS API objects by the
 * name pages call them under, with aliases of one object's method under another name. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final String TAG = "WVPluginManager";
    private static final ConcurrentHashMap<String, Class<?>> sPlugins = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String[]> sAliases = new ConcurrentHashMap<>();

    /** A later registration under the same name replaces the earlier one. */
    public static void registerPlugin(String name, Class<?> clazz) {
        registerPlugin(name, clazz, true);
    }

    /** The same, for a class handed over as an Object. */
    public static void registerPlugin(String name, Object clazz) {
        if (clazz instanceof Class) {
            registerPlugin(name, (Class<?>) clazz, true);
        }
    }

    public static void registerPlugin(String name, Class<?> clazz, boolean isAlone) {
        if (name != null && clazz != null) {
            sPlugins.put(name, clazz);
        }
    }

    public static void unregisterPlugin(String name) {
        sPlugins.remove(name);
    }

    /** Calls of aliasName.aliasMethod go to name.method. */
    public static void registerAlias(String aliasName, String aliasMethod, String name, String method) {
        sAliases.put(aliasName + "::" + aliasMethod, new String[]{name, method});
    }

    /** The object and method that a call names, after its alias; the call itself if none. */
    public static String[] getOriginalPlugin(String name, String method) {
        String[] original = sAliases.get(name + "::" + method);
        return original != null ? original : new String[]{name, method};
    }

    public static Class<?> getPluginClass(String name) {
        return sPlugins.get(name);
    }

    /** A new object of the class registered under name, or null if there is none or it fails. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<?> clazz = sPlugins.get(name);
        if (clazz == null || !WVApiPlugin.class.isAssignableFrom(clazz)) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            WVApiPlugin plugin = (WVApiPlugin) constructor.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            TaoLog.e(TAG, "create plugin " + name + " failed: " + e);
            return null;
        }
    }
}
