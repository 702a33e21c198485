/*
 * Shows a list of device details supplied by the host's debug tools provider and lets the user
 * copy or share any entry. initListView wires the ListView to a DeviceInfoListAdapter.
 * getDeviceInfo then fills deviceInfoBeans through a TaskScheduler task and passes that same list
 * to the adapter. Tapping a row with non-null content opens a dialog: one choice puts the text on
 * the clipboard via ClipboardHelper, the other sends it through a share chooser.
 */
package com.briretec.debug_tools.kit.devinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.debug_tools.DebugTools;
import com.briretec.debug_tools.R;
import com.briretec.debug_tools.bean.DeviceInfoBean;
import com.briretec.debug_tools.tools.ClipboardHelper;
import com.uc.util.base.handler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备相关的
 */
public class DeviceInfoActivity extends AHBaseActivity {

    private ListView lvDevice;
    private DeviceInfoListAdapter deviceInfoListAdapter;


    /**
     * Order matters here: openOperatorDialog maps index 0 to copy and index 1 to share.
     */
    private final String items[] = {"复制", "分享"};

    //用于填装 设备参数 的 List
    private List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah_debug_tools_activity_device_info);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView();
    }

    private void initListView() {
        lvDevice = findViewById(R.id.lv_device);
        deviceInfoListAdapter = new DeviceInfoListAdapter(this);
        lvDevice.setAdapter(deviceInfoListAdapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes deviceInfoBeans directly, which lines up because the
                // adapter is given this same list; taps on entries whose content is null do
                // nothing.
                DeviceInfoBean bean = deviceInfoBeans.get(position);
                if (bean.content != null) {
                    openOperatorDialog(view.getContext(), bean.content);
                }
            }
        });
        getDeviceInfo();
    }


    private void getDeviceInfo() {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceInfoBean> list = DebugTools.getInstance().getConfig().getDebugToolsProvider().configDeviceInfoItems();
                // A null result from the provider leaves deviceInfoBeans empty, so the adapter
                // then receives an empty list.
                if(list != null) {
                    deviceInfoBeans.addAll(list);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The field itself is passed, so the adapter and the click handler read one list
                // instance.
                deviceInfoListAdapter.setData(deviceInfoBeans);
            }
        });
    }

    private void openOperatorDialog(@NonNull Context context, final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("应用信息");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:   //复制到剪切板
                        // The clipboard is reached through the application context rather than the
                        // dialog's context.
                        ClipboardHelper.copyToClipboard(getApplicationContext(), content);
                        MessageUtils.showToast("复制成功");
                        break;
                    case 1:
                        // ACTION_SEND with text/plain and EXTRA_TEXT offers the content to any app
                        // that accepts shared text; createChooser makes the app picker appear each
                        // time.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                        startActivity(Intent.createChooser(shareIntent, "应用信息"));
                        break;
                }
            }
        });
        builder.show();
    }
}
