/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the default pull-to-refresh frame. */
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

public class DefaultPullRefreshLayout extends FrameLayout implements IPullRefreshLayout {
    public DefaultPullRefreshLayout(Context context) {
        super(context);
    }
}
