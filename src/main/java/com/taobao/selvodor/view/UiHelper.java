/*
 * Collects static view helpers: it turns on embedded tabs through reflection, fixes a view's alpha
 * with an animation, and shows or hides the soft keyboard for the activity behind a view. It also
 * builds a progress dialog, loads a URL image with fallback drawables, and formats prices with the
 * text from the decimal point on given its own size. The methods share no state.
 */
package com.taobao.selvodor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import mtopsdk.common.util.StringUtils;

public class UiHelper {
	
	public static void enableEmbeddedTabs(Object tabActivity) {
        try {
            // getDeclaredMethod searches only the runtime class, not its superclasses; a missing
            // method or failed call is swallowed and nothing changes.
            Method setHasEmbeddedTabsMethod = tabActivity.getClass().getDeclaredMethod("setHasEmbeddedTabs",
                    new Class[]{Boolean.TYPE});
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(tabActivity, true);
        } catch (Exception e) {
            //ignore
        }
    }
	
	public static void setAlphaForView(View view, float alpha) {
		// A zero-length animation with fillAfter keeps the alpha after it ends, and clearing first
		// replaces any animation already running.
		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		view.clearAnimation();
		view.startAnimation(alphaAnimation);
	}
	
	
	public static void hideIMM(View v){
	  Activity activity = null;
	  Context context = v.getContext();
	  // Resolves the activity from the view's context, unwrapping at most one ContextWrapper
	  // level; with no activity found the method returns silently.
	  if (context instanceof Activity) {
         activity = (Activity)context;
	  }else {
       if(context instanceof  ContextWrapper) {
            Context wrapper = ((ContextWrapper) context).getBaseContext();
            if(wrapper instanceof Activity) {
              activity = (Activity)wrapper;
            }
       }
	  }
	  if (activity == null)return;
	  // The keyboard is hidden from the focused view's window, so nothing happens when the
	  // activity has no focus.
	  if(activity.getCurrentFocus()!=null){
		InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	  }
	}
	
	public static void showIMM(View v){
		  Activity activity = null;
		  Context context = v.getContext();
		  if (context instanceof Activity) {
	         activity = (Activity)context;
		  }else {
	       if(context instanceof  ContextWrapper) {
	            Context wrapper = ((ContextWrapper) context).getBaseContext();
	            if(wrapper instanceof Activity) {
	              activity = (Activity)wrapper;
	            }
	       }
		  }
		  if (activity == null)return;
		  // Needs some focused view in the activity, but asks to show the keyboard for v, which
		  // may be a different view.
		  if(activity.getCurrentFocus()!=null){
			InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		  }
	}
	
    public static Dialog onCreateDialog(Context ctx, String mProgMsg) {

        android.app.Dialog customDlg = new android.app.Dialog(ctx, R.style.tc_dialogTheme);

        customDlg.setContentView(R.layout.ddt_app_progress_dialog);
        ((TextView) customDlg.findViewById(R.id.progress_dialog_message)).setText(mProgMsg);
        // Back press cannot close this dialog, so the caller must dismiss it.
        customDlg.setCancelable(false);
        return customDlg;
    }
    
	public static void setImageView(JKUrlImageView imageView, String url) {
		// An empty URL leaves the view untouched, including any image it already shows.
		if (!TextUtils.isEmpty(url)){
			imageView.setImageUrl(url);
			imageView.setErrorImageResId(R.drawable.selvodor_default_no_bg);
			imageView.setPlaceHoldImageResId(R.drawable.selvodor_default_no_bg);
			imageView.setLoadFailImageResource(R.drawable.selvodor_default_no_bg);
		}
	}

	public static void setImageView(JKUrlImageView imageView, String url, int defaultImageId) {
		if (!TextUtils.isEmpty(url)){
			imageView.setImageUrl(url);
			imageView.setErrorImageResId(defaultImageId);
			imageView.setPlaceHoldImageResId(defaultImageId);
			imageView.setLoadFailImageResource(defaultImageId);
		}
	}
	
	public static String formatPriceWithoutZero(String priceStr) {
		if (StringUtils.isEmpty(priceStr)) {
			return "";
		}
		// Keeps at most two decimals and drops trailing zeros: "12.50" gives "12.5", "12.00" gives
		// "12", and ".5" gives "0.5" since one integer digit is kept. Text that is not a number
		// gives "0".
		DecimalFormat decimalFormat = new DecimalFormat("##0.##");
		Double result = 0.0;
		try {
			result = Double.valueOf(priceStr).doubleValue();
		} catch (Exception e) {
		}
		return decimalFormat.format(result);
	}
	
	public static String formatPrice(String priceStr) {
		if (StringUtils.isEmpty(priceStr)) {
			return "";
		}
		// Always two decimals, so "12.5" gives "12.50"; text that is not a number gives "0.00".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		Double result = 0.0;
		try {
			result = Double.valueOf(priceStr).doubleValue();
		} catch (Exception e) {
		}
		return decimalFormat.format(result);
	}
	
	/**
	 * 详情页使用的设置价钱
	 * E.g: setDetailPrice(priceTv, "12.00", "16.00", 17f)
	 */
	public static void setDetailPrice(TextView priceTv, String price_min,String price_max, float integerTextSize) {
		// An empty minimum leaves the text view unchanged, and a maximum that is not a number
		// still appends "0.00".
		String price = formatPrice(price_min);
		if (StringUtils.isEmpty(price)) {
			return;
		}

		if (!StringUtils.isEmpty(price_max)) {
			price += "-" + formatPrice(price_max);
		}
		SpannableString priceSpan = new SpannableString(price);
		// Each span runs from a decimal point to the end of the string, so "12.00-16.00" gets
		// spans over 2–11 and 8–11 at integerTextSize pixels. Without a point, the search restarts
		// from 0, finds nothing and ends.
		int pointIndex = price.indexOf(".", 0);
		do {
			if (pointIndex >= 0) {
				AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) integerTextSize);
				priceSpan.setSpan(span, pointIndex, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			pointIndex = price.indexOf(".", pointIndex + 1);
		} while (pointIndex >= 0);
		priceTv.setText(priceSpan);
	}
}
