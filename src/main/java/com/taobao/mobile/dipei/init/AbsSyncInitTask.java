/*
 * Runs synchronous startup steps as a chain. start() calls the subclass's run(), logs how long it
 * took, then starts the successor set through setNextStep().
 */
package com.taobao.mobile.dipei.init;

import android.util.Log;

public abstract class AbsSyncInitTask {

	private AbsSyncInitTask mNextStep;
	private String mName;
	private static final String TAG = "==SyncInit==";
	private static final boolean DEBUG = true;
	
	public AbsSyncInitTask() {
		this(AbsSyncInitTask.class.getSimpleName());
	}
	
	public AbsSyncInitTask(String name) {
		this.mName = name;
	}
	
	/**
	 * 启动同步任务
	 * */
	public void start() {
		long startTime = System.currentTimeMillis();
		run();
		long costTime = System.currentTimeMillis() - startTime;
		if(DEBUG) {
			Log.d(TAG, "SyncInitTask "+mName+" cost time: "+costTime);
		}
		// The successor starts on the same thread, inside this start() call, so each step in the
		// chain adds one nested call.
		runNextStep();
	}
	
	public abstract void run();
	
	/**
	 * Returns the step just set, not this one, so a.setNextStep(b).setNextStep(c) builds a, b, c;
	 * calling it again replaces the old successor.
	 */
	public AbsSyncInitTask setNextStep(AbsSyncInitTask step) {
		this.mNextStep = step;
		return mNextStep;
	}
	
	private void runNextStep() {
		if(mNextStep != null) {
			mNextStep.start();
		}
	}
	
}
