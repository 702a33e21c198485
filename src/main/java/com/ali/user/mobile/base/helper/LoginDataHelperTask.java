/*
 * Applies a login response to the session on a background thread and announces the result. Before
 * running, when an account switch is in progress and broadcasting is on, it sends a logout notice
 * with the old nick and user id. The background step parses loginData.data with fastjson, clears
 * any logged-in session and hands the data to LoginDataHelper, recording nick and userId.
 * Afterwards those two fields decide between the local SUCCESS and FAIL broadcasts.
 */
package com.ali.user.mobile.base.helper;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LoginDataHelperTask extends AsyncTask{
	
	public LoginReturnData loginData;
	
	/*
	 * 用来发送广播的
	 */
	public String message;
	
	/**
	 * Gates both the account-switch logout notice and the final success or fail broadcast.
	 */
	public boolean sendBroadcast;

	public LoginParam loginParam;
	
	/**
	 * Together with userId, written in doInBackground and read in onPostExecute; both stay null
	 * when parsing or either helper call throws.
	 */
	private String nick;
	
	private String userId;
	
	public LoginDataHelperTask(boolean sendBroadCast, LoginReturnData loginData , LoginParam loginParam, String message) {
		this.sendBroadcast = sendBroadCast;
		this.loginData = loginData;
		this.message = message;
		this.loginParam = loginParam;
	}
	
	@Override
	protected void onPreExecute() {
		if(LoginStatus.isFromChangeAccount() && sendBroadcast){
			Map<String, String> map = new HashMap<String, String>();
			map.put("logoutType",  LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
			map.put("nick", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldNick());
			map.put("uid", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldUserId());
			BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT, false, 0, message, map, "before recover account");
		}
	}
	
	@Override
	public Void doInBackground(Object... params) {
		try{
			AliUserResponseData aliUserData = JSON.parseObject(loginData.data, AliUserResponseData.class);		
			ISession session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
			// An existing session is cleared only when it holds a user id; an empty session goes
			// straight to the login handling.
			if(session != null && !TextUtils.isEmpty(session.getUserId())){
				session.clearSessionInfo();
				try {
					// Any throwable during the 100 ms pause is ignored, so the login still
					// proceeds.
					Thread.sleep(100);
				} catch (Throwable e) {
					
				}
			}
			LoginDataHelper.onLoginSuccess(loginData, aliUserData, session);		
			LoginDataHelper.handleHistory(loginData , session , aliUserData);
			nick = aliUserData.nick;
			userId = aliUserData.userId;
		}catch(Exception e){
			e.printStackTrace();
			// Failure report: each property is added only when its value is non-empty, and
			// errorCode carries the exception message.
			Properties props = new Properties();
			if (!TextUtils.isEmpty(loginData.showLoginId)) {
				props.setProperty("username", loginData.showLoginId);
			}

			if (!TextUtils.isEmpty(e.getMessage())) {
				props.setProperty("errorCode", e.getMessage());
			}
			if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())){
				props.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
			}
			UserTrackAdapter.sendUT("Event_LoginFail",props);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if(sendBroadcast){
			// An empty userId means the background step failed or returned no id, so the FAIL
			// broadcast is sent and the login flag reset.
			if(!TextUtils.isEmpty(userId)){
				Intent broadCastIntent = new Intent("com.ali.user.sdk.login.SUCCESS");
				broadCastIntent.putExtra("nick", nick);
				broadCastIntent.putExtra("uid", userId);
				if(loginParam != null && loginParam.tokenType != null && "mergeAccount".equals(loginParam.tokenType)){
					broadCastIntent.putExtra("message", "mergeAccount");
				}
				BroadCastHelper.sendLocalBroadCast(broadCastIntent);
			}else{
				BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.FAIL"));
				LoginStatus.resetLoginFlag();
			}		
		}
	    							
	}

	
}
