/*
 * Exchanges the current session for an Alipay trust-login URL through a remote request, then opens
 * the registration page with that URL. toAliPayRegisterPage checks the static URL and the session,
 * starts the request and shows a loading dialog. The remote callbacks post SUCCESS or ERROR to
 * mHandle, and handleMessage then opens the page or shows a toast and hides the loading dialog.
 * destroy() unregisters the listener and dismisses the dialog, and it is called after each
 * failure.
 */
package com.taobao.selvodor.uihelper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.network.GetClientTrustLoginUrlInData;
import com.taobao.selvodor.network.GetClientTrustLoginUrlResponse;
import com.taobao.selvodor.reslocator.Util;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.view.widget.JKLoadingDialog;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JKRegHelper implements Handler.Callback, IRemoteBaseListener {

    private Context mContext;
    private Handler mHandle;
    private JKLoadingDialog mLoading;
    private RemoteBusiness mBusiness;

    /**
     * Static and shared across instances. Nothing in this class assigns it, and while it is empty
     * toAliPayRegisterPage returns before any request.
     */
    public static String URL;

    /**
     * The what codes posted to mHandle for the two request outcomes.
     */
    public static final int SUCCESS = 1770;
    public static final int ERROR = 1771;

    public JKRegHelper(Context context) {
        mContext = context;
    }

    public void toAliPayRegisterPage(String reg_url) {
        // The event is committed before any check, so it is recorded even when the method stops
        // early.
        TBS.Ext.commitEvent(reg_url, 2101,"GuaHao_Button",null);
        TaoLog.Logd("JKRegHelper","toAliPayRegisterPage url="+URL);
        if(android.text.TextUtils.isEmpty(URL)){
            return;
        }
        if(!isLogin()){
            // After starting login the method returns, and nothing here resumes the request once
            // login finishes.
            Login.login(true);
            return;
        }
        if(mHandle == null) {
            // A Handler built this way uses the calling thread's looper, so results are handled on
            // the thread that started the request.
            mHandle = new Handler(this);
        }
        if(mLoading == null){
            mLoading = new JKLoadingDialog(mContext);
        }
        getClientTrustLoginUrl(mHandle, URL);
        showLoading();
    }

    private boolean isLogin(){
        if (!Login.checkSessionValid()){
            return false;
        }
        String sid = Login.getSid();
        if (android.text.TextUtils.isEmpty(sid)){
            return false;
        }
        return true;
    }

    /**
     * Replaces mHandle with the given handler, so results go there. An empty url posts ERROR with
     * a null message, which handleMessage shows as the default text.
     */
    public void getClientTrustLoginUrl(Handler handler, String url) {
        mHandle = handler;

        if (TextUtils.isEmpty(url)) {
            sendError(null);
            return;
        }
        GetClientTrustLoginUrlInData inData = new GetClientTrustLoginUrlInData();
        inData.setRedirectUrl(url);
        inData.setTo("alipay");

        inData.setNEED_SESSION(true);
        inData.setNEED_ECODE(true);
        inData.setVERSION("1.0");

        mBusiness = RemoteBusiness.build(inData, GlobalConfig.getTTID())
                .registeListener(this);
        // The request needs a session and an ecode, and 1001 is the request type passed back to
        // each callback.
        mBusiness.startRequest(1001, GetClientTrustLoginUrlResponse.class);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object object) {
        sendError(mtopResponse.getRetMsg());
        destroy();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
        // Success needs non-null data whose text parses as JSON with a non-empty "trustLoginUrl".
        // Every other branch posts ERROR and calls destroy(). The success path skips destroy(), so
        // the dialog is hidden in handleMessage and the listener stays registered.
        if (baseOutDo != null) {
            if (baseOutDo.getData() != null && !TextUtils.isEmpty(baseOutDo.getData().toString())) {
                try {
                    JSONObject json = new JSONObject(baseOutDo.getData().toString());
                    String trustLoginUrl = json.optString("trustLoginUrl");
                    if (!TextUtils.isEmpty(trustLoginUrl)) {
                        sendSuccess(trustLoginUrl);
                    } else {
                        sendError(null);
                        destroy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendError(null);
                    destroy();
                }
            } else {
                sendError(null);
                destroy();
            }
        } else {
            sendError(null);
            destroy();
        }

    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object object) {
        // An account that is not bound gets its own prompt; any other failure shows the server's
        // message.
        if("BIZ_ERROR_NO_BIND_TAOBAO_ACCOUNT".equals(mtopResponse.getRetCode())){
            sendError("亲，绑定支付宝账号才能挂号哦~");
        }else{
            sendError(mtopResponse.getRetMsg());
        }
        destroy();
    }

    /**
     * After this, showLoading and dismissLoading do nothing until toAliPayRegisterPage creates a
     * new dialog.
     */
    public void destroy(){
        if(mBusiness != null){
            mBusiness.registeListener(null);
            mBusiness = null;
        }
        if(mLoading != null){
            mLoading.dismiss();
            mLoading = null;
        }
    }

    private void sendSuccess(String trustLoginUrl) {
        if(mHandle == null)return;

        Message msg = mHandle.obtainMessage();
        msg.what = SUCCESS;
        msg.obj = trustLoginUrl;
        mHandle.sendMessage(msg);
    }

    private void sendError(String error) {
        if(mHandle == null)return;

        Message msg = mHandle.obtainMessage();
        msg.what = ERROR;
        msg.obj = error;
        mHandle.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case SUCCESS:
                // obj is the non-empty trust-login URL posted by sendSuccess.
                String url = message.obj.toString();
                Intent intent = Util.getIntent(mContext, url, false);
                intent.putExtra("custom_page_name", "Page_Selvodor_Register");
                mContext.startActivity(intent);
                break;
            case ERROR:
                // A null obj, as posted for parse failures or an empty URL, falls back to the
                // default login-error text.
                MessageUtils.showToast(message.obj != null ? message.obj.toString() : "登录支付宝错误");
                break;
        }
        dismissLoading();
        return true;
    }

    private void showLoading() {
        if (mLoading == null){
            return;
        }
        mLoading.show();
    }

    private void dismissLoading(){
        if (mLoading == null){
            return;
        }
        mLoading.dismiss();
    }
}
