/*
 * Scan screen built on BaseScanActivity that supplies its own layout and page name and reads the
 * user type, area code and city name from the launching intent. For user type "3" it replaces the
 * default scan tip with the goods-code tip.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.briretec.scan.BaseScanActivity;
import com.taobao.alijk.in.portal.R;

public class ScanCodeActivity extends BaseScanActivity {

    public static final String KEY_USER_FROM_SCAN = "fromScan";
    public static final String TAG = "ScanCodeActivity";
    private TextView mScanTip;
    private String mUserType;
    private String mCityCode;
    private String mCityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads mUserType to choose the tip
        // text.
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        mUserType = intent.getStringExtra("userType");
        mCityCode = intent.getStringExtra("area");
        mCityName = intent.getStringExtra("city_name");
    }

    @Override
    public int offerSelfLayoutId() {
        return R.layout.ah_in_scan_page_layout;
    }

    private void initView() {
        mScanTip = (TextView) findViewById(R.id.txt_qr_barcode_tip);
        // Comparing from the literal keeps this safe when the intent carries no user type; any
        // value other than "3" keeps the default tip.
        if ("3".equals(mUserType)) {
            mScanTip.setText(R.string.selvodor_in_portal_scan_goods_code_tip);
        }
    }

    @Override
    public String getPageName() {
        return "Page_Selvodor_MSFX_ScanCode";
    }

    @Override
    public boolean useSelfStyle() {
        return true;
    }
}
