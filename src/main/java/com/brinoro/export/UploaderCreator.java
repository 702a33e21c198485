/*
 * Lazily builds one shared IUploaderManager by loading the class named in Constants through
 * reflection, using double-checked locking on a volatile field.
 */
package com.brinoro.export;

import android.util.Log;

/**
 * 创建上传管理器对象
 */
public class UploaderCreator {
	
	private static final String TAG = "arup.UploaderCreator";
	
	private volatile static IUploaderManager uploaderManager;
	public static IUploaderManager get() {
		if (uploaderManager != null) {
			return uploaderManager;
		}
		
		synchronized (UploaderCreator.class) {
			if (uploaderManager != null) {
				return uploaderManager;
			}
			
			// If loading or instantiation fails, the field stays null, so get returns null and the
			// next call tries again.
			try {
				uploaderManager = (IUploaderManager)Class.forName(Constants.NAME_UPLOADER_MANAGER).newInstance();
			} catch (Exception e) {
				Log.e(TAG, "get IUploaderManager instance error", e);
			}
			
			return uploaderManager;
		}
	}
}
