/*
 * Applies an image to a view, as its background or as ImageView content, and opens a URL in
 * TemplateWebActivity. An http or https source is fetched on a background executor and set with
 * view.post, falling back to a local failSrc image when the download or decode fails. Any other
 * source is resolved by UiUtil.getLocalDrawable, optionally blurred, and applied on the calling
 * thread. Animated drawables are started once they are set.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UiAssistantor {
	
	
	public static void loadImage(final View view,String src,final int width, final int height, 
			final String baseUrl,final Context context,
			final boolean isBg,
			final String originSrc,int radius){
		// The shorter overload passes originSrc as the failure fallback as well.
		loadImage(view, src, width, height, baseUrl, context, isBg, originSrc, originSrc, radius);
	}
 
	public static void loadImage(final View view,String src,final int width, final int height, 
			final String baseUrl,final Context context,
			final boolean isBg,
			final String originSrc,
			final String failSrc,
			final int radius){
		
 
		// src falls back to originSrc; if both are empty nothing is loaded.
		if(TextUtils.isEmpty(src)){
			src = originSrc;
		}
		
		if(TextUtils.isEmpty(src)){
			return ;
		}
		
		// Any src starting with http, https included, takes the network path; radius is not
		// applied on that path.
		if(src.startsWith("http")){
		
			final String netUrl = src;
			
			GlobalExcutorUtil.execute(new Runnable() {
				
				@Override
				public void run() {
					
					boolean isLoadSuccess = false;
					HttpURLConnection conn = null;
					InputStream input = null;
					
					try {
						conn = (HttpURLConnection) new URL(netUrl).openConnection();
						conn.setDoInput(true);
						conn.connect();
						input = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(input);
						// A null bitmap is turned into an IOException so it takes the same
						// fallback path as a network error.
						if(bitmap == null){
							throw new IOException("image decode failed");
						}
						
						final Drawable drawable = new BitmapDrawable(bitmap);
						
						
						view.post(new Runnable() {
							@Override
							public void run() {
								// When isBg is false the view has to be an ImageView, or the cast
								// fails.
								if(isBg){
									view.setBackgroundDrawable(drawable);
								}else {
									((ImageView)view).setImageDrawable(drawable);
								}
							}
						});
						
						isLoadSuccess = true;
					} catch (MalformedURLException e) {
						LogUtils.printExceptionStackTrace(e);
					} catch (IOException e) {
						LogUtils.printExceptionStackTrace(e);
					} finally {
						if(input != null){
							try {
								input.close();
							} catch (IOException e) {
								LogUtils.printExceptionStackTrace(e);
							}
						}
						if(conn != null){
							conn.disconnect();
						}
					}
					
					// Runs after the finally block, so the fallback is posted only after the
					// stream and connection are closed.
					if(!isLoadSuccess && !TextUtils.isEmpty(failSrc)){
						
						view.post(new Runnable() {
							@Override
							public void run() {
								Drawable drawable = UiUtil.getLocalDrawable(failSrc, context, -1, -1);
								
								if(drawable!=null){
									if(isBg){
										view.setBackgroundDrawable(drawable);
									}else {
										((ImageView)view).setImageDrawable(drawable);
									}
									
									if(drawable instanceof AnimationDrawable){
										((AnimationDrawable)drawable).start();
									}
								}
							}
						});
					}
					
				}
			});
			
		
		}else {
			
			Drawable drawable = UiUtil.getLocalDrawable(src, context, -1, -1);
			if(drawable==null){
				return ;
			}
			
			// Blurring needs a bitmap, so only BitmapDrawable sources with radius 1 or more are
			// blurred; other drawables pass through unchanged.
			if(drawable instanceof BitmapDrawable && radius>=1){
				Bitmap bitmap = UiUtil.blur(((BitmapDrawable)drawable).getBitmap(), view, radius);
				drawable = new BitmapDrawable(bitmap);
			}
			
			if(isBg){
				view.setBackgroundDrawable(drawable);
			}else {
				((ImageView)view).setImageDrawable(drawable);
			}
			
			if(drawable instanceof AnimationDrawable){
				((AnimationDrawable)drawable).start();
			}
			
		}
		 
	}
 
	public static void openWeb(String url , Context context){
		Intent intent = new Intent(context,TemplateWebActivity.class);
		intent.putExtra("url", url);
		// The title extra is the same fixed text whatever the url.
		intent.putExtra("title", "服务协议");
		context.startActivity(intent);
	}
}
