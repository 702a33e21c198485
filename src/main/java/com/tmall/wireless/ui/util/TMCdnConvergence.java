/*
 * Maps an original URL to a result holding a destination URL and a flag.
 */
package com.tmall.wireless.ui.util;

public interface TMCdnConvergence {
    public static class ConvergenceRet {
        public String destUrl;
        public boolean noQulityControl;
    }

    ConvergenceRet getConvergentUrl(String oriUrl);
}
