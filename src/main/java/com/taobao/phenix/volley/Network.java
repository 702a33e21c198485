package com.taobao.phenix.volley;

/**
 * An interface for performing requests.
 */
public interface Network {
	public NetworkResponse performRequest(Request<?> request)
			throws VolleyError;
}
