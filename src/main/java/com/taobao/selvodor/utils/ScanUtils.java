/*
 * Routes a scanned code by user type and recognizes QR payloads that carry a hot-patch download
 * URL. handleScanResult opens a goods-detail activity for user type "3" and an AHRouter route for
 * "1". It ignores other types and an empty result. isHotPatchQrCode fetches the patch description
 * on a background thread into the static patchInfo. Back on the main thread, it picks the first
 * instantpatch entry and hands its payload to CustomInstantPatchUpdater.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.router.core.AHRouter;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.taobao.selvodor.GlobalConfig;
import com.briretec.inspect.update.CustomInstantPatchUpdater;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.http.HttpUpdateApi;

import java.util.HashMap;
import java.util.Map;

public class ScanUtils {

	private final static String TAG = "ScanUtils";

	public static void handleScanResult(final Activity activity, MaScanResult result, String userType, String area,String cityName) {
		if (result != null && !TextUtils.isEmpty(result.text)) {
			String resultText = result.text;
			if (TextUtils.isEmpty(resultText)) {
				return;
			}
			Intent intent = new Intent();
			Map<String, String> builder = new HashMap<String, String>();
			// Type "3" returns early, so the router branch below never also runs; the extras carry
			// the scanned text as code, plus the area and city name.
			if ("3".equals(userType)) {
				intent.putExtra("city_name", cityName);
				intent.putExtra("area", area);
				intent.putExtra("fromScan", true);
				intent.setClassName(GlobalConfig.getApplication().getPackageName(), "com.taobao.selvodor.activity.GoodsDetailActivity");
				intent.putExtra("userType", userType);
				intent.putExtra("code", resultText);
				activity.startActivity(intent);
				return;
			}
			if ("1".equals(userType)) {
				builder.put("userType",userType);
				builder.put("code",resultText);
				AHRouter.open(GlobalConfig.getApplication(), "/native/drug/detail", builder);
			}
		}
	}

	/**
	 * Written by doInBackground and read in onPostExecute of the same task; because it is static,
	 * each new scan overwrites it.
	 */
	private static String patchInfo;

	public static boolean isHotPatchQrCode(final Context context, final String qrCode) {
		// Any text containing dynamicdeploy is parsed as JSON and reported as a patch code,
		// returning true even when its url is empty; a parse failure here propagates to the
		// caller.
		if (qrCode.contains("dynamicdeploy")) {
			JSONObject jsonObject = JSON.parseObject(qrCode);
			final String url = jsonObject.getJSONObject("dynamicdeploy").getString("url");
			if (!TextUtils.isEmpty(url)) {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected final Void doInBackground(Void... params) {
						HttpUpdateApi api = new HttpUpdateApi();
						patchInfo = api.getResponse(url);
						AHLog.Logi("UpdateSdk.patch", "patchInfo:from=" + patchInfo);
						return null;
					}

					@Override
					protected final void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						if (!TextUtils.isEmpty(patchInfo)) {
							try {
								JSONObject patch = null;
								// Expects data.updateInfo to be an array; a missing key or
								// malformed response throws, and the catch below shows that error
								// as a toast.
								JSONArray updateInfo = JSON.parseObject(patchInfo)
										.getJSONObject("data").getJSONArray("updateInfo");
								for (int i = 0; i < updateInfo.size(); i++) {
									if (TextUtils.equals(updateInfo.getJSONObject(i).getString("biz"), "instantpatch")) {
										patch = updateInfo.getJSONObject(i).getJSONObject("payload");
										break;
									}
								}

								if (null != patch) {
									MessageUtils.showToast(context, "热修复开始 patchVersion="
											+ patch.getString("patchVersion"));
									new CustomInstantPatchUpdater().onUpdate(false, patch, UpdateConstant.SCAN);
								}
							} catch (Exception e) {
								MessageUtils.showToast(context, "异常产生了" + e.getMessage());
							}
						}
					}
				}.execute();
			}
			return true;
		}
		return false;
	}

}
