/*
 * An event payload that pairs a selected city with where the location choice came from: the bottom
 * home tab or a scan.
 */
package com.taobao.selvodor.eventBus;

import com.taobao.selvodor.business.out.RegionListItemCityData;

/**
 * Portal 一级首页定位选择事件
 */
public class PortalOptionEvent {

    public enum EventType {

        /**
         * 底部首页定位
         *
         */
        LOCATE_FROM_HOME,

        /**
         * 扫一扫
         *
         */
        LOCATE_FROM_SCAN,

    }

    public RegionListItemCityData infoInData;
    public EventType mEventType;

}
