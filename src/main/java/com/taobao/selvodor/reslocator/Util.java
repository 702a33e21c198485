/*
 * Maps URL strings to Android Intents and starts them. getIntent checks in order: mailto/tel URLs
 * go to a system view intent. Old prefixes are rewritten and a missing spm is appended. Then come
 * getWeexIntent template pages, http URLs for the in-app browser, flutter/<name> paths for the
 * container activity, and other scheme+host URLs resolved by the resource locator; the portal
 * activity is the fallback. Shared static state is the lazily built locator, guarded by mLock, and
 * the mutable scheme and host, which UriProcessor also reads.
 */
package com.taobao.selvodor.reslocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.resourcelocator.IProxy;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.statistics.JKSpmUtil;
import com.taobao.selvodor.utils.ApplicationUtils;
import com.taobao.selvodor.utils.JKUriUtil;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {

    /**
     * Guards creation of mLocator in initResourceLocator; getCurAppHostIntent checks mLocator
     * outside the lock before calling in.
     */
    private static Object mLock = new Object();
    private static IResourceLocator mLocator = null;
    private static String TAG = "PageRouter";

    /**
     * Read by getIntent, getWeexIntent, getNativeUrlPrefix and UriProcessor.digest, so setHost and
     * setScheme change routing for every later call.
     */
    private static String host = "page.selvodor";
    private static String scheme = "selvodor";

    /**
     * Extra key that getDefaultIntent sets on the portal intent so the portal knows it was reached
     * as a fallback.
     */
    public final static String DEFAULT_RES_LOCATE_NOTIFY = "DEFAULT_RES_LOCATE_NOTIFY";
    public static String FLUTTER_PATH = "flutter";
    public static String PAGE_NAME_EXTRA = "flutter_page_name_extra";
    public static String PAGE_URL_EXTRA = "flutter_page_url_extra";
    public static String PAGE_PARA_EXTRA = "flutter_page_para_extra";

    /**
     * The Proxy is registered before the locator is built. Both happen at most once, because both
     * run under the lock only while mLocator is null. Returns false only when no locator exists,
     * for example on a null context before the first success.
     */
    public static boolean initResourceLocator(Context context) {
        synchronized (mLock) {
            if (mLocator == null && context != null) {
                register(context);
                mLocator = new ResourceLocator(context);
            }
            return mLocator != null;
        }
    }

    private static void register(Context context) {
        // This proxy keeps flagNewTask false; getPageConfigMap later casts the registered proxy
        // back to Proxy.
        Proxy daemonProxy = new Proxy(context);
        ProxyFactory.registerProxy(daemonProxy);
    }

    public static void openSelvodor(Context context, String url, boolean isNeedNewTask) {
        openSelvodor(context, url, isNeedNewTask, (Bundle) null);
    }


    /**
     * mapToBundle drops entries with empty keys or unsupported values. The intent is started only
     * from an Activity context; otherwise nothing happens, and the spm extra is added only on that
     * path.
     */
    public static void openSelvodorWithMapForResult(Context context, int requestCode, String url, boolean isNeedNewTask, Map urlParamMap) {
        Intent intent = getIntent(context, url, isNeedNewTask);
        if (intent != null && urlParamMap != null) {
            intent.putExtras(Util.mapToBundle(urlParamMap));
        }
        if (intent != null) {
            if (context instanceof Activity) {
                addSpmToIntent(intent, url);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * The bundle is merged after routing, so its keys overwrite same-named extras set by
     * getIntent. The spm extra is then written last.
     */
    public static void openSelvodor(Context context, String url, boolean isNeedNewTask, Bundle bundle) {
        TaoLog.Logi(TAG, "open:" + url);
        Intent intent = getIntent(context, url, isNeedNewTask);
        if (intent != null && bundle != null) {
            intent.putExtras(bundle);
        }
        if (intent != null) {
            addSpmToIntent(intent, url);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the map variant without extra parameters: a non-Activity context leaves the intent
     * unstarted.
     */
    public static void openSelvodorForResult(Context context, int requestCode, String url, boolean isNeedNewTask) {
        Intent intent = getIntent(context, url, isNeedNewTask);
        if (intent != null) {
            if (context instanceof Activity) {
                addSpmToIntent(intent, url);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Reads spm from the URL the caller passed, not from the rewritten one. For example,
     * ...?spm=a.b gives the extra spm=a.b, and a missing or empty spm adds nothing.
     */
    private static void addSpmToIntent(Intent intent, String url) {
        if (intent != null) {
            String spm = JKUriUtil.getQueryParameter(url, "spm");
            if (!TextUtils.isEmpty(spm)) {
                intent.putExtra("spm", spm);
            }
        }
    }

    /**
     * Returns null only for a null context. Order matters: the weex check runs before the http
     * check, so an http URL carrying a template parameter opens the template activity instead of
     * the browser.
     */
    public static Intent getIntent(Context context, String url, boolean isNeedNewTask) {
        if (context == null) {
            return null;
        }
        if (!TextUtils.isEmpty(url)) {
            // These URLs skip prefix rewriting and spm stamping. A non-Activity context cannot
            // start an activity without a new task, so the flag is added there too.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent systemIntent = getSystemIntent(url);
                if (isNeedNewTask || !(context instanceof Activity)) {
                    systemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return systemIntent;
            }
            // The untouched URL is kept for failure reports, while routing continues on the
            // rewritten one.
            String sourceUrl = url;
            url = replaceOldPrefix(url);
            // Stamps the previous page's spm onto URLs that carry none.
            if (TextUtils.isEmpty(JKUriUtil.getQueryParameter(url, "spm"))) {
                url = JKUriUtil.addQueryParameterToUrl(url, "spm", JKSpmUtil.getLastPageSPM());
            }
            Intent weexInten = getWeexIntent(context, url, isNeedNewTask);
            if (weexInten != null) {
                return weexInten;
            }
            if (url.toLowerCase().startsWith("http")) {
                return getBrowserJumpIntent(context, url);
            }

            Uri uri = Uri.parse(url);
            // A URL with no scheme gives null here, and equalsIgnoreCase(null) is false, so it
            // falls through to the UNKNOWN_SCHEME report.
            if (uri != null && Util.getScheme().equalsIgnoreCase(uri.getScheme())) {
                if (Util.getHost().equalsIgnoreCase(uri.getHost())) {
                    String flutterPageName = getFlutterPageName(uri);
                    if (!TextUtils.isEmpty(flutterPageName)) {
                        return getFlutterIntent(context, flutterPageName, url, uri);
                    }
                    return getCurAppHostIntent(context, url, sourceUrl, isNeedNewTask);
                } else {
                    // Known scheme with another host: the failure is reported and the URL still
                    // opens in the browser activity.
                    MotuHelper.getInstance().commitFail("PAGE_ROUTE", "pageRouteError", sourceUrl, "UNKNOWN_HOST", "打开了未知Host的url");
                    return getBrowserJumpIntent(context, url);
                }
            }
            MotuHelper.getInstance().commitFail("PAGE_ROUTE", "pageRouteError", sourceUrl, "UNKNOWN_SCHEME", "打开了未知scheme的url");
            return getDefaultIntent(context, isNeedNewTask);
        } else {
            return getDefaultIntent(context, isNeedNewTask);
        }
    }

    private static Intent getCurAppHostIntent(Context context, String url, String sourceUrl, boolean isNeedNewTask) {
        if (mLocator == null) {
            // Prefers the application context so the locator does not hold on to the calling
            // activity. A null return here means the locator could not be created.
            if (!initResourceLocator(GlobalConfig.getApplication() != null ? GlobalConfig.getApplication() : context)) {
                return null;
            }
        }
        // Passing false asks ResourceProcessor to return the intent rather than start it. The
        // intent is copied before flags are added so the result's own intent stays unchanged.
        LocateResult result = mLocator.locateResource(url, false, null);
        if (result.success) {
            Intent intent = new Intent(result.intent);
            if (isNeedNewTask || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
        // No page matched: the failure is reported and the portal activity is the fallback.
        MotuHelper.getInstance().commitFail("PAGE_ROUTE", "pageRouteError", sourceUrl, "NO_MATCHED_PAGE", "没有匹配该url的页面");
        IProxy proxy = ProxyFactory.getProxy();
        if (proxy != null && !TextUtils.isEmpty(proxy.getUriProcessor().getResourceName())) {
            return getDefaultIntent(context, isNeedNewTask);
        }
        return getDefaultIntent(context, isNeedNewTask);
    }


    /**
     * Every query parameter is copied as an extra after the name and URL extras, so a query key
     * equal to PAGE_NAME_EXTRA or PAGE_URL_EXTRA overwrites them. This method has no isNeedNewTask
     * input; only a non-Activity context adds NEW_TASK.
     */
    private static Intent getFlutterIntent(Context context, String flutterPageName, String url, Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.taobao.selvodor.container.FlutterContainerActivity");
        intent.putExtra(PAGE_NAME_EXTRA, flutterPageName);
        intent.putExtra(PAGE_URL_EXTRA, url);
        intent.putExtras(getUriParaBundle(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * Keeps only the first value of each non-empty key; for example, ?a=1&a=2&b= gives a="1" and
     * b="". A null uri yields an empty bundle.
     */
    public static Bundle getUriParaBundle(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri != null) {
            Set<String> queryParameterName = uri.getQueryParameterNames();
            if (queryParameterName != null) {
                for (String key : queryParameterName) {
                    if (!TextUtils.isEmpty(key)) {
                        List<String> values = uri.getQueryParameters(key);
                        if (values != null && values.size() > 0 ) {
                            bundle.putString(key, values.get(0));
                        }
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Needs at least two segments, and the flutter match is case-sensitive while scheme and host
     * are matched ignoring case. For example, /flutter/detail/x gives detail, while /flutter or
     * /Flutter/detail gives null.
     */
    private static String getFlutterPageName(Uri uri) {
        if (uri != null) {
            List<String> pathes = uri.getPathSegments();
            if (pathes != null && pathes.size() > 1
                    && FLUTTER_PATH.equals(pathes.get(0)) && !TextUtils.isEmpty(pathes.get(1))) {
                return pathes.get(1);
            }
        }
        return null;
    }

    /**
     * String.replace rewrites each occurrence anywhere in the string, not only a leading prefix.
     */
    private static String replaceOldPrefix(String url) {
        url = url.replace("http://m.briretec/", "selvodor://page.selvodor/").replace("https://m.briretec/", "selvodor://page.selvodor/").replace("selvodor://m.briretec/", "selvodor://page.selvodor/");
        return url;
    }


    /**
     * Loads the portal class by name through Util's class loader; any failure is printed and null
     * is returned. NEW_TASK together with CLEAR_TOP is added only when a new task is requested or
     * the context is not an Activity.
     */
    private static Intent getDefaultIntent(Context context, boolean isNeedNewTask) {
        Log.d("ThirdPartyNotifyClick", "getDefaultIntent enter ");

        Intent intent = null;
        try {
            Class cls = Util.class.getClassLoader().loadClass(getPortalActivity());
            intent = new Intent(context, cls);
            if (isNeedNewTask || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra(DEFAULT_RES_LOCATE_NOTIFY, "暂不支持此功能~");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Picks one of two portal class names based on the ApplicationUtils check; getDefaultIntent
     * loads the chosen one.
     */
    public static String getPortalActivity() {
        if (ApplicationUtils.isAliDoctor() ) {
            return "com.taobao.ecoupon.activity.PortalActivity";
        } else {
            return "com.taobao.selvodor.activity.PortalActivity";
        }
    }

    public static Intent getHybridIntent(Context context, String url) {
        return getBrowserJumpIntent(context, url);

    }

    /**
     * The URL travels in the BROWSER_INIT_URL extra. With no new-task input here, NEW_TASK depends
     * only on the context type.
     */
    private static Intent getBrowserJumpIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.taobao.selvodor.webview.BrowserActivity");
        intent.putExtra("BROWSER_INIT_URL", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent getWeexIntent(Context context, String url, boolean flagNewTask) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith(getScheme() + "://" + getHost() + "/"))) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String template = uri.getQueryParameter("_wx_tpl");
        String whHybird = uri.getQueryParameter("wh_weex");

        // Needs a non-empty _wx_tpl or wh_weex exactly equal to true; wh_weex=TRUE does not
        // qualify.
        if (TextUtils.isEmpty(template) && !"true".equals(whHybird)) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClassName(context, "com.taobao.selvodor.SelvodorWeexActivity");
        intent.putExtra("url", url);
        if (flagNewTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }


    /**
     * Returns null for a null bundle; otherwise each key maps to whatever bundle.get returns for
     * it.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> map = new HashMap();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }

        return map;
    }

    /**
     * Expects a non-null map, since keySet is called at once; its caller in this class checks for
     * null first. Null or empty keys are skipped.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        Iterator<String> iterator = map.keySet().iterator();
        Bundle bundle = new Bundle();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                putValueToBundle(bundle, key, map.get(key));
            }
        }
        return bundle;
    }


    /**
     * The first matching type wins. BigInteger is stored as its decimal string, and a Map value
     * must be Serializable because it is cast before storing. Float, Short and other unlisted
     * types, as well as empty lists or lists with a null first element, reach the final log branch
     * and are not stored.
     */
    public static void putValueToBundle(Bundle bundle, String key, Object value) {
        if (bundle == null || key == null || value == null) {
            return;
        }
        if (value instanceof Byte) {
            bundle.putByte(key, (byte) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (int) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (long) value);
        } else if (value instanceof BigInteger) {
            bundle.putString(key, value.toString());
        } else if (value instanceof Double) {
            bundle.putDouble(key, (double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) value);
        } else if (value instanceof int[]) {
            bundle.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof double[]) {
            bundle.putDoubleArray(key, (double[]) value);
        } else if (value instanceof Map) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty() && ((ArrayList) value).get(0) != null) {
            // the element type of the list is decided by its first element
            Object first = ((ArrayList) value).get(0);
            try {
                // String is tested before CharSequence, so a String list takes putStringArrayList.
                // A list whose first element matches none of these types is neither stored nor
                // logged.
                if (first instanceof Integer) {
                    bundle.putIntegerArrayList(key, (ArrayList<Integer>) value);
                } else if (first instanceof String) {
                    bundle.putStringArrayList(key, (ArrayList<String>) value);
                } else if (first instanceof CharSequence) {
                    bundle.putCharSequenceArrayList(key, (ArrayList<CharSequence>) value);
                } else if (first instanceof Parcelable) {
                    bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TaoLog.Logd(TAG, "putValueToBundle convert failed key:" + key);
        }
    }


    private static Intent getSystemIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }


    /**
     * Returns null until the registered proxy has loaded an AppConfig, because
     * Proxy.getPageConfigMap does not load it.
     */
    public static Map<String, IPageConfig> getPageConfigMap() {
        return ((Proxy) ProxyFactory.getProxy()).getPageConfigMap();
    }

    public static String getNativeUrlPrefix() {
        return getScheme() + "://" + getHost() + "/";
    }

    /**
     * Unsynchronized. Every later getIntent and UriProcessor.digest uses the new value.
     */
    public static void setScheme(String s) {
        scheme = s;
    }

    public static void setHost(String h) {
        host = h;
    }

    public static String getHost() {
        return host;
    }

    public static String getScheme() {
        return scheme;
    }

}
