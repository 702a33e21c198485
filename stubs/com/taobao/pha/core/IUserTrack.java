/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the app's user tracking. */
package com.taobao.pha.core;

public interface IUserTrack {
}
