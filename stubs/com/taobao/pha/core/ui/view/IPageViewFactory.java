/* Stand-in for the PHA (progressive hybrid app) container core (outside code): makes the view of a page. */
package com.taobao.pha.core.ui.view;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

public interface IPageViewFactory {
    IPageView createPageView(AppController appController, PageModel model, String pageViewType);
}
