/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the kind of container a PHA app is shown in. */
package com.taobao.pha.core;

public enum PHAContainerType {
    GENERIC
}
