/*
 * Extends the WindVane Mtop bridge plugin to adjust two flows. On send, for the queryBoughtList
 * api, it writes the stored filter condition into the request's param object. If that condition is
 * empty, it reports a failure through MotuHelper instead. The possibly rewritten params always go
 * on to super.send. On a successful dopay callback from pages outside the listed hosts, it pulls
 * the Alipay trade number and an order id and builds an order-detail URL from a configured
 * template. It then posts a pay event on the default EventBus instead of calling the parent
 * callback. Every other case, including any exception, falls back to super.wvCallback.
 */
package com.taobao.mtop.wvplugin;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.taobao.selvodor.eventBus.JKMtopWVPluginPayEvent;
import com.taobao.selvodor.storage.FilterConditionStorage;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class JKMtopWVPlugin extends MtopWVPlugin {
    /**
     * Key given to JKOrangeUrlUtil for the order-detail URL template, which is then formatted with
     * the order id.
     */
    private static final String ORDER_DETAIL_URL = "order_detail_url";

    /**
     * Registers under the name "MtopWVPlugin", so the bridge resolves that plugin name to this
     * subclass.
     */
    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", JKMtopWVPlugin.class);
    }

    @Override
    public void send(WVCallBackContext context, String params) {
        // Null or empty params skip the rewrite and go straight to super.send.
        if(!TextUtils.isEmpty(params)){
            try{
                JSONObject jsonObject = new JSONObject(params);
                if("mtop.order.queryBoughtList".equals(jsonObject.optString("api"))){
                    JSONObject param = jsonObject.optJSONObject("param");
                    if(param != null){
                        String queryCondition = FilterConditionStorage.getInstance().getQueryCondition();
                        if(!TextUtils.isEmpty(queryCondition)){
                            // Replaces any condition the page itself sent.
                            param.put("condition",queryCondition);
                        }else{
                            MotuHelper.getInstance().commitFail(
                                    "B2C",
                                    "orderConditionError",
                                    "QUERY_CONDITION_EMPTY",
                                    "\u9996\u9875\u63a5\u53e3\u8fd4\u56dequeryCondition\u4e3a\u7a7a\uff0cb2c\u8ba2\u5355\u8fc7\u6ee4\u5931\u6548");
                        }
                        jsonObject.put("param",param);
                        // The parent only sees the change through this re-serialized string.
                        params = jsonObject.toString();
                    }

                    TaoLog.Logd("JKMtopWVPlugin", "mtop.order.queryBoughtList: " + params);
                }
            }catch (Exception e){
                e.printStackTrace();
                // On a parse failure, params is forwarded to super.send as it was.
                TaoLog.Loge("JKMtopWVPlugin", "parseParams error, param=" + params);
            }
        }

        super.send(context, params);
    }

    @Override
    public void wvCallback(MtopResult mtopResult) {
        boolean isMobileCashier = false;
        JSONObject param = null;
        // Failed results skip inspection and go straight to the parent callback.
        if (mtopResult.isSuccess()) {
            String result = mtopResult.toString();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Pages on the listed briretec hosts always get the normal callback. A failure in
                // this check is caught and also falls back to it.
                if ("mtop.order.dopay".equals(jsonObject.optString("api")) && !getCurrentUrl().startsWith("https://briretec.m.taobao.com")
                        && !getCurrentUrl().startsWith("https://briretec.wapa.taobao.com") && !getCurrentUrl().startsWith("https://alihealthnew.wapa.taobao.com")
                        && !getCurrentUrl().startsWith("https://briretec.taobao.com")
                        ) {
                    // getJSONObject throws when "data" is absent, and the catch then leads to the
                    // normal callback.
                    param = jsonObject.getJSONObject("data");
                    String alipayUrl = param.optString("alipayUrl");
                    String payPhaseIds = param.optString("payPhaseIds");
                    boolean canPay = param.optBoolean("canPay", true);
                    boolean simplePay = param.optBoolean("simplePay", true);
                    // canPay and simplePay default to true when absent; e.g. both true with
                    // payPhaseIds "" gives true, but payPhaseIds "1,2" gives false.
                    isMobileCashier = canPay && simplePay && TextUtils.isEmpty(payPhaseIds);
                    if (isMobileCashier && !TextUtils.isEmpty(alipayUrl)) {
                        Uri uri = Uri.parse(alipayUrl);
                        if (uri != null) {
                            String tradeNo = uri.getQueryParameter("alipay_trade_no");
                            String orderId = uri.getQueryParameter("pay_order_id");
                            String orderDetailUrl;
                            // Without pay_order_id in alipayUrl, the id comes from the orderIds
                            // parameter of data.backUrl.
                            if (TextUtils.isEmpty(orderId)) {
                                orderDetailUrl = param.optString("backUrl");
                                orderId = getOrderIdFromBackUrl(orderDetailUrl);
                            }
                            // The backUrl read above is discarded here; only the order id taken
                            // from it is kept.
                            orderDetailUrl = JKOrangeUrlUtil.getInstance().getUrl(ORDER_DETAIL_URL);
                            // A null template makes String.format throw, which ends in the normal
                            // callback; a null orderId under %s becomes "null".
                            orderDetailUrl = String.format(orderDetailUrl, orderId);
                            // Both values are needed; otherwise control falls through to
                            // super.wvCallback.
                            if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(orderDetailUrl)) {
                                mWebView.getJsObject("SelvodorPayPlugin");
                                // 发起Event给Plugin
                                JKMtopWVPluginPayEvent event = new JKMtopWVPluginPayEvent();
                                event.tradeNo = tradeNo;
                                event.backUrl = orderDetailUrl;
                                EventBus.getDefault().post(event);
                                // Returning skips super.wvCallback, so the page gets no normal
                                // callback for this dopay result.
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.wvCallback(mtopResult);
    }

    /**
     * Returns the orderIds query value, e.g. "123" for "...?orderIds=123", or null for an empty
     * URL or a missing parameter.
     */
    private String getOrderIdFromBackUrl(String backUrl) {

        String orderId = null;
        if (!TextUtils.isEmpty(backUrl)) {
            Uri uri = Uri.parse(backUrl);
            orderId = uri.getQueryParameter("orderIds");
        }
        return orderId;
    }
}
