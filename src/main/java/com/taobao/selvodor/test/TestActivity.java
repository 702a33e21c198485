/*
 * Debug screen that shows user and device details, a grid of test buttons grouped under category
 * headers, and an action-bar spinner for choosing the server environment. Each button is a
 * SampleItem held by SamplesAdapter; clicking a grid item runs its TestCaseRunnable, and items
 * without one are shown disabled. Choosing a different environment stores it, resets the API base
 * URL, logs out and registers a handler with the login component. A message on that handler calls
 * finishApplication, whose exit broadcast is turned into ending the process by the ExitHandler
 * registered in onCreate.
 */
package com.taobao.selvodor.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import android.taobao.atlas.framework.Atlas;
import android.taobao.windvane.WindVaneSDK;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.ALog;

import com.selvodor.inspection.R;
import com.ta.utdid2.device.Device;
import com.ta.utdid2.device.DeviceInfo;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.storage.EnvironmentStorage;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.TMUtil;
import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.login.LoginAutoImpl;
import com.taobao.mobile.dipei.login.LoginUtil;
import com.briretec.client.uitils.AHPageJumpUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.mui.TMLoadingView;
import com.tmall.wireless.ui.widget.TMToast;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.uc.webview.export.extension.UCCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SwitchConfig;

public class TestActivity extends DdtBaseActivity  implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * One grid entry: the button title, the header text of its category, and the action to run. A
     * null runnable means the button is disabled and clicks do nothing.
     */
    private static class SampleItem{

        /**
         * Passed to the runnable on click; nothing here assigns it, so every run call receives
         * null.
         */
        HashMap<String, Object> param = null;

        String title;

        TestCaseRunnable runnable;

        String category;

        public SampleItem(String title, String category, TestCaseRunnable runnable) {
            this.title = title;
            this.runnable = runnable;
            this.category = category;
        }
    }

    /**
     * Spinner labels: index 0 is a default entry tied to no environment, and indices 1 to 3 match
     * the cases handled in the selection listener.
     */
    private String[] actions = new String[]{"默认", "日常", "预发", "线上"};
    private ArrayAdapter<String> environmentAdapter;
    private Spinner mEnvironment;
    /**
     * Set by onLogout and checked by mHandler, so the handler finishes the app only after an
     * environment switch has started a logout.
     */
    private boolean mIsLogout = false;

    private TMLoadingView loadingView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selvodor_activity_test);

        // Must be registered before any environment switch sends the exit broadcast; otherwise
        // finishApplication's broadcast would reach no receiver and the process would stay alive.
        ExitHandler.getInstance().registerReceivers();

        mLoginUtil = new LoginUtil();

        initActionBar();
        showActionBar("调试");

        initViews();
    }

    private void initActionBar() {
        ActionBar bar = getSupportActionBar();

        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(R.layout.selvodor_actionbar_test);

        // The spinner lives inside the custom action-bar view, so it can only be looked up after
        // setCustomView.
        mEnvironment = (Spinner) bar.getCustomView().findViewById(R.id.environment_type);

        environmentAdapter = new ArrayAdapter<String>(this, R.layout.test_mode_spinner, actions);

        mEnvironment.setAdapter(environmentAdapter);

        // The +1 skips the leading default label, so an environment with ordinal 0 is shown at
        // position 1 and one with ordinal 2 at position 3.
        final int selection = GlobalConfig.APP_ENVIRONMENT.ordinal() + 1;
        mEnvironment.setSelection(selection, true);

        // The listener is attached after the initial selection. If the spinner still reports the
        // current position, switchEnvironment returns early because the environment is unchanged.
        // Position 0 hits the default case and changes nothing.
        mEnvironment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        switchEnvironment(GlobalConfig.AppEnvironment.DAILY);
                        break;
                    case 2:
                        switchEnvironment(GlobalConfig.AppEnvironment.PREVIEW);
                        break;
                    case 3:
                        switchEnvironment(GlobalConfig.AppEnvironment.ONLINE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    protected void onCreateHeadline() {

    }

    private TextView mInfoLayout;
    private EditText webViewEdit;
    private void initViews(){
        mInfoLayout = (TextView)findViewById(R.id.test_info_layout);

        GridView gridView = (GridView)findViewById(R.id.test_grid_view);

        // The adapter must exist before addTestCase fills it, and the grid receives it only once
        // it is populated.
        adapter = new SamplesAdapter();

        addTestCase();

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
    }

    /**
     * Buttons appear in the grid in the order these calls add them; the device text is filled in
     * first.
     */
    private void addTestCase(){
        mInfoLayout.setText(getDeviceInfo());

        openPortal();

        openWebView();

        openTMLog();

        openMtopTest();

        openH5JumpTest();

        openLeakActivity();

        openJKJump();

        openScanForResourceLocator();
    }

    /**
     * Builds five labelled lines (user id, user name, utdid, device id, IMEI), logs them and
     * returns the same text. The last line has no trailing newline.
     */
    private String getDeviceInfo(){
        StringBuffer sBuffer = new StringBuffer();

        Device device = DeviceInfo.getDevice(this);

        sBuffer.append("UserId: ").append(UserInfo.getInstance().getUserId()).append("\n");
        sBuffer.append("UserName: ").append(UserInfo.getInstance().getUserName()).append("\n");
        sBuffer.append("UtdId: ").append(device.getUtdid()).append("\n");
        sBuffer.append("DeviceId: ").append(device.getDeviceId()).append("\n");
        sBuffer.append("Imei: ").append(device.getImei());

        TaoLog.Logd(TAG, sBuffer.toString());
        return sBuffer.toString();
    }

    //首页
    private void openPortal(){
        TestCaseRunnable runnable = null;
        try {

            // The Atlas delegate loader is tried first. The activity's own loader is asked only if
            // that loader is null or lacks the class, and that loader throws
            // ClassNotFoundException rather than returning null; the catch below absorbs it.
            if (canLoadClass(Atlas.getInstance().getDelegateClassLoader(), "com.taobao.selvodor.activity.PortalActivity")
                    || (this.getClassLoader().loadClass("com.taobao.selvodor.activity.PortalActivity") != null)) {
                runnable = new TestCaseRunnable() {
                    @Override
                    public void run(String title, HashMap<String, Object> param) {
                        Intent intent = new Intent();
                        intent.setClassName(getApplicationContext().getPackageName(), "com.taobao.selvodor.activity.PortalActivity");
                        // CLEAR_TOP reuses an existing portal instance in the task and closes the
                        // activities above it, instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                };       }
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        // Added whether or not the class loaded; if it did not, runnable is still null and the
        // button shows as disabled.
        adapter.addSample("首页", runnable, "首页");
    }

    /**
     * Returns false for a null loader or a missing class, so callers can chain it with || without
     * handling the exception themselves.
     */
    private boolean canLoadClass(ClassLoader loader, String className) {
        if (loader == null) {
            return false;
        }
        try {
            return loader.loadClass(className) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    private void openWebView(){
        //windvane接管webview
        adapter.addSample("windvane webview 打开天猫医药馆", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                Intent intent = new Intent(TestActivity.this, BrowserActivity.class);
                // The start address goes to BrowserActivity in the BROWSER_INIT_URL extra.
                intent.putExtra("BROWSER_INIT_URL", "https://shop.example");
                startActivity(intent);
            }
        });

        //通用路由，默认打开webview
        adapter.addSample("界面路由打开BrowserActivity", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                Util.openSelvodor(TestActivity.this, "https://shop.example", false);
            }
        });

        //调试开alijkWebview
        adapter.addSample("健康WebView", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                showWebViewDialog();
            }
        }, "WebView");

        adapter.addSample("webview环境检测", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                Util.openSelvodor(TestActivity.this, "http://envcheck.example/src/checkEnv.html", false);

            }
        }, "WebView");

        //WindVane日志开关
        adapter.addSample("打开WindVane日志", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setTitle("WindVane日志");
                // The checked row comes from the current WindVane log state: row 0 (开) when
                // logging is on, row 1 (关) when it is off.
                builder.setSingleChoiceItems(new String[]{"开", "关"}, android.taobao.windvane.util.TaoLog.getLogStatus() ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // WindVane logging and UCCore printing are set together for either
                                // choice, so this dialog never leaves them in different states.
                                WindVaneSDK.openLog(true);
                                UCCore.setPrintLog(true);
                                MessageUtils.showToast("调试日志已打开");
                                break;
                            case 1:
                                WindVaneSDK.openLog(false);
                                UCCore.setPrintLog(false);
                                MessageUtils.showToast("调试日志已关闭");
                                break;
                        }
                        // Single-choice lists do not close on their own, so the dialog is
                        // dismissed after each pick.
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private void openJKJump(){

    }

    //内存泄漏
    private void openLeakActivity() {
        adapter.addSample("内存泄露", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                Class clazz = null;
                try {
                    // The leak viewer class is looked up at click time through the Atlas delegate
                    // loader. When that loader is null the click does nothing; when the class is
                    // absent, a toast reports that the tool is not bundled.
                    if (Atlas.getInstance().getDelegateClassLoader() != null) {
                        clazz = Atlas.getInstance().getDelegateClassLoader().loadClass("com.squareup.leakcanary.internal.DisplayLeakActivity");
                    }

                    if (clazz != null) {
                        Intent intent = new Intent(TestActivity.this, clazz);
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    TMToast.makeText(getApplicationContext(), "此包未集成监控工具", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openH5JumpTest(){
        adapter.addSample("H5Jump", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                // Util.getIntent only builds the intent, and this activity starts it itself,
                // unlike the items that call openSelvodor.
                Intent intent = Util.getIntent(TestActivity.this,
                        "http://www.market.example/market/dd/demo.php", false);
                startActivity(intent);
            }
        });
    }

    private void openMtopTest(){
        adapter.addSample("开启抓包", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setTitle("mtop 明文");
                // Row 1 is checked when the global SPDY SSL switch is open, and row 0 otherwise.
                builder.setSingleChoiceItems(new String[]{"开", "关"}, SwitchConfig.getInstance().isGlobalSpdySslSwitchOpen() ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The SPDY and SPDY SSL switches are written together for either
                                // choice, so this dialog never sets them to different values.
                                SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
                                SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
                                break;
                            case 1:
                                SwitchConfig.getInstance().setGlobalSpdySwitchOpen(true);
                                SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(true);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }

    private void openTMLog() {
        adapter.addSample("打开网络日志", new TestCaseRunnable() {
            @Override
            public void run(String title, HashMap<String, Object> param) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setTitle("网络日志");
                // Row 0 is checked when TBSdkLog reports that printing is on, and row 1 otherwise.
                builder.setSingleChoiceItems(new String[]{"开", "关"}, TBSdkLog.isPrintLog() ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // TBSdkLog and the network ALog receive the same TLog setting for
                                // each choice.
                                TBSdkLog.setTLogEnabled(false);
                                ALog.setUseTlog(false);
                                break;
                            case 1:
                                TBSdkLog.setTLogEnabled(true);
                                ALog.setUseTlog(true);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private void showWebViewDialog() {
        // A fresh EditText is built for each dialog and stored in the field, which the Ok handler
        // reads at click time.
        webViewEdit = new EditText(this);
        webViewEdit.setLines(4);
        webViewEdit.setHint("网址");
        webViewEdit.setText("http://h5.mall.example/mlapp/cart.html?cartFrom=briretec_b2c&hiddenTopBar=true");
        // The default URL is 78 characters long, so this puts the cursor at its end. An offset
        // past the text length throws, so keep this number in step with the URL.
        webViewEdit.setSelection(78);
        // Cancel has a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("输入URL").setIcon(android.R.drawable.ic_dialog_info).setView(webViewEdit).setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The text in the box is passed to openSelvodor exactly as typed; no URL check is
                // done here.
                Util.openSelvodor(TestActivity.this, webViewEdit.getText().toString(), false);
            }
        });

        builder.show();
    }

    //扫码
    private void openScanForResourceLocator() {
        // The is_open_selvodor flag travels in the bundle handed to switchPanel on click. If the
        // Atlas loader cannot find the scanner activity, the item is added disabled.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_open_selvodor", true);
        adapter.addSample("扫码并直接打开url", "com.taobao.mobile.dipei.HuoyanActivity", bundle);
    }

    //statusbar透明
    private void addTestAct() {
        adapter.addSample("statusBar透明", "com.taobao.selvodor.activity.PortalTestActivity", null);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes samples directly, because getItem returns samples.get(position).
        SampleItem item = (SampleItem)adapter.getItem(position);

        // The null check makes items without a runnable do nothing, even if the grid still reports
        // a click on them.
        if(item.runnable != null){
            item.runnable.run(item.title, item.param);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public class SamplesAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        /**
         * Backing list in display order; items are only ever appended, so a grid position equals
         * the insertion index.
         */
        private final List<SampleItem> samples = new ArrayList<SampleItem>();

        /**
         * Items added without a category go under the 基础 header.
         */
        public void addSample(String title, TestCaseRunnable runnable) {
            addSample(title, runnable, "基础");
        }

        public void addSample(String title, TestCaseRunnable runnable, String category) {
            samples.add(new SampleItem(title, category, runnable));
        }

        public void addSample(String title, final String className, final Bundle bundle) {
            addSample(title, className, bundle, "基础");
        }

        /**
         * Resolves the class when the item is added, not on click. A null Atlas loader or a
         * missing class leaves clazz null, so the item gets no runnable and shows disabled. Unlike
         * openPortal, this does not fall back to the activity's own class loader.
         */
        public void addSample(String title, final String className, final Bundle bundle, String category) {

            Class clazz = null;

            try {
                if (Atlas.getInstance().getDelegateClassLoader() != null) {
                    clazz = Atlas.getInstance().getDelegateClassLoader().loadClass(className);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (clazz != null) {
                // className and bundle are final so this anonymous runnable can capture them for
                // the later switchPanel call.
                addSample(title, new TestCaseRunnable() {
                    @Override
                    public void run(String title, HashMap<String, Object> param) {
                        AHPageJumpUtils.switchPanel(TestActivity.this, className, bundle);
                    }
                }, category);
            } else {
                addSample(title, null, category); // 不可点击
            }
        }


        @Override
        public int getCount() {
            return samples.size();
        }

        @Override
        public Object getItem(int position) {
            return samples.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items are never removed or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SampleItem item = (SampleItem)getItem(position);

            // Views are recycled, so the text and enabled state are set on every call to keep
            // values from another item from carrying over.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.selvodor_adapter_test_item,
                        parent, false);
            }

            Button itemBtn = (Button)convertView.findViewById(R.id.test_case_btn);

            itemBtn.setText(item.title);
            itemBtn.setEnabled(item.runnable != null ? true : false);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            SampleItem item = (SampleItem)getItem(position);

            // Items whose category strings are equal get the same header id; getHeaderView shows
            // the category of the item at that position.
            return item.category.hashCode();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            SampleItem item = (SampleItem)getItem(position);

            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.selvodor_adapter_test_header,
                        parent, false);
            }

            TextView textView = (TextView)convertView.findViewById(R.id.test_case_header);

            textView.setText(item.category);


            return convertView;
        }
    }

    private interface TestCaseRunnable{
        void run(String title, HashMap<String, Object> param);
    }

    private SamplesAdapter adapter;

    private LoginUtil mLoginUtil;

    private void switchEnvironment(GlobalConfig.AppEnvironment environment) {
        TaoLog.Logd("TestActivity","GlobalConfig.APP_ENVIRONMENT:"+ GlobalConfig.APP_ENVIRONMENT + ":"+environment);
        // Re-selecting the current environment returns here, so no logout or exit follows.
        if (GlobalConfig.APP_ENVIRONMENT == environment) {
            return;
        }

        GlobalConfig.APP_ENVIRONMENT = environment;

        // The choice is stored through EnvironmentStorage as well as in GlobalConfig before the
        // process is ended.
        EnvironmentStorage.getInstance().setEnvironment(environment);

        // Only DAILY, PREVIEW and ONLINE set a base URL; any other value leaves API_BASE_URL
        // unchanged.
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case DAILY:
                GlobalConfig.API_BASE_URL = getString(com.taobao.selvodor.ar.R.string.daily_url);
                break;
            case PREVIEW:
                GlobalConfig.API_BASE_URL = getString(com.taobao.selvodor.ar.R.string.preview_url);
                break;
            case ONLINE:
                GlobalConfig.API_BASE_URL = getString(com.taobao.selvodor.ar.R.string.online_url);
                break;
            default:
                break;
        }

        // onLogout sets mIsLogout before the handler is registered below, so any message the
        // handler receives already sees the flag.
        onLogout();

        TMUtil.switchTMEnvironment();

        // Ending the app happens later, from mHandler, not from this method.
        LoginAutoImpl.getInstance(this).addLoadedListener(mHandler);
    }

    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only what == 5 is acted on, and only once a logout has begun; every other message is
            // ignored.
            switch (msg.what) {
                case 5:
                    if(mIsLogout){
                        finishApplication(TestActivity.this);
                    }
                    break;
            }
        }
    };

    private void onLogout() {
        // Records a control-click event before logging out.
        TBS.Page.ctrlClicked(CT.Button, "设置退出账号");
        mIsLogout = true;
        // After setWeedOut on the login util, a local logout broadcast goes out to whatever
        // receivers registered for that action.
        mLoginUtil.setWeedOut(GlobalConfig.getApplication());

        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(GlobalConfig.getApplication());
        Intent logoutIntent = new Intent("com.taobao.selvodor.logout");
        manager.sendBroadcast(logoutIntent);
    }

    /**
     * 关闭app所有页面
     * @param activity
     */
    private void finishApplication(Activity activity) {
        if (activity == null) {
            return;
        }

        // LocalBroadcastManager.sendBroadcast only queues delivery on the main thread, so
        // killService and finish below run before ExitHandler's receiver ends the process.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.getApplication());
        Intent logoutIntent = new Intent(ExitHandler.LOCAL_BROADCAST_EXIT_SELVODOR);
        manager.sendBroadcast(logoutIntent);

        killService();

        // When this activity is embedded in a parent, the parent is finished so the whole
        // container closes.
        if (activity.getParent() == null) {
            activity.finish();
        } else {
            activity.getParent().finish();
        }
    }

    /**
     * 杀死远程服务
     */
    private void killService() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 1000 running services and kills the pid of the first one whose process
            // name matches the remote service process. Any exception is printed and ignored, so
            // finishApplication carries on.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(1000);
            for (ActivityManager.RunningServiceInfo service : runningServiceInfos) {
                if (service.process.equals("com.selvodor.inspection:TcmsService")) {
                    TaoLog.Loge(TAG, "kill:" + service.process);
                    android.os.Process.killProcess(service.pid);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    private void showProgress() {
        if (loadingView == null) {
            loadingView = new TMLoadingView(this);
        }
        loadingView.showLoading(TMLoadingView.LoadStyle.STYLE_CAT_BLACK_BG);
    }
}
