/* Stand-in for the PHA (progressive hybrid app) container core (outside code): opens a fallback when a PHA app
 * cannot be shown. */
package com.taobao.pha.core.tabcontainer;

public interface IDowngradeHandler {
}
