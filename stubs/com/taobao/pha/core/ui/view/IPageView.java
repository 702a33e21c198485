/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the view of one page. */
package com.taobao.pha.core.ui.view;

public interface IPageView {
}
