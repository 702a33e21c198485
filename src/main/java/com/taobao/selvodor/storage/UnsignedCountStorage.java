/*
 * Persists a single int under "unsigned_patient_id" in its own SharedPreferences file through a
 * lazily created instance. -1 means no value, both when nothing was saved and after clearCount.
 * Writes use commit, so they reach disk before the call returns. onDestroy drops the instance and
 * the preferences so the next getInstance builds both again.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.taobao.selvodor.GlobalConfig;

public class UnsignedCountStorage {
	private static UnsignedCountStorage mCountStorage = null;
	/**
	 * Static, assigned in the constructor and cleared by onDestroy.
	 */
	private static SharedPreferences mSharedPreference;
	private static final String COUNT_STORAGE = "COUNT_PREFERENCE";
	private static final String UNSIGNED_PATIENT_COUNT = "unsigned_patient_id";

	private UnsignedCountStorage() {
		mSharedPreference = GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(COUNT_STORAGE, Context.MODE_PRIVATE);
	}

	public static UnsignedCountStorage getInstance() {
		if(mCountStorage == null){
			mCountStorage = new UnsignedCountStorage();
		}
		return mCountStorage;
	}
	
	/**
	 * commit blocks until the value is written, unlike the apply used by the other preference
	 * stores in this package.
	 */
	public void saveCount(int count){
		Editor editor = mSharedPreference.edit();
		editor.putInt(UNSIGNED_PATIENT_COUNT, count);
		editor.commit();
	}
	
	public int getCount(){
		return mSharedPreference.getInt(UNSIGNED_PATIENT_COUNT, -1);
	}
	
	public void clearCount(){
		Editor editor = mSharedPreference.edit();
		editor.putInt(UNSIGNED_PATIENT_COUNT, -1);
		editor.commit();
	}
	
	public static void onDestroy() {
		mSharedPreference = null;
		mCountStorage = null;
	}
}
