/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the default page view of a type
 * (main, header or tab). */
package com.taobao.pha.core.ui.view;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

public class DefaultPageView implements IPageView {
    private final AppController appController;
    private final PageModel model;
    private final String type;

    private DefaultPageView(AppController appController, PageModel model, String type) {
        this.appController = appController;
        this.model = model;
        this.type = type;
    }

    public static IPageView instantiatePageView(AppController appController, PageModel model, String type) {
        return new DefaultPageView(appController, model, type);
    }

    public String getType() {
        return type;
    }
}
