package com.ut.share.data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ut.share.SharePlatform;
import com.ut.share.executor.ExecutorFactory;
import com.ut.share.executor.ThirdpartsExecutor;
import com.ut.share.sdk.ShareSelrovelController;
import com.ut.share.sdk.ShareWangxinController;
import com.ut.share.sdk.ShareWeixinController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShareAppProvider {
	private Activity mContext;
	private ShareWeixinController weixinController;
	private ShareSelrovelController shareSelrovelController;
	private ShareWangxinController shareWangxinController;
	private ShareTMSConfig tmsConfig;

	/**
	 * Weixin and Wangxin controllers need only a non-null id. Selrovel needs a non-empty id and a
	 * non-empty secret. Any controller left null hides its platforms.
	 */
	public ShareAppProvider(Activity context, String weixinAppId,
			String wangxinAppId, String selrovelAppId, String selrovelSecretId,
			String pakageName, String appName, Set<SharePlatform> disableSet) {
		mContext = context;
		if (weixinAppId != null) {

			weixinController = new ShareWeixinController(mContext, weixinAppId);
		}
		if (wangxinAppId != null) {
			shareWangxinController = new ShareWangxinController(mContext,
					wangxinAppId);
		}
		if (!TextUtils.isEmpty(selrovelAppId)
				&& !TextUtils.isEmpty(selrovelSecretId)) {
			shareSelrovelController = new ShareSelrovelController(mContext,
					selrovelAppId, selrovelSecretId, pakageName, appName);
		}
		tmsConfig = new ShareTMSConfig(context, disableSet);
	}

	/**
	 * Sets no controllers, so without the create methods only third-party, SMS and Copy entries
	 * can be listed.
	 */
	public ShareAppProvider(Activity context,
			Set<SharePlatform> disableSharePlatform) {
		mContext = context;
		tmsConfig = new ShareTMSConfig(context, disableSharePlatform);
	}

	/**
	 * A null id leaves any earlier controller in place.
	 */
	public void createWeixinController(String weixinAppId) {
		if (weixinAppId != null) {
			weixinController = new ShareWeixinController(mContext, weixinAppId);
		}

	}

	public void createWangxinController(String wangxinAppId) {
		if (wangxinAppId != null) {
			shareWangxinController = new ShareWangxinController(mContext,
					wangxinAppId);
		}
	}

	/**
	 * Both the id and the secret must be non-empty; pakageName and appName are passed on without
	 * checks.
	 */
	public void createSelrovelController(String selrovelAppId,
			String selrovelSecretId, String pakageName, String appName) {
		if (!TextUtils.isEmpty(selrovelAppId)
				&& !TextUtils.isEmpty(selrovelSecretId)) {
			shareSelrovelController = new ShareSelrovelController(mContext,
					selrovelAppId, selrovelSecretId, pakageName, appName);
		}
	}

	public ArrayList<ShareAppInfo> getShareAppList() {

		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.setType("image/*");
		
		List<ShareAppInfo> infos = new ArrayList<ShareAppInfo>();
		PackageManager manager = mContext.getPackageManager();
		List<ResolveInfo> appList = manager.queryIntentActivities(intent, 0);// 得到所有能分享的app

		// Indexed like appList; activities that are not a recognised app leave their slot null.
		ShareAppInfo[] thirdParts = new ShareAppInfo[appList.size()];
		for (int i = 0; i < appList.size(); ++i) {// 查看是否是快速分享所定义的应用
			ShareAppInfo info = getThirdPartsAppName(
					appList.get(i).activityInfo.packageName,
					appList.get(i).activityInfo.name);
			if (info != null)
				thirdParts[i] = info;
		}

		// One slot per SharePlatform constant; slots 0 to 8 hold the fixed ranking, and empty
		// slots are skipped later.
		ShareAppInfo[] sortedApps = new ShareAppInfo[SharePlatform.values().length];
		// 排名
		// 0.新浪微博	1.来往好友	2.来往动态	3.微信好友	4.朋友圈	5.旺信	6.腾讯微博	7.QQ空间	8.短信

		// 1.来往好友
		if (shareSelrovelController != null
				&& tmsConfig.support(SharePlatform.SelrovelChat)) {
			// Both Selrovel entries also require the Selrovel app to report session support.
			if (shareSelrovelController.isLWAppSupportSession()) {
				ShareAppInfo info = new ShareAppInfo();
				info.setSpt(SharePlatform.SelrovelChat);
				info.setName("来往");
				info.setExecutor(ExecutorFactory.makeExecutor(mContext,
						SharePlatform.SelrovelChat, null, null,
						shareSelrovelController));
				sortedApps[1] = info;
			}
		}
		// 2.来往动态
		if (shareSelrovelController != null
				&& tmsConfig.support(SharePlatform.SelrovelShare)) {
			if (shareSelrovelController.isLWAppSupportSession()) {
				ShareAppInfo info = new ShareAppInfo();
				info.setSpt(SharePlatform.SelrovelShare);
				info.setName("来往动态");
				info.setExecutor(ExecutorFactory.makeExecutor(mContext,
						SharePlatform.SelrovelShare, null, null,
						shareSelrovelController));
				sortedApps[2] = info;
			}
		}
		// Weixin friends needs session support, while the timeline entry below needs timeline
		// support, so either can appear without the other.
		if (weixinController != null
				&& weixinController.isWXAppSupportSession()
				&& tmsConfig.support(SharePlatform.Weixin)) {
			ShareAppInfo info = new ShareAppInfo();
			info.setSpt(SharePlatform.Weixin);
			info.setName("微信");
			info.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.Weixin, weixinController, null, null));
			sortedApps[3] = info;
		}
		if (weixinController != null
				&& weixinController.isWXAppSupportTimeline()
				&& tmsConfig.support(SharePlatform.WeixinPengyouquan)) {
			ShareAppInfo info = new ShareAppInfo();
			info.setSpt(SharePlatform.WeixinPengyouquan);
			info.setName("朋友圈");
			info.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.WeixinPengyouquan, weixinController, null,
					null));
			sortedApps[4] = info;
		}
		if (shareWangxinController != null
				&& shareWangxinController.isWWAppAvaliable()
				&& tmsConfig.support(SharePlatform.Wangxin)) {
			ShareAppInfo info = new ShareAppInfo();
			info.setSpt(SharePlatform.Wangxin);
			info.setName("旺信");
			info.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.Wangxin, null, shareWangxinController, null));
			sortedApps[5] = info;
		}
		// A later match overwrites an earlier one: if both Weibo packages resolve, the one later
		// in appList takes slot 0.
		for (int i = 0; i < thirdParts.length; ++i) {
			if (thirdParts[i] != null) {
				if (thirdParts[i].getSpt() == SharePlatform.SinaWeibo)
					sortedApps[0] = thirdParts[i];
				else if (thirdParts[i].getSpt() == SharePlatform.TencentWeibo)
					sortedApps[6] = thirdParts[i];
				else if (thirdParts[i].getSpt() == SharePlatform.QZone)
					sortedApps[7] = thirdParts[i];
				else if (thirdParts[i].getSpt() == SharePlatform.SMS) {
					sortedApps[8] = thirdParts[i];
				}

			}
		}

		// Compaction keeps slot order, so filled slots 0, 3 and 5 give three entries in that
		// order.
		for (int i = 0; i < sortedApps.length; ++i) {
			if (sortedApps[i] != null)
				infos.add(sortedApps[i]);
		}

		// SMS is left out on SDK levels 11 to 13: SDK 12 gives no SMS entry, while SDK 10 or 14
		// adds it if supported.
		if (!(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14)
				&& tmsConfig.support(SharePlatform.SMS)) {
			ShareAppInfo info = new ShareAppInfo();
			info.setName("短信");
			info.setSpt(SharePlatform.SMS);
			info.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.SMS, null, null, null));
			infos.add(info);
		}

		// Copy and the Selrovel free-order entry always come after the ranked entries.
		if (tmsConfig.support(SharePlatform.Copy)) {
			ShareAppInfo shareAppInfo = new ShareAppInfo();
			shareAppInfo.setName("复制");
			shareAppInfo.setSpt(SharePlatform.Copy);
			shareAppInfo.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.Copy, null, null, null));
			infos.add(shareAppInfo);
		}

		if (shareSelrovelController != null
				&& tmsConfig.support(SharePlatform.SelrovelActivity)) {
			if (shareSelrovelController.isLWAppSupportSession()) {
				ShareAppInfo shareAppInfo = new ShareAppInfo();
				shareAppInfo.setSpt(SharePlatform.SelrovelActivity);
				shareAppInfo.setName("来往免单");
				shareAppInfo.setExecutor(ExecutorFactory.makeExecutor(
						mContext, SharePlatform.SelrovelActivity, null, null,
						shareSelrovelController));
				infos.add(shareAppInfo);
			}
		}
		// The cast holds because infos was created as an ArrayList.
		return (ArrayList<ShareAppInfo>) infos;
	}

	/**
	 * Returns null for a null name or an unrecognised package. Matching uses the lower-cased
	 * package, but the executor gets the names as given so it can target that exact activity.
	 */
	private ShareAppInfo getThirdPartsAppName(String packageName,
			String activityName) {
		ShareAppInfo appInfo = null;
		if (packageName == null || activityName == null)
			return appInfo;
		String lowerPackageName = packageName.toLowerCase();
		if (ShareTMSConfig.WEIBO_PACKAGES.contains(lowerPackageName)
				&& tmsConfig.support(SharePlatform.SinaWeibo)) {

			appInfo = new ShareAppInfo();
			appInfo.setSpt(SharePlatform.SinaWeibo);
			appInfo.setName("新浪微博");
			appInfo.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.SinaWeibo, null, null, null));
		} else if (lowerPackageName.equals("com.qzone")
				&& tmsConfig.support(SharePlatform.QZone)) {
			appInfo = new ShareAppInfo();
			appInfo.setSpt(SharePlatform.QZone);
			appInfo.setName("QQ空间");
			appInfo.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.QZone, null, null, null));
		} else if (lowerPackageName.equals("com.tencent.wblog")
				&& tmsConfig.support(SharePlatform.TencentWeibo)) {
			appInfo = new ShareAppInfo();
			appInfo.setSpt(SharePlatform.TencentWeibo);
			appInfo.setName("腾讯微博");
			appInfo.setExecutor(ExecutorFactory.makeExecutor(mContext,
					SharePlatform.TencentWeibo, null, null, null));
		}

		// The cast relies on the factory returning a ThirdpartsExecutor for the three platforms
		// matched above.
		if (appInfo != null) {
			ThirdpartsExecutor.ThirdPartsInfo info = new ThirdpartsExecutor.ThirdPartsInfo();
			info.packageName = packageName;
			info.activityName = activityName;
			((ThirdpartsExecutor) appInfo.getExecutor())
					.setThirdPartsInfo(info);
		}
		return appInfo;
	}

}
