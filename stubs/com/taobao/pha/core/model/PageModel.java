/* Stand-in for the PHA (progressive hybrid app) container core (outside code): one page of a PHA app. */
package com.taobao.pha.core.model;

public class PageModel {
}
