/*
 * Drives one share action from choosing a target to launching it. retrieveShareAppList gets the
 * available targets from ShareAppProvider and gives each executor either the default ShareData or
 * a per-platform override from platform2ShareData. share then runs shareStep1 on the UI thread,
 * which logs an event and calls wrapLink. wrapLink rewrites the text and link on a worker thread
 * and posts the result to mReceiveShortUrlHandler, which continues in shareStep2. shareStep2
 * either shares at once or shows mPrepareDialog, prepares a QR code or picture file, and ends in
 * gotoShare, which only goes on while that dialog is still showing.
 */
package com.ut.share.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taobao.statistic.TBS;
import com.ut.share.SharePlatform;
import com.ut.share.data.ShareAppInfo;
import com.ut.share.data.ShareAppProvider;
import com.ut.share.data.ShareData;
import com.ut.share.executor.Executor;
import com.ut.share.executor.WeixinExecutor;
import com.ut.share.executor.WeixinPengyouExecutor;
import com.ut.share.utils.ShareLinkWrapper;
import com.ut.share.utils.ShareUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareProcessor {

	private String weixinAppID;
	private String wangxinAppID;
	private String selrovelAppID;
	private String selrovelScretID;
	private String pakageName;
	private String appName;
	private Activity mContext;
	private ShareData mShareData;
	private ProgressDialog mPrepareDialog;
	/**
	 * Only grows: setDisableSharePlatforms adds to it and nothing here removes entries; it is
	 * passed to every ShareAppProvider this class builds.
	 */
	private Set<SharePlatform> mDisablePlatforms = new HashSet<SharePlatform>();
	/**
	 * Per-platform overrides; wherever data is chosen, an entry here wins over mShareData for that
	 * platform.
	 */
	private final Map<SharePlatform, ShareData> platform2ShareData = new HashMap<SharePlatform, ShareData>();

	/**
	 * Message code for the wrapped-link result, matched against msg.what in the handler;
	 * String.hashCode is fixed by the language, so the value is the same on every run.
	 */
	private final static int RECEIVE_WRAP_LINK_FLAG = "receiveWrapLinkFlag"
			.hashCode();

	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
	 * that constructs this processor; that is how wrapLink's worker thread hands back to
	 * shareStep2. Messages with another code, or a map missing either object, are dropped
	 * silently.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mReceiveShortUrlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == RECEIVE_WRAP_LINK_FLAG && (msg.obj instanceof Map)) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Object appInfoObject = map.get("ShareAppInfo");
				Object shareDataObject = map.get("ShareData");
				if ((appInfoObject instanceof ShareAppInfo)
						&& (shareDataObject instanceof ShareData)) {
					ShareAppInfo shareAppInfo = (ShareAppInfo) appInfoObject;
					ShareData shareData = (ShareData) shareDataObject;
					shareStep2(shareAppInfo, shareData);
				}
			}
		}

	};

	public ShareProcessor(Activity activity, ShareData shareData) {
		mContext = activity;
		mShareData = shareData;
	}

	public void setSelrovelAppID(String appId) {
		selrovelAppID = appId;
	}

	public void setSelrovelSecretID(String appId) {
		selrovelScretID = appId;
	}

	public void setWeixinAppID(String appId) {
		weixinAppID = appId;
	}

	public void setWangxinAppID(String appId) {
		wangxinAppID = appId;
	}

	/**
	 * A null or empty set is ignored, and later calls add to earlier ones rather than replace
	 * them.
	 */
	public void setDisableSharePlatforms(Set<SharePlatform> platforms) {
		if (platforms != null && !platforms.isEmpty()) {
			mDisablePlatforms.addAll(platforms);
		}
	}

	/**
	 * Changes only the current default data; per-platform overrides keep their own picture, and a
	 * later setShareData(ShareData) replaces the object this picture was set on.
	 */
	public void setPic(Bitmap bitmap) {
		mShareData.setPic(bitmap);
	}

	/**
	 * A null platform or null data is ignored; a second call for the same platform replaces the
	 * first.
	 */
	public void setShareData(SharePlatform platform, ShareData shareData) {
		if (platform != null && shareData != null) {
			platform2ShareData.put(platform, shareData);
		}
	}

	public void setPakageName(String packageName) {
		pakageName = packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * A null argument keeps the previous default.
	 */
	public void setShareData(ShareData shareData) {
		if (shareData != null) {
			this.mShareData = shareData;
		}
	}

	/**
	 * 过滤无用的内嵌分享平台
	 */
	public List<ShareAppInfo> nativeShareAppList() {
		// Builds the provider with only the disabled set and then adds each controller; unlike
		// retrieveShareAppList, it attaches no ShareData to the executors.
		ShareAppProvider provider = new ShareAppProvider(mContext,
				mDisablePlatforms);
		provider.createSelrovelController(selrovelAppID, selrovelScretID,
				pakageName, appName);
		provider.createWangxinController(wangxinAppID);
		provider.createWeixinController(weixinAppID);
		return provider.getShareAppList();
	}

	public List<ShareAppInfo> retrieveShareAppList() {
		ShareAppProvider provider = new ShareAppProvider(mContext, weixinAppID,
				wangxinAppID, selrovelAppID, selrovelScretID, pakageName,
				appName, mDisablePlatforms);
		List<ShareAppInfo> list = provider.getShareAppList();
		if (list == null) {
			return null;
		}
		// For each entry the override for its platform, if any, replaces the default before it is
		// attached to the executor.
		for (int i = 0; i < list.size(); i++) {
			Executor executor = list.get(i).getExecutor();
			// default setting.
			ShareData shareData = mShareData;
			// if user set share data to some platform, use it.
			ShareData temp = platform2ShareData.get(list.get(i).getSpt());
			if (temp != null) {
				shareData = temp;
			}
			executor.setData(shareData);
			// When a QR entity is present, both Weixin targets get thumbnail size 100; the casts
			// rely on the executor for those platforms being the matching Weixin executor class.
			if (shareData.getEncodeEntity() != null) {
				if (executor.getSharePlatform() == SharePlatform.Weixin) {
					WeixinExecutor wExecutor = (WeixinExecutor) executor;
					wExecutor.setThumbNailSize(100);
				} else if (executor.getSharePlatform() == SharePlatform.WeixinPengyouquan) {
					WeixinPengyouExecutor wExecutor = (WeixinPengyouExecutor) executor;
					wExecutor.setThumbNailSize(100);
				}

			}
		}
		return list;
	}

	/**
	 * Builds a fresh list on each call so the executors carry the current data; every entry with a
	 * matching platform is shared, and if none matches nothing happens.
	 */
	public void share(SharePlatform platform) {
		List<ShareAppInfo> list = retrieveShareAppList();
		if (list == null) {
			return;
		}
		for (ShareAppInfo shareAppInfo : list) {
			if (platform == shareAppInfo.getSpt()) {
				share(shareAppInfo);
			}
		}
	}

	/**
	 * A null info is ignored; posting to the UI thread lets callers use this from any thread.
	 */
	public void share(final ShareAppInfo info) {
		if (info == null) {
			return;
		}
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				shareStep1(info);
			}
		});
	}

	private void shareStep1(final ShareAppInfo info) {
		// default setting.
		ShareData shareData = mShareData;
		// if user set share data to some platform, use it.
		ShareData temp = platform2ShareData.get(info.getSpt());
		if (temp != null) {
			shareData = temp;
		}
		// Logs event 5002 with the page name, the platform value and the link as given, before
		// wrapLink changes anything.
		TBS.Ext.commitEvent(5002, shareData.getPageName(), info.getSpt().getValue(),
				shareData.getLink());
		final ShareData finalShareData = shareData;
		wrapLink(info, finalShareData);
	}

	private void wrapLink(final ShareAppInfo info, final ShareData data) {
		// Edits data in place: the text is replaced by its wrapped form and the wrapped link is
		// set on the same object, so a shared default such as mShareData keeps these values
		// afterwards.
		new Thread(new Runnable() {// 包装链接：短信和复制时长链转短链
					@Override
					public void run() {
						SharePlatform platform = info.getSpt();
						// SMS and Copy share one rule: only these two get a shortened link, and
						// the flag is also passed when wrapping the text.
						boolean isSMS = platform == SharePlatform.SMS
								|| platform == SharePlatform.Copy;
						// 包装分享文案中的链接
						String shareText = ShareLinkWrapper
								.wrapShareTextWithLink(data.getPageName(), info
										.getSpt().name(), data.getText(), isSMS);
						data.setText(shareText);
						// 包装链接
						if (data.getLink() != null
								&& data.getLink().length() > 0) {
							String url = ShareLinkWrapper.wrapShareLink(
									data.getPageName(), platform.name(),
									data.getLink());
							// 短链处理
							url = isSMS ? ShareLinkWrapper.shortenURL(url) : url;
							data.setWrappedLink(url);
						} else {
							data.setWrappedLink("");
						}
						// The two map keys here are the ones the handler reads back; both objects
						// must be present or the share stops.
						Message msg = new Message();
						msg.what = RECEIVE_WRAP_LINK_FLAG;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("ShareAppInfo", info);
						map.put("ShareData", data);
						msg.obj = map;
						mReceiveShortUrlHandler.sendMessage(msg);
					}

				}).start();
	}

	private void shareStep2(final ShareAppInfo info, final ShareData data) {

		// Attached again because wrapLink has changed the text and wrapped link on this object.
		info.getExecutor().setData(data);

		// 直接执行分享
		if (info.getExecutor().isDirectly()) {
			info.getExecutor().share();
		} else {
			// Must run before gotoShare, which treats a missing or hidden dialog as a cancel; if
			// the activity is finishing no dialog appears and the share stops there.
			showDialog();
			// With a QR entity only the QR image is made; the picture file step runs only without
			// one.
			if (data.getEncodeEntity() != null) {
				generateQRCode(info, data);
			} else {
				genPicFilePath(data.getPic(), data);
				gotoShare(info);
			}
		}
	}

	private void showDialog() {
		if (mContext != null && !mContext.isFinishing()) {
			mPrepareDialog = ProgressDialog.show(mContext, "温馨提示",
					"正在提交哦，请耐心等待一下吧~");
			// Being cancelable lets the user dismiss it with back, which isCanceled then reads as
			// a cancel.
			mPrepareDialog.setCancelable(true);
			mPrepareDialog.show();
		}
	}

	private void generateQRCode(final ShareAppInfo info, final ShareData data) {
		final String qrcodePic;
		// Without mounted external storage no QR file is made and the share goes ahead without a
		// QR URI.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// The file name starts with the current time in milliseconds, so a time of 123 gives
			// "<storage>/taobao/123qrcode_pic_tmp.jpg".
			qrcodePic = Environment.getExternalStorageDirectory().toString()
					+ "/taobao/" + System.currentTimeMillis()
					+ "qrcode_pic_tmp.jpg";
			ShareUtils.generateQRCode(mContext, qrcodePic,
					data.getEncodeEntity(), new ShareUtils.QRCodeListener() {

						@Override
						public void onFinish(boolean success) {
							// On failure the share still proceeds, just without a QR URI.
							if (success) {
								data.setQRCodeUri(Uri.parse("file://"
										+ qrcodePic));
							}
							gotoShare(info);
						}
					});
		} else {
			gotoShare(info);
		}
	}

	/**
	 * 将分享图片保存到外部存储，并设置其存储地址。
	 */
	private void genPicFilePath(Bitmap bitmap, ShareData data) {
		// A null bitmap, unmounted storage or a failed save leaves the picture URI as it was; the
		// path is built like the QR path but ends in share_pic_tmp.jpg.
		if (bitmap != null) {
			final String picPath;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				picPath = Environment.getExternalStorageDirectory().toString()
						+ "/taobao/" + System.currentTimeMillis()
						+ "share_pic_tmp.jpg";
				boolean saved = ShareUtils.saveBitmap(bitmap, picPath,
						Bitmap.CompressFormat.JPEG);
				if (saved) {
					data.setPicUri(Uri.parse("file://" + picPath));
				}
			}
		}
	}

	private void gotoShare(final ShareAppInfo info) {
		// Checked before posting and again on the UI thread, since the user may dismiss the dialog
		// in between.
		if (isCanceled()) {
			return;
		}
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isCanceled()) {
					return;
				}
				mPrepareDialog.dismiss();
				// A false result shows a short toast naming the target instead of sharing.
				boolean ret = info.getExecutor().share();
				if (!ret) {
					Toast.makeText(
							mContext,
							String.format("啊呀，调用%s失败了", info.getName()),
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
		});
	}

	/**
	 * No dialog, or one no longer showing, counts as cancelled.
	 */
	private boolean isCanceled() {
		if (mPrepareDialog == null || !mPrepareDialog.isShowing()) {
			return true;
		}
		return false;
	}

}
