/*
 * Parses an image URL of the form base_WxH.ext, taking width and height from the digits around the
 * last 'x' before the final dot. For square sizes it maps the width onto the nearest level in a
 * shared ascending table of sizes. From that level it derives a cache catalog (the level in both
 * 16-bit halves), a cache key built from the file name and extension, and a fixed URL with the
 * size replaced by the level. A URL that does not parse keeps the request URL as its key and fixed
 * URL, with catalog and level 0. The size table and the index where the last search ended are
 * static and shared by all instances.
 */
package com.taobao.phenix.intf;

import android.text.TextUtils;

import com.taobao.phenix.impl.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlImageInfo {
	private static final char X_CONCAT_CHAR = 'x';
	/**
	 * 各部分参数值的缺省值
	 */
	public final static int[] DEFAULT_LEVEL_MODEL_SIZES =new int[]{72,120,200,320,460,640,960};
	private static int[] gLevelModelSizes = DEFAULT_LEVEL_MODEL_SIZES;
	/**
	 * Starting index for the next level search. Each search stores where it ended, so successive
	 * similar sizes are found in few steps.
	 */
	public static int gLastHitLevelIndex = gLevelModelSizes.length/2;

	/**
	 * Accepts the table only if every value is positive and strictly greater than the one before;
	 * otherwise the call is silently ignored. Accepting a table resets the search start to its
	 * middle.
	 */
	public static void setLevelModelImageSizes(int[] suggestSizes) {
		if(suggestSizes != null && suggestSizes.length != 0) {
			//尺寸数组是否按序排列
			int minSize = 0;
			for(int i = 0; i < suggestSizes.length; i++) {
				if(minSize >= suggestSizes[i]) {
					return;
				}
				minSize = suggestSizes[i];
			}
			gLevelModelSizes = suggestSizes;
			gLastHitLevelIndex = gLevelModelSizes.length/2;
		}
	}

	private String mRequestUrl;
	private int mWidth;
	/**
	 * 传过来的高度，未经过二分法处理的
	 */
	private int mHeight;
	private String mFixedUrl;
	private String mBaseUrl;

	private String mExt; //份名，如.jpg或.png
	private boolean mIsFormatCorrect = false;
	private String mCacheKey;
	/**
	 * 由mCacheLevel组成的catalog：高16位为宽，低16位为高
	 */
	private int mCacheCatalog;
	/**
	 * 实际使用的level，即经过二分法处理过后可服务的level
	 */
	private int mCacheLevel;

	private Object mImageStrategyInfo;

	public UrlImageInfo(String requestUrl) {
		if(requestUrl != null) {
			mRequestUrl = requestUrl;
			mFixedUrl = requestUrl;
			mCacheKey = requestUrl;

			// Each separator is searched for only to the left of the previous one, so the
			// extension, size and base are all taken from the end of the URL.
			int iExtPos = requestUrl.lastIndexOf('.');
			if(iExtPos >= 0) {
				mExt = requestUrl.substring(iExtPos); //iExtPos < requestUrl.length()保证
				int iWidthHeightSeperatorPos = requestUrl.lastIndexOf(X_CONCAT_CHAR, iExtPos-1);
				if(iWidthHeightSeperatorPos >= 0) {
					int bpos = requestUrl.lastIndexOf('_', iWidthHeightSeperatorPos-1);
					if(bpos >= 0) {
						mBaseUrl = decodeUrlIfAbn(requestUrl.substring(0, bpos));
						initSizeFromUrl(iWidthHeightSeperatorPos);
						// Only non-zero square sizes count as well formed. For example,
						// _320x320.jpg qualifies and _320x240.jpg does not; in the second case no
						// level, catalog or cache key is derived.
						mIsFormatCorrect = (mWidth != 0) && (mWidth == mHeight);
						if(mIsFormatCorrect) {
							String strWidthHeight = mWidth + String.valueOf(X_CONCAT_CHAR) + mHeight;
							initCachedLevel(strWidthHeight);
						}
					}
				}
			}
		}
	}

	/**
	 * 对含有.abn的baseUrl进行UTF-8解码
	 * @param baseUrl
	 */
	private String decodeUrlIfAbn(String baseUrl) {
		if(!TextUtils.isEmpty(baseUrl) && baseUrl.contains(".abn")) {
			try {
				baseUrl = URLDecoder.decode(baseUrl, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		return baseUrl;
	}
    
	public void setImageStrategyInfo(Object imageStrategyInfo) {
		mImageStrategyInfo = imageStrategyInfo;
	}

	public Object getImageStrategyInfo() {
		return mImageStrategyInfo;
	}
	/**
	 * Reads width digits leftward and height digits rightward from the 'x' in the same loop, which
	 * ends as soon as either side reaches a non-digit. For _320x320.jpg the width sums 0*1 + 2*10
	 * + 3*100 = 320, and the height builds 3, then 32, then 320.
	 */
	private void initSizeFromUrl(int iWidthHeightSeperatorPos) {
		int i = 1;
		int j = 1;
		int multip = 0; // x的宽度为多位数的乘数
		int c = 0;
		for(; i > 0 && j > 0; ) {
			c = mRequestUrl.charAt(iWidthHeightSeperatorPos-i) - '0';
			if(c >= 0 && c <= 9) {
				mWidth += c * Math.pow(10, multip++);
				i += 1;
			} else {
				i = -1;
			}

			c = mRequestUrl.charAt(iWidthHeightSeperatorPos+j) - '0';
			if(c >= 0 && c <= 9) {
				mHeight = mHeight * 10 + c;
				j += 1;
			} else {
				j = -1;
			}
		}
	}

	/**
	 * 选择距离最小的level：最迫近的可服务的level
	 * @param replaceStr
	 */
	private void initCachedLevel(String replaceStr) {
		// The key drops both the path and the size, so different sizes of one image share it.
		mCacheKey = getFileNameFromBaseUrl(mBaseUrl) + mExt;
		mCacheLevel = findBestLevel(gLevelModelSizes, gLastHitLevelIndex, mWidth);
		// Level 320 gives catalog (320 << 16) | 320, which matches the width and height halves
		// that TMFunnyImageFileCache unpacks.
		mCacheCatalog = mCacheLevel << 16 | (mCacheLevel & 0xFFFF);
		// The URL is rewritten only when the level differs; for example, _350x350.jpg becomes
		// _320x320.jpg. String.replace changes every occurrence of the size text.
		if(mCacheLevel != mWidth) {
			String strCacheWidthHeight = mCacheLevel + String.valueOf(X_CONCAT_CHAR) +  mCacheLevel;
			mFixedUrl = mRequestUrl.replace(replaceStr, strCacheWidthHeight);
		}
	}
	
	/**
	 * Walks from startPos toward the target and stops at an exact match or where the direction
	 * would reverse. It then picks the closer of the two neighbours by their midpoint, clamping to
	 * the table ends. With the default table and start index 3, a target of 400 moves to 460,
	 * stops there, and stays because 400 > (320+460)/2 = 390. A target of 350 goes back to 320,
	 * and 1000 runs past the end and clamps to 960.
	 */
	private int findBestLevel(int[] array, int startPos, int target) {
		//加速查找的标识 -1 初始 1:向右递增找 2：向左递减找
		int matchHint = -1;
		int i = startPos;
		final int len = array.length;
		while(i >= 0 && i < len) {
			final int curr = array[i];
			if(target > curr) {
				if(matchHint < 0) {
					matchHint = 1; //右侧(递增)
				} else if(matchHint == 2) {
					break;
				}
				i++;
			} else if(target < curr) {
				if(matchHint < 0) {
					matchHint = 2; //左侧(递减)
				} else if(matchHint == 1) {
					break;
				}
				i--;
			} else {
				break;
			}

		}
		if(i < 0) {
			i = 0;
		} else if(i >= len) {
			i = len - 1;
		} else {
			//最终方向不同，比较边界
			if(matchHint == 1 && target <= (array[i - 1] + array[i])/2) {
				i = i-1;
			} else if(matchHint == 2 && target > (array[i] + array[i + 1])/2) {
				i = i+1;
			}
		}
		// Stored in the shared static so the next search starts here.
		gLastHitLevelIndex = i;
		return array[i];
	}

	//取请求的文件名
	private String getFileNameFromBaseUrl(String baseUrl) {
		// Keeps the text after the last '/', or the whole base when there is no '/' or it ends the
		// base. A name containing '?' is replaced by 'a' plus its StringHelper.signutf8 value.
		String fileName = baseUrl;
		int iSeperatorPos = baseUrl.lastIndexOf('/');
		if(iSeperatorPos != -1 && iSeperatorPos+1 < baseUrl.length()){
			fileName = baseUrl.substring(iSeperatorPos + 1);
            if(fileName.indexOf('?') != -1){
            	fileName="a"+StringHelper.signutf8(fileName);
            }
		}
		return fileName;
	}

	public String getCacheKey(){
		return mCacheKey;
	}

	public int getCacheCatalog(){
		return mCacheCatalog;
	}

	public String getRequestUrl(){
		return mRequestUrl;
	}

	public boolean isFormatCorrect(){
		return mIsFormatCorrect;
	}

	/**
	 * 获取根据二分法修正后的图片的url
	 * @return
     */
	public String getFixedUrl(){
		return mFixedUrl;
	}

	/**
	 * 获取去除size分量后图片的url
	 * 例如：https://xxx/yyy(/zzz.png)_ <此部分即为baseurl>  320x320.png
     * @return
     */
	public String getBaseUrl() {
		return mBaseUrl;
	}

	public int getWidth() {
		return mWidth;
	}
    
	public int getHeight() {
		return mHeight;
	}

	public String getExt() {
		return mExt;
	}

	public int getCacheLevel() {
		return mCacheLevel;
	}

	public boolean isWebPExt(){
		// Compares the whole text after the last dot, so any suffix following the extension makes
		// this false.
		return ".webp".equals(mExt);
	}

	public String toString(){
		return "requestUrl:"+mRequestUrl+"\nformatCorrect:"+mIsFormatCorrect+"\nbaseUrl:"+mBaseUrl+"\ncachedLevel:"+mCacheLevel+"\nfixedUrl:"+mFixedUrl
				+"\nwidth:"+mWidth+"\nheight:"+mHeight+"\next:"+mExt+"\ncacheKey:"+mCacheKey+"\ncatalog:"+mCacheCatalog;
	}
}
