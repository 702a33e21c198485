package com.uc.alijkwebview.taobao.adblock;

/**
 * Counts of ad blocking in one page client.
 */
public final class WebADStatistics {
}
