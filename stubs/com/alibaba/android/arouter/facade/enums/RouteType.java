/* Stand-in for the ARouter library (outside code): what a route leads to, an activity or a provider object. */
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    ACTIVITY,
    PROVIDER
}
