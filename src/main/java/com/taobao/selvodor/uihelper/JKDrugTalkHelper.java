/*
 * Opens the drug consultation web page, logging the user in first when needed. toDrugTalk resolves
 * the shared static URL and records the caller's source. It then either starts a login whose
 * result comes back through handleMessage or goes straight to toPage. toPage checks the network,
 * builds an intent from the URL and attaches a page name, a JSON "ref" parameter and, when IM is
 * logged in, a pharmacist id. It starts the intent for a result with DRUG_PAGE_REQ_CODE, so the
 * context must be an Activity.
 */
package com.taobao.selvodor.uihelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.selvodor.im.Utils;
import com.taobao.selvodor.im.helper.ConversationHelper;
import com.taobao.selvodor.im.helper.ImManager;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.storage.FilterConditionStorage;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.login.LoginAutoImpl;
import com.taobao.mobile.dipei.login.LoginUtil;

public class JKDrugTalkHelper implements Handler.Callback {

    private Context mContext;
    private SafeHandler mHandler;
    private LoginUtil mLoginUtil;
    private String mFrom;

    /**
     * Static, so it is shared by every instance. It is loaded from storage only while it is null
     * or empty.
     */
    public static String URL;

    public static final int DRUG_PAGE_REQ_CODE = 6001;

    public JKDrugTalkHelper(Context context) {
        mContext = context;
        mHandler = new SafeHandler(this);
        mLoginUtil = new LoginUtil(this);
    }

    public void toDrugTalk(String from) {

        if(URL == null || URL.equals("")){
            URL = FilterConditionStorage.getInstance().getAliCareUrl();
        }

        if(android.text.TextUtils.isEmpty(URL)){
            return;
        }

        setConst();

        mFrom = from;
        if (!UserInfo.getInstance().isLogin()) {
            // The login result arrives later as a message that handleMessage handles through
            // mHandler.
            mLoginUtil.login(mHandler);
        } else {
            toPage();
        }
    }

    private void setConst() {

    }

    private void toPage() {

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "无网络", 0).show();
            return;
        }

        // If no intent can be built, the URL is logged and no page opens.
        Intent intent = Utils.getIntentFromUrl(mContext, URL);

        if (intent != null) {
            intent.putExtra("custom_page_name", "Page_Selvodor_Drug_DrugHelper");
            intent.putExtra("custom_page_params", getPageParams());
            if (ImManager.getInstance().isImLogin()) {
                intent.putExtra("param_pharmacist_id", getMCConversationId());
            }
            ((Activity)mContext).startActivityForResult(intent, DRUG_PAGE_REQ_CODE);
        } else {
            TaoLog.Loge("JKDrugTalkHelper", "create intent error:" + URL);
        }
    }

    /**
     * For example, from "home" gives {"ref":"home"}, and a null or empty from gives "".
     */
    private String getPageParams() {

        if (!android.text.TextUtils.isEmpty(mFrom)) {
            JSONObject jsonObject = JSONObject.parseObject("{}");
            jsonObject.put("ref", mFrom);
            return jsonObject.toJSONString();
        }
        return "";
    }

    /**
     * Returns the latest message author id only when the part before its first ':' equals
     * "执业药师咨询", e.g. "执业药师咨询:abc" is returned whole. Any other value, no conversation or any
     * exception gives "".
     */
    private String getMCConversationId() {
        try {
            YWConversation conversation = ConversationHelper.getInstance().getMCConversation();
            if (conversation != null) {
                String pharmacistId = conversation.getLatestMessageAuthorId();
                if (!TextUtils.isEmpty(pharmacistId) && pharmacistId.split(":")[0].equals("执业药师咨询")){
                    return conversation.getLatestMessageAuthorId();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public boolean handleMessage(Message msg) {

        // login result codes 0..4; 1 means the login succeeded
        if (msg.what >= 0 && msg.what < 5) {
            if (msg.what == 1) {
                toPage();
            }
            // The listener is removed after any of these five results, so a later login event
            // cannot reopen the page. Other message codes leave it registered.
            LoginAutoImpl.getInstance(mContext).deleteLoadedListener(mHandler);
        }

        return false;
    }
}
