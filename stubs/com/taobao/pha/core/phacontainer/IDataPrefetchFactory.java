/* Stand-in for the PHA (progressive hybrid app) container core (outside code): gives the prefetch handler of a type. */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

public interface IDataPrefetchFactory {
    IDataPrefetchHandler createDataPrefetchHandler(String type);
}
