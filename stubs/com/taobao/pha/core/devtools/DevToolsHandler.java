/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the container's developer tools,
 * which this host does not carry. */
package com.taobao.pha.core.devtools;

public class DevToolsHandler {
}
