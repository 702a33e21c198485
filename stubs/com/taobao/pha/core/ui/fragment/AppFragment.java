/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the fragment of a PHA app: the first page
 * of its manifest in a web view from the adapter's factory; the page's title goes to the activity, and the splash
 * view is hidden once the page has loaded. */
package com.taobao.pha.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;

public class AppFragment extends Fragment {
    private AppController mAppController;

    public void setAppController(AppController appController) {
        mAppController = appController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageModel page = mAppController.getManifestModel().pages.get(0);
        IWebView webView = PHASDK.adapter().getWebViewFactory().createWebView(inflater.getContext(), page.url);
        webView.setWebViewClient(new IWebViewClient() {
            @Override
            public void onPageFinished(IWebView view, String url) {
                mAppController.getSplashViewController().hideSplashView();
            }
        });
        webView.setWebChromeClient(new IWebChromeClient() {
            @Override
            public void onReceivedTitle(IWebView view, String title) {
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }
        });
        webView.loadUrl(page.url);
        return webView.getView();
    }
}
