/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the tab bar of a PHA app. */
package com.taobao.pha.core.model;

public class TabBarModel extends PageModel {
}
