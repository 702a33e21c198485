/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the process's context, config and current trade. */
package com.alipay.android.app.sys;

import android.content.Context;

import com.alipay.android.app.helper.MspConfig;

public class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();
    private Context context;
    private MspConfig config;
    private long processTime;
    private String tradeNo;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MspConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public MspConfig getConfig() {
        return config;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public void setmTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getmTradeNo() {
        return tradeNo;
    }
}
