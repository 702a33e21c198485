/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the default: no built-in libraries. */
package com.taobao.pha.core;

public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
}
