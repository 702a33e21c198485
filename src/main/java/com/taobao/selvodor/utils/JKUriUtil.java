/*
 * Adds, removes and reads URL query parameters, with special handling for ttid. addTtid2URI and
 * removeTtidFromUri work on raw string indices found by getTtidIndex. The generic add methods and
 * getQueryParameter use android.net.Uri. deleteQueryParameterFromUrl and getParametersFromUrl rely
 * on the manual split done in getQueryParameterList. unescapeHtml is a standalone entity replacer.
 */
package com.taobao.selvodor.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.selvodor.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JKUriUtil {

    public static final String TTID_PATTERN = "ttid=%s";
    public static final String TTID_STRING = "ttid=";
    public static final String TTID_STRING_WITH_QUERY = "?ttid=";
    public static final String TTID_STRING_WITH_AND = "&ttid=";
    public static final String KEY_API = "api";

    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";
    public static final String QURAY = "?";

    /**
     * Returns the index of "ttid=" after an '&' or a '?', preferring '&'. For example, "a?ttid=1"
     * gives 2 and "a?x=1&ttid=2" gives 6. Because the index points past the separator, a match is
     * never below 1, and -1 means absent or empty.
     */
    private static int getTtidIndex(String url) {
        int ttidIdx = -1;
        if (TextUtils.isEmpty(url)) {
            return ttidIdx;
        }

        if (url.contains(TTID_STRING_WITH_AND)) {
            ttidIdx = url.indexOf(TTID_STRING_WITH_AND);
            ttidIdx++;
        } else if (url.contains(TTID_STRING_WITH_QUERY)) {
            ttidIdx = url.indexOf(TTID_STRING_WITH_QUERY);
            ttidIdx++;
        }
        return ttidIdx;
    }

    public static String addTtid2URI(String uri) {
        try {
            // Adds ttid only when none is present. Any exception returns the input unchanged.
            if (!TextUtils.isEmpty(uri) && getTtidIndex(uri) <= 0) {
                String temp = String.format(TTID_PATTERN, GlobalConfig.getTTID());

                int quesIdx = uri.indexOf("?");
                // Puts ttid first in the query: "a?x=1" becomes "a?ttid=T&x=1", where T is
                // GlobalConfig.getTTID(). A '?' at index 0 is treated as no query.
                if (quesIdx > 0) {
                    String front;
                    String post;
                    front = (String) uri.subSequence(0, quesIdx + 1);
                    post = temp + "&"
                            + (String) uri.subSequence(quesIdx + 1, uri.length());
                    return front + post;
                } else {
                    int poundIdx = uri.indexOf("#");
                    // Inserts the query before the fragment, so "a#f" becomes "a?ttid=T#f". With
                    // neither '?' nor '#', "a" becomes "a?ttid=T".
                    if (poundIdx > 0) {
                        String front = (String) uri.subSequence(0, poundIdx);
                        String post;
                        post = "?" + temp
                                + (String) uri.subSequence(poundIdx, uri.length());
                        return front + post;
                    } else {
                        uri = uri + "?" + temp;
                        return uri;
                    }
                }
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * A ttid after '&' is cut up to the next '&' or '#': "a?x=1&ttid=5" → "a?x=1". Otherwise
     * cuts the first parameter after '?', whatever its name, which matches where addTtid2URI
     * places ttid. "a?ttid=1&b=2" → "a?b=2". With no '&' everything from '?' on is dropped,
     * fragment included: "a?ttid=1#f" → "a". A '&' before the '?' leaves the uri unchanged.
     */
    public static String removeTtidFromUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            int idx = getTtidIndex(uri);
            if (idx >= 0) {
                int quesIdx = uri.indexOf("?");
                // idx - 1 is the separator position, so this branch handles a ttid preceded by '&'
                // after the '?'.
                if (quesIdx > 0 && idx - 1 > quesIdx) {
                    int endIdx = uri.indexOf("&", idx);
                    int poundIdx = uri.indexOf("#", idx);
                    // The parameter ends at the next '&' or '#', whichever comes first, or else at
                    // the end of the string. For example, "a?x=1&ttid=5#f" gives "a?x=1#f" and
                    // "a?x=1&ttid=5&y=2" gives "a?x=1&y=2".
                    if (endIdx == -1 || (poundIdx != -1 && poundIdx < endIdx)) {
                        endIdx = poundIdx == -1 ? uri.length() : poundIdx;
                    }
                    return uri.substring(0, idx - 1) + uri.substring(endIdx);
                }
                if(quesIdx > 0){
                    int andIdx = uri.indexOf("&");
                    if(andIdx == -1){
                        return uri.substring(0, quesIdx);
                    }else if(andIdx > quesIdx){
                        String front;
                        String post;
                        front = uri.substring(0, quesIdx + 1);
                        post = uri.substring(andIdx + 1);
                        return front + post;
                    }
                }
            }
        }
        return uri;
    }

    public static String addQueryParametersToUrl(String url, String... queryParams) {
        // Arguments are name and value pairs. Fewer than two leave the url unchanged, and an odd
        // trailing name is ignored: (u, "a", "1", "b") adds only a=1. Uri.Builder encodes the
        // values and appends them after any existing parameters.
        if (TextUtils.isEmpty(url) || null == queryParams || queryParams.length <= 1) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        int count = queryParams.length;
        for (int index = 0; index < count; index += 2) {
            if ((index + 1) < count) {
                builder.appendQueryParameter(queryParams[index], queryParams[index + 1]);
            }
        }
        return builder.build().toString();
    }

    public static String addQueryParameterToUrl(String url, String name, String value) {

        // An empty name or value returns the url unchanged. An existing parameter with the same
        // name is kept, so the name may then appear twice.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }

    public static String deleteQueryParameterFromUrl(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        List<Pair<String, String>> parameterList = getQueryParameterList(url);
        List<Pair<String, String>> deleteList = new ArrayList<Pair<String, String>>();
        for (Pair<String, String> parameter : parameterList) {
            if (TextUtils.equals(name, parameter.first)) {
                deleteList.add(parameter);
            }
        }
        if (deleteList.isEmpty()) {
            return url;
        }
        parameterList.removeAll(deleteList);
        // Every occurrence of name has been removed. The query is rebuilt from the decoded pairs,
        // which Uri.Builder re-encodes, so fragments without '=' are dropped and the encoding may
        // differ from the input.
        Uri.Builder builder = Uri.parse(url).buildUpon().clearQuery();
        for (Pair<String, String> parameter : parameterList) {
            builder.appendQueryParameter(parameter.first, parameter.second);
        }
        return builder.build().toString();
    }

    public static HashMap<String, String> getParametersFromUrl(String url) {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        List<Pair<String, String>> keyValuePairList = getQueryParameterList(url);
        for (Pair<String, String> pair : keyValuePairList) {
            // With repeated names the last value wins, so "?a=1&a=2" maps a to "2".
            parameterMap.put(pair.first, pair.second);
        }
        return parameterMap;
    }

    public static List<Pair<String, String>> getQueryParameterList(String url) {
        List<Pair<String, String>> parameterList = new ArrayList<Pair<String, String>>();
        if (TextUtils.isEmpty(url)) {
            return parameterList;
        }
        Uri uri = Uri.parse(url);
        String queryParameterString = uri.getEncodedQuery();
        if (TextUtils.isEmpty(queryParameterString)) {
            return parameterList;
        }
        // Splits the encoded query on '&' and then '=', then decodes each name and value.
        // Fragments without '=' are skipped. "a=b=c"
        // yields ("a", "b"), and "a=" yields ("a", "").
        String[] parameterFragmentArray = TextUtils.split(queryParameterString, PARAMETER_SEPARATOR);
        for (String parameterFragment : parameterFragmentArray) {
            if (TextUtils.isEmpty(parameterFragment)) {
                continue;
            }
            String[] nameValueArray = TextUtils.split(parameterFragment, NAME_VALUE_SEPARATOR);
            if (nameValueArray.length < 2) {
                continue;
            }
            Pair<String, String> pair = new Pair<String, String>(Uri.decode(nameValueArray[0]),
                    Uri.decode(nameValueArray[1]));
            parameterList.add(pair);
        }
        return parameterList;
    }

    public static String getQueryParameter(String url, String key){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (null != uri) {
            try {
                // Uri.getQueryParameter throws for opaque URIs such as "mailto:x"; that case maps
                // to null here, as does an absent key.
                return uri.getQueryParameter(key);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    //html转码
    public static String unescapeHtml(String html) {
        // "&nbsp;&nbsp;" must be replaced before "&nbsp;", so that a pair becomes a tab rather
        // than two spaces. The patterns contain no regex metacharacters.
        if (html == null) {
            return null;
        }
        return html.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&nbsp;&nbsp;", "\t").replaceAll("&nbsp;", " ").replaceAll("&quot;", "\"")
                .replaceAll("&deg;", "°").replaceAll("&mdash;", "—").replaceAll("&amp;", "&");
    }
}
