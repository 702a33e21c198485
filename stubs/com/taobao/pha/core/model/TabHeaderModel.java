/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the tab header of a PHA app. */
package com.taobao.pha.core.model;

public class TabHeaderModel extends PageModel {
}
