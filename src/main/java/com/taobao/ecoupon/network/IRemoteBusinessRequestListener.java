package com.taobao.ecoupon.network;

import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Both callbacks run from AsyncTask.onPostExecute on the main thread. what is the requestType
 * given to asyncRequest.
 */
public interface IRemoteBusinessRequestListener {
	/**
	 * 业务请求错误回调接口.
	 * 
	 * @param request 发起请求的RemoteBusiness实例
	 * @param context 请求上下文
	 * @param what 请求类型
	 * @param mtopResponse MtopResponse实例
	 */
	public void onError(RemoteBusiness request, Object context, int what, MtopResponse mtopResponse);

	/**
	 * 业务请求成功回调接口.
	 * 
	 * @param request 发起请求的RemoteBusiness实例
	 * @param context 请求上下文
	 * @param what 请求类型
	 * @param data 成功返回的结果对象
	 */
	public void onSuccess(RemoteBusiness request, Object context, int what, Object data);
}
