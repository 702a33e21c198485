/*
 * Checks, through one shared instance, whether the user may chat with the contact of a P2P
 * conversation, then opens that conversation with the answer. A caller must call setContext before
 * requestServiceStatus. That call lazily creates the business object and the loading dialog, shows
 * the dialog, records the contact's id and app key, and sends the service-status query with this
 * object as its listener. onSuccess or onError dismisses the dialog; success opens the
 * conversation flagged true only when the result says so, and false otherwise. destory releases
 * all three, so a later request needs setContext again.
 */
package com.taobao.selvodor.im.helper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.taobao.selvodor.im.business.OpenImBusiness;
import com.taobao.selvodor.im.business.out.GetIsHaveInserviceOutData;
import com.taobao.selvodor.storage.DoctorStorage;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.view.widget.JKLoadingDialog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public class ConversationClickHelper implements IRemoteBusinessRequestListener {
    /**
     * Eagerly created singleton whose fields are shared by all callers, so a second request sent
     * before the first answer arrives overwrites mNickName and mAppkey.
     */
    private static ConversationClickHelper sInstance = new ConversationClickHelper();
    private Context mContext;
    private JKLoadingDialog mLoadingView;
    private OpenImBusiness mBusinese;
    private String mNickName;
    private String mAppkey;

    public static ConversationClickHelper getInstance() {
        return sInstance;
    }

    private ConversationClickHelper() {

    }

    public void setContext(Context context) {
        mContext = context;
    }

    /*
     *  查询用户是否有权聊天
     *  @param  conversation   yw会话对象
     *  @param  isHasDoctorId  是否携带doctorid
     */
    public void requestServiceStatus(YWConversation conversation, boolean isHasDoctorId) {
        // Nothing is shown or sent without a context, or when the context is an Activity that is
        // already finishing.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        if (mBusinese == null) {
            mBusinese = new OpenImBusiness();
            mBusinese.setRemoteBusinessRequestListener(this);
        }
        if (mLoadingView == null) {
            mLoadingView = new JKLoadingDialog(mContext);
        }
        mLoadingView.show();
        YWConversationBody body = conversation.getConversationBody();
        // The cast assumes a P2P conversation; any other body type throws ClassCastException here.
        YWP2PConversationBody p2pBody = (YWP2PConversationBody) body;
        mNickName = p2pBody.getContact().getUserId();
        mAppkey = p2pBody.getContact().getAppKey();
        // Without a doctor id, the contact id is sent as doctorNick; with one, the stored doctor
        // id is sent together with the contact id as userNick.
        if (!isHasDoctorId) {
            mBusinese.getIsHaveInservice(mNickName);
        } else {
            mBusinese.getIsHaveInservice(DoctorStorage.getInstance().getDoctorId(), mNickName);
        }
    }

    @Override
    public void onError(RemoteBusiness rb, Object reqContext, int what, MtopResponse mtopResponse) {
        mLoadingView.dismiss();
        // A session-invalid response is dismissed silently, with no toast.
        if (!mtopResponse.isSessionInvalid()) {
            MessageUtils.showToast(mContext, mtopResponse.getRetMsg());
        }
    }

    @Override
    public void onSuccess(RemoteBusiness rb, Object reqContext, int what, Object data) {
        mLoadingView.dismiss();
        // Null data and a false result both fall through to open the conversation with the flag
        // set to false.
        if (data != null) {
            GetIsHaveInserviceOutData InserviceOutData = (GetIsHaveInserviceOutData) data;
            if (InserviceOutData.isResult()) {
                OpenConversationHelper.getInstance().openConversation(mContext,
                        mNickName, mAppkey, true, null, null, null);
                return;
            }
        }
        OpenConversationHelper.getInstance().openConversation(mContext,
                mNickName, mAppkey, false, null, null, null);
    }

    public void destory() {
        if (mBusinese != null) {
            mBusinese.destroy();
            mBusinese = null;
        }
        mContext = null;
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView = null;
        }
    }
}
