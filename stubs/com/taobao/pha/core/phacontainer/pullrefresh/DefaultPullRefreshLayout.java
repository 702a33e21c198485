/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the default pull-to-refresh frame, a
 * plain frame: it draws no indicator and refreshes nothing. */
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

public class DefaultPullRefreshLayout extends FrameLayout implements IPullRefreshLayout {
    public DefaultPullRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
    }

    @Override
    public void setAutoRefreshing(boolean refreshing) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }
}
