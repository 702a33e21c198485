package com.taobao.selvodor.statistics;

import java.util.Map;

/**
 * A page that reports its appear and disappear events to user tracking.
 */
public interface IJKStaPage {

    String getPageSpmB();

    String getspm();

    Map<String, String> getPageUTParams();

    String getPageName();

    /**
     * 获得当前页面事件类型
     */
    String getEvct();

    boolean isSkipUt();
}
