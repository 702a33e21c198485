/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the app's broadcasts to pages. */
package com.taobao.pha.core;

public interface IBroadcastHandler {
}
