package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.internal.BaseFooterLayout;

/**
 * Makes the app's own load-more footer for the lists; when it gives none, the lists use
 * DefaultFooterLayout.
 */
public interface IPullViewLoadingFactory {
    BaseFooterLayout createFooterLoadingView();
}
