/*
 * Shows the result of checking a goods code in a chosen city and lets the user save that check to
 * scan history. One DrugDetailBusiness sends two request types, which the callbacks tell apart by
 * requesttype: 3 queries the code with city and history id, and 4 saves the check by its history
 * id. A non-empty history id in the intent makes the screen read-only, with a plain title and a
 * greyed city option that takes no clicks. Without one, a custom action bar with cancel and save
 * is used, and save appears only after a successful query. A city picked in SelectCityListActivity
 * returns as a sticky PortalOptionEvent, received between onStart and onStop, which updates the
 * city and queries again. After a successful save that event is posted again with type
 * LOCATE_FROM_HOME, and the screen finishes.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.adapter.GoodsDetailListAdapter;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.selvodor.business.DrugDetailBusiness;
import com.taobao.selvodor.business.out.GoodsDetailOutData;
import com.taobao.selvodor.business.out.GoodsFlowOutData;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.eventBus.PortalOptionEvent;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

@Route(path = "/goods/detail")
public class GoodsDetailActivity extends InBaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {
    /**
     * Intent extra key whose value becomes mCityCode, sent with each query.
     */
    public static final String KEY_INTENT_BUNDLE_AREA = "area";
    /**
     * Intent extra key for mHistoryScanId. A non-null, non-empty value opens the screen in the
     * read-only history mode.
     */
    public static final String KEY_INTENT_BUNDLE_HISTORY = "fromHistory";

    private String mCityCode;
    private String mCityName;
    private String mHistoryScanId;
    private String mUserType;
    private String mGoodsCode;
    /** 是否来源于扫码 */
    private boolean mFromScanFlag;

    /** 选择城市后收到的事件，保存成功后重新发出 */
    private PortalOptionEvent mOptionEvent;

    private DrugDetailBusiness mBusiness;

    private ListView mListView;
    private List<GoodsFlowOutData> mListData = new ArrayList<GoodsFlowOutData>();
    private GoodsDetailListAdapter mAdapter;
    /**
     * The last query result that had a sellArea. The save click and onClickSaveSubmit both read
     * it, and the save button only becomes visible once it is set.
     */
    private GoodsDetailOutData mOutData;

    /** 商品名称 */
    private TextView mGoodsNameTv;
    /** 稽查时间 */
    private TextView mGoodsDateTv;
    /** 图标 */
    private ImageView mLocateIconFlag;
    /** 商品图片 */
    private JKUrlImageView mGoodsIcon;
    /** 是否跨区流通标记 */
    private JKUrlImageView mGoodsFlag;
    /** 商品所在地区信息 */
    private TextView mLocateContent;
    /** 重新选择地区 */
    private TextView mLocateOption;

    /**空数据视图*/
    private View mEmptyView;

    /**保存按钮*/
    private View mActionSave;
    /**取消按钮*/
    private View mActionCancel;

    /**
     * initData must come first, because both the title choice and initView depend on
     * mHistoryScanId. initBusiness precedes requestData, which calls mBusiness.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_activity_goods_detail_layout);

        initData();
        // 来自扫码历史时使用普通标题，否则使用带取消/保存按钮的自定义标题栏
        if(mHistoryScanId != null && !"".equals(mHistoryScanId)) {
            // History mode uses the plain title and never calls initActionBar, so mActionSave and
            // mActionCancel stay null.
            showActionBar(R.string.selvodor_in_portal_drug_detail_layout_title);
        } else {
            // The custom view is installed first, and then the standard title is set to empty
            // text.
            initActionBar();
            showActionBar("");
        }

        initView();
        initBusiness();
        requestData();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.selvodor_inspection_goods_detail_actionbar);

        mActionCancel = actionBar.getCustomView().findViewById(R.id.selvodor_inspection_detail_cancel);
        mActionCancel.setOnClickListener(this);
        mActionSave = actionBar.getCustomView().findViewById(R.id.selvodor_inspection_detail_save);
        mActionSave.setOnClickListener(this);
        // Save stays hidden until a type 3 query succeeds (see onSuccess), so it cannot be pressed
        // before mOutData exists.
        mActionSave.setVisibility(View.GONE);
    }

    private void initData() {
        Intent i = getIntent();
        if (i != null) {
            mUserType = i.getStringExtra("userType");
            mCityCode = i.getStringExtra(KEY_INTENT_BUNDLE_AREA);
            mCityName = i.getStringExtra("city_name");
            mGoodsCode = i.getStringExtra("code");
            mHistoryScanId = i.getStringExtra(KEY_INTENT_BUNDLE_HISTORY);
            // fromScan defaults to false when absent and is only passed on to the city picker in
            // onClick.
            mFromScanFlag = i.getBooleanExtra("fromScan", false);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.selvodor_inspection_goods_detail_listview);
        // The list, header included, stays hidden until a query returns usable data.
        mListView.setVisibility(View.GONE);

        final LayoutInflater inflater = LayoutInflater.from(this);
        // header
        View headerView = inflater.inflate(R.layout.selvodor_inspection_activity_goods_detail_header, null);

        mGoodsNameTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_goods_name);
        mGoodsDateTv = (TextView) headerView.findViewById(R.id.selvodor_inspection_goods_date);
        mLocateIconFlag = (ImageView) headerView.findViewById(R.id.selvodor_inspection_tip_icon);
        mLocateContent = (TextView) headerView.findViewById(R.id.selvodor_inspection_location_content);
        mLocateOption = (TextView) headerView.findViewById(R.id.selvodor_inspection_location_option);
        // 扫码历史进入，文字置灰，arrow隐藏，不可重新选择地区。
        if(mHistoryScanId != null && !"".equals(mHistoryScanId)) {
        	Drawable icon = getResources().getDrawable(R.drawable.selvodor_spect_location_arrow);
        	// Zero bounds give the right-hand arrow no size. setCompoundDrawables uses the bounds
        	// as given, so the arrow is not drawn in history mode.
        	icon.setBounds(0, 0, 0, 0);
            mLocateOption.setCompoundDrawables(null, null, icon, null);//drawableleft,drawabletop,drawableRight,drawablebottom
            mLocateOption.setTextColor(getResources().getColor(R.color.selvodor_in_color_gray_777777));
        } else {
            mLocateOption.setTextColor(getResources().getColor(R.color.selvodor_black));

            // Only the editable mode registers this click. In history mode, tapping the city does
            // nothing.
            mLocateOption.setOnClickListener(this);
        }

        mGoodsIcon = (JKUrlImageView) headerView.findViewById(R.id.selvodor_inspection_goods_icon);
        mGoodsFlag = (JKUrlImageView) headerView.findViewById(R.id.selvodor_inspection_goods_flag);

        // Added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(headerView);

        // footer
        View footerView = inflater.inflate(R.layout.selvodor_inspection_activity_drug_detail_flow_empty, null);
        mEmptyView = footerView.findViewById(R.id.selvodor_inspection_drug_detail_flow_empty_layout);
        mListView.addFooterView(footerView);

        // adapter
        mAdapter = new GoodsDetailListAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
    }

    private void initBusiness() {
        mBusiness = new DrugDetailBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    private void requestData() {
        // Shows loading on every call. Callers are onCreate, a city change event and the refresh
        // button, and the query always uses the current mCityCode.
        showLoading();
        mBusiness.requestCheckCode(mGoodsCode, mCityCode, mHistoryScanId);
    }

    /** 保存稽查码，即扫码历史信息*/
    private void requestSaveData(String historyScanId) {
        // Request type 4. Its success path calls onClickSaveSubmit.
        showLoading();

        mBusiness.requestSaveCode(historyScanId);
    }

    @Override
    public void onError(RemoteBusiness business, Object bizDo,
            int requesttype, MtopResponse mtopResponse) {
        // A failed query (3) replaces the content with the error view. A failed save (4) only
        // shows a toast, so the result stays on screen and save can be tried again.
        dismissLoading();
        hideAllExceptionView();

        // 3：查询稽查码，4：保存稽查码
        if(requesttype == 3) {
            showErrorView(mtopResponse.getRetMsg());
        } else if(requesttype == 4) {
            MessageUtils.showToast(mtopResponse.getRetMsg());
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object bizDo,
            int requesttype, Object object) {
        dismissLoading();
        hideAllExceptionView();

        // 3：查询稽查码，4：保存稽查码
        if (requesttype == 3) {
        	if (object != null) {
        		GoodsDetailOutData outInfo = (GoodsDetailOutData) object;

        		// A reply without sellArea counts as failure and shows the error view. A non-null
        		// but empty sellArea is still shown, with the empty footer.
        		if(outInfo != null && outInfo.sellArea != null) {
        			mListView.setVisibility(View.VISIBLE);
        			if(mActionSave != null) {
        				// Null in history mode, where the custom action bar was never built.
        				mActionSave.setVisibility(View.VISIBLE);
        			}
        			mOutData = outInfo;

        			mGoodsNameTv.setText(mOutData.productName);
        			mGoodsDateTv.setText("稽查时间：" + mOutData.crtDate);

        			mGoodsIcon.setPlaceHoldImageResId(R.drawable.selvodor_spect_goods_default);
        			mGoodsIcon.setErrorImageResId(R.drawable.selvodor_spect_goods_default);
        			mGoodsIcon.setImageUrl(mOutData.productImage);

        			// A fleeFlag of "1" selects the cross-region icons, and any other value
        			// selects the non-cross icons. The same test drives both the badge and the tip
        			// icon.
        			mGoodsFlag.setImageResource(mOutData.fleeFlag.equals("1")?R.drawable.selvodor_inspect_across:R.drawable.selvodor_inspect_noacross);
        			mLocateIconFlag.setImageResource(mOutData.fleeFlag.equals("1")?R.drawable.selvodor_inspect_across_tip:R.drawable.selvodor_inspect_noacross_tip);

        			mLocateContent.setText(mOutData.positionLable + mOutData.positionContent);
        			// 城市名称超过5个汉字，去掉后边字限定5个汉字+...
        			if(mCityName.length() > 5) {
        				mLocateOption.setText(mCityName.substring(0, 5) + "...");
        			} else {
        				mLocateOption.setText(mCityName);
        			}

        			// 流转列表
        			if(outInfo != null && outInfo.sellArea != null && outInfo.sellArea.size() > 0) {
        				mListData.clear();
        				mListData.addAll(outInfo.sellArea);

        				mEmptyView.setVisibility(View.GONE);
        			} else {
        				// Cleared here so that rows from an earlier city do not remain when the
        				// new city has none.
        				mListData.clear();
        				mEmptyView.setVisibility(View.VISIBLE);
        			}

        			mListView.setVisibility(View.VISIBLE);
        			mAdapter.notifyDataSetChanged();
        		} else {
        			showErrorView();
        		}
        	} else {
        		showErrorView();
        	}
        } else if (requesttype == 4) {
            // A successful save does no further checks on the result object.
            onClickSaveSubmit();
        }
    }

    private void onClickSaveSubmit() {
        ScanCodeHistoryItem item = new ScanCodeHistoryItem();
        // Builds the history entry from the last query result. areaName comes from the currently
        // selected city name rather than from the response.
        item.code = mOutData.code;
        item.area = mOutData.area;
        item.crtDate = mOutData.crtDate;
        item.picture = mOutData.productImage;
        item.name = mOutData.productName;
        item.fleeFlag = mOutData.fleeFlag;
        item.fleeFlagLable = mOutData.fleeFlagLable;
        item.areaName = mCityName;
        item.code = mOutData.code;
        item.historyScanId = mOutData.historyScanId;
        // Stored locally under the user type from the intent, after the server save has already
        // succeeded.
        InspectionDataManager.getInstance().saveScanCodeHistory(item, mUserType);

        MessageUtils.showToast("保存成功！");

        // The received city event is posted again as sticky, with its type changed to
        // LOCATE_FROM_HOME. A screen registered for sticky events can then pick up the chosen
        // city.
        if(mOptionEvent != null) {
            mOptionEvent.mEventType = PortalOptionEvent.EventType.LOCATE_FROM_HOME;
            EventBus.getDefault().postSticky(mOptionEvent);
        }

        finish();
    }

    @Override
    public void onDestroy() {
    	// The listener is cleared before destroy, and the field is nulled before the superclass
    	// teardown.
    	if(mBusiness != null) {
    		mBusiness.setRemoteBusinessRequestListener(null);
    		mBusiness.destroy();
    		mBusiness = null;
    	}

    	super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		// Passes the current city and the fromScan flag to the city picker. The picker's choice
		// comes back through the sticky event handled in onEventMainThread.
		if(v.getId() == R.id.selvodor_inspection_location_option) {
			Bundle bundle = new Bundle();
			bundle.putString("city_name", mCityName);
			bundle.putString("city_code", mCityCode);
			bundle.putBoolean("fromScan", mFromScanFlag);
			RoutUtils.switchPanel(this, SelectCityListActivity.class, bundle);
		} else if(v.getId() == R.id.selvodor_inspection_detail_cancel) {
			onBackPressed();
		} else if(v.getId() == R.id.selvodor_inspection_detail_save) {
			// Reachable only after a successful query has made the button visible, which is also
			// when mOutData is set.
			requestSaveData(mOutData.historyScanId);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// registerSticky also delivers the latest sticky PortalOptionEvent at once. A city chosen
		// while this screen was stopped is therefore handled on return.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Pairs with onStart, so events are handled only while the screen is started.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread, so views can be updated directly. Only
	 * LOCATE_FROM_SCAN changes the city. Other types are just stored in mOptionEvent.
	 */
	public void onEventMainThread(PortalOptionEvent event) {
		mOptionEvent = event;

		if(event != null) {
			if(event.mEventType == PortalOptionEvent.EventType.LOCATE_FROM_SCAN) {
				// 移除粘性事件
				EventBus.getDefault().removeStickyEvent(event);

				RegionListItemCityData data = event.infoInData;
				mCityName = data.label;
				mCityCode = data.value;

				// 城市名称超过5个汉字，去掉后边字限定5个汉字+...
				if(mCityName.length() > 5) {
					mLocateOption.setText(mCityName.substring(0, 5) + "...");
				} else {
					mLocateOption.setText(mCityName);
				}

				// Queries again for the same code in the newly chosen city.
				requestData();
			}
		}
	}

	/**刷新数据*/
	@Override
	public void onRefreshBtnClicked(View view) {
		// Retries the query with the current code, city and history id.
		requestData();
	}

}
