/*
 * Adapts a BrowserFragment to IUIoperator: goBack triggers the host activity's back handling, and
 * getExtendView returns its fragment_container view; both do nothing or return null once the
 * fragment has no activity.
 */
package com.uc.alijkwebview.taobao.webview;

import android.view.ViewGroup;

import com.briretec.client.base.task.IUIoperator;
import com.uc.alijkwebview.R;

final class BrowserUiOperator implements IUIoperator {
    final BrowserFragment fragment;

    BrowserUiOperator(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void goBack() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public final ViewGroup getExtendView() {
        if (this.fragment.getActivity() != null) {
            return (ViewGroup) this.fragment.getActivity().findViewById(R.id.fragment_container);
        }
        return null;
    }
}
