/*
 * Singleton dispatcher whose onDestroy forwards its arguments to the listeners added to this
 * instance under CYCLE_onDestroy.
 */
package com.taobao.selvodor.base;

/**
 * 分发结束函数
 */
public class BaseFragmentLifeCycleExpansion extends BaseLifeCycleExpansion{
	
	private static BaseFragmentLifeCycleExpansion sInstance = new BaseFragmentLifeCycleExpansion();
	
	public static BaseFragmentLifeCycleExpansion getInstance(){
		return sInstance;
	}
	public void onDestroy(Object... arg){
		doAction(CYCLE_onDestroy,arg);
	}
}
