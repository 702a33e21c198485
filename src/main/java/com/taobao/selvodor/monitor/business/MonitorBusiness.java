/*
 * Wraps the monitor-log API call: each send stamps the request data with the fixed API name and
 * version, builds a remote request, attaches the stored listener and starts it asynchronously.
 */
package com.taobao.selvodor.monitor.business;

import android.content.Context;

import com.taobao.selvodor.monitor.network.IRequestListener;
import com.taobao.selvodor.monitor.network.MonitorRemoteBusiness;

public class MonitorBusiness {
    private static final String API_NAME = "mtop.briretec.monitor.log.sendMonitorLog";
    public static final int SEND_MONITOR_LOG_REQUEST = 8000;
    private IRequestListener mListener;
    private Context mContext;


    public MonitorBusiness(Context cxt) {
        mContext = cxt;
    }

    public void setRemoteBusinessRequestListener(IRequestListener l) {
        mListener = l;
    }


    public MonitorRemoteBusiness sendMonitorLog(MonitorInData inData, int what) {
        inData.API_NAME = API_NAME;
        inData.VERSION = "1.0";
        MonitorRemoteBusiness remoteBusiness = MonitorRemoteBusiness.build(mContext, inData, null);
        // The listener must be set before sendMonitorLog is called; setting it later only affects
        // future sends.
        remoteBusiness.setRemoteBusinessRequestListener(mListener);
        remoteBusiness.asyncRequest(what);
        return remoteBusiness;
    }


}
