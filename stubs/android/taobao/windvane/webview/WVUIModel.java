/* Stand-in for the WindVane web container core (outside code): the error and loading views laid
 * over a page view. */
package android.taobao.windvane.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds at most one error view, stretched over the host frame; the shown flag outlives the view,
 * so a view set later starts with the current visibility.
 */
public class WVUIModel {
    private final FrameLayout mHost;
    private View mErrorView;
    /** Whether the error view shows. */
    public boolean isErrorShow;

    public WVUIModel(FrameLayout host) {
        mHost = host;
    }

    public void setErrorView(View view) {
        if (mErrorView != null) {
            mHost.removeView(mErrorView);
        }
        mErrorView = view;
        if (view != null) {
            view.setVisibility(isErrorShow ? View.VISIBLE : View.GONE);
            mHost.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getErrorView() {
        return mErrorView;
    }

    public void showErrorPage() {
        isErrorShow = true;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.bringToFront();
        }
    }

    public void hideErrorPage() {
        isErrorShow = false;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }
}
