/* Stand-in for the Android-PullToRefresh library (outside code, not served): lets the outer widget hand
   the empty view to the wrapped list's own setEmptyView. */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
