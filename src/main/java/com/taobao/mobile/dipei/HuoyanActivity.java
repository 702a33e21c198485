/*
 * Scanning screen that hosts a capture fragment and receives decoded codes through the
 * MaHandleInterface callback. onCreate reads launch extras, sets up the action bar, adds the
 * capture fragment, plus a switcher fragment in scan mode, and registers with EventBus. handleMa
 * takes the first result of a multi-result scan or the single result, logs a tracking event and
 * passes it to ScanUtil with the launch extras, or shows a toast and restarts scanning. Scan mode
 * hides the title and skips start and finish animations; an event of type 1 or a non-OK result
 * from the handling pages closes the screen.
 */
package com.taobao.mobile.dipei;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;

import com.alipay.android.phone.scansdkdemo.as.tool.ToolsCaptureFragment;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.selvodor.event.ScanControlEvent;
import com.taobao.selvodor.fragment.SwitcherFragment;
import com.taobao.selvodor.qcode.ParserHelper;
import com.taobao.selvodor.qcode.R;
import com.taobao.selvodor.qcode.ScanHelper;
import com.taobao.selvodor.utHelper.UTHelper;
import com.taobao.selvodor.util.ScanUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class HuoyanActivity extends DdtBaseActivity implements ToolsCaptureFragment.MaHandleInterface {

    /**
     * Gets this activity as its result callback in initFragment; onDestroy clears it.
     */
    private ToolsCaptureFragment toolsCaptureFragment;

    //判断是否从阿里健康跳转过来
    private boolean mIsOpenSelvodor = false;

    public static final String KEY_HANDLE_PAGE = "KEY_HANDLE_PAGE";
    public static final String KEY_FROM_TYPE = "_from_";
    public static final String KEY_SUPPORT_MA_TYPE = "support_ma_type";

    /**
     * This and the next request code share one rule: any result other than RESULT_OK finishes the
     * activity.
     */
    public static final int REQUEST_CODE_SCANHANDLE = 1001;
    public static final int REQUEST_CODE_SCANHANDLE_DIABETE = 1002;

    public static final String SCAN_MEDICINE_BOX_URL = "selvodor_scan_medicine_box";
    public static final String KEY_SIMPLE_MODE = "KEY_SIMPLE_MODE";
    public static final String KEY_SCAN_MODE = "KEY_SCAN_MODE";

    /**
     * When true, back press cancels the ScanHelper singleton before leaving.
     */
    private boolean simpleMode = false;
    /**
     * When true, the title bar is not shown, a SwitcherFragment is added and both transition
     * animations are skipped.
     */
    private boolean mScanMode = false;
    private int[] mSupportMaType;


    public static final String BUNDLE_TYPE = "type";
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_DEVICE_TYPE = "device_type";
    public static final String BUNDLE_DEVICE_SUPPLY = "device_supply";
    public static final String BUNDLE_DEVICE_MODEL = "device_model";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kakalib_demo_activity_main);
        // Without extras every flag stays false and mSupportMaType stays null, which the log
        // prints as "null".
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mIsOpenSelvodor = bundle.getBoolean("is_open_selvodor", false);
            simpleMode = bundle.getBoolean(KEY_SIMPLE_MODE, false);
            mSupportMaType = bundle.getIntArray(KEY_SUPPORT_MA_TYPE);
            mScanMode = bundle.getBoolean(KEY_SCAN_MODE, false);
        }
        TaoLog.Logd(TAG, "isOpenSelvodor=" + mIsOpenSelvodor + " simpleMode=" + simpleMode + " supportMaType=" + Arrays.toString(mSupportMaType));
        initActionBar();
        initFragment();
        // Needed for onEventMainThread to receive ScanControlEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initActionBar() {
        if (mScanMode == false) {
            showActionBar(getString(R.string.title_qcode));
        }
    }

    private void initFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        toolsCaptureFragment = new ToolsCaptureFragment();
        toolsCaptureFragment.setResultCallback(this);
        transaction.add(R.id.activity_main, toolsCaptureFragment);
        transaction.commit();

        if (mScanMode == true) {
            FragmentManager fragmentManagerTemp = getSupportFragmentManager();
            FragmentTransaction transactionTemp = fragmentManagerTemp.beginTransaction();
            // Added after the capture fragment into the same container, in its own transaction.
            SwitcherFragment controlFragment = new SwitcherFragment();
            transactionTemp.add(R.id.activity_main, controlFragment);
            transactionTemp.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns off the options menu for this screen before the base class builds it.
        setOptionMenuEnabled(menu, false);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void handleMa(BQCScanResult scanResult) {
        MaScanResult result = null;
        String text = null;
        MaScanType mType = null;
        try {
            if (scanResult != null && scanResult instanceof MultiMaScanResult) {
                MultiMaScanResult multiMaScanResult = (MultiMaScanResult) scanResult;
                MaScanResult[] results = multiMaScanResult.maScanResults;
                // Only the first of several codes is used; an empty or null array leaves result
                // null and leads to the retry path.
                if (results != null && results.length > 0) {
                    result = results[0];
                }
            } else if (scanResult instanceof MaScanResult) {
                result = (MaScanResult) scanResult;
            }
            if (result != null) {
                mType = result.type;
                text = result.text;
            }
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.getMessage(), e);
        }
        // A result whose text is "" counts as unrecognized, same as no result.
        if (result != null && !TextUtils.isEmpty(text)) {
            UTHelper.ctrlClicked(getPageName(), "ScanCode_Success",
                    "type=" + mType,
                    "text=" + text);
            // Forwards the launch extras so the handler sees the same options this screen was
            // started with.
            ScanUtil.onScanSuccess(this, result, getIntent().getExtras());
        } else {
            MessageUtils.showToast("未识别码");
            // Resumes scanning so the user can try again without reopening the screen.
            toolsCaptureFragment.restartScan();
        }
    }

    /**
     * Called on the main thread by EventBus; event types other than 1 are ignored.
     */
    public void onEventMainThread(ScanControlEvent event) {
        if (event.eventType == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (simpleMode) {
            ScanHelper.getInstance().cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: REQUEST_CODE_SCANHANDLE returning RESULT_CANCELED finishes this screen, while
        // RESULT_OK keeps it open.
        if ((requestCode == REQUEST_CODE_SCANHANDLE || requestCode == REQUEST_CODE_SCANHANDLE_DIABETE) && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        if (toolsCaptureFragment != null) {
            // Drops the fragment's reference to this activity as its result callback.
            toolsCaptureFragment.setResultCallback(null);
        }
        super.onDestroy();
        ParserHelper.clearContext();
    }

    @Override
    protected void setStartAnimation() {
        // In scan mode the base class's start animation is skipped.
        if (mScanMode == false) {
            super.setStartAnimation();
        }
    }


    @Override
    protected void setFinishAnimation() {
        if (mScanMode == false) {
            super.setFinishAnimation();
        }
    }

    @Override
    public String getPageName() {
        // Tracking page name, also passed with scan success events in handleMa.
        return "Page_Selvodor_CodeScanPage";
    }
}
