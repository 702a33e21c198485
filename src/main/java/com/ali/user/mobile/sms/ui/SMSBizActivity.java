/*
 * Base screen for entering an SMS check code. It reads the mobile number, country codes and token
 * from the launching intent and shows them in a tip. It ties the code input box to the next-step
 * button and requests an SMS as soon as the screen opens. Sending runs on a background thread
 * through ClientSMSService. Verification runs through UserRegisterServiceImpl and posts its result
 * to the main thread. Subclasses supply the send type and handle both results through the abstract
 * hooks.
 */
package com.ali.user.mobile.sms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.OnSendCallback;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.taobao.statistic.TBS;

/**
 * send SMS
 */
public abstract class SMSBizActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page key used for every SecurityGuardManagerWraper registration in initRDS, each paired with
     * its own control tag.
     */
    public static final String PAGE_NAME = "P_reg_writecode";
    /**
     * mobile No
     */
    protected String mobileNo;
    protected String countryCode;
    protected String displayCountryCode;
    /**
     * token from last step
     */
    protected String     mToken;
    /**
     * Not found by id; it is taken from mCheckCodeView's input box in afterViews, so it stays null
     * until that method runs.
     */
    protected EditText   mCheckCodeInputBox;
    protected TextView   mSmsMobileTip;
    protected Button mNextStep;
    protected AUCheckCodeHorizontalView mCheckCodeView;

    /**
     * Registered as a text watcher on the code input box, with mNextStep as the button it
     * controls.
     */
    protected EditTextHasNullChecker hasNullChecker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.smssend);
        // The three views are looked up here before afterViews runs, because afterViews writes to
        // mSmsMobileTip and reads from mCheckCodeView.
        afterSetContentView();
    }

    private void afterSetContentView() {
        mSmsMobileTip = (TextView) findViewById(R.id.smsForMobile);
        mCheckCodeView = (AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend);
        mNextStep = (Button) findViewById(R.id.nextStep);
        TBS.Ext.commitEvent("Page_InputPhoneMsg", 2001, "");
        // afterViews must run before initRDS, because it assigns mCheckCodeInputBox. Reversing the
        // order would pass a null input box to the risk-control registration.
        afterViews();
        // 注册布控
        initRDS();
    }

    private void initRDS(){
        SecurityGuardManagerWraper.initPage(PAGE_NAME);
        SecurityGuardManagerWraper.onKeyDown(mCheckCodeInputBox, PAGE_NAME, "rw_code");
        SecurityGuardManagerWraper.onFocusChange(mCheckCodeInputBox, PAGE_NAME, "rw_code");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "rw_code");
        SecurityGuardManagerWraper.onFocusChange(mNextStep, PAGE_NAME, "rw_next");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "rw_next");
        SecurityGuardManagerWraper.onFocusChange(mCheckCodeView.getSendButton(), PAGE_NAME, "rw_refetch");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "rw_refetch");
    }

    private void afterViews(){
        Intent intent = getIntent();
        // With no intent, all four fields stay null. The tip below is then formatted with null
        // arguments, and the SMS request is sent with null values.
        if(intent != null){
            mobileNo = intent.getStringExtra("mobileForSms");//获取mobile No。
            countryCode = intent.getStringExtra("countryCodeForSms");
            displayCountryCode = intent.getStringExtra("displayCountryCode");
            mToken = getIntent().getStringExtra("token");

        }

        // The display country code fills the first format argument and the raw mobile number the
        // second.
        mSmsMobileTip.setText(getResources().getString(R.string.smsForMobileTip,displayCountryCode,mobileNo));

        mCheckCodeInputBox = mCheckCodeView.getInputBox().getEtContent();

        initViewChains();

        initViewListeners();

        // This call requests an SMS right away. It comes after initViewListeners, so the send
        // callback registered there is already in place.
        mCheckCodeView.sendSms();

        showInputMethodPannel(mCheckCodeInputBox);// try auto show input method

    }


    private void initViewChains() {
        hasNullChecker = new EditTextHasNullChecker();
        hasNullChecker.addNeedEnabledButton(mNextStep);
        hasNullChecker.addNeedCheckView(mCheckCodeInputBox);
        mCheckCodeInputBox.addTextChangedListener(hasNullChecker);
    }

    private void initViewListeners() {
        mNextStep.setOnClickListener(this);

        mCheckCodeView.setOnSendCallback(new OnSendCallback() {
            @Override
            public void onSend(final SendResultCallback resultCallback) {
                // The progress dialog is shown on the calling thread before the work moves off it.
                // sendSmsInBackground dismisses it only on RpcException; otherwise closing it is
                // left to afterSendSms.
                showProgress("");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // getType is evaluated on the background thread, so subclass
                        // implementations must not depend on running on the UI thread.
                        sendSmsInBackground(getType(), resultCallback);
                    }

                });
            }

        });

    }

    /**
     * send sms
     * 
     * @param resultCallback
     */
    protected void sendSmsInBackground(String type, SendResultCallback resultCallback) {
        try {
            // Starts a timing event. Its end is not recorded in this method.
            TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
            MtopRegisterCheckMobileResponseData smsGwRes = ClientSMSService.getInstance().sendSms(
                    mToken, countryCode, mobileNo, type);
            // afterSendSms is called directly on the background thread, not posted to the main
            // thread, so subclasses must switch threads before touching views.
            afterSendSms(smsGwRes, resultCallback); // handle data
        } catch (RpcException e) {
            dismissProgressDialog();
            // On an RPC failure the hook still runs, with a null response, so resultCallback is
            // always answered. Implementations must therefore handle a null resultBean.
            afterSendSms(null, resultCallback);
            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    /**
     * callback by sendsms operation
     * 
     * @param resultBean
     */
    protected abstract void afterSendSms(MtopRegisterCheckMobileResponseData resultBean, SendResultCallback resultCallback);

    /**
     * get the type value passed to sendSms
     * @return
     */
    protected abstract String getType();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the next-step button is handled; clicks on other views are ignored.
        if (id == R.id.nextStep) {//next step button
            showProgress("");
            TBS.Page.buttonClicked("Button_next");
            TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost",null);
            TBS.Ext.commitEvent("Page_InputPhoneMsg", 2101, "Page_InputPhoneMsg-Button-Next");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The check code is read from the input box inside the background runnable,
                    // not at click time.
                    verifySms(mCheckCodeInputBox.getText().toString());
                }
            });
        }
    }
    
    /**
     * sms verify
     * @param checkCode
     */
    protected void verifySms(String checkCode) {
        try {
            final MtopRegisterCheckSMSResponseData smsGwRes = UserRegisterServiceImpl
                    .getInstance().verifySMSandMobileStatus(mToken, checkCode);
            // Unlike the send path, the verify result is posted to the main thread before the
            // subclass hook runs.
            MainThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    afterVerifySms(smsGwRes);
                }

            });
        } catch (RpcException e) {
            // On failure afterVerifySms is never called, so the progress dialog is dismissed here
            // instead.
            dismissProgressDialog();
            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
    }
    
    /**
     * after sms verify
     * @param smsGwRes
     */
    protected abstract void afterVerifySms(MtopRegisterCheckSMSResponseData smsGwRes);
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the check-code view's timer so it does not keep running after the activity is
        // destroyed.
        mCheckCodeView.stopTimer();
    }
}
