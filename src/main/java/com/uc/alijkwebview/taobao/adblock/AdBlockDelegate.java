package com.uc.alijkwebview.taobao.adblock;

import java.util.List;

/**
 * Ad blocking rules that the app hands to the web container: the page script that hides
 * elements, the CSS selectors to hide, whether blocking is on and which requests it blocks.
 */
public interface AdBlockDelegate {
    boolean isEnabled();

    String getBaseJs();

    List<String> getCssSelectors();

    /** Script run before each call of the page's block script. */
    String getScriptPrefix();

    /**
     * Whether a sub-resource request matches a block rule: its url, the page's url and the
     * frame's host that the web core sends along, and the core's request context (the kind of
     * resource).
     */
    boolean shouldBlock(String url, String mainUrl, String frameHost, int requestContext);
}
