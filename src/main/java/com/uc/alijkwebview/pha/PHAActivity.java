/*
 * Activity routed at /pha/openUrl that opens the page given in the "url" extra inside a PHA
 * container. It sets a transparent status bar and waits up to five seconds for the WindVane web
 * core. If the core is still not ready, it hands the URL to UrlOpenerRegistry and finishes.
 * Otherwise it starts the manifest request and puts a PHAFragment into pha_app_container, passing
 * the manifest URL, navigation start time and request hash as arguments.
 */
package com.uc.alijkwebview.pha;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.webview.CoreEventAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briretec.client.base.AHBaseActivity;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.ui.fragment.AppFragment;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Route(path = "/pha/openUrl")
public class PHAActivity extends AHBaseActivity {

    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pha);

        // Lets the page draw under a transparent status bar; these window calls need API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (getIntent().getExtras() != null) {
            mUrl = getIntent().getExtras().getString("url");
        }
        // With a missing or empty url extra the activity stays open and shows only its empty
        // layout.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        final Uri uri = Uri.parse(mUrl);

        // Taken before the possible five-second wait, so the timestamp handed to the fragment
        // includes that wait.
        long navStartTime = SystemClock.uptimeMillis();
        if (waitForWebCore()) {
            finish();
            return;
        }

        // 初始化
        int manifestUriHash = ManifestManager.instance().startRequestManifest(uri);

        // 生成Fragment
        Bundle bundle = new Bundle();
        bundle.putString("manifestUrl", uri.toString());
        bundle.putLong("pha_timestamp", navStartTime);
        bundle.putInt("manifest_uri_hashcode", manifestUriHash);
        // These argument keys must match the ones PHAFragment.onCreate reads.
        Fragment fragment = Fragment.instantiate(this, PHAFragment.class.getName(), bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pha_app_container, fragment, AppFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /** Returns whether the page was handed to the WebView fallback because the web core was not ready. */
    private boolean waitForWebCore() {
        // Fast path: when the SDK is initialized and the core is ready, no callback is registered
        // and false returns at once.
        if (WindVaneSDK.isInitialized() && WVCoreSettings.getInstance().isCoreReady()) {
            return false;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // Only onUCCorePrepared releases the latch; a core switch is passed through without waking
        // the wait.
        WVCoreSettings.getInstance().setCoreEventCallback(new CoreEventAdapter() {

            @Override
            public final void onCoreSwitch() {
                super.onCoreSwitch();
            }

            @Override
            public final void onUCCorePrepared() {
                super.onUCCorePrepared();
                countDownLatch.countDown();
            }
        });

        try {
            // Blocks the calling thread for up to 5000 ms; the timeout result is not checked
            // because readiness is tested again right after.
            countDownLatch.await(5000, TimeUnit.MILLISECONDS);
            if (!WindVaneSDK.isInitialized() || !WVCoreSettings.getInstance().isCoreReady()) {
                // 使用WebView降级
                UrlOpenerRegistry.openUrl(this, mUrl);
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
