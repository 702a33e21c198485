package com.uc.alijkwebview.taobao.adblock;

import java.util.List;

/**
 * Ad blocking rules that the app hands to the web container: the page script that hides
 * elements, the CSS selectors to hide, and whether blocking is on.
 */
public interface AdBlockDelegate {
    boolean isEnabled();

    String getBaseJs();

    List<String> getCssSelectors();

    /** Script run before each call of the page's block script. */
    String getScriptPrefix();
}
