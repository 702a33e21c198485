/*
 * Lazily created singleton bound to the application context, offering a certificate check on a
 * package name.
 */
package com.selrovel.sdk.openapi;

import android.content.Context;

public class LwSecurity {
	public Context mContext=null;
	/**
	 * The body is implemented in native code.
	 */
	public native boolean checkCertificate(String pkgName);	
	public static boolean securityEnabled=false;
	private static LwSecurity instance = null;
	public LwSecurity(Context context){
		mContext=context;
	}
	public static LwSecurity getInstance(){
		if (instance == null) {
			instance = new LwSecurity(AppHolder.getApplication());
		}
		return instance;
	}
}
