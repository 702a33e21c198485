/*
 * Classifies MtopResponse outcomes. A null response counts as a network error but not as an
 * invalid session.
 */
package com.taobao.selvodor.utils;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Response的工具类
 * 
 */
public class ResponseUtils {

	/**
	 * 判断网络是否有异常
	 * 
	 * 
	 */
	public static boolean isNetWorkError(MtopResponse response) {
		boolean isNetworkError = false;
		if (response != null) {
			isNetworkError = response.isNetworkError();
		} else {
			// Treats a missing response as a network failure, so callers can handle it on the
			// network-error path.
			isNetworkError = true;
		}
		return isNetworkError;
	}
	/**
	 * 判断session是否有异常
	 * 
	 * 
	 */
	public static boolean isSessionInValid(MtopResponse response) {
		boolean isSessionInValid = false;
		if (response != null) {
			isSessionInValid = response.isSessionInvalid();
		}
		return isSessionInValid;
	}
}
