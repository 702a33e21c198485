/*
 * Keeps, for each lifecycle method name, a list of softly held BaseLifeCycleInterface listeners:
 * add registers a listener, delete unregisters it, and doAction calls every listener still
 * reachable. Each instance, including each subclass singleton, has its own map, so listeners must
 * be added to the same instance that later dispatches.
 */
package com.taobao.selvodor.base;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分发结束函数
 */
public class BaseLifeCycleExpansion {
	public static final String CYCLE_onCreateOptionsMenuDisable = "onCreateOptionsMenuDisable";
	public static final String CYCLE_onCreateOptionsMenu = "onCreateOptionsMenu";
	public static final String CYCLE_onDestroy = "onDestroy";
	
	private static BaseLifeCycleExpansion sInstance = new BaseLifeCycleExpansion();
	
	public static BaseLifeCycleExpansion getInstance(){
		return sInstance;
	}
	
	private Map<String, List<SoftReference<BaseLifeCycleInterface>>> mActions = new HashMap<>();
	
	/**
	 * Returns true if at least one live listener returned true, and listeners after a true result
	 * still run. An empty name or a name with no registrations gives false.
	 */
	protected boolean doAction(String methodName,Object... arg){
		boolean isDisDo = false;
		if(TextUtils.isEmpty(methodName)){
			return isDisDo;
		}
		List<SoftReference<BaseLifeCycleInterface>> actionList = mActions.get(methodName);
		if(actionList == null){
			return isDisDo;
		}
		for(SoftReference<BaseLifeCycleInterface> actionSoft:actionList){
			// Entries whose referent has been collected are skipped but stay in the list.
			BaseLifeCycleInterface action = actionSoft != null ? actionSoft.get() : null;
			if(action != null){
				boolean tmp = action.doAction(arg);
				if(!isDisDo)
					isDisDo = tmp;
			}
		}
		return isDisDo;
	}
	
	public void add(String methodName,BaseLifeCycleInterface action){
		if(action != null){
			List<SoftReference<BaseLifeCycleInterface>> actionList = mActions.get(methodName);
			if(actionList == null){	
				actionList = new ArrayList<SoftReference<BaseLifeCycleInterface>>();
				mActions.put(methodName, actionList);
			}
			// Duplicates are allowed, so a listener added twice runs twice.
			actionList.add(new SoftReference<BaseLifeCycleInterface>(action));
		}
	}
	
	public void delete(String methodName,BaseLifeCycleInterface action){
		if(action != null){
			List<SoftReference<BaseLifeCycleInterface>> actionList = mActions.get(methodName);
			if(actionList != null){
				for(SoftReference<BaseLifeCycleInterface> actionSoft:actionList){
					// Matches by identity and removes only the first match.
					if(actionSoft != null && 
							actionSoft.get() != null && 
							actionSoft.get() == action){
						actionList.remove(actionSoft);
						break;
					}
				}
			}
		}
	}
}
