/*
 * Turns three-field trade data, raw order strings or a payment URL into an order string, hands it
 * to PayEntrance.pay and returns that result. Remote callbacks are wrapped in local callback
 * interfaces and registered with TradeManager and, when it loads, with the msp implementation from
 * MspInitAssistService. Binder access goes through inner stubs that hold the adapter weakly and
 * answer with an empty string, false or no action once it has been collected. The trade number
 * passed to the three-argument Pay is kept for getTradeNo.
 */
package com.alipay.android.app;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.app.base.pay.PayEntrance;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.pay.IAlixPayCallback;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.tid.TidInfo;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

public class WallServiceAdapter implements IServiceAdapter {

    /**
     * Only the three-argument Pay sets this; pay(order) and payWithURL leave it unchanged.
     */
    private String mTradeNo;

    /**
     * String.format fills the fields in order with trade number, external token and partner,
     * placing each inside double quotes as given.
     */
    private static final String TAOBAO_ORDER_FORMAT = "trade_no=\"%s\"&extern_token=\"%s\"&partner=\"%s\"&app_name=\"tb\"";

    private String getOrderInfoFromTaobaoParams(String[] params) {
        String signStr = null;

        // The first parameter containing signStr wins, and everything after signStr= becomes the
        // order, so signStr=abc gives abc. Null is returned when no parameter matches.
        for (String param : params) {
            if (param.contains("signStr")) {
                signStr = param.substring(param.indexOf("signStr=") + "signStr=".length());
                break;
            }
        }
        return signStr;
    }

    private String getOrderInfoFromAlipayParams(String[] params) {
        String signStr = null;
        String trade_no = null;
        String appevn = null;
        String payPhaseId = null;
        // Matching uses contains, tested in this order, so a parameter goes to the first name it
        // contains anywhere. A later parameter for the same name overwrites an earlier one.
        for (String param : params) {
            if (param.contains("sid")) {
                signStr = param.substring(param.indexOf("sid=") + "sid=".length());
            }
            else if (param.contains("trade_no")) {
                trade_no = param.substring(param.indexOf("trade_no=") + "trade_no=".length());
            }
            else if (param.contains("appevn")) {
                appevn = param.substring(param.indexOf("appevn=") + "appevn=".length());
            }
            else if (param.contains("payPhaseId")) {
                payPhaseId =
                        param.substring(param.indexOf("payPhaseId=") + "payPhaseId=".length());
            }
        }

        // A sid or trade_no that was not found is joined as the text null. For sid=S1, trade_no=T9
        // and appevn=x the result is
        // extern_token="S1"&trade_no="T9"&app_name="tb"&partner="TAOBAO_PARTNER_ORDER"&appevn="x".
        String order =
                "extern_token=\"" + signStr + "\"&trade_no=\"" + trade_no
                        + "\"&app_name=\"tb\"&partner=\"TAOBAO_PARTNER_ORDER\"";
        // The optional fields are added only when they were found and are not empty.
        if (!TextUtils.isEmpty(appevn)) {
            order += ("&appevn=\"" + appevn + "\"");
        }
        if (!TextUtils.isEmpty(payPhaseId)) {
            order += ("&payPhaseId=\"" + payPhaseId + "\"");
        }
        return order;
    }

    private boolean isSupportedUrl(String baseurl) {
        // A plain substring test on the part of the URL before the question mark.
        return baseurl.contains("alipay") || baseurl.contains("taobao");
    }

    @Override
    public String Pay(String trade_no, String extern_token, String partner) throws RemoteException {

        final String format = TAOBAO_ORDER_FORMAT;

        // For T1, E2 and P3 this gives trade_no="T1"&extern_token="E2"&partner="P3"&app_name="tb".
        // The trade number is recorded here and in GlobalContext before paying, so it is available
        // while the payment runs.
        String order = String.format(format, trade_no, extern_token, partner);
        mTradeNo = trade_no;
        GlobalContext.getInstance().setmTradeNo(trade_no);
        return PayEntrance.pay(order);
    }

    @Override
    public String test() throws RemoteException {
        return "OK";
    }

    @Override
    public void deployFastConnect() {

    }

    @Override
    public void registerCallback(final IRemoteServiceCallback cb) throws RemoteException {
        if (cb != null) {
            // Each method passes its arguments to the remote callback unchanged. The same wrapper
            // instance goes to TradeManager and to the msp implementation, and a null cb registers
            // nothing.
            IRemoteCallback callback = new IRemoteCallback() {
                
                @Override
                public void startActivity(String packageName, String className, int iCallingPid,
                        Bundle bundle) throws RemoteException {
                    cb.startActivity(packageName, className, iCallingPid, bundle);
                }
                
                @Override
                public void payEnd(boolean isSuccess, String outTradeNo) throws RemoteException {
                    cb.payEnd(isSuccess, outTradeNo);
                }
                
                @Override
                public boolean isHideLoadingScreen() throws RemoteException {
                    return cb.isHideLoadingScreen();
                }
            };
            TradeManager.getInstance().registerRemoteCallback(callback);
            MspInitAssistService mspService = MspInitAssistService.getMspInstance();
            if (mspService != null) {
                mspService.registerCallback(callback);
            }
        }

    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
        // The cb argument is not used: whatever remote callback is registered is removed from
        // TradeManager and from the msp implementation.
        TradeManager.getInstance().removeRemoteCallback();
        MspInitAssistService mspService = MspInitAssistService.getMspInstance();
        if (mspService != null) {
            mspService.unregisterCallback();
        }
    }

    @Override
    public String pay(String order) throws RemoteException {
        return PayEntrance.pay(order);
    }

    @Override
    public String prePay(String order) throws RemoteException {
        return "";
    }

    @Override
    public boolean manager(String order) throws RemoteException {

        // A non-empty order gets a bizcontext field with biz_type payment_setting, while a null or
        // empty order is passed on unchanged. The pay result is dropped, and true is returned
        // whenever pay returns normally.
        if (!TextUtils.isEmpty(order)) {
            order = order + "&bizcontext=" + "\"" + "{\"biz_type\":\"payment_setting\"}" + "\"";
        }
        PayEntrance.pay(order);
        return true;
    }

    @Override
    public String payWithURL(String baseUrl) throws RemoteException {
        String autoPayUrl = baseUrl;
        String tid_sn = null;
        String payOrderInfo = null;

        try {
            // The URL must contain a question mark, or splitUrl[1] throws. That exception, an
            // unsupported base URL, and any failure in parsing or in pay all become
            // Result.getParamsError().
            String[] splitUrl = autoPayUrl.split("\\?");
            if (!isSupportedUrl(splitUrl[0])) {
                throw new MalformedURLException();
            }
            String[] params = splitUrl[1].split("&");
            payOrderInfo = getOrderInfoFromUrl(splitUrl[0], params);
            tid_sn = pay(payOrderInfo);
        }
        catch (Exception e) {
            tid_sn = Result.getParamsError();
        }

        return tid_sn;
    }

    private String getOrderInfoFromUrl(String baseUrl, String[] params) {
        String ret = "";
        // When the base URL contains both substrings, the alipay branch takes precedence.
        if (baseUrl.contains("alipay")) {
            ret = getOrderInfoFromAlipayParams(params);
        }
        else {
            ret = getOrderInfoFromTaobaoParams(params);
        }
        return ret;
    }

    @Override
    public boolean checkAccountIfExist() throws RemoteException {
        // True only when TidInfo currently holds a non-empty tid.
        return !TextUtils.isEmpty(TidInfo.getTidInfo().getTid());
    }

    @Override
    public void registerCallback(final IAlixPayCallback cb) throws RemoteException {
        if (cb != null) {
            // Only startActivity is adapted. The wrapper goes to TradeManager and to the msp
            // implementation, as in the other registerCallback.
            IAlipayCallback callback = new IAlipayCallback() {
                
                @Override
                public void startActivity(String packageName, String className, int iCallingPid,
                        Bundle bundle) throws RemoteException {
                    cb.startActivity(packageName, className, iCallingPid, bundle);
                }
            };
            TradeManager.getInstance().registerCallback(callback);
            MspInitAssistService mspService = MspInitAssistService.getMspInstance();
            if (mspService != null) {
                mspService.registerCallback(callback);
            }
        }

    }

    @Override
    public void unregisterCallback(IAlixPayCallback cb) throws RemoteException {
        // As in the other unregister, cb is ignored and the current callback is cleared.
        TradeManager.getInstance().unregisterAlipayCallback();
        MspInitAssistService mspService = MspInitAssistService.getMspInstance();
        if (mspService != null) {
            mspService.unregisterAlipayCallback();
        }
    }

    @Override
    public String loadTID() throws RemoteException {
        String tid = null;

        // Returns null unless GlobalConstant.SDK_TYPE is AliChannelInfo.
        if ("AliChannelInfo".equals(GlobalConstant.SDK_TYPE)) {
            tid = TidInfo.getTidInfo().getTid();
        }

        return tid;
    }

    @Override
    public IBinder getAlipayBinder() {
        // This adapter offers no IAliPay binder.
        return null;
    }

    @Override
    public IBinder getAlixpayBinder() {
        // Each call creates a new stub that holds this adapter weakly.
        return new AlixPayServiceStub(this);
    }

    @Override
    public IBinder getSdkpayBinder() {
        // Null when the sdk implementation cannot be obtained, including whenever
        // GlobalConstant.SDK is false.
        IBinder binder = null;
        MspInitAssistService sdkService = MspInitAssistService.getSdkInstance();

        if (sdkService != null) {
            binder = sdkService.getSdkAlixPayStub(this);
        }
        return binder;
    }

    /**
     * A plain class, not a Binder, that offers the three-field Pay and the callback methods. Each
     * call goes to the weakly held adapter while it can still be reached; otherwise the call
     * returns an empty string or does nothing.
     */
    public class AliPayServiceStub {

        private WeakReference<IServiceAdapter> serviceAdapter = null;

        public AliPayServiceStub(IServiceAdapter adapter) {
            serviceAdapter = new WeakReference<IServiceAdapter>(adapter);
        }

        public String Pay(String trade_no, String extern_token, String partner)
                throws RemoteException {
            return serviceAdapter.get() != null ? serviceAdapter.get().Pay(trade_no, extern_token, partner)
                    : "";
        }

        public String test() throws RemoteException {
            return serviceAdapter.get() != null ? serviceAdapter.get().test() : "";
        }

        public void registerCallback(IRemoteServiceCallback cb) throws RemoteException {
            if (serviceAdapter.get() != null)
                serviceAdapter.get().registerCallback(cb);
        }

        public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
            if (serviceAdapter.get() != null)
                serviceAdapter.get().unregisterCallback(cb);
        }

        public void deployFastConnect() {

            if (serviceAdapter.get() != null)
                serviceAdapter.get().deployFastConnect();
        }

    }

    public class AlixPayServiceStub extends IAlixPay.Stub {

        /**
         * Held weakly so the binder does not keep the adapter alive. Once the adapter is
         * collected, calls fall back to an empty string, false or no action.
         */
        private WeakReference<IServiceAdapter> serviceAdapter = null;

        public AlixPayServiceStub(IServiceAdapter adapter) {
            serviceAdapter = new WeakReference<IServiceAdapter>(adapter);
        }

        @Override
        public String Pay(String payInfo) throws RemoteException {
            // The single-argument IAlixPay Pay maps to the adapter's lowercase pay(order), not to
            // the three-field Pay.
            return serviceAdapter.get() != null ? serviceAdapter.get().pay(payInfo) : "";
        }

        @Override
        public String test() throws RemoteException {
            return serviceAdapter.get() != null ? serviceAdapter.get().test() : "";
        }

        @Override
        public void registerCallback(IRemoteServiceCallback cb) throws RemoteException {
            if (serviceAdapter.get() != null)
                serviceAdapter.get().registerCallback(cb);
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
            if (serviceAdapter.get() != null)
                serviceAdapter.get().unregisterCallback(cb);
        }

        @Override
        public void deployFastConnect() {

            if (serviceAdapter.get() != null)
                serviceAdapter.get().deployFastConnect();
        }

        @Override
        public String prePay(String order) throws RemoteException {
            return serviceAdapter.get() != null ? serviceAdapter.get().prePay(order) : "";

        }

        @Override
        public boolean manager(String order) throws RemoteException {
            // Returns false once the adapter has been collected.
            return serviceAdapter.get() != null ? serviceAdapter.get().manager(order)
                    : false;
        }
    }

    @Override
    public String getTradeNo() {

        // Null until the three-argument Pay has run.
        return mTradeNo;
    }
}
