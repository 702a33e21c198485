/*
 * Fragment that hosts a PHA app. It reads the manifest URL, request hash and start time from its
 * arguments and builds an AppController with a host callback object. It then forwards its own
 * start, resume, pause, stop and destroy events to that controller. The controller places its
 * content fragment into this fragment's pha_fragment_host view through attachToHost. It calls back
 * here to close or downgrade the page.
 */
package com.uc.alijkwebview.pha;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briretec.client.base.AHBaseFragment;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.utils.LogUtils;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

public class PHAFragment extends AHBaseFragment {
    private String manifestUrl;
    private AppController appController;
    private int manifestUriHash;
    private long navStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // These keys match the ones written by PHAActivity and PHAActivityTest; a missing hash or
        // time reads as 0.
        if (getArguments() != null) {
            manifestUrl = getArguments().getString("manifestUrl");
            manifestUriHash = getArguments().getInt("manifest_uri_hashcode");
            navStartTime = getArguments().getLong("pha_timestamp");
        }

        // Without a manifest URL no controller is made, and appController stays null, so every
        // lifecycle hook below skips forwarding.
        if (manifestUrl == null) {
            return;
        }

        IFragmentHost fragmentHost = new IFragmentHost() {

            @Override
            public boolean back() {
                // Back from the PHA page closes the whole host activity instead of popping
                // fragments, and reports the event as handled.
                getActivity().finish();
                return true;
            }

            @Override
            public boolean downgrade(@NonNull Uri uri, Boolean openCurrentPageForNewUrlOpenerContract) {
                LogUtils.loge("PHAFragment", "pha downgraded.");
                if (getActivity() != null) {
                    // 路由降级
                    if (uri != null && "YES".equals(uri.getQueryParameter("disableNav"))) {
                        Uri targetUrl = uri.buildUpon().appendQueryParameter("hideTopBar", "1").build();
                        UrlOpenerRegistry.openUrl(getActivity(), targetUrl.toString());
                    }
                    getActivity().finish();
                }
                return false;
            }

            @Override
            public boolean attachToHost(Fragment fragment) {
                // Uses the child manager so the app fragment lives inside this fragment; commitNow
                // attaches it before the method returns.
                FragmentManager fragmentManager = getChildFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction()
                        .replace(R.id.pha_fragment_host, fragment, "AppFragment")
                        .commitNowAllowingStateLoss();
                }
                return true;
            }

            @Override
            public boolean isFragment() {
                return true;
            }

            // Status bar, navigation bar and notch heights are all reported as 0, and the
            // navigation bar as hidden.
            @Override
            public int getStatusBarHeight() {
                return 0;
            }

            @Override
            public int getNavigationBarHeight() {
                return 0;
            }

            @Override
            public boolean isNavigationBarHidden() {
                return true;
            }

            @Override
            public boolean isImmersiveStatus() {
                return false;
            }

            @Override
            public int getNotchHeight() {
                return 0;
            }

            @Override
            public long getNavStartTime() {
                return navStartTime;
            }

            @Override
            public boolean isTrustedUrl(@NonNull String url) {
                return true;
            }
        };

        appController = new AppController(
            getContext(), manifestUrl, PHAContainerType.GENERIC, fragmentHost, manifestUriHash);
        appController.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only supplies the layout that holds pha_fragment_host; the content arrives later through
        // attachToHost.
        return inflater.inflate(R.layout.fragment_pha, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle hook forwards after the superclass call, and only when a controller was
        // built.
        if (appController != null) {
            appController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appController != null) {
            appController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appController != null) {
            appController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appController != null) {
            appController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appController != null) {
            appController.onDestroy();
        }
    }
}
