/*
 * Supplies two plug-ins for the image layer: a dynamic-config helper that answers every lookup
 * with its default or null, and a CDN converger that rewrites image URLs onto the host held in
 * domainDest. The converger reads the three static fields on each call and never writes them, so
 * new values take effect on the next call; while domainDest is empty every URL passes through
 * unchanged with the flag false. For each URL it returns the possibly rewritten address plus
 * noQulityControl, which is set when the URL hits an excluded path, cannot be parsed, has no host,
 * or matches no source domain.
 */
package com.selvodor.helper;

import android.text.TextUtils;

import com.tmall.wireless.mui.utils.TMMuiConfigManager;
import com.tmall.wireless.ui.util.TMCdnConvergence;

import java.net.URI;

import org.json.JSONObject;

public class TMImageLoadHelper {

    public static final String PREFS_FILE_NAME = "com.tmall.wireless_preference";
    /**
     * Read by CdnHostConvergence. An empty domainDest turns off all host rewriting.
     */
    static String domainDest;
    /**
     * Host suffixes tried in array order; the first one the host ends with has the host swapped
     * for domainDest.
     */
    static String[] domainSrcs;
    /**
     * Substrings that mark URLs returned untouched with noQulityControl set; a match counts only
     * at the URL start or right after a slash or dot.
     */
    static String[] excludePaths;

    /**
     * Answers every switch and config lookup with the caller's default, or null where no default
     * is passed, so no remote value ever reaches the caller.
     */
    static final class DefaultDynaConfigHelper implements TMMuiConfigManager.GetDynaConfigHelper {

        DefaultDynaConfigHelper() {
        }

        public String getStringSwitch(String group, String key, String defaultValue) {
            return null;
        }

        public boolean getSwitch(String group, String key, boolean defaultValue) {
            return defaultValue;
        }

        public String getStringConfig(String group, String key) {
            return null;
        }

        public boolean getConfig(String key, boolean defaultValue, String group) {
            return defaultValue;
        }

        public JSONObject getDynaMuiConfig() {
            return null;
        }
    }

    static final class CdnHostConvergence
            implements TMCdnConvergence {

        CdnHostConvergence() {
        }

        @Override
        public TMCdnConvergence.ConvergenceRet getConvergentUrl(String destUrl) {
            TMCdnConvergence.ConvergenceRet ret = new TMCdnConvergence.ConvergenceRet();
            ret.destUrl = destUrl;
            ret.noQulityControl = false;
            if ((TextUtils.isEmpty(destUrl)) || (TextUtils.isEmpty(TMImageLoadHelper.domainDest))) {
                return ret;
            }
            int index;
            if (TMImageLoadHelper.excludePaths != null) {
                String[] excludePaths = TMImageLoadHelper.excludePaths;
                for (String excludePath : excludePaths) {
                    if (destUrl.contains(excludePath)) {
                        index = destUrl.indexOf(excludePath);
                        if (index == 0) {
                            ret.noQulityControl = true;
                            return ret;
                        }
                        if (index > 0) {
                            char c = destUrl.charAt(index - 1);
                            if ((c == '/') || (c == '.')) {
                                ret.noQulityControl = true;
                                return ret;
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(TMImageLoadHelper.domainDest)) {
                return ret;
            }
            URI uri = null;
            try {
                // URI.create throws IllegalArgumentException on malformed input, so the original
                // URL is returned with the flag set.
                uri = URI.create(destUrl);
            } catch (Exception e) {
                ret.noQulityControl = true;
            }
            if (uri != null) {
                String host = uri.getHost();
                if (host != null){
                    if (host.equalsIgnoreCase(TMImageLoadHelper.domainDest))  {
                        ret.destUrl = destUrl;
                    }else {
                        String[] domainSrcs = TMImageLoadHelper.domainSrcs;
                        if(domainSrcs != null) {
                            int length = domainSrcs.length;
                            boolean replaced = false;
                            index = 0;
                            while (index < length) {
                                String domainSrc = domainSrcs[index];
                                if (host.endsWith(domainSrc)) {
                                    destUrl = destUrl.replaceFirst(host, TMImageLoadHelper.domainDest);
                                    ret.noQulityControl = false;
                                    ret.destUrl = destUrl;
                                    replaced = true;
                                    break;
                                }
                                index++;
                            }
                            // 未匹配任何源域名时不做质量控制
                            if (!replaced) {
                                ret.noQulityControl = true;
                            }
                        }
                    }
                }else{
                    // A URL with no host part, such as a relative path, stays as given but is
                    // flagged.
                    ret.noQulityControl = true;
                }
            } else {
                ret.noQulityControl = true;
            }
            return ret;
        }
    }
}
