/*
 * Builds the debug-tools home screen, a three-column grid whose entries come either from an online
 * kit provider registered in the provider container or, when none is registered, from a list
 * assembled here. Entries of type 0 span a full row and every other type takes one column,
 * matching the two holder kinds the adapter creates. Each entry carries its own click listener, so
 * opening the device-info page, opening the environment settings page and uploading logs all go
 * through the adapter's click handling. The class also answers the base activity's page-tracking
 * hooks with fixed values.
 */
package com.briretec.debug_tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.debug_tools.DebugTools;
import com.briretec.debug_tools.R;
import com.briretec.debug_tools.adapter.DebugAdapter;
import com.briretec.debug_tools.bean.DebugItemBean;
import com.briretec.debug_tools.kit.dev.DevSimpleSettingActivity;
import com.briretec.debug_tools.kit.devinfo.DeviceInfoActivity;
import com.briretec.debug_tools.provider.IDebugToolsProvider;
import com.briretec.debug_tools.provider.ILogProvider;
import com.briretec.debug_tools.provider.real.IDebugOnlineKitProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestMainActivity extends AHBaseActivity {

    private RecyclerView rvTest;
    private DebugAdapter debugAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ah_debug_tools_activity_test_main);

        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvTest = findViewById(R.id.rv_test);

        debugAdapter = new DebugAdapter();

        // The span count of 3 must agree with the full-width value returned below: with 4 columns
        // a title row would leave one column empty, and with 2 a span of 3 exceeds the count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvTest.setLayoutManager(layoutManager);
        rvTest.setAdapter(debugAdapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getItemViewType reads the bean's type, so a type-0 bean gets 3 spans (the whole
                // row), while a type-1 bean gets 1, letting three kit cells share a row.
                if (debugAdapter.getItemViewType(position) == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        // A registered online provider replaces the local defaults entirely; if it returns null,
        // the adapter keeps its initial empty list and the screen shows nothing instead of falling
        // back to initData.
        IDebugOnlineKitProvider debugOnlineKitProvider = AHProviderContainer.getInstance().get(IDebugOnlineKitProvider.class);
        if (debugOnlineKitProvider == null) {
            initData();
        } else {
            List<DebugItemBean> list = debugOnlineKitProvider.getConfigKit();
            if (list != null) {
                debugAdapter.setData(list);
            }
        }

    }

    /**
     * Assembles the fallback list in display order: the two fixed entries first, then the log
     * entry when a log provider exists, then whatever the app supplies; the built-in entries all
     * use type 0, so each fills a row.
     */
    private void initData() {
        List<DebugItemBean> debugList = new ArrayList<>();

        // 添加默认的module
        debugList.add(new DebugItemBean(0, "应用信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestMainActivity.this, DeviceInfoActivity.class));
            }
        }));
        debugList.add(new DebugItemBean(0, "环境设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestMainActivity.this, DevSimpleSettingActivity.class));
            }
        }));
        // Held as final so the listener can capture it; when no log provider is configured the
        // upload entry is left out rather than shown without an action.
        final ILogProvider logProvider = DebugTools.getInstance().getConfig().getLogProvider();
        if (logProvider != null) {
            debugList.add(new DebugItemBean(0, "上报日志", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logProvider != null) {
                        logProvider.uploadLog(v);
                    }
                }
            }));
        }

        // the app's own entries
        IDebugToolsProvider debugToolsProvider = DebugTools.getInstance().getConfig().getDebugToolsProvider();
        // The provider's items are appended after the built-in ones, so they appear below them,
        // and a null result adds nothing.
        if (debugToolsProvider != null && debugToolsProvider.configDebugItems() != null) {
            debugList.addAll(debugToolsProvider.configDebugItems());
        }

        // The adapter keeps this list reference itself and redraws every row.
        debugAdapter.setData(debugList);
    }

    @Override
    public Map<String, String> getPageUTParams() {
        Map<String, String> args = new HashMap<>();
        args.put("logkey", "testmain");
        return args;
    }

    @Override
    public String getEvct() {
        return "debugtools";
    }

    @Override
    public String getspm() {
        return "alihospital_app.testmain.0.0";
    }
}
