/*
 * An image view that loads a picture by URL through the inherited setImageUrl, optionally with a
 * requested size. For a network URL with a non-empty size, the URL is first passed to
 * ImageHelper.appendCacheKeyInfoToUrl with the size and a tag, "origin" or "thumb", and the result
 * is loaded; any other case loads the URL unchanged.
 */
package com.briretec.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.briretec.client.uitils.ImageHelper;
import com.taobao.selvodor.view.widget.JKUrlImageView;

/***
 * 支持Ali OSS尺寸的ImageView
 *
 */
public class AHOSSImageView extends JKUrlImageView {

    public AHOSSImageView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }


    public AHOSSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AHOSSImageView(Context context) {
        super(context);
    }

    /**
     * 加载经过阿里OSS处理的原始图片；imageSize为空或url不是网络地址时直接加载url
     *
     * @param url
     * @param imageSize 格式为"100w_100h" 或者"100w" 或者"100h"
     * */
    public void setOSSImage(String url, String imageSize) {
        if (TextUtils.isEmpty(imageSize) || !checkUrlValid(url)) {
            setImageUrl(url);
            return;
        }
        // 原始图片没有缩放尺寸
        String finalUrl = ImageHelper.appendCacheKeyInfoToUrl(url, imageSize, "origin");
        setImageUrl(finalUrl);
    }

    /**
     * 加载经过阿里OSS处理的缩略图片；imageSize为空或url不是网络地址时直接加载url
     *
     * @param url
     * @param imageSize 可选参数。格式为"100w_100h" 或者"100w" 或者"100h"
     * */
    public void setOSSThumbImage(String url, String imageSize) {
        if (TextUtils.isEmpty(imageSize) || !checkUrlValid(url)) {
            setImageUrl(url);
            return;
        }
        // Same path as setOSSImage except for the "thumb" tag.
        String finalUrl = ImageHelper.appendCacheKeyInfoToUrl(url, imageSize, "thumb");
        setImageUrl(finalUrl);

    }
    /**
     * 检测图片url是否可用
     *
     * @param url
     * */
    private boolean checkUrlValid(String url) {
        // True only for http or https addresses as URLUtil.isNetworkUrl decides; local paths, null
        // and empty strings are loaded directly.
        if (URLUtil.isNetworkUrl(url)) {
            return true;
        }
        return false;
    }
}
