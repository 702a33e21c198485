/*
 * Facade over ImLoginHelper that the app uses to start the SDK, log into both IM accounts, open
 * conversations and query login state. Its single lazily created instance registers itself with
 * the default EventBus, so an app login success event triggers loginIm automatically. loginIm logs
 * into OpenIM first, then into Ww when enableloginWwDomain is set and Ww is not yet logged in. The
 * broadcast action constants here are the ones ImLoginHelper sends.
 */
package com.taobao.selvodor.im.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.taobao.selvodor.im.IMAppProperties;
import com.taobao.selvodor.im.base.ImLoginCallback;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.mobile.dipei.login.LoginEvent;

import de.greenrobot.event.EventBus;

/**
 * OpenIM管理类
 */
public class ImManager {

	private static final String TAG = "ImManager";
	/**
	 * 登录成功
	 */
	public static final String ACTION_IM_LOGIN_SUCCESS = "action.im.login.success";
	/**
	 * 登录状态
	 */
	public static final String ACTION_IM_LOGIN_STATUS = "action.im.login.status";
	/**
	 * bundle 登录状态
	 */
	public static final String BUNDLE_LOGIN_STATUS = "bundle_login_status";
	/**
	 * 接收到新的消息
	 */
	public static final String ACTION_IM_RECEIVE_MSG = "action.im.receive.msg";
	/**
	 * 被踢下线
	 */
	public static final String ACTION_IM_ACCOUNT_KICKOFF = "action.im.account.kickoff";
    /**
     * 会话列表刷新
     */
    public static final String ACTION_IM_CONVERSATION_ITEM_UPDATE = "action.im.conversation.item.update";

	private static ImManager sInstance;

	/**
	 * EventBus registration happens inside the locked creation block, right after the instance is
	 * built.
	 */
	public static ImManager getInstance() {
		if (sInstance == null) {
			synchronized (ImManager.class) {
				if (sInstance == null) {
					sInstance = new ImManager();
					EventBus.getDefault().register(sInstance);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 初始化
	 *
	 * @param app
	 *            Application对象
	 */
	public void init(Application app) {
		ImLoginHelper.getInstance().initSDK(app);
	}

	/**
	 * 自动登录IM，在这里会进行OpenIM的登录和阿里系的登录
	 * 
	 * @param callback
	 *            登录的回调
	 */
	public void loginIm(final ImLoginCallback callback) {
		// When OpenIM needs no login and no Ww step runs, onSucess gets no arguments. When a Ww
		// step runs, the result comes from loginWw, which calls back only after a token is
		// granted. OpenIM errors are forwarded as they arrive, retries included.
		final ImLoginHelper helper = ImLoginHelper.getInstance();
		if (!helper.isOpenImLogin()) {
			ImLoginHelper.getInstance().login(new ImLoginCallback() {

				@Override
				public void onSucess(Object... objects) {
					if (!helper.isWwLogin() && IMAppProperties.enableloginWwDomain) {
						ImLoginHelper.getInstance().loginWw(callback);
					} else {
						if (callback != null)
							callback.onSucess(objects);
					}
				}

				@Override
				public void onError(int code, String description) {
					if (callback != null)
						callback.onError(code, description);
				}
			});
		} else {
			if (!helper.isWwLogin() && IMAppProperties.enableloginWwDomain) {
				ImLoginHelper.getInstance().loginWw(callback);
			} else if (callback != null) {
				callback.onSucess();
			}
		}
	}

	/**
	 * 退出IM
	 * 
	 * @param callback
	 *            IM的退出回调
	 */
	public void loginOutIm(ImLoginCallback callback) {
		ImLoginHelper.getInstance().loginOut(callback);
	}

	/**
	 * 打开一个和OpenIm会话的conversation
	 * 
	 * @param context
	 *            context对象
	 * @param nickName
	 *            和用户会话的nickname
	 */
	public void OpenConversation(Context context, String nickName) {
		OpenConversationHelper.getInstance().openConversation(context, nickName);
	}

	/**
	 * 打开一个和OpneIm会话的conversation
	 * 
	 * @param context
	 *            context对象
	 * @param nickName
	 *            和用户会话的nickname
	 * @param appKey
	 *            想要打开的会话的appkey如果appkey不一致，需要对应的登陆了对应进入appkey的im,在打开会话时，如果appkey对应的im没有登陆，会自动登陆
	 */
	public void OpenConversation(Context context, String nickName, String appKey) {
		OpenConversationHelper.getInstance().openConversation(context, nickName, appKey);
	}

	/**
	 * 打开一个和OpenIm会话的conversation
	 * 
	 * @param context
	 *            context对象
	 * @param nickName
	 *            和用户会话的nickname
	 * @param isAddCollect
	 *            是否要把这个conversation加入收藏夹
	 * @param message
	 *            空会话时发送的一条文本消息
	 * @param appKey
	 *            想要打开的会话的appkey
	 *            如果appkey不一致，需要对应的登陆了对应进入appkey的im,在打开会话时，如果appkey对应的im没有登陆，会自动登陆
	 * @param ext
	 *            更新空会话customize的值
	 */
	public void OpenConversation(Context context, String nickName, boolean isAddCollect, String message, String appKey,
			Bundle ext) {
		OpenConversationHelper.getInstance().openConversation(context, nickName, isAddCollect, message, appKey, ext);
	}

	/**
	 * 得到当前openIm是否处于登陆状态
	 * 
	 * @return ture:已登陆 false:未登陆
	 */
	public boolean isImLogin() {
		return ImLoginHelper.getInstance().isOpenImLogin();
	}

	/**
	 * 检查Wx或者openIm是否有一个处理已登陆状态
	 * 
	 * @return 返回是否是登陆状态
	 */
	public boolean isImOrWwLogin() {
		return ImLoginHelper.getInstance().isOpenImLogin() || ImLoginHelper.getInstance().isWwLogin();
	}

	/**
	 * 通知会话列表更新
	 */
	public void notifyConversationListUpdate() {
		Intent jump = new Intent(ImManager.getInstance().ACTION_IM_CONVERSATION_ITEM_UPDATE);
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(jump);
	}


    /**
     * True only when both the app user and the OpenIM kit are logged in. If only the app user is,
     * an asynchronous loginIm starts and false is returned, so callers must check again later.
     */
    public boolean ensureLogin(){
        boolean result = false;
        if(UserInfo.getInstance().isLogin()){
            if(!ImLoginHelper.getInstance().isOpenImLogin()){
                ImManager.getInstance().loginIm(null);
            }else{
                result = true;
            }
        }
        return result;
    }

	/**
	 * Same contract for the Ww kit, but loginIm attempts the Ww login only when
	 * enableloginWwDomain is set.
	 */
	public boolean ensureWwLogin() {
		boolean result = false;
		if (UserInfo.getInstance().isLogin()) {
			if (!ImLoginHelper.getInstance().isWwLogin()) {
				ImManager.getInstance().loginIm(null);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns an empty string, not null, while no OpenIM kit exists; the setter does nothing in
	 * that case.
	 */
	public String getmTopConversationId() {
		YWIMKit kit = ImLoginHelper.getInstance().getIMKit();
		if (kit != null) {
			return kit.getTopConversationId();
		}
		return "";
	}

	public void setmTopConversationId(String topConversationId) {
		YWIMKit kit = ImLoginHelper.getInstance().getIMKit();
		if (kit != null) {
			kit.setTopConversationId(topConversationId);
		}
	}

	/**
	 * 清除用户的这次进入app的缓存
	 */
	public void clearUserProfileCache() {
		UerInfoHelper.getInstance().clearUserInfo();
	}

	/**
	 * EventBus calls this for each posted LoginEvent because the instance registered itself; an
	 * app login success starts loginIm with no callback.
	 */
	public void onEvent(LoginEvent event) {
		TaoLog.Logd(TAG, "onEvent:" + event);
		if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(event.getLoginAction())) {
			loginIm(null);
		} else if (LoginAction.NOTIFY_LOGOUT.equals(event.getLoginAction())) {
		}
	}

}
