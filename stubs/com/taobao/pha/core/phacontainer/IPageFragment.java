/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a fragment that shows one page. */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.ui.view.IPageView;

public interface IPageFragment {
    IPageView getPageView();

    PageModel getPageModel();
}
