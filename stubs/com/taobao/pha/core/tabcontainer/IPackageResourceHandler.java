/* Stand-in for the PHA (progressive hybrid app) container core (outside code): serves offline package resources. */
package com.taobao.pha.core.tabcontainer;

public interface IPackageResourceHandler {
}
