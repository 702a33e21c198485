/*
 * Callback for MonitorRemoteBusiness requests. onSuccess receives the reply as a JSONObject, and
 * onError receives the raw MtopResponse.
 */
package com.taobao.selvodor.monitor.network;

import org.json.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 监控接口请求结果监听
 */
public interface IRequestListener {

    void onError(MonitorRemoteBusiness business, Object from, int what, MtopResponse mtopResponse);

    void onSuccess(MonitorRemoteBusiness business, Object from, int what, JSONObject jsonObject);
}
