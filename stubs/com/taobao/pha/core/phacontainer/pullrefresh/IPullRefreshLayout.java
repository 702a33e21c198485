/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the pull-to-refresh frame of a page. */
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;

import com.taobao.pha.core.model.PageModel;

public interface IPullRefreshLayout {
    enum ColorScheme {
        NORMAL, LIGHT, DARK
    }

    interface IPullRefreshLayoutFactory {
        IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel);
    }

    void setColorScheme(ColorScheme colorScheme);

    void setBackgroundColor(int color);

    void setAutoRefreshing(boolean refreshing);

    void setRefreshing(boolean refreshing);
}
