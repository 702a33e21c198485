package com.taobao.selvodor.statistics;

/**
 * A configured statistics point: a page or a clickable view.
 */
public interface IJKStaPoint {

    String getSpmName();

    String getUtName();
}
