/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the result strings a pay call answers. */
package com.alipay.android.app.pay;

public class Result {
    public static String format(int status, String memo) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    public static String getParamsError() {
        return format(4001, "参数错误");
    }

    /** What every pay answers here: the order stays unpaid. */
    public static String getUnpaid() {
        return format(6001, "未支付");
    }
}
