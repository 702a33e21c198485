/*
 * Formats prices for text views. formatPrice renders a price string with two decimals. The setters
 * wrap text in a SpannableString that strikes it through, resizes the decimal point and the two
 * digits after it, or colours a range, and then replace the view's text with that copy.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.taobao.alijk.common.R;
import com.taobao.diandian.util.StringUtils;

import java.text.DecimalFormat;

public class SelvodorConstant {

	private static String decimalFormat="##0.00";
	
	/**
	 * The whole string, the label resource and the price, is struck through; the price is appended
	 * as given, without formatting.
	 */
	public static void setEventDesc(Context context,TextView commodityPriceTxt,String price){
		String eventStr=context.getResources().getString(R.string.jk_detail_old_price)+price;
		SpannableString s = new SpannableString(eventStr);
		s.setSpan(new StrikethroughSpan(), 0, eventStr.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    commodityPriceTxt.setText(s);
	}
											   
	/**
	 * Example: pr "12.5" and pr2 "13" give "￥12.50-13.00", and the loop sets the size span, with
	 * dp converted to pixels, on ".50" and ".00". When fewer than three characters remain after a
	 * point, the span runs to the end and the loop stops.
	 */
	public static void setDetailPrice(Context context,TextView txtView,String pr,String pr2,int size){
		String value = "￥"+formatPrice(pr);
		if(StringUtils.isEmpty(value)) return;
		if(!StringUtils.isEmpty(pr2))value += "-" + formatPrice(pr2);
		SpannableString sp = new SpannableString(value);
		int index = -1;
		int start = 0;
		do {
			index = value.indexOf(".", start);
			start = index + 1;
			if(index >= 0){
				if(sp.length() <= index + 3){
					sp.setSpan(new AbsoluteSizeSpan(Utils.dpToPx(context, size)), index, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				}
				sp.setSpan(new AbsoluteSizeSpan(Utils.dpToPx(context, size)), index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}		
		}while(index >= 0);
		txtView.setText(sp);
	}
	
	/**
	 * Unparsable input formats as zero, so "abc" gives "0.00"; only null or empty input gives "".
	 * At least one integer digit is kept, so "0.5" gives "0.50".
	 */
	public static String formatPrice(String price){
		if(StringUtils.isEmpty(price)) return "";
		Double price_f=0.0d;
		try {
			price_f=Double.valueOf(price);
		} catch (Exception e) {
		}
		return new DecimalFormat(decimalFormat).format(price_f);
	}
	
	/**
	 * Uses the same sizing as setDetailPrice for a single price; formatPrice output has two digits
	 * after the separator, so index + 3 stays inside the text.
	 */
	public static void setTextViewPrice(Context context,TextView txtView,String price,int size){
		price = formatPrice(price);
		if(StringUtils.isEmpty(price)) return;
		SpannableString sp = new SpannableString(price);
		int index = -1;
		int start = 0;
		do {
			index = price.indexOf(".", start);
			start = index + 1;
			if(index >= 0){
				sp.setSpan(new AbsoluteSizeSpan(Utils.dpToPx(context, size)), index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}		
		}while(index >= 0);
		txtView.setText(sp);
	}
	
	/**
	 * Treats null, empty and exactly "0" as no count; "00" or " 0" count as non-empty.
	 */
	public static boolean isEmptyCount(String commentCount) {
		if(TextUtils.isEmpty(commentCount))
		{
			return true;
		}
		else if(commentCount.equals("0"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * color is a resource id resolved here. The text is rebuilt from its plain string, which drops
	 * spans already on the view. A bad range or missing resource is caught, and the plain text is
	 * set back.
	 */
	public static void setTextViewSpanColor(Context context,TextView txtView,int start,int end,int color){
		String value =txtView.getText().toString(); 
		SpannableString sp = new SpannableString(value);
		try {
			sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch (Exception e){
			e.printStackTrace();
		}
		txtView.setText(sp);
	}
}
