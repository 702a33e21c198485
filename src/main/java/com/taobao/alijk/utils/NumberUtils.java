/*
 * Formats amounts stored in hundredths as decimal text and offers two small numeric checks;
 * formatPrice relies on divNumber to pad the fraction.
 */
package com.taobao.alijk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
	/**
	 * Splits at the first dot and pads a one-digit fraction with a single zero, so "12.5" gives
	 * "12" and ".50", and "7" gives "7" and ".00".
	 */
	public static String[] divNumber(String sub){
		String[] strs = new String[2];
		int index = sub.indexOf(".");
		if(index == -1){
			strs[0] = sub;
			strs[1] = ".00";
		} else {
			strs[0] = sub.substring(0, index);
			strs[1] = sub.substring(index);
			if(strs[1].length()<3){
				strs[1] += "0";
			}
		}
		return strs;
	}
	public static String formatPrice(long price){
		// valueOf(price, 2) treats price as hundredths, so 1234 becomes "12.34" and 5 becomes
		// "0.05"; any negative price returns "0".
		String[] p = divNumber(BigDecimal.valueOf(price, 2).toPlainString());
		String formatedPrice = "0";
		if(price>=0){
			formatedPrice=p[0]+p[1];
		}	
		return formatedPrice;
	}
	public static boolean isAllNumber(String str){
		if(TextUtils.isEmpty(str)){
			return false;
		}
		Matcher m = Pattern.compile("[0-9]{1,}").matcher(str);
		return m.matches();
	}
	
	public static boolean doubuleIsZero(double a){
		// True for every value up to 1e-7, negative values included.
		return a <= 0.0000001;
	}
}
