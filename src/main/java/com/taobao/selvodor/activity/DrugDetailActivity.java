/*
 * Shows the details and flow records of a drug looked up by a code passed in the intent. onCreate
 * reads the extras and builds a list whose header holds the detail fields and whose footer holds
 * the empty-state view. It then sets this activity as listener on a DrugDetailBusiness, shows
 * loading and sends one request that carries the last known location. The reply arrives through
 * onSuccess or onError. On success the header is filled, the scan is saved to local history under
 * the user type, and the flow rows are copied into the list the adapter already holds.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.adapter.DrugDetailListAdapter;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.selvodor.business.DrugDetailBusiness;
import com.taobao.selvodor.business.out.DrugDetailOutData;
import com.taobao.selvodor.business.out.DrugFlowOutData;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registered under this route path. InputCodeActivity starts the screen by its class name instead.
 */
@Route(path = "/drug/detail")
public class DrugDetailActivity extends InBaseActivity implements IRemoteBusinessRequestListener {
    /**
     * Intent extra key for the drug code. InputCodeActivity puts the typed code under this key.
     */
    public static final String KEY_INTENT_BUNDLE_CODE = "code";

    /**
     * Compared with the response's return code in onError. A match shows the server message as a
     * toast and logs the user out, on top of the error view.
     */
    public static final String RET_CODE_PERMISSION_DENIED = "1010";//用户是否有企业权限，1010，则为无权限。

    private String mDrugCode;
    private String mUserType;

    private ListView mListView;
    /**
     * The same list instance is handed to the adapter in initView. onSuccess refills it in place
     * instead of replacing it, so notifyDataSetChanged is enough for the adapter to show the new
     * rows.
     */
    private List<DrugFlowOutData> mListData = new ArrayList<DrugFlowOutData>();
    private DrugDetailListAdapter mAdapter;

    /** 药品名称 */
    private TextView mDrugNameTv;
    /** 生产企业 */
    private TextView mManufacturerTv;
    /** 药品编码 */
    private TextView mDrugCodeTv;
    /** 生产许可证编号 */
    private TextView mLicenseNumberTv;
    /** 生产日期 */
    private TextView mProductionDateTv;
    /** 生产批次 */
    private TextView mProductionBatchTv;
    /** 剂型 */
    private TextView mPrepnTypeTv;
    /** 规格 */
    private TextView mSpecificationsTv;
    /** 包装规格 */
    private TextView mPkgSpecTv;
    /** 有效期 */
    private TextView mExpiryDateTv;

    /**空数据视图*/
    private View mEmptyView;

    /** 获取数据的业务 */
    private DrugDetailBusiness mBusiness;

    /**
     * initBusiness must run before requestData, because requestData calls mBusiness. Loading is
     * shown before the request, and either callback dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        showActionBar(R.string.selvodor_in_portal_drug_detail_layout_title);
        setContentView(R.layout.selvodor_inspection_activity_drug_detail_layout);

        initData();
        initView();
        initBusiness();
        showLoading();
        requestData();
    }

    /**
     * Missing extras leave the fields null. mDrugCode is then passed as is to the request, and
     * mUserType to the history save.
     */
    private void initData() {
        Intent i = getIntent();
        if (i != null) {
            mUserType = i.getStringExtra("userType");
            mDrugCode = i.getStringExtra(KEY_INTENT_BUNDLE_CODE);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.selvodor_inspection_drug_detail_listview);

        final LayoutInflater inflater = LayoutInflater.from(this);
        // header
        View headerView = inflater.inflate(R.layout.selvodor_inspection_activity_drug_detail_header, null);

        mDrugNameTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_name);
        mManufacturerTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_manufacturer);
        mDrugCodeTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_drug_code);
        mLicenseNumberTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_license_number);
        mProductionDateTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_production_date);
        mProductionBatchTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_production_batch);
        mPrepnTypeTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_prepn_type);
        mSpecificationsTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_specifications);
        mPkgSpecTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_pkg_spec);
        mExpiryDateTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_drug_detail_expiry_date);

        // Header and footer are added before setAdapter. Older Android versions reject
        // addHeaderView and addFooterView once an adapter is set.
        mListView.addHeaderView(headerView);

        // footer
        View footerView = inflater.inflate(R.layout.selvodor_inspection_activity_drug_detail_flow_empty, null);
        // The footer is always attached. onSuccess toggles only this inner layout, showing it when
        // the response has no flow records.
        mEmptyView = footerView.findViewById(R.id.selvodor_inspection_drug_detail_flow_empty_layout);
        mListView.addFooterView(footerView);

        // adapter
        mAdapter = new DrugDetailListAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
    }

    private void initBusiness() {
        mBusiness = new DrugDetailBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    /**
     * Coordinates become strings by concatenation, so a longitude of 120.1 is sent as "120.1".
     * When no location is known, both are sent as empty strings.
     */
    private void requestData() {
        DdtLocation ddtLocation = LocationManager.getInstance().getLbsLocation();
        if (ddtLocation != null) {
            mBusiness.requestDrugDetail(mDrugCode, ddtLocation.getLongitude() + "", ddtLocation.getLatitude() + "");
        } else {
            mBusiness.requestDrugDetail(mDrugCode, "", "");
        }
    }

    /**
     * Any failed request shows the error view with the server's message in place of the content.
     * Return code 1010 additionally shows a toast and logs out.
     */
    @Override
    public void onError(RemoteBusiness business, Object bizDo,
            int requesttype, MtopResponse mtopResponse) {
        dismissLoading();

        hideAllExceptionView();
        showErrorView(mtopResponse.getRetMsg());
        if (RET_CODE_PERMISSION_DENIED.equals(mtopResponse.getRetCode())) {
        	MessageUtils.showToast(mtopResponse.getRetMsg());
        	LoginManager.getInstance().logout();
        }
    }

    /**
     * The result object is cast to DrugDetailOutData. A null object or a missing drugInfo both
     * fall through to the generic error view.
     */
    @Override
    public void onSuccess(RemoteBusiness business, Object bizDo,
            int requesttype, Object object) {
        dismissLoading();

        hideAllExceptionView();

        if (object != null) {
            DrugDetailOutData outInfo = (DrugDetailOutData) object;

            if (outInfo.drugInfo != null) {
                // 扫码结果统计
            	TBS.Ext.commitEvent("Page_Selvodor_MSFX_ScanCode_Result",2001,null,null,null,new String[] {"code=" + outInfo.code,"entName="+outInfo.drugInfo.manufacturer});

                // 详情视图
                mDrugNameTv.setText(outInfo.drugInfo.drugName);
                mManufacturerTv.setText(outInfo.drugInfo.manufacturer);
                // The code field shows the code echoed back in the response. The history entry
                // below instead stores mDrugCode, the code that was sent.
                mDrugCodeTv.setText(outInfo.code);
                mLicenseNumberTv.setText(outInfo.drugInfo.licenseNumber);
                mProductionDateTv.setText(outInfo.drugInfo.productionDate);
                mProductionBatchTv.setText(outInfo.drugInfo.productionBatch);
                mPrepnTypeTv.setText(outInfo.drugInfo.prepnType);
                mSpecificationsTv.setText(outInfo.drugInfo.specifications);
                mPkgSpecTv.setText(outInfo.drugInfo.pkgSpec);
                mExpiryDateTv.setText(outInfo.drugInfo.expiryDate);

                // 保存本地记录
                ScanCodeHistoryItem item = new ScanCodeHistoryItem();
                // Only the requested code and the drug name are stored, keyed by the user type
                // from the intent.
                item.code = mDrugCode;
                item.name = outInfo.drugInfo.drugName;
                InspectionDataManager.getInstance().saveScanCodeHistory(item, mUserType);

                // 流转列表
                if(outInfo != null && outInfo.codeQueryFlows != null && outInfo.codeQueryFlows.size() > 0) {
                	mListData.clear();
                	mListData.addAll(outInfo.codeQueryFlows);

                	// The footer is hidden only when at least one flow record arrived. A null or
                	// empty list shows it instead.
                	mEmptyView.setVisibility(View.GONE);
                } else {
                	mEmptyView.setVisibility(View.VISIBLE);
                }

                mListView.setVisibility(View.VISIBLE);
                // Redraws the rows from mListData after the header fields and footer state are
                // set.
                mAdapter.notifyDataSetChanged();
            } else {
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void onDestroy() {
    	// The listener is cleared before the business is destroyed and dropped, and all of this
    	// happens before the superclass teardown.
    	if(mBusiness != null) {
    		mBusiness.setRemoteBusinessRequestListener(null);
    		mBusiness.destroy();
    		mBusiness = null;
    	}

    	super.onDestroy();
    }
}
