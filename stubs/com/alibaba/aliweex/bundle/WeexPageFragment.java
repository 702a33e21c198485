/* Stand-in for AliWeex (outside code, the Weex container): the fragment that shows one Weex page. There is no JS
   engine or renderer here: rendering gives the page's empty root view, through the render listener's onCreateView,
   onViewCreated and onRenderSuccess; the page's module calls come through its WXSDKInstance. */
package com.alibaba.aliweex.bundle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    private static final String ARG_URL = "arg_uri";
    private static final String ARG_RENDER_URL = "arg_render_uri";

    protected WXSDKInstance mWXSDKInstance;
    private WXRenderListenerAdapter mRenderListener;
    private FrameLayout mContainer;

    public static class WXRenderListenerAdapter {
        public View onCreateView(WXSDKInstance instance, View contentView) {
            return contentView;
        }

        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean shouldDegrade, String errCode, String des) {
        }
    }

    /**
     * Only url reaches the WXSDKInstance here, and renderUrl, options and initData are never read,
     * whereas the AliWeex fragment passes them to the Weex render.
     */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
            String url, String renderUrl, HashMap<String, Object> options, String initData, int containerViewId) {
        Fragment fragment = Fragment.instantiate(activity, clazz.getName());
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RENDER_URL, renderUrl);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.setBundleUrl(getArguments() == null ? null : getArguments().getString(ARG_URL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(getActivity());
        render(false);
        return mContainer;
    }

    private void render(boolean refresh) {
        View view = new FrameLayout(getActivity());
        if (mRenderListener != null) {
            view = mRenderListener.onCreateView(mWXSDKInstance, view);
        }
        mContainer.removeAllViews();
        mContainer.addView(view);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(mWXSDKInstance, view);
            if (refresh) {
                mRenderListener.onRefreshSuccess(mWXSDKInstance, view.getWidth(), view.getHeight());
            } else {
                // The width and height passed come from a view that has not been laid out yet, so
                // they are 0 by 0, whereas Weex reports the size of the rendered page.
                mRenderListener.onRenderSuccess(mWXSDKInstance, view.getWidth(), view.getHeight());
            }
        }
    }

    public void reload() {
        if (mContainer != null) {
            render(true);
        }
    }

    public void fireEvent(String eventName, Map<String, Object> params) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback(eventName, params);
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
