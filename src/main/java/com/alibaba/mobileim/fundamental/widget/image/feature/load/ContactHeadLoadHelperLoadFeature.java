/*
 * Loads a contact's head image into the host ImageView through one ContactHeadLoadHelper shared by
 * all instances, and shows placeholder or error images around that load. Callers pass a URL or an
 * IMImageViewConfig, and setImageUrl(config) marks a request that repeats a finished one with the
 * same URL and login flag. loadImageIfNecessary then reports the earlier success, skips because a
 * load is running, or shows the placeholder and starts a load. The helper's callbacks act only
 * while mState is still S_LOADING and the URL matches mUrl, so results for a replaced request are
 * dropped. The placeholder comes from the XML src attribute or from the setters.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.contact.ContactHeadLoadHelper;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.util.Arrays;

public class ContactHeadLoadHelperLoadFeature extends BaseImageLoadFeature implements LayoutCallback {
	private static final String TAG = "ContactHeadLoadHelperLoadFeature";
    /**
     * Static, so every instance shares this helper.
     */
    private static ContactHeadLoadHelper mContactHeadLoadHelper = new ContactHeadLoadHelper(1);
    
	private static final int S_SHOWING = 0;
	private static final int S_HIDING = 1;
	private static final int S_RELEASE = 2;
	private static final int S_LOADING = 3;
	private static final int S_DONE_SUC = 4;
	private static final int S_DONE_FAIL = 5;
	private static final int S_DUPLICATE = 1;
	private int mState;
	/**
	 * Set to 1 by pause and read by isScroll.
	 */
	private int mScrollState;

	/**
	 * Login flag of the current request, taken from config.extra as a Boolean and true when extra
	 * is null; isUrlAndLoginFlagSame compares against it.
	 */
	private boolean isLogin=true;
	private String mUrl;
	LoadSuccListener mSuccListener;
	LoadFailListener mFailListener;
	private int mPlaceHoldResourceId;
	private Drawable mPlaceHoldDrawable;
	private int mErrorImageId;
	private IMImageViewConfig mConfig;
	public ContactHeadLoadHelperLoadFeature(){
		mState = S_SHOWING;
		mScrollState = 0;
	}
	
	@Override
	public void setHost(ImageView host) {
		super.setHost(host);
		// A URL set before the host was attached is loaded once the host arrives.
		if(!TextUtils.isEmpty(mUrl)){
			loadImageIfNecessary(false);
		}
	}

	/**
	 * Returns false on every path. Missing host, config or URL reports a failure with code -1 and
	 * shows the placeholder only in S_SHOWING.
	 */
	private boolean loadImageIfNecessary(final boolean isRecycling) {
		if (getHost() == null || mConfig == null
				|| TextUtils.isEmpty(mUrl)) {
			if (mState == S_SHOWING) {
				fillImageDrawable(null,false);
			}
			if (mFailListener != null) {
				mFailListener.onFail(getHost(), mUrl, -1);
			}
			return false;
		}

		if(mState == S_LOADING){//在加载过程中，不要重复加载
			return false;
		}

		// A finished request is reported as a success again, with a null drawable and no reload.
		if(mState == S_DONE_SUC || mState == S_DUPLICATE)//已经加载成功过，不要重复加载
		{
			if (mSuccListener != null) {
				mSuccListener.onSuccess(getHost(), mUrl, null, true);
			}
			return false;
		}


		// The placeholder is shown before the request starts, so the previous image does not
		// linger while loading.
		fillImageDrawable(null,false);

		mState = S_LOADING;
		if(mConfig!=null&&mConfig.extra!=null){
			// extra must be a Boolean; any other type fails the cast with ClassCastException.
			isLogin=(Boolean) mConfig.extra;
		}else{
			isLogin=true;
		}
		mContactHeadLoadHelper.setHeadWithoutDefault((ImageView)getHost(), mUrl,isLogin, new ContactHeadLoadHelper.ContactHeadLoadCallback() {
			@Override
			public void onSuccess(final ImageView view,final Bitmap bitmap, final String url) {
                ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
				if(mState != S_LOADING)
					return;
				//加载成功：更换图片
				if(bitmap != null && !TextUtils.isEmpty(url) && url.equals(mUrl))
				{
					//最终要走到这，后续状态不再转换
					mState = S_DONE_SUC;
					BitmapDrawable dd = new BitmapDrawable(bitmap);
					fillImageDrawable(dd, false);

					if(mSuccListener != null){
						mSuccListener.onSuccess(view, url, new BitmapDrawable(bitmap), true);
					}
				}
			}

			@Override
			public void onError(final ImageView view, final String url) {
				WxLog.i(TAG, "ContactHeadLoadHelperLoadFeature load gif fail:"+ url);
				if (mState != S_LOADING || !TextUtils.equals(url, mUrl))
					return;

				// Code 0 marks a failed load, unlike the -1 reported when there was nothing to
				// load.
				mState = S_DONE_FAIL;
				fillImageDrawable(null,true);

				if (mFailListener != null) {
					mFailListener.onFail(view, url, 0);
				}
			}
		});
		
		return false;
	}

	@Override
	public void setImageUrl(String url) {
		// Resetting to S_SHOWING makes the config overload skip its duplicate check, so a plain
		// URL always starts a new load.
		mState = S_SHOWING;
		setImageUrlInner(url);
	}

	@Override
	public void setImageUrl(IMImageViewConfig config) {
		// Only a finished request with the same URL and login flag is marked S_DUPLICATE. Any
		// other state, including S_LOADING, falls through to S_SHOWING and starts a new load.
		if(	(mState == S_DONE_SUC || mState == S_DUPLICATE) && !TextUtils.isEmpty(mUrl) && isUrlAndLoginFlagSame(config)) {
			WxLog.i(TAG, "重复加载 mUrl="+mUrl+" islogin="+ isLogin);
			mState = S_DUPLICATE;
		}
		else{
		    boolean islogin=true;
			if(config!=null&&config.extra!=null){
				islogin=(Boolean) config.extra;
			}
			WxLog.i(TAG, "第一次加载 mUrl="+mUrl+" islogin="+ islogin);
			mState =  S_SHOWING;
		}
		
		setImageUrlInner(config);
	}
	
	/**
	 * A null extra counts as login true, the same default loadImageIfNecessary uses. Example:
	 * stored isLogin false with a config whose extra is null returns false, so the image is
	 * reloaded.
	 */
	private boolean isUrlAndLoginFlagSame(IMImageViewConfig config){
		
		if(config==null){
			return false;
		}
		
		if(!(mUrl.equals(config.mSourceUrl))){
			return false;
		}
		
		if(config.extra==null){
			if(isLogin){
				return true;
			}else{
				return false;
			}				
		}

		return isLogin == (Boolean) config.extra;
	}
	
	/**
	 * The existing config is reused and only its URL is replaced, so an extra from an earlier
	 * config carries over.
	 */
	private void setImageUrlInner(String url) {
		if(mConfig == null)
			mConfig = new IMImageViewConfig(url);
		mConfig.mSourceUrl = url;
		setImageUrl(mConfig);
	}

	private void setImageUrlInner(IMImageViewConfig config) {
		mConfig = config;
		// A null config clears mConfig but leaves mUrl and the shown image as they were.
		if (mConfig == null) {
			return;
		}


		mUrl = mConfig.mSourceUrl;

		loadImageIfNecessary(false);
	}

    @Override
    public String getImageUrl() {
        return mUrl;
    }

	@Override
	public void setSuccessListener(LoadSuccListener listener) {
		mSuccListener = listener;
	}

	@Override
	public void setFailListener(LoadFailListener listener) {
		mFailListener = listener;
	}

	@Override
	public void setPlaceHoldImageResId(int resId) {
		mPlaceHoldResourceId = resId;
	}

	@Override
	public void setPlaceHoldDrawable(Drawable placeHoldDrawable) {
		mPlaceHoldDrawable = placeHoldDrawable;
		// Zeroing the resource id makes this drawable the only placeholder used in the non-error
		// path.
		mPlaceHoldResourceId = 0;
	}

	@Override
	public void setErrorImageResId(int errId) {
		mErrorImageId = errId;
	}

	@Override
	public void setProgressListener(LoadProgressListener listener) {
	}

	public boolean isScroll() {
		return mScrollState != 0;
	}

	@Override
	public void pause() {
		WxLog.i("cky", this.hashCode() + " pause in feature");
		mScrollState = 1;
	}

	@Override
	public void pause(long delay) {
		
	}

	/**
	 * A real drawable is shown as is. On error the image is cleared, then the error resource, the
	 * placeholder resource or the placeholder drawable is shown, in that order. Otherwise the
	 * placeholder drawable is tried before the placeholder resource.
	 */
	public void fillImageDrawable(final Drawable drawable, boolean bError) {
		if (drawable != null) {
			setImageDrawableInner(drawable);
    	} else if(bError){//error: clear the image, then show the error or placeholder image
    		setImageDrawableInner(null);
			if (mErrorImageId > 0) {
				setImageResourceInner(mErrorImageId);
			} else if (mPlaceHoldResourceId > 0) {
				setImageResourceInner(mPlaceHoldResourceId);
			} else if (mPlaceHoldDrawable != null) {
				setImageDrawableInner(mPlaceHoldDrawable);
			}
		} else if (mPlaceHoldDrawable != null) {
			setImageDrawableInner(mPlaceHoldDrawable);
		} else if (mPlaceHoldResourceId > 0) {
			setImageResourceInner(mPlaceHoldResourceId);
		}
        if (getHost() != null) {
            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
        }
	}
	
	@SuppressWarnings("deprecation")
	private void setBackgroundInner(Drawable drawable) {
        if (getHost() == null) {
            return;
        }
        // setBackground exists from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= 16){
            getHost().setBackground(drawable);
        }else {
        	getHost().setBackgroundDrawable(drawable);
        }
	}

	private void setBackgroundResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }
        getHost().setBackgroundResource(resId);
	}

	private void setImageDrawableInner(Drawable drawable) {
        if (getHost() == null) {
            return;
        }
        getHost().setImageDrawable(drawable);
	}

	private void setImageResourceInner(int resId) {
        if (getHost() == null) {
            return;
        }
		getHost().setImageResource(resId);
	}

	@Override
	public void release() {

	}

	@Override
	public void restore() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
		if(attrs != null) {
			final int attributeArray[] = { android.R.attr.src,
					android.R.attr.background};
			TypedArray typedArray = context
					.obtainStyledAttributes(attrs, attributeArray);
			// The src attribute from XML becomes the placeholder drawable; the TypedArray is
			// recycled once it has been read.
			mPlaceHoldDrawable = typedArray.getDrawable(Arrays.binarySearch(
					attributeArray, android.R.attr.src));
			typedArray.recycle();
		}

	}

	@Override
	public void beforeOnLayout(boolean changed, int l, int t, int r, int b) {
		
	}

	@Override
	public void afterOnLayout(boolean changed, int l, int t, int r, int b) {
		
	}
}
