/*
 * Keeps the signed-in user's delivery addresses in memory, picks the one nearest the current
 * location and broadcasts that pick over LocalBroadcastManager. doMatching either fetches the list
 * through AddressHelperBusiness, whose onSuccess and onError callbacks on this object store the
 * list and go on into startMatching, or matches at once against what is already loaded. The
 * singleton also registers on EventBus, so a logout event clears the list and the last match.
 * Separately, it stores the last-used address and a phone list in SharedPreferences as JSON run
 * through StringXOR behind a marker prefix, keyed per login nick.
 */
package com.taobao.selvodor.uihelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.AddressHelperBusiness;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.config.ConfigReader;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.model.DeliveryAddress;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.MapUtil;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.ecoupon.network.response.PageData;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.mobile.dipei.login.LoginEvent;
import com.taobao.mobile.dipei.login.LoginUtil;
import com.taobao.mobile.dipei.zipttid.StringXOR;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 发货地址/收货地址管理器
 * 
 */
public class AddressHelper implements IRemoteBusinessRequestListener{
	/** 地址匹配后的发送的广播相关常量 */
	public static class Extra {
		/** 地址匹配完毕广播 */
		public static final String INTENT_ACTION_MATCH_ADDRESS = "com.taobao.mobile.dipei.action.AddressMatched";
		/** 地址改变广播 */
		public static final String INTENT_ACTION_CHANGE_ADDRESS = "com.taobao.mobile.dipei.action.AddressChanged";
		public static final String INTENT_ACTION_CHANGE_LOCATION_ADDRESS = "com.taobao.mobile.dipei.action.Location.AddressChanged";
		/*** 地址运行时匹配的地址 */
		public final static String INTENT_ADDRESS = "AddressHelper_Address";
	}
	private static final String TAG = "AddressHelper";
	/**
	 * Created lazily by i(); the same object is the EventBus subscriber and the listener for
	 * remote fetches.
	 */
	private static AddressHelper mInstance;
	/**
	 * Null means not loaded yet or cleared; doMatching uses that to decide whether to fetch first.
	 */
	private List<DeliveryAddress> mAddresses = null;
	AddressHelperBusiness mBusiness = new AddressHelperBusiness();
	LocationManager mLocationManager = LocationManager.getInstance();
	/**
	 * Result of the last match, either a saved address in range or the location itself as an
	 * address; null after logout or clearSelectedLocationAddress.
	 */
	private DeliveryAddress mSelectedLocationAddress; // 定位匹配的地址。
	private SharedPreferences mPref = null;
	
	private LoginUtil mLoginUtil = new LoginUtil();
	private AddressHelper(){
		// Every key in this file is a resource prefix plus the login nick, so each user's saved
		// data stays apart.
		mPref = GlobalConfig.getApplication()
				.getSharedPreferences(GlobalConfig.getApplication().getString(R.string.save_address_pref), Context.MODE_PRIVATE);
	};
	public static AddressHelper i(){
		if(mInstance == null){
			
			synchronized (AddressHelper.class) {
				if(mInstance == null){
					mInstance = new AddressHelper();;
				
					// Registering once, inside the lock with creation, lets onEvent receive
					// LoginEvent posts.
					EventBus.getDefault().register(mInstance);
				}
			}
			
		}
		return mInstance;
	}
	  public void doMatching() {

	        // Fetches only when nothing is loaded and a user is signed in; the callbacks then call
	        // startMatching, so both branches end in a match broadcast.
	        if (mAddresses == null && UserInfo.getInstance().isLogin()) {
	            updateAddress();
	        } else {
	            startMatching();
	        }
	    }

	    private void startMatching() {
	        Intent intent = new Intent(Extra.INTENT_ACTION_MATCH_ADDRESS);
	        DdtLocation locationData = mLocationManager.getLbsLocation();
	        // Listeners still get the broadcast, but with no INTENT_ADDRESS extra, and
	        // mSelectedLocationAddress keeps its old value.
	        if (locationData == null) { // 没有定位数据
	        	LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).sendBroadcast(intent);
	        	return;
	        }
			    
	        // The location-derived address is the fallback when no saved address is close enough.
	        mSelectedLocationAddress = locationData.toDeliveryAddress(); // 一定要赋值。
	            
	        int nearestDis =  ConfigReader.getConfig().AUTOPICK_DISTANCE;
			TaoLog.Logi(TAG, "DISTANCE_NEAR:" + nearestDis);
	        // Starting one above the limit lets the first in-range address win, and the strict <
	        // keeps the earliest of equal distances; with limit 500 and addresses at 600, 300,
	        // 200, the first is skipped, then 300 and finally 200 is picked.
	        int distance = nearestDis + 1;
	        DeliveryAddress nearestAd = null;
	        if (mAddresses != null) {
	        	for(DeliveryAddress ad : mAddresses) {
	        		TaoLog.Logv(TAG, "ad is : " + ad);
	        		// Addresses without both coordinates cannot be measured and are skipped.
	        		if (ad == null || ad.getLongitude() == null || ad.getLatitude() == null) {
	        			continue;
	        		}
					int tmp = MapUtil.calculateDistance(locationData.getLatitude(), locationData.getLongitude(),
							ad.getLatitude(), ad.getLongitude());
	        		if ((tmp <= nearestDis) && (tmp < distance)) {
	        			nearestAd = ad;
	        			distance = tmp;
	        		}
	        	}
	        }
	        if (nearestAd != null) {
	        	mSelectedLocationAddress = nearestAd;
	        }
	        intent.putExtra(Extra.INTENT_ADDRESS, mSelectedLocationAddress);
	        LocalBroadcastManager.getInstance(GlobalConfig.getApplication())
			.sendBroadcast(intent);
	    }
	/**
	 * The result arrives later in onSuccess or onError on this object.
	 */
	private void updateAddress(){
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.getAddressList(null);
		
	}
	/**
	 * Copies into a fresh list, so later changes to the caller's list do not reach the helper. The
	 * old list is cleared after the copy is made.
	 */
	public void setAddresses(List<DeliveryAddress> objList) {
		List<DeliveryAddress> copy = new ArrayList<DeliveryAddress>();
    	// objList must be non-null. Copying before clearAddress keeps the entries even when the
    	// caller passes the list from getAddressList, because clearAddress empties that same list.
    	copy.addAll(objList);
		clearAddress();
		mAddresses = copy;
	}
	@Override
	public void onError(RemoteBusiness business, Object object, int code,
			MtopResponse response) {
		// A failed fetch leaves mAddresses as it was (null on the doMatching path), so matching
		// falls back to the location address.
		mBusiness.destroy();
		startMatching();
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(RemoteBusiness businsess, Object object, int code,
			Object result) {
		mBusiness.destroy();
        PageData pageData = (PageData) result;
        // A null page or null data keeps the previous list; otherwise the old list is emptied and
        // replaced.
        if (pageData != null && pageData.data != null){
        	clearAddress();
        	mAddresses = new ArrayList<DeliveryAddress>();
        	mAddresses.addAll((Collection<? extends DeliveryAddress>) pageData.data);
        } 
        startMatching();
		
	}
	
	/**
	 * Returns the live list, not a copy, so clearAddress or a new fetch empties it under the
	 * caller.
	 */
	public List<DeliveryAddress> getAddressList(){
		return mAddresses;
	}
	/**
	 * Emptying before dropping the reference means anyone still holding the list sees it empty
	 * too.
	 */
	public void clearAddress(){
		if(mAddresses!=null){
			mAddresses.clear();
			mAddresses = null;
		}
	}
	public void saveAddress(DeliveryAddress address){
		// Saves and reads made under a different nick use a different key and do not see each
		// other.
		String key = GlobalConfig.getApplication().getString(R.string.save_last_delivery_address)+mLoginUtil.getNick();
		Editor editor = mPref.edit();
		editor.putString(key, encrypt(JSON.toJSONString(address)));
		editor.apply();
	}
	public DeliveryAddress getAddress(){
		String key = GlobalConfig.getApplication().getString(R.string.save_last_delivery_address)+mLoginUtil.getNick();
		String strJsonAddress = mPref.getString(key, "");
		strJsonAddress = decryptIfNeed(strJsonAddress);
		DeliveryAddress address = null;
		// Any parse failure, such as corrupt or wrongly decoded text, yields null instead of an
		// exception.
		try{
			address = JSON.parseObject(strJsonAddress, DeliveryAddress.class);
		}catch(Throwable e){
			
		}
		return address;
	}
	
	public synchronized void deleteAddressCache() {
		String key = GlobalConfig.getApplication().getString(R.string.save_last_delivery_address)+mLoginUtil.getNick();
		  Editor editor = mPref.edit();
		  // Putting null in a SharedPreferences editor removes the key, so the next read gets the
		  // "" default.
		  editor.putString(key, null);
		  editor.apply();
	}
	
	public void cleanWhenLogOut(){
		mSelectedLocationAddress = null;
		clearAddress();
		DdtLocation locationData = mLocationManager.getLbsLocation();
				
		// Unlike startMatching, nothing is broadcast when no location is known.
		if(locationData != null){
			// 退出登录后以定位地址广播匹配结果
			Intent intent = new Intent(Extra.INTENT_ACTION_MATCH_ADDRESS);
			intent.putExtra(Extra.INTENT_ADDRESS, locationData.toDeliveryAddress());
			LocalBroadcastManager.getInstance(GlobalConfig.getApplication())
			.sendBroadcast(intent);
		}
		
	}
	/**
	 * Returns null, not an empty list, when nothing is stored, the array is empty or parsing
	 * fails.
	 */
	public List<String> getPhoneList(){
		String key = GlobalConfig.getApplication().getString(R.string.save_last_delivery_phone_list)+mLoginUtil.getNick();
		String strJson = mPref.getString(key, "");
		strJson = decryptIfNeed(strJson);
		
		List<String> phoneList = null;
		try {
			 JSONArray array = JSON.parseArray(strJson);
			if(array != null && array.size() > 0){
				phoneList = new ArrayList<String>();
				for(int i = 0; i < array.size(); i++){
					phoneList.add(array.getString(i));
				}
			}
		} catch (Exception e) {
			
		}
		return phoneList;
	}
	public void updatePhoneList(List<String> phoneList){
		String key = GlobalConfig.getApplication().getString(R.string.save_last_delivery_phone_list)+mLoginUtil.getNick();
		
		JSONArray array = new JSONArray();
		// phoneList must be non-null; an empty list is stored as "[]".
		array.addAll(phoneList);
		
		Editor editor = mPref.edit();
		editor.putString(key, encrypt(array.toJSONString()));
		editor.apply();
		
	}
	public DeliveryAddress getSelectedLocationAddress() {
        return mSelectedLocationAddress;
    }

    public void clearSelectedLocationAddress() {
        mSelectedLocationAddress = null;
    }
    
    public void onEvent(LoginEvent le) {
    	TaoLog.Logd(TAG, "onEvent:" + le);
    	// Only logout is acted on; other login actions are only logged.
    	if (LoginAction.NOTIFY_LOGOUT.equals(le.getLoginAction())) {
    		cleanWhenLogOut();
    	}
    }
    /**
     * Marks values written by encrypt so decryptIfNeed can tell them from plain stored text.
     */
    private static final String ENC_PREFIX = "Encrypted:";
    private static final String ENC_KEY = "AddressHelper";
    private String encrypt(String txt){
    	TaoLog.Logd(TAG, "encrypt input:" + txt);
    	// Empty input comes back unchanged and without the prefix, which decryptIfNeed then passes
    	// through as is.
    	if(!TextUtils.isEmpty(txt)){
    		txt = ENC_PREFIX + StringXOR.encode(txt, ENC_KEY);
    	}
    	TaoLog.Logd(TAG, "encrypt output:" + txt);
    	return txt;
    }
    private String decryptIfNeed(String txt){
    	TaoLog.Logd(TAG, "decrypt input:" + txt);
    	// Text without the prefix is returned unchanged, so plain JSON stored without it still
    	// parses.
    	if(!TextUtils.isEmpty(txt) && txt.startsWith(ENC_PREFIX)){
    		String trueTxt = txt.replace(ENC_PREFIX, "");
    		txt = StringXOR.decode(trueTxt, ENC_KEY);
    	} 
    	TaoLog.Logd(TAG, "decrypt output:" + txt);
    	return txt;
    }
}
