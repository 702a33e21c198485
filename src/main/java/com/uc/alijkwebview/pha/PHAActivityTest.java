/*
 * Demo activity for trying pages in a PHA container. A non-empty "url" extra is opened straight
 * away. Otherwise, buttons open fixed sample manifests and a text field opens a typed URL. Each
 * open sets up WindVane on first use, starts the manifest request and pushes a new PHAFragment
 * onto the back stack. Back then returns to the previous page or to the button screen.
 */
package com.uc.alijkwebview.pha;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.ui.fragment.AppFragment;
import com.uc.alijkwebview.R;

public class PHAActivityTest extends AppCompatActivity {

    private String mUrl;
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pha_test);

        if (getIntent().getExtras() != null) {
            mUrl = getIntent().getExtras().getString("url");
            // When a url extra is given, the method returns before any button is wired, so the
            // screen only hosts that page.
            if (!TextUtils.isEmpty(mUrl)) {
                final Uri uri = Uri.parse(mUrl);
                openPha(uri);
                return;
            }
        }

        findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPha(Uri.parse("https://dev.g.alicdn.com/pha/pha-demos/0.0.8/web/TabBar/manifest.json?disableNav=YES&pha=true"));
            }
        });

        findViewById(R.id.tests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPha(Uri.parse("https://web.wapa.taobao.com/app/pha/api-tests/tab01?pha=true&disableNav=YES&status_bar_transparent=true"));
            }
        });


        findViewById(R.id.heybox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPha(Uri.parse("https://www.tmall.com/wow/z/heybox/heyboxrax/heybox?pha=true"));
            }
        });

        findViewById(R.id.imports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPha(Uri.parse("https://pages.tmall.com/wow/z/import/pha/pha-index?pha=true"));
            }
        });

        findViewById(R.id.splashViewTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPha(Uri.parse("https://market.m.taobao.com/app/pm/new-main/home?utparam=%7B%22ranger_buckets_native%22%3A%22tsp6443_32421%22%7D&spm=a2141.1.iconsv5.9&scm=1007.home_icon.paim.d&pha=true&disableNav=YES"));

            }
        });

        findViewById(R.id.qrscan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        editText = findViewById(R.id.edittext);
        findViewById(R.id.openpha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored; any other text is parsed as a URI exactly as typed.
                if (!TextUtils.isEmpty(editText.getText())) {
                    openPha(Uri.parse(String.valueOf(editText.getText().toString())));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openPha(@NonNull Uri uri) {
        // The timestamp is taken before WindVane setup, so setup time counts in the navigation
        // start passed to the fragment.
        long navStartTime = SystemClock.uptimeMillis();
        initWindVane();

        // 初始化
        int manifestUriHash = ManifestManager.instance().startRequestManifest(uri);

        // 生成Fragment
        Bundle bundle = new Bundle();
        bundle.putString("manifestUrl", uri.toString());
        bundle.putLong("pha_timestamp", navStartTime);
        // These are the same argument keys PHAFragment.onCreate reads; the hash links the fragment
        // to the manifest request started just above.
        bundle.putInt("manifest_uri_hashcode", manifestUriHash);
        Fragment fragment = Fragment.instantiate(this, PHAFragment.class.getName(), bundle);

        // addToBackStack(null) lets the back key pop each opened page. PHAActivity, by contrast,
        // replaces its fragment without a back stack entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pha_app_container, fragment, AppFragment.class.getName()).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void initWindVane() {
        // Runs the setup once per process; later calls skip it while the SDK reports that it is
        // initialized.
        if (!WindVaneSDK.isInitialized()) {
            // Turns on logging and selects the online environment before init reads the params.
            WindVaneSDK.openLog(true);
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
            WVAppParams initParams = new WVAppParams();
            initParams.appKey = "com.taobao.pha.example";
            initParams.ttid = "0000000";
            initParams.appTag = "TEST";
            initParams.appVersion = "0.0.0.0";
            initParams.openUCDebug = true;

            // The key array is passed to the SDK as is; its content is not interpreted here.
            initParams.ucsdkappkeySec = new String[]{"VyyUedMqjvLiMnSqyuYFhTqsExaihLkPUM+WVh6udH4FIo2G2msuqob9GsEOz3jV/afP0Zd22SvwOAO7ED5I0C=="};

            // The application context is used so the SDK keeps no reference to this activity
            // through the context.
            WindVaneSDK.init(getApplicationContext(), initParams);
        }
    }
}
