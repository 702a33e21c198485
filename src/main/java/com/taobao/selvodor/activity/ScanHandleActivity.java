/*
 * Resolves a scanned code, passed in through the launching intent with a scan type and an optional
 * shop id, and routes to a shop, product, search-result or browser page, then closes itself. The
 * code is first offered to ScanHelper and, in the daily environment, opened directly when it
 * starts with http. Otherwise it goes to QcodeParserBusiness, and this activity receives the
 * answers as its request listener. In onSuccess, result code 3 or 5 is handled as a scan result
 * and code 4 as a barcode search result. The stored scan result is reused when the search response
 * arrives, and a network failure keeps the failing business so the refresh button can retry it.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.selvodor.business.QcodeParserBusiness;
import com.taobao.selvodor.business.out.QcodeParserApiSelvodorOutData;
import com.taobao.selvodor.business.out.QcodeSearchApiSelvodorOutData;
import com.taobao.alijk.qcode.R;
import com.taobao.selvodor.qcode.ScanHelper;
import com.taobao.selvodor.reslocator.Util;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.client.base.view.JkExceptionView;
import com.taobao.diandian.util.StringUtils;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.briretec.client.uitils.AHPageJumpUtils;
import com.taobao.statistic.TBS;

import mtopsdk.mtop.domain.MtopResponse;

public class ScanHandleActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener{
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_TYPE = "type";
    private QcodeParserBusiness mBusiness;
    /**
     * Holds the business whose request failed with a network error, so onRefreshBtnClicked can
     * retry it. It is set only in onError and cleared after one retry.
     */
    private RemoteBusiness mNetWorkApiID;
    private String mUrl;
    /**
     * Set to -1 when the extra is missing, which onCreate rejects. Value 2 takes the drug-code
     * parser and the H5 routes, 1 may search inside the current shop, and any other value opens
     * shop details.
     */
    private int mType;
    private String mShopId;
    /**
     * 扫码解析结果，用于条码搜索后跳转到H5页面
     */
    private QcodeParserApiSelvodorOutData mQcodeParserApiSelvodorOutData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddt_scanresult);
        showActionBar(getString(R.string.selvodor_app_name));

        Intent intent = getIntent();
        if(intent != null){
            mUrl = intent.getStringExtra(BUNDLE_URL);
            mType = intent.getIntExtra(BUNDLE_TYPE,-1);
            mShopId = intent.getStringExtra("shopId");
        }

        // A missing url or a missing type (default -1) closes the page before any view or request
        // is set up.
        if(StringUtils.isEmpty(mUrl) || mType < 0){
            MessageUtils.showToast("非法请求");
            finish();
            return;
        }

        // The network error view is attached to the default_content container and hidden. It only
        // appears when onError sees a network failure.
        setNetErrorView(new JkExceptionView((ViewGroup) findViewById(R.id.default_content),JkExceptionView.ExceptionViewType.NETERROR));
        hideAllExceptionView();
        showLoading();
        if(mType == 2){
            requstDrugCodeData();
        }else{
            requstOtherData();
        }
    }

    private void requstDrugCodeData(){
        // ScanHelper is asked first. Because of the short-circuit, isOpenUrlScan runs only if
        // ScanHelper declines. Either local handling closes the page without a request.
        if (ScanHelper.getInstance().openMtlCodeScan(mType, mUrl) || isOpenUrlScan(mUrl)) {
            finish();
        } else{
            // The business is created lazily with the application context and reused for later
            // requests, including the in-shop lookup. Its listener is registered only once.
            if(mBusiness == null){
                mBusiness = new QcodeParserBusiness(getApplication());
                mBusiness.setRemoteBusinessRequestListener(this);
            }
            mBusiness.drugQcodeScanParser(mUrl);
        }
    }
    private void requstOtherData(){
        if (ScanHelper.getInstance().openMtlCodeScan(mType, mUrl) || isOpenUrlScan(mUrl)) {
            finish();
        } else{
            if(mBusiness == null){
                mBusiness = new QcodeParserBusiness(getApplication());
                mBusiness.setRemoteBusinessRequestListener(this);
            }
            mBusiness.qcodeScanParser(mUrl, mType);
        }
    }
    /**
     * Returns true only in the DAILY environment for codes starting with http. Both callers pass
     * mUrl, so the url it opens is the same one it tested.
     */
    private boolean isOpenUrlScan(String scanUrl) {
        //日常环境下直接打开网址
        if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY && scanUrl.startsWith("http")) {
            Util.openSelvodor(this, mUrl, false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the business so no further listener callbacks are driven through it after the
        // activity is gone.
        if(mBusiness != null){
            mBusiness.destroy();
            mBusiness = null;
        }

        mNetWorkApiID = null;
        mUrl = null;
    }

    @Override
    public void onLoginFailed() {
        MessageUtils.showToast("登录失败，请重新登录之后再试");
        mLoginUtil.login(null);
    }

    @Override
    public void onError(RemoteBusiness business, Object id, int code, MtopResponse response) {
        dismissLoading();
        // ErrorNetCheck decides whether the response is a network problem. If it is, the page
        // stays open with a retry view. Any other failure shows the server message and closes the
        // page.
        if(ErrorNetCheck(response)) {
            mNetWorkApiID = business;
            showNetErrorView();
        }else {
            MessageUtils.showToast(response.getRetMsg());
            finish();
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object id, int code, Object result) {
        dismissLoading();

        // A null result closes the page without navigating. Codes other than 3, 4 and 5 match no
        // case and leave the page open with loading dismissed.
        if(result == null){
            finish();
            return;
        }

        switch (code){
            case 3:
            case 5:
                parserScanResult((QcodeParserApiSelvodorOutData)result);
                break;
            case 4:
                parserSearchResult((QcodeSearchApiSelvodorOutData)result);
                break;
        }

    }

    /**
     * 解析扫码结果
     * */
    private void parserScanResult(QcodeParserApiSelvodorOutData qcodeInfo){
        // Kept so parserSearchResult can read its H5 url, spu id and title when a later code 4
        // response arrives.
        mQcodeParserApiSelvodorOutData = qcodeInfo;
        String spuId = qcodeInfo.getSpuId();
        String title = qcodeInfo.getTitle();
        String h5Url = qcodeInfo.getH5url();
        // Type 2 passes the raw result field as the h5Url argument, with an empty spu id and
        // title.
        if(mType == 2){
            //搜索结果，跳转真正的搜索H5
            jumpNewSearch("","",qcodeInfo.result);
        }else if(mType == 1){
            // With both an spu id and a shop id, a second request is made and the page stays open
            // until its response reaches onSuccess.
            if(!TextUtils.isEmpty(spuId) && !TextUtils.isEmpty(mShopId)) {
                //在当前门店内查询药品
                mBusiness.getMedicineByShopIdAndKey(mShopId, spuId);
            }else{
                //跳转到搜索结果
                jumpNewSearch(spuId,title,h5Url);
            }

        }else{
            //跳转到店铺详情
            String shopID = qcodeInfo.getShopId();
            // A shop id opens store details. Without one, the scanned url is opened. If neither is
            // present, nothing happens and the page stays open.
            if(!TextUtils.isEmpty(shopID)){
                Bundle data = new Bundle();
                // Starts from the launching intent's extras so they are forwarded to the next page
                // along with the new keys.
                if (getIntent().getExtras() != null) {
                    data = getIntent().getExtras();
                }
                data.putString("shop_id", shopID);
                AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.activity.StoreDetaileActivity", data);
                finish();
            }else if(!TextUtils.isEmpty(mUrl)){
                Util.openSelvodor(this, mUrl, false);
                finish();
            }
        }
    }

    /**
     * 条码搜索结果
     * */
    private void parserSearchResult(QcodeSearchApiSelvodorOutData result){
        int count = result.getTotalCountInt();
        Bundle data = new Bundle();
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras();
        }
        // Exactly one hit with a non-empty item list goes to the product. Any other count falls
        // back to the search page, using the stored scan result's spu id, title and H5 url.
        if(count == 1 && result.getItemList().size() > 0){
            long merchantValue = 0;
            long itemIdValue = 0;
            // Parse failures leave 0. For example, if mShopId is null or "abc", the first
            // Long.valueOf throws, so itemIdValue also stays 0 even when the item id is numeric.
            try {
                merchantValue = Long.valueOf(mShopId);
                itemIdValue = Long.valueOf(result.getItemList().get(0).getItemId());

            }catch (Exception e) {
            }

            data.putLong("shop_id", merchantValue);
            data.putLong("medicine_id", itemIdValue);
            setResult(RESULT_OK);

            /*****************************
             * 有h5地址时先到h5页面,然后到药品详情页面
             */

            if (mType == 2
                    && !TextUtils.isEmpty(mQcodeParserApiSelvodorOutData.getH5url())) {
                // For type 2 with an H5 url, the browser opens that url and receives
                // ProductDetailActivity as targetClass. Otherwise product details open directly.
                data.putString(getString(R.string.browser_init_url), mQcodeParserApiSelvodorOutData.getH5url());
                data.putString("targetClass", "com.taobao.selvodor.activity.ProductDetailActivity");
                AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.webview.BrowserActivity", data);
            } else {
                AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.activity.ProductDetailActivity", data);
            }

            finish();
        }else{
            //打开搜索结果页面
            jumpNewSearch(mQcodeParserApiSelvodorOutData.getSpuId(),mQcodeParserApiSelvodorOutData.getTitle(),mQcodeParserApiSelvodorOutData.getH5url());
        }
    }

    /**
     * 进入搜索结果
     * */
    private void jumpNewSearch(String code,String title,String h5Url){
        Bundle data = new Bundle();
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras();
        }
        // The keyword is taken from the title. With type 2 scans, both spuId and keyword are empty
        // strings.
        data.putString("spuId", code);
        data.putString("keyword", title);
        data.putLong("startTime", System.currentTimeMillis());

        //有网址时通过H5进入搜索结果
        if(!TextUtils.isEmpty(h5Url) && mType == 2){
            // Only type 2 with a non-empty H5 url goes through BrowserActivity. The targetClass
            // handed to it is the main search without a shop id and the shop search with one.
            data.putString(getString(R.string.browser_init_url), h5Url);
            if(TextUtils.isEmpty(mShopId)){
                data.putString("targetClass", "com.taobao.selvodor.activity.MainSearchResultActivity");
            }else{
                data.putString("targetClass", "com.taobao.selvodor.activity.ShopSearchResultActivity");
            }
            AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.webview.BrowserActivity", data);
            finish();
        }else{
            if(TextUtils.isEmpty(mShopId)){
                // startTime is written again just before the jump, so it is as close as possible
                // to the switch.
                data.putLong("startTime", System.currentTimeMillis());
                AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.activity.MainSearchResultActivity", data);
                // The AppMonitor timing starts only on the main-search path, while the shop-search
                // path commits a TBS event instead.
                AppMonitor.Stat.begin("Page_Search_Result", "consume_time", "jump_time");
            } else {
                data.putLong("startTime", System.currentTimeMillis());
                AHPageJumpUtils.switchPanel(this, "com.taobao.selvodor.activity.ShopSearchResultActivity", data);
                TBS.Ext.commitEvent("ScanHandleActivity",3107,Long.valueOf(System.currentTimeMillis()),"start", null);
            }
            finish();
        }
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        // A retry is only possible after a network error stored a business. Clearing the field
        // means a second click without a new error shows a toast and closes the page.
        if(mBusiness != null && mNetWorkApiID != null){
            showLoading();
            mNetWorkApiID.retryRequest();
            mNetWorkApiID = null;
        }else{
            MessageUtils.showToast("请求失败，请稍候再试");
            finish();
        }

    }

    @Override
    public String getPageName() {
        return "Page_DianDian_扫码解析";
    }

    @Override
    public void retryRequest() {

    }
}
