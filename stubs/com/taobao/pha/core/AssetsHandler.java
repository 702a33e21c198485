/* Stand-in for the PHA (progressive hybrid app) container core (outside code): reads the container's own assets. */
package com.taobao.pha.core;

public class AssetsHandler {
}
