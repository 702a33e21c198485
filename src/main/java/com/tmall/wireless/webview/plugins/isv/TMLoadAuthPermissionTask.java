/*
 * Runs as an AsyncTask that takes an app key and a domain as its first two parameters.
 * doInBackground rejects either when empty, logs both and fills a TMAuthPermissionRequest, then
 * returns null on every path. onPostExecute parses a successful response's data into
 * TMAuthPermissionInfo only when both the response and a listener are non-null, so with the null
 * result it does nothing.
 */
package com.tmall.wireless.webview.plugins.isv;

import android.os.AsyncTask;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class TMLoadAuthPermissionTask extends AsyncTask<String, Void, MtopResponse> {

	private OnPermissionListener listener;
	
	public interface OnPermissionListener {
	}

	@Override
	protected MtopResponse doInBackground(String... params) {
		
		// Fewer than two parameters throw ArrayIndexOutOfBoundsException on the background thread.
		String appkey = params[0];
		String domain = params[1];
		if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(domain)) {
			TaoLog.e("TMLoadAuthPermissionTask", "Appkey or Domain is invalid");
			return null;
		}
		
		TaoLog.i("TMLoadAuthPermissionTask", "start get Auth Permission, appkey = " + appkey + " domain = " + domain);
		
		TMAuthPermissionRequest request = new TMAuthPermissionRequest();
		request.appkey = appkey;
		request.domain = domain;
		
		return null;
	}
	
	@Override
	protected void onPostExecute(MtopResponse response) {
		if (response != null && listener!=null) {
			
			try {
				JSONObject dataObj = response.getDataJsonObject();
				if(response.isApiSuccess()&&dataObj!=null){
					TMAuthPermissionInfo authPermission = new TMAuthPermissionInfo(dataObj);
				
				}
			} catch (Exception e) {
				TaoLog.e("TMLoadAuthPermissionTask", "Load Permission success ! Parse Error !");
			}
		}
	}
}
