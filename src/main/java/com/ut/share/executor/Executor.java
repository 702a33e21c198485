/*
 * Base for per-platform share actions: callers set the ShareData with setData, then call share,
 * which runs doShare and turns any exception into false.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.data.ShareData;

/**分享动作执行器，业务代码通过执行器来完成分享功能.
 * 执行器又了抽象方法{@link Executor#doShare()}供子类实现分享动作
 */
public abstract class Executor {

	protected Activity mContext;
	protected ShareData mShareData;
	protected SharePlatform mSpt;
	
	public Executor(Activity context, SharePlatform spt){
		this.mContext = context;
		this.mSpt = spt;
	}
	
	public SharePlatform getSharePlatform(){
		return this.mSpt;
	}
	
	public void setData(ShareData data){
		this.mShareData = data;
	}
	
	/**
	 * Expects setData to have been called first; an exception thrown by doShare is logged and
	 * turned into false instead of propagating.
	 */
	public boolean share(){
		beforeShare();
		try {
			return doShare();
		} catch (Exception e) {
			Log.e("Executor", "doShare fail", e);
		}
		return false;
	}
	
	private void beforeShare(){
		
	}
	
	protected abstract boolean doShare();
	
	public abstract boolean isDirectly();
}
