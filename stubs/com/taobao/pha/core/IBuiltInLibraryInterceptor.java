/* Stand-in for the PHA (progressive hybrid app) container core (outside code): serves built-in script libraries
 * to pages. */
package com.taobao.pha.core;

public interface IBuiltInLibraryInterceptor {
}
