/*
 * Entry point for push notifications. dispatchMsg parses a server push and drops it unless the
 * login and device checks pass. It then hands the push to the common parser and afterwards to each
 * registered listener in turn. dispatchOpenImMsg turns a cross-app IM message into a notification
 * unless the message belongs to the top conversation or was sent by the signed-in user. The single
 * instance is created lazily and registered on the default EventBus, so a logout clears every
 * notification of the app.
 */
package com.taobao.selvodor.im.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.ta.utdid2.device.UTDevice;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.im.IMAppProperties;
import com.taobao.selvodor.im.helper.ConversationHelper;
import com.taobao.selvodor.im.helper.ImManager;
import com.taobao.selvodor.push.CommenPushParser;
import com.taobao.selvodor.push.PushApiOutData;
import com.taobao.selvodor.push.PushReceiveListener;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.mobile.dipei.login.LoginEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * push总的入口类，统一处理通知
 */
public class PushManager {

    private static final String TAG             = "PushManager";
    public static final String BUNDLE_NICKNAME  = "bundle_nickname";
    public static final String BUNDLE_NEEDLOGIN = "bundle_needlogin";
    public static final String BUNDLE_INTENT    = "bundle_intent";
    public static final String ACTION_PUSH_NOTIFICATION_CLICK = "action.selvodor.push.notification.click";

    /**
     * Filled by addPushListener. Duplicates are kept, so a listener added twice is called twice,
     * and removePushListener removes one occurrence.
     */
    private List<PushReceiveListener> mLiseteners = new ArrayList<>();

    private static PushManager sInstance;
    public static PushManager getInstance(){
        if (sInstance == null){
            synchronized (PushManager.class){
                if (sInstance == null){
                    sInstance = new PushManager();
                    // This single registration, done inside the lock with the instance's creation,
                    // is what delivers LoginEvent to onEvent.
                    EventBus.getDefault().register(sInstance);
                }
            }
        }
        return sInstance;
    }

    private PushManager() {
    }

    /**
     * 分发push消息
     *
     * @param context
     * @param response
     */
    public void dispatchMsg(Context context,String response){
        // Null means the push is ignored: either it failed to parse or a check rejected it.
        PushApiOutData outData = parserOutData(response);
        if (outData == null){
            return;
        }
        // The common parser always runs before the listeners are told.
        new CommenPushParser(context,outData).parser();//统一处理
        for (PushReceiveListener listener:mLiseteners){
            listener.onDispatch(outData);
        }

    }

    /**
     * 分发open im消息 主要是跨应用消息
     * @param context
     * @param iywContact
     * @param ywMessage
     */
    public void dispatchOpenImMsg(final Context context, final IYWContact iywContact, final YWMessage ywMessage){
        // No notification is sent for a message of the conversation whose id ImManager reports as
        // the top one. TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(ImManager.getInstance().getmTopConversationId(),ywMessage.getConversationId())){//在会话列表顶部 不必发通知
            return;
        }
        // A message whose author id equals the login nick is the user's own and gets no
        // notification either.
        if(TextUtils.equals(ywMessage.getAuthorUserId(), Login.getNick())){
            return;// 自己发的消息不需要通知
        }

        //发通知
        if(IMAppProperties.openIMPushParserClass != null){
            // A parser class set in IMAppProperties replaces the default one. It needs a
            // constructor taking (Context, IYWContact, YWMessage), which may be non-public because
            // setAccessible is called. If it cannot be built or its parser() throws, the error is
            // only printed and the default parser is not used.
            try {
                Constructor<? extends OpenImPushParser> declaredConstructor = IMAppProperties.openIMPushParserClass.getDeclaredConstructor(Context.class, IYWContact.class, YWMessage.class);
                declaredConstructor.setAccessible(true);
                declaredConstructor.newInstance(context, iywContact, ywMessage).parser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        new OpenImPushParser(context, iywContact, ywMessage).parser(); //统一处理 跨应用消息 只做消息通知用
    }


    /**
     *  取消通知栏的通知
     */
    public void cancelAllNotification(){
        // Clears every notification the app has posted, not only the IM ones.
        NotificationManager notificationManager = (NotificationManager) GlobalConfig.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the conversation up in the kit of appKey and does nothing when that kit or
     * conversation is absent. The id cancelled is the hash code of the conversation id, so only a
     * notification posted under that same id is removed.
     */
    public void cancelNotification(String userId,String appKey){
        YWConversation conversation = ConversationHelper.getInstance().getCrossAppConversation(userId,appKey);
        if (conversation != null){
            NotificationManager notificationManager = (NotificationManager) GlobalConfig.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(conversation.getConversationId().hashCode());
        }
    }

    /**
     * 解析服务器返回的push消息
     * @param response
     * @return
     */
    private PushApiOutData parserOutData(String response){
        PushApiOutData tempOutData = null;
        // If parseObject returns null, parseAttrs throws and the empty catch swallows it. Both
        // checks pass null, so null is returned and the push is dropped. If parseAttrs fails on an
        // object that did parse, that object is still checked and returned.
        try {
            // 解析
            tempOutData = JSON.parseObject(response, PushApiOutData.class);
            tempOutData.parseAttrs();
        } catch (Exception e) {

        }
        if (!checkLogin(tempOutData)){//无需走响应的逻辑
            return null;
        }
        if (!checkDeviceId(tempOutData)){//无需走响应的逻辑
            return null;
        }
        return tempOutData;
    }

    /**
     * 校验设备id
     * @param outData
     * @return
     */
    private boolean checkDeviceId(PushApiOutData outData){
        // A push without a device id is accepted on any device. A push with one is accepted only
        // when it equals this device's UTDID.
        if (outData != null){
            String deviceId = outData.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)){
                return deviceId.equals(UTDevice.getUtdid(GlobalConfig.getApplication()));
            }
        }
        return true;
    }

    /**
     * 检查登录
     * @param outData
     * @return
     */
    private boolean checkLogin(PushApiOutData outData){
        if (outData != null){
            // A push that needs login is accepted only when there is a session id and a nick, and
            // that nick equals the push's nickname. Other pushes pass.
            if (outData.isNeedLogin()){//需要登录
                return !TextUtils.isEmpty(Login.getSid())&&!TextUtils.isEmpty(Login.getNick())&&Login.getNick().equals(outData.getNickName());
            }
        }
        return true;
    }

    /**
     * 增加push监听listener
     * @param listener
     */
    public void addPushListener(PushReceiveListener listener){
        mLiseteners.add(listener);
    }

    /**
     * 移除push监听listener
     * @param listerner
     */
    public void removePushListener(PushReceiveListener listerner){
        mLiseteners.remove(listerner);
    }

    /**
     * EventBus calls this for each LoginEvent. A login success does nothing, and a logout clears
     * all notifications, whichever sub-app posted them.
     */
    public void onEvent(LoginEvent loginEvent) {
        TaoLog.Logd(TAG, "onEvent:" + loginEvent);
        if(LoginAction.NOTIFY_LOGIN_SUCCESS.equals(loginEvent.getLoginAction())){
        }else if(LoginAction.NOTIFY_LOGOUT.equals(loginEvent.getLoginAction())){
            cancelAllNotification();//不区分子应用
        }
    }
}
