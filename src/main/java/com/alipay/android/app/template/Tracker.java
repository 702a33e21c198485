/*
 * Provides static tracking hooks for clicks, long clicks and page entry and exit, all with empty
 * bodies, so calls have no effect.
 */
package com.alipay.android.app.template;

import com.alipay.android.app.template.util.TemplateLayoutParams;

public class Tracker {
	
	public static void recordClick(TemplateLayoutParams params,String text){
	}
	
	public static void recordLongClick(TemplateLayoutParams params,String text){
	}
	
	public static void enterPage(String text){
		
	}
	
	public static void leavePage(String text){
		
	}
	
}
