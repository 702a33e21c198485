/* Stand-in for the PHA (progressive hybrid app) container core (outside code): prefetches the data of a page. */
package com.taobao.pha.core.mtop;

public interface IDataPrefetchHandler {
}
