/*
 * Parses a route URL into scheme, authority, host, port, normalised path, decoded query parameters
 * and fragment, and can rebuild an encoded URI from those parts after the parameters change. parse
 * splits the text at the first question mark: the part before it goes through android.net.Uri, and
 * the rest is split into fragment and query by hand. The rebuilt URI is cached in finalUri, built
 * lazily on first read and refreshed by each add or remove of query parameters.
 */
package com.briretec.router.core;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.util.RouteLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AHUri {

    private static final String TAG = "AHUri";

    private String originUrl;

    private String scheme;

    // host + port
    private String authority;

    private String host;

    /**
     * Taken from Uri.getPort, which gives -1 when the URL has no port.
     */
    private int port;

    // 组件名 + 页面名
    private String path;

    // 参数
    private final Map<String, String> queryMap = new HashMap<>();

    // #FRAGMENT_ID
    private String fragment;

    private Uri finalUri;

    private AHUri() {}

    @NonNull
    public static AHUri parse(@NonNull String url) {

        url = url.trim();

        int index = url.indexOf("?");

        AHUri ahUri;
        if (index >= 0) {
            ahUri = parseUrlPartBeforeQuestionMark(url.substring(0, index));
            // find query string
            String queryString = url.substring(index + 1);

            // Only a '#' after the '?' is looked for here, and the fragment is kept as written,
            // without decoding.
            int sharpSignIndex = queryString.indexOf("#");
            if (sharpSignIndex >= 0) {
                // find fragment. no other data need to be parsed after "#", so we just store it
                ahUri.fragment = queryString.substring(sharpSignIndex + 1);
                queryString = queryString.substring(0, sharpSignIndex);
            }

            if (!TextUtils.isEmpty(queryString)) {
                Map<String, String> paramMap = new HashMap<>();

                String[] parameters = queryString.split("&");
                if (parameters != null) {
                    for (String parameter : parameters) {
                        try {
                            int separatorIndex = parameter.indexOf("=");
                            // Pairs without '=' are dropped. The split uses the first '=', so
                            // "k=a=b" gives name "k" and value "a=b", and a repeated name keeps
                            // its last value.
                            if (separatorIndex >= 0) {
                                String parameterName = parameter.substring(0, separatorIndex);
                                String parameterValue = parameter.substring(separatorIndex + 1);
                                paramMap.put(decodeUTF8(parameterName), decodeUTF8(parameterValue));
                            }
                        } catch (Exception e) {
                            RouteLog.e(TAG, "parse param error: " + e.getMessage());
                        }
                    }
                }

                if (!paramMap.isEmpty()) {
                    ahUri.queryMap.putAll(paramMap);
                }
            }
        } else {
            ahUri = parseUrlPartBeforeQuestionMark(url);
            // Without a query, the fragment comes from Uri and stays in encoded form.
            ahUri.fragment = Uri.parse(url).getEncodedFragment();
        }

        // Assigned only after parsing because updateFinalUri reads originUrl, so no rebuild can
        // run before this point.
        ahUri.originUrl = url;

        return ahUri;
    }

    @NonNull
    private static AHUri parseUrlPartBeforeQuestionMark(@NonNull String url) {
        AHUri ahUri = new AHUri();
        Uri uri = Uri.parse(url);
        ahUri.scheme = uri.getScheme();
        ahUri.authority = uri.getAuthority();
        ahUri.host = uri.getHost();
        ahUri.port = uri.getPort();
        String path = uri.getPath();
        if (path != null) {
            // The path is normalised to one leading slash and no trailing slash, e.g. "/main/"
            // becomes "/main" and "/" becomes the empty string.
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
        }
        ahUri.path = path;
        return ahUri;
    }

    @NonNull
    public String getOriginUrl() {
        return originUrl;
    }

    @Nullable
    public String getScheme() {
        return scheme;
    }

    @Nullable
    public String getAuthority() {
        return authority;
    }

    @Nullable
    public String getHost() {
        return host;
    }

    @Nullable
    public int getPort() {
        return port;
    }

    @Nullable
    public String getPath() {
        return path;
    }

    @NonNull
    public Map<String, String> getQueryMap() {
        // The map returned is the live one; edits made through it do not refresh finalUri, only
        // the add and remove methods below do.
        return queryMap;
    }

    @Nullable
    public String getFragment() {
        return fragment;
    }

    @Nullable
    public String getQueryParameter(String paramName) {
        if (!TextUtils.isEmpty(paramName)) {
            // Names are trimmed on lookup, matching how addQueryParameter and removeQueryParameter
            // store and drop keys.
            return queryMap.get(paramName.trim());
        }
        return null;
    }

    public void addQueryParameters(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            queryMap.putAll(params);
            updateFinalUri();
        }
    }

    public void addQueryParameter(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            queryMap.put(name.trim(), value);
            updateFinalUri();
        }
    }

    public void removeQueryParameter(String name) {
        if (!TextUtils.isEmpty(name)) {
            queryMap.remove(name.trim());
            updateFinalUri();
        }
    }

    private void updateFinalUri() {
        // origin url 里原有的参数全部替换
        int separatorIndex = originUrl.indexOf("?");
        Uri newUri;
        if (separatorIndex >= 0) {
            Uri originUri = Uri.parse(originUrl.substring(0, separatorIndex));
            newUri = originUri.buildUpon().build();
        } else {
            newUri = Uri.parse(originUrl);
        }
        Uri.Builder builder = newUri.buildUpon();
        if (!queryMap.isEmpty()) {
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(fragment)) {
            builder.encodedFragment(fragment);
        }
        newUri = builder.build();
        finalUri = newUri;
    }

    @NonNull
    public Uri getFinalUri() {
        // Built here on first read when no add or remove has run yet.
        if (finalUri == null) {
            updateFinalUri();
        }
        return finalUri;
    }

    @NonNull
    public String getFinalUrl() {
        return getFinalUri().toString();
    }

    /**
     * decode UTF-8
     *
     * @param str string need to be decoded
     * @return decoded string
     */
    private static String decodeUTF8(String str) {
        // A decoding error, such as a malformed percent escape, yields the empty string instead of
        // the raw text.
        String decodeStr = "";
        try {
            decodeStr = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            // ignore
        }
        return decodeStr;
    }

    @Override
    public String toString() {
        return "\nAHUri{" +
                "\noriginUrl='" + originUrl + '\'' +
                ",\nscheme='" + scheme + '\'' +
                ",\nauthority='" + authority + '\'' +
                ",\nhost='" + host + '\'' +
                ",\nport='" + port + '\'' +
                ",\npath='" + path + '\'' +
                ",\nqueryMap=" + queryMap +
                ",\nfragment=" + fragment +
                ",\nfinalUrl=" + getFinalUri() +
                ",\n}";
    }
}
