/*
 * Runs the box-scanning AR screen. It sets TOP request parameters before the base AR activity
 * starts, then adds the AR and switcher fragments and a SpuSearchBusiness that reports back to
 * this activity. When the base activity reports the first tracked target, its target name is sent
 * as the marker id of a SPU search. onSuccess then either passes the returned barcode to handleMa
 * as a product scan, or, outside simple mode with the remote recall switch on, opens
 * RecallDialogActivity and continues in onActivityResult. mLoading, set by showLoading and cleared
 * by dismissLoading, blocks new searches, scan prompts and the back key.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.ailabs.ar.activity.ArActivity;
import com.alibaba.ailabs.ar.activity.ArCameraApplication;
import com.alibaba.ailabs.ar.request2.TopCommonHelper;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.SpuSearchBusiness;
import com.taobao.selvodor.business.in.SpuSearchInData;
import com.taobao.selvodor.business.out.SpuSearchOutData;
import com.taobao.selvodor.event.ScanControlEvent;
import com.taobao.selvodor.fragment.ARFragment;
import com.taobao.selvodor.fragment.SwitcherFragment;
import com.taobao.alijk.qcode.R;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.taobao.selvodor.statistics.JKStaConfig;
import com.taobao.selvodor.utHelper.UTHelper;
import com.taobao.selvodor.util.ScanUtil;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.securityjni.StaticDataStore;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class ARActivity extends ArActivity implements IJKStaPage, IRemoteBusinessRequestListener {
    private static final String TAG = ARActivity.class.getSimpleName();

    /**
     * Number of no-result reports absorbed before the cannot-recognize toast; with 1 the toast
     * appears on every second report.
     */
    private static final int MAX_FAILED_TIMES = 1;

    /**
     * Orange config namespace and key; the recall dialog is enabled only when the value reads
     * "true" in any letter case.
     */
    private static final String COMMON_CONFIG = "common_config";
    private static final String RECALL_SWITCH = "selvodor_recall_switch";

    /**
     * Latest search result; onActivityResult reads its barcode and spuId after the recall dialog
     * closes, and onSuccess leaves it untouched while the dialog is open.
     */
    private SpuSearchOutData mSpuSearchOutData;

    private int mFailedTimes = 0;

    /**
     * Taken from the KEY_SIMPLE_MODE intent extra; when true, results go straight to handleMa
     * without the recall dialog.
     */
    private boolean mSimpleMode = false;
    private SpuSearchBusiness mBusiness;

    private boolean mLoading = false;
    private View mLoadingView;

    /**
     * Set when the recall dialog starts and cleared on its result, so search responses that arrive
     * in between are dropped.
     */
    private boolean mShowingRecallDialog = false;
    private boolean mRecallSwitch = false;

    private ARFragment mARFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the TOP parameters are already set when the base activity
        // starts.
        initTopParam();
        super.onCreate(savedInstanceState);
        // The AR page closes itself without a TOP key or a ready engine: its views aren't there.
        if (isFinishing()) {
            return;
        }
        getSupportActionBar().hide();
        initData();
        initFragments();
        initBusiness();
        setUIVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with pageDisAppear in onPause so UT page time covers only the visible period.
        UTHelper.pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTHelper.pageDisAppear(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra keeps the default false.
            mSimpleMode = intent.getBooleanExtra("KEY_SIMPLE_MODE", false);
        }
        String recallSwitch = JKOrangeConfigCenterUtil.getInstance().getConfig(COMMON_CONFIG, RECALL_SWITCH);
        // A missing or empty config value leaves the recall switch off.
        if (!TextUtils.isEmpty(recallSwitch)) {
            mRecallSwitch = recallSwitch.toLowerCase().equals("true");
        }
    }
    private void initFragments() {
        mARFragment = new ARFragment();
        SwitcherFragment switcherFragment = new SwitcherFragment();
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
        // Both fragments go into the same container in one transaction, the switcher added after
        // the AR fragment.
        fragmentTransaction.add(R.id.activity_main, mARFragment);
        fragmentTransaction.add(R.id.activity_main, switcherFragment);
        fragmentTransaction.commit();
    }


    private void initTopParam() {
        // Reads the TOP key and secret from StaticDataStore extra data and hands the same pair to
        // both ArCameraApplication and TopCommonHelper.
        StaticDataStore mStaticDataStore = new StaticDataStore(GlobalConfig.getApplication());
        String appkey = mStaticDataStore.getExtraData("topkey");
        String appsecret = mStaticDataStore.getExtraData("topsecret");

        ArCameraApplication.setTopKey(appkey);
        ArCameraApplication.setTopSecret(appsecret);
        ArCameraApplication.setTopVersion("2.2");

        TopCommonHelper.getInstance().init(appkey, appsecret, "");
        TopCommonHelper.getInstance().setTopEntry(4);
    }

    @Override
    public void onFirstTrackNFT(final TrackResult trackResult) {
        // The target name is null-guarded here because the callback may pass a null result.
        TaoLog.Logi(TAG, "onFirstTrackNFT: " + (trackResult != null ? trackResult.targetName : null));
        super.onFirstTrackNFT(trackResult);
        // While loading, a newly tracked target starts no further search.
        if (mLoading) {
            return;
        }
        // The search request and the toast both run on the UI thread through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (trackResult != null) {
                    final String targetName = trackResult.targetName;
                    // The tracked target name is used as the search key, stored as markerId.
                    requestBarcode(targetName);
                } else {
                    Toast.makeText(ARActivity.this, "result is null", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void showScanTips() {
        // The tip prompts are suppressed while the loading mask is shown.
        if (mARFragment != null && !mLoading) {
            mARFragment.setScanPrompt(getString(R.string.box_scan_tip));
        }
    }

    @Override
    public void showNoResultTips() {
        // Example: first no-result report raises the count from 0 to 1 with no toast; the second
        // finds 1 == MAX_FAILED_TIMES, shows the toast and resets to 0. The prompt text is updated
        // in both cases.
        if (mFailedTimes == MAX_FAILED_TIMES) {
            MessageUtils.showToast(R.string.box_cannot_recognize);
            mFailedTimes = 0;
        } else {
            mFailedTimes++;
        }

        if (mARFragment != null && !mLoading) {
            mARFragment.setScanPrompt(getString(R.string.box_no_result));
        }
    }

    @Override
    public void showNearTips() {
        if (mARFragment != null && !mLoading) {
            mARFragment.setScanPrompt(getString(R.string.box_too_near));
        }
    }

    @Override
    public void showFarTips() {
        if (mARFragment != null && !mLoading) {
            mARFragment.setScanPrompt(getString(R.string.box_too_far));
        }
    }

    @Override
    public void onDisappearNFT() {
        super.onDisappearNFT();
        TaoLog.Logi(TAG, "onDisappearNFT: ");
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while loading.
        if (mLoading) {
            return;
        }
        super.onBackPressed();
    }

    private void initBusiness() {
        mBusiness = new SpuSearchBusiness();
        // This activity receives the onSuccess and onError callbacks for every search request.
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    /**
     * Only markerId is filled in; the value passed in is the tracked target name.
     */
    private SpuSearchInData produceIndate (String barcode) {
        SpuSearchInData inDate = new SpuSearchInData();
        inDate.markerId = barcode;
        return inDate;
    }

    private void requestBarcode(String barcode) {
        SpuSearchInData spuSearchInData = produceIndate(barcode);
        mBusiness.requestBarcode(spuSearchInData);
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object reqContext, int requestType, MtopResponse mtopResponse) {
        TaoLog.Loge(TAG, "onError()");
        // Records the failure code and message with MotuHelper, shows the message as a toast and
        // closes the screen.
        String errorCode = mtopResponse.getRetCode();
        String errorMsg = mtopResponse.getRetMsg();
        MotuHelper.getInstance().commitFail("augmented_reality",
                "augmented_reality", errorCode, errorMsg);
        MessageUtils.showToast(errorMsg);
        finish();
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object reqContext, int requestType, Object data) {
        TaoLog.Logi(TAG, "onSuccess(), mShowingRecallDialog = " + mShowingRecallDialog);
        //模态框显示时，不允许做其他处理
        if (!mShowingRecallDialog) {
            // Null data does nothing; the data is cast straight to SpuSearchOutData.
            mSpuSearchOutData = (SpuSearchOutData)data;
            if (mSpuSearchOutData != null) {
                TaoLog.Logd(TAG, "markerId = " + mSpuSearchOutData.markerId);
                TaoLog.Logd(TAG, "imageurl = " + mSpuSearchOutData.recallPicUrl);
                TaoLog.Logd(TAG, "recallflag = " + mSpuSearchOutData.recallFlag);
                String barcode = mSpuSearchOutData.barcode;
                // An empty barcode is only reported to MotuHelper; no toast is shown and scanning
                // continues.
                if (!TextUtils.isEmpty(barcode)) {
                    //非简单模式且召回开关打开：弹召回模态框
                    if (!mSimpleMode && mRecallSwitch) {
                        showRecallDialog(mSpuSearchOutData);
                    } else {
                        //否则直接返回结果
                        MaScanResult maScanResult = new MaScanResult();
                        maScanResult.type = MaScanType.PRODUCT;
                        maScanResult.text = barcode;
                        handleMa(maScanResult);
                    }
                } else {
                    MotuHelper.getInstance().commitFail("augmented_reality",
                            "augmented_reality", "barcode is null", "数据库中barcode为空");
                }
            }
        }
    }

    /**
     * Event type 1 closes the screen; every other type is ignored.
     */
    public void onEventMainThread(ScanControlEvent scanControlEvent) {
        if (scanControlEvent.eventType == 1) {
            finish();
        }
    }

    public void  handleMa(MaScanResult maScanResult) {
        String typeString = "";
        // A null type is logged as an empty string.
        if (maScanResult.type == null) {
            typeString = "";
        } else {
            typeString = maScanResult.type.toString();
        }

        String text = maScanResult.text;
        // Records a UT click with type and text, then hands the result and this activity's intent
        // extras to ScanUtil.
        UTHelper.ctrlClicked(getPageName(), "ScanBox_Success",
                "type=" + typeString, "text=" + text);
        ScanUtil.onScanSuccess(this, maScanResult, getIntent().getExtras());
    }

    @Override
    public String getPageName() {
        return "Page_Selvodor_BoxScanPage";
    }

    @Override
    public String getPageSpmB() {
        return JKStaConfig.getInstance().getSpmB(this);
    }

    @Override
    public Map<String, String> getPageUTParams() {
        return null;
    }

    @Override
    public String getspm() {
        return null;
    }

    @Override
    public String getEvct() {
        return null;
    }

    @Override
    public boolean isSkipUt() {
        return false;
    }

    private void showRecallDialog(SpuSearchOutData spuSearchOutData) {
        TaoLog.Loge(TAG, "showRecallDialog(), " + RecallDialogActivity.class.getName());
        // Set before the dialog starts so later search responses are ignored until
        // onActivityResult clears it.
        mShowingRecallDialog = true;
        Intent i = new Intent(this, RecallDialogActivity.class);
        i.putExtra("barcode", spuSearchOutData.barcode);
        i.putExtra("imageurl", spuSearchOutData.recallPicUrl);
        i.putExtra("title", spuSearchOutData.recallTitle);
        i.putExtra("spuinfo", spuSearchOutData.spuId);
        // recallflag is passed as a boolean, true only when the server value is 1.
        i.putExtra("recallflag", (spuSearchOutData.recallFlag == 1));
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(i, 100);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The flag is cleared for any result code, so cancelling the dialog also lets new
            // responses through.
            mShowingRecallDialog = false;
            // 102 goes on to product handling like onSuccess; 101 opens the Orange-configured page
            // with the spuId appended as a query parameter and closes this screen; any other code
            // leaves the scanner running.
            if (resultCode == 102) {    //取消盒子，去查看详情页
                String barcode = mSpuSearchOutData.barcode;
                if (!TextUtils.isEmpty(barcode)) {
                    MaScanResult maScanResult = new MaScanResult();
                    maScanResult.type = MaScanType.PRODUCT;
                    maScanResult.text = barcode;
                    handleMa(maScanResult);
                }
            } else if (resultCode == 101) { //确定盒子，去查看召回问题
                String url = JKOrangeUrlUtil.getInstance().getUrl("selvodor_scan_medicine_box");
                Util.openSelvodor(getApplicationContext(), url + "?spuId=" + mSpuSearchOutData.spuId, true);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }
    }
    /**
     * The activity_main container that holds the fragments and the loading mask.
     */
    public View getTopView() {
        return findViewById(R.id.activity_main);
    }

    public void showLoading() {
        mLoading = true;
        // An existing mask_layout is reused; otherwise it is inflated into activity_main, and
        // because inflate with a root returns that root, the mask is then looked up inside it.
        mLoadingView = findViewById(com.taobao.alijk.common.R.id.mask_layout);
        if (mLoadingView == null){
            LayoutInflater inflater = LayoutInflater.from(this);
            View mMaskLayout = inflater.inflate(com.taobao.alijk.common.R.layout.ddt_loading_mask_layout, (ViewGroup) getTopView());
            mLoadingView = mMaskLayout.findViewById(com.taobao.alijk.common.R.id.mask_layout);
        }

        //动画效果
        ImageView heartLoading = (ImageView) mLoadingView.findViewById(com.taobao.alijk.common.R.id.loadingView_heart);
        // The heart image's drawable is cast to AnimationDrawable and restarted on every call.
        AnimationDrawable frameAnimation = (AnimationDrawable) heartLoading.getDrawable();
        frameAnimation.start();

        mLoadingView.setVisibility(View.VISIBLE);
        // bringToFront keeps the mask above the fragments added to the same container.
        mLoadingView.bringToFront();
    }

    public void dismissLoading() {
        // When showLoading never ran, only the flag is cleared; otherwise the animation stops and
        // the mask is hidden but kept for reuse.
        mLoading = false;
        if (mLoadingView != null) {
            //动画效果
            ImageView heartLoading = (ImageView) mLoadingView.findViewById(com.taobao.alijk.common.R.id.loadingView_heart);
            AnimationDrawable frameAnimation = (AnimationDrawable) heartLoading.getDrawable();
            frameAnimation.stop();

            mLoadingView.setVisibility(View.GONE);
        }
    }
}
