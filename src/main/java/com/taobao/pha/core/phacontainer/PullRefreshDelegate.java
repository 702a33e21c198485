/*
 * Decides whether pull-to-refresh applies to a page fragment, using its page model's soft and hard
 * refresh flags and its page type. It also forwards color scheme, background and start/stop
 * requests to the fragment's refresh layout. Each call reads the model and layout from the
 * fragment again, so only the fragment reference is held. Control calls act only when a layout
 * exists and soft refresh is enabled; otherwise they return false.
 */
package com.taobao.pha.core.phacontainer;

import androidx.annotation.NonNull;

import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.ui.view.IPageView;

import java.util.HashSet;
import java.util.Set;

class PullRefreshDelegate {

    /**
     * Page types for which both soft and hard refresh report disabled, whatever the model flags
     * say.
     */
    private final static Set<String> sUnSupportPullRefreshPageTypes;

    static {
        sUnSupportPullRefreshPageTypes = new HashSet<String>();
        sUnSupportPullRefreshPageTypes.add("live_video");
        sUnSupportPullRefreshPageTypes.add("short_video");
    }

    /**
     * A null _type is not in the set, so such a page stays eligible.
     */
    private static boolean shouldEnablePullRefresh(@NonNull PageModel model) {
        boolean shouldEnablePullRefresh = true;
        if (sUnSupportPullRefreshPageTypes.contains(model._type)) {
            shouldEnablePullRefresh = false;
        }
        return shouldEnablePullRefresh;
    }
    
    IPageFragment mPullRefreshFragment;
    PullRefreshDelegate(
        @NonNull IPageFragment fragment
    ) {
        mPullRefreshFragment = fragment;
    }
    
    /**
     * True if either mode passes the type check with its flag set.
     */
    boolean enablePullRefresh() {
        return enableSoftRefresh() || enableRefreshOld();
    }

    /**
     * Unlike the enable checks, this skips the page-type exclusion and returns true when no model
     * exists. With soft false and hard true it returns true; with both true it returns false.
     */
    boolean isRefreshOld() {
        PageModel model = getPageModel();
        if (model != null) {
            return !model.isEnableSoftPullRefresh() && model.isEnableHardPullRefresh();
        }
        return true;
    }

    boolean enableSoftRefresh() {
        PageModel model = getPageModel();
        if (model != null && shouldEnablePullRefresh(model)) {
            return model.isEnableSoftPullRefresh();
        }
        return false;
    }

    boolean enableRefreshOld() {
        PageModel model = getPageModel();
        if (model != null && shouldEnablePullRefresh(model)) {
            return model.isEnableHardPullRefresh();
        }
        return false;
    }

    /**
     * Null unless the fragment implements IPullRefreshHandler, which makes every control method
     * return false.
     */
    private IPullRefreshLayout getPullRefreshLayout() {
        if (mPullRefreshFragment instanceof IPullRefreshHandler) {
            return ((IPullRefreshHandler) mPullRefreshFragment).getPullRefreshLayout();
        }
        return null;
    }

    private IPageView getPageView() {
        return mPullRefreshFragment.getPageView();
    }

    private PageModel getPageModel() {
        return mPullRefreshFragment.getPageModel();
    }

    public boolean setColorScheme(String colorScheme) {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if (!checkRefreshApiAvailable(pullRefreshLayout)) {
           return false;
        }
        // Calling equals on the literal tolerates a null argument; any value other than "light" or
        // "dark" selects NORMAL.
        if ("light".equals(colorScheme)) {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.LIGHT);
        } else if ("dark".equals(colorScheme)) {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.DARK);
        } else {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.NORMAL);
        }
        return true;
    }

    public boolean setBackgroundColor(int background) {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if (!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setBackgroundColor(background);
        return true;
    }

    public boolean startPullRefresh() {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if (!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setAutoRefreshing(true);
        return true;
    }

    public boolean stopPullRefresh() {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if (!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setRefreshing(false);
        return true;
    }

    /**
     * A page with only hard refresh enabled fails this check, so its layout cannot be driven
     * through these methods.
     */
    private boolean checkRefreshApiAvailable(IPullRefreshLayout pullRefreshLayout) {
        return pullRefreshLayout != null && enableSoftRefresh();
    }
}
