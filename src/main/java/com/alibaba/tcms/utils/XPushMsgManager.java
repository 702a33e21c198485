/*
 * Turns a push payload into a notification and records arrival statistics for pushed messages.
 * getNoticeFromPushData parses the payload's JSON text into a NoticeVO. It then overrides the
 * payload values with per-app settings read from noticeConfigMap under keys made of serialNumber
 * plus a suffix, and silences sound and vibration during quiet hours computed by needQuiet.
 * processPushExtraData unwraps the "extradata" envelope, calls that parser, and hands the result
 * to PushNotificationManager for display. convertJSON2Notice does the same field mapping from an
 * already parsed object, with no config or quiet-hour handling.
 */
package com.alibaba.tcms.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.notice.NoticeVO;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XPushMsgManager {

	private static final String TAG = "XPushMsgManager";

	/**
	 * Returns null when rawContent is not valid JSON or lacks "content"; every other payload key
	 * is optional. "vibrate" and "tong" are read as ints where any nonzero value means on, and
	 * both default to true when absent. Only JSONException is caught, so a config map entry of the
	 * wrong type, for example a String under "_SIcon", escapes as a ClassCastException.
	 */
	public static NoticeVO getNoticeFromPushData(String rawContent, String serialNumber, HashMap<String,Object> noticeConfigMap, HashMap<String,Boolean> noticeNeedBadgerMap) {
		NoticeVO noticeVO = null;
		try {
			JSONObject params = new JSONObject(rawContent);
			noticeVO = new NoticeVO();
			noticeVO.content = params.getString("content");
			if (params.has("title")) {
				noticeVO.title = params.getString("title");
			}
			if (params.has("action")){
				noticeVO.action = params.getString("action");
			}
			if (params.has("icon")){
				noticeVO.iconUrl = params.getString("icon");
			}
			if (params.has("notifyTime")){
				noticeVO.notifyTime = params.getLong("notifyTime");
			}
			if (params.has("vibrate")) {
				noticeVO.vibrate = (params.getInt("vibrate") !=0);
			} else {
				noticeVO.vibrate = true;
			}
			if (params.has("tong")) {
				noticeVO.tip = (params.getInt("tong") != 0);
			} else {
				noticeVO.tip = true;
			}
			noticeVO.smallIconId = noticeConfigMap.get(serialNumber + "_SIcon") == null ? 0 : (Integer) noticeConfigMap.get(serialNumber + "_SIcon");
			// The ticker icon always reuses the small icon id.
			noticeVO.ticketIconId = noticeVO.smallIconId;
			noticeVO.largeIconId = noticeConfigMap.get(serialNumber + "_LIcon") == null ? 0 : (Integer) noticeConfigMap.get(serialNumber + "_LIcon");
			noticeVO.soundId = noticeConfigMap.get(serialNumber + "_Sound") == null ? 0 : (Integer) noticeConfigMap.get(serialNumber + "_Sound");
			noticeVO.soundUriStr = noticeConfigMap.get(serialNumber + "_SPath") == null ? "" : (String) noticeConfigMap.get(serialNumber + "_SPath");
			// A non-empty sound path wins over a sound resource id, so the id is cleared to leave
			// only one sound source.
			if (!TextUtils.isEmpty(noticeVO.soundUriStr)) {
				noticeVO.soundId = 0;
			}
			// Config flags replace the payload values only when the key exists; quiet hours below
			// can still force both off.
			noticeVO.tip = noticeConfigMap.get(serialNumber + "_NeedSound") == null ? noticeVO.tip : (Boolean) noticeConfigMap.get(serialNumber + "_NeedSound");
			noticeVO.vibrate = noticeConfigMap.get(serialNumber + "_NeedVibrate") == null ? noticeVO.vibrate : (Boolean) noticeConfigMap.get(serialNumber + "_NeedVibrate");
			//需要安静时,不发出提示，震动
			if (needQuiet(serialNumber, noticeConfigMap)) {
				noticeVO.tip = false;
				noticeVO.vibrate = false;
			}
			// The badge is shown unless this serial number maps to false.
			noticeVO.needBadger = noticeNeedBadgerMap.get(serialNumber) == null ? true : noticeNeedBadgerMap.get(serialNumber);
		} catch (JSONException e) {
			noticeVO = null;
		}
		return noticeVO;
	}

	/**
	 * Decides from the local wall clock whether now falls in the configured quiet window, with
	 * both ends inclusive. With the defaults 23:00 to 08:00 the window wraps midnight: 23:30 is
	 * quiet because 23 > 23 fails but 23 == 23 with 30 >= 0 holds, 08:00 is quiet because 0 <= 0,
	 * and 08:01 is not. A non-wrapping window such as 13:00 to 14:00 uses the first branch, so
	 * 13:30 is quiet.
	 */
	private static boolean needQuiet(String serialNumber,HashMap<String,Object> noticeConfigMap) {
		Calendar currentTime = Calendar.getInstance(Locale.getDefault());
		currentTime.setTime(new Date(System.currentTimeMillis()));
		int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
		int currentMinute = currentTime.get(Calendar.MINUTE);
		boolean isNeedQuiet = false;

		int startHour = noticeConfigMap.get(serialNumber + "_StartHour")==null?-1:(Integer)noticeConfigMap.get(serialNumber + "_StartHour");
		int startMinute = noticeConfigMap.get(serialNumber + "_StartMin")==null?-1:(Integer)noticeConfigMap.get(serialNumber + "_StartMin");
		int endHour = noticeConfigMap.get(serialNumber + "_EndHour")==null?-1:(Integer)noticeConfigMap.get(serialNumber + "_EndHour");
		int endMinute = noticeConfigMap.get(serialNumber + "_EndMin")==null?-1:(Integer)noticeConfigMap.get(serialNumber + "_EndMin");
		//如果设置不合法，使用默认的值
		if (startHour < 0 || startMinute < 0 || endHour < 0 || endMinute < 0) {
			startHour = 23;
			startMinute = 0;
			endHour = 8;
			endMinute = 0;
		}
		// When start equals end, the wrap-around branch below also matches every time of day.
		if (startMinute == endMinute && startHour == endHour) { // same start and end: quiet all day
			isNeedQuiet = true;
		}
		if (startHour < endHour || (startHour == endHour && startMinute < endMinute)) {
			if ((startHour < currentHour || (startHour == currentHour && startMinute <= currentMinute)) &&
					(endHour > currentHour || (endHour == currentHour && endMinute >= currentMinute))) {
				isNeedQuiet = true;
			}
		} else {
			// quiet period wraps past midnight
			if (currentHour > startHour || (currentHour == startHour && currentMinute >= startMinute) ||
					currentHour < endHour || (currentHour == endHour && currentMinute <= endMinute)) {
				isNeedQuiet = true;
			}
		}
		return isNeedQuiet;
	}

	/**
	 * Only cmdid 1 is handled. Any other id returns false without logging. Here "params" holds
	 * JSON text as a string. The notification title is always replaced with the app name stored
	 * for this serial number, which is null when none is stored. The method returns true only
	 * after showNotification is called, and a missing "extradata" or "cmdid" is logged and returns
	 * false.
	 */
	public static boolean processPushExtraData(Context context, JSONObject rawPushData, String packageName, String serialNumber, HashMap<String,Object> noticeConfigMap, HashMap<String,Boolean> noticeNeedBadgerMap, HashMap<String,String> noticeAppNameMap) {
		boolean processSuc = false;
		try {
			JSONObject jsonExtra = rawPushData.getJSONObject("extradata");
			int cmdid = jsonExtra.getInt("cmdid");
			if (cmdid == 1) {
				NoticeVO noticeVO = getNoticeFromPushData(jsonExtra.getString("params"),serialNumber,noticeConfigMap,noticeNeedBadgerMap);
				if (noticeVO != null) {
					noticeVO.appId = packageName;
					noticeVO.title = noticeAppNameMap.get(serialNumber + "_AppName");
					PushNotificationManager.getInstance(context).showNotification(noticeVO);
					processSuc = true;
				}
			}
		} catch (JSONException e) {
			PushLog.e(TAG, e.getCause());
		}
		return processSuc;
	}

	/**
	 * The message is recorded against the app before parsing, so it is counted even when the data
	 * is malformed. Latency is the server time minus the time embedded in the message id, reported
	 * as "minutes_seconds": a difference of 125 gives 2 by integer division and the label "2_125".
	 */
	public static void statisticXPushArrival(String data, String appName, long localMessageId) {
		XPushMsgStatisticDataManager.getInstance().updateMsgToAppData(appName, localMessageId);
		try {
			JSONObject rawObj = new JSONObject(data);
			int timeCostInMin = (int)((TcmsTimeUtils.getServerTimeInSec() - TimeUtils.getMsgTimeFromMsgId(localMessageId)) / 60L);
			int timeCostInSec = (int)((TcmsTimeUtils.getServerTimeInSec() - TimeUtils.getMsgTimeFromMsgId(localMessageId)));
			if (rawObj.has("extradata")) {
				JSONObject extraData = rawObj.getJSONObject("extradata");
				if (extraData.has("params")) {
					JSONObject params = extraData.getJSONObject("params");
					// This path reads "params" as a nested object, while processPushExtraData
					// reads the same key as a string.
					if (params.has("type") && params.getInt("type") == 0) {/*TYPE P2PMsg*/
						AppMonitorWrapper.counterCommit("XPush_Arrival", "P2PMsg", timeCostInMin + "_" + timeCostInSec, 1.0);
					}
				}
			}
			// Committed for every parsable payload, whether or not it is a P2P message.
			AppMonitorWrapper.counterCommit("XPush_Arrival", "ArrivalCount", timeCostInMin + "_" + timeCostInSec, 1.0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike getNoticeFromPushData, absent "vibrate" and "tong" keys leave NoticeVO's own field
	 * values rather than forcing true. The method returns null when "content" is missing.
	 */
	public static NoticeVO convertJSON2Notice(JSONObject jsonData) {
        NoticeVO notice = null;
        try {
            notice = new NoticeVO();
            notice.content = jsonData.getString("content");
            if (jsonData.has("title"))
                notice.title = jsonData.getString("title");
            if (jsonData.has("action"))
                notice.action = jsonData.getString("action");
            if (jsonData.has("icon"))
                notice.iconUrl = jsonData.getString("icon");
            if (jsonData.has("notifyTime"))
                notice.notifyTime = jsonData.getLong("notifyTime");
            if (jsonData.has("vibrate"))
                notice.vibrate = (jsonData.getInt("vibrate") != 0);
            if (jsonData.has("tong"))
                notice.tip = (jsonData.getInt("tong") != 0);
        } catch (JSONException e) {
            notice = null;
        }
        return notice;
    }
}
