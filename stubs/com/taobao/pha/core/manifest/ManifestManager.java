/* Stand-in for the PHA (progressive hybrid app) container core (outside code): fetches the manifest of a PHA url in the
 * background, over the adapter's network handler. The manifest is a template: its placeholders
 * ${queryParams.x}, ${url}, ${cookie.x}, ${env.x} and ${storage.x} are filled from the url's query, the url,
 * its cookies, the adapter's environment options and its storage handler. */
package com.taobao.pha.core.manifest;

import android.net.Uri;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManifestManager {
    private static final String TAG = "ManifestManager";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)\\.?(\\w+)?\\}");
    private static final ManifestManager sInstance = new ManifestManager();
    private final Map<Integer, Future<ManifestModel>> mRequests = new ConcurrentHashMap<>();

    public static ManifestManager instance() {
        return sInstance;
    }

    /** Starts the request; its key for getManifest. */
    public int startRequestManifest(final Uri uri) {
        int key = uri.toString().hashCode();
        mRequests.put(key, ThreadManager.post(new Callable<ManifestModel>() {
            @Override
            public ManifestModel call() {
                return requestManifest(uri);
            }
        }));
        return key;
    }

    /** Waits up to 5 s for the manifest of the request; null when there is none to be had. */
    public ManifestModel getManifest(int key) {
        Future<ManifestModel> request = mRequests.remove(key);
        try {
            return request == null ? null : request.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogUtils.loge(TAG, "manifest request failed: " + e);
            return null;
        }
    }

    private static ManifestModel requestManifest(final Uri uri) {
        final PHAAdapter adapter = PHASDK.adapter();
        INetworkHandler network = adapter != null ? adapter.getNetworkHandler() : new INetworkHandler.DefaultNetworkHandler();
        String text = network.getStringSync(uri.toString(), null);
        if (text == null) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(text);
        } catch (Exception e) {
            LogUtils.loge(TAG, "not a manifest: " + uri);
            return null;
        }
        return ManifestModel.parse(TemplateParser.parseJsonObjectTemplate(json, new DataSourceProvider() {
            @Override
            public String get(String placeholder) {
                Matcher m = PLACEHOLDER.matcher(placeholder);
                if (!m.matches()) {
                    return null;
                }
                String name = m.group(2);
                switch (m.group(1)) {
                    case "url":
                        return uri.toString();
                    case "queryParams":
                        return name == null ? uri.getQuery() : uri.getQueryParameter(name);
                    case "cookie":
                        return name == null ? null : cookie(uri.toString(), name);
                    case "env":
                        return name == null || adapter == null || adapter.getEnvOptions() == null
                                ? null : adapter.getEnvOptions().get(name);
                    case "storage":
                        return name == null || adapter == null || adapter.getStorageHandler() == null
                                ? null : adapter.getStorageHandler().getItem(name);
                    default:
                        return null;
                }
            }
        }));
    }

    private static String cookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            for (String pair : cookies.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }
}
