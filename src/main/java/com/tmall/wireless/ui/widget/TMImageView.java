/*
 * Wraps the image-loading view so that each URL passed to setImageUrl is first rewritten toward a
 * converged CDN or OSS gateway host before the parent loads it. checkCdnAndOssConvergence handles
 * OSS hosts itself and hands every other URL to a static, replaceable TMCdnConvergence helper. Its
 * result decides both the URL that is loaded and whether automatic sizing is skipped. The last URL
 * given is kept in mRawUrl so failure reports can show it beside the URL actually requested. Load
 * listeners are adapted from the parent's event listeners to the simpler interfaces declared here.
 */
package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.selvodor.imgcdn.utils.AHImageCdnUtil;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.ui.util.TMCdnConvergence;

import java.net.URI;

/**
 *
 * UrlImageView对外封装，加载前对图片URL做CDN/OSS收敛
 */
public class TMImageView extends TUrlImageView {
    private static final String TAG = "TUrlImageView";
    // 命中以下地址片段时不做画质控制
    private static final String[] BLACK_PATH = new String[]{
            "avatar", "a.static-cdn.example",
            "gqrcode.imgcdn.example",
            "g.static-cdn.example",
            "m.imgcdn.example",
            "assets.imgcdn.example",
            "g.imgcdn.example",
            "a.dd.imgcdn.example",
            "uaction.imgcdn.example",
            "wwc.imgcdn.example",
            "osdsc.imgcdn.example",
            "ossgw.imgcdn.example",
            "image-medical-inner.imgcdn.example"
    };

    /**
     * The URL exactly as the caller gave it, before any host rewriting; it is set by setImageUrl
     * and setGifUrl and read by isRemoteUrlMode and by the failure report.
     */
    private String mRawUrl;
    /**
     * Static and shared by every instance; when set, each load failure of any view is reported to
     * it, whether or not that view has its own fail listener.
     */
    public static ILoadFailMonitor sLoadFailMonitor;

    public static interface ILoadFailMonitor {
        public void onFailMonitor(String url, int resultCode);
    }

    public static interface LoadSuccListener {
        public void onSuccess(ImageView imageView, String url, Drawable drawable, boolean isImmediate);
    }
    public static interface LoadFailListener {
        public void onFail(ImageView imageView, String url, int resultCode);
    }
    public static interface BorrowBitmapSuccListener {
        public void onBorrowBitmapHit(String url, Drawable bitmap);
    }

    public void onScroll(boolean scrolling) {
    }

    /**
     * True once a url was given, so the image comes from the network.
     */
    public boolean isRemoteUrlMode() {
        return !TextUtils.isEmpty(mRawUrl);
    }

    /**
     * Told by the load feature before it sets a drawable; the drawable is set as given.
     */
    public void waitLoadFeaureSetDrawable() {
    }

    public TMImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
        // Registering the fail wrapper even with no listener makes failures reach sLoadFailMonitor
        // from construction on.
        setFailListener(null);
        // Every view gives its load feature a strategy named "default" with WebP forced on.
        ImageStrategyConfig config = ImageStrategyConfig.newBuilderWithName("default").forceWebPOn(true).build();
        getImageLoadFeature().setStrategyConfig(config);
    }

    public TMImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMImageView(Context context) {
        this(context, null);
    }

    public ImageLoadFeature getImageLoadFeature() {
        return super.getmImageLoad();
    }

    private void initAttr(Context context, AttributeSet attrs, int defstyleAttr) {
    }


    /**
     * Default helper shared by all instances. A URL containing a blacklisted fragment comes back
     * unchanged with quality control off. Otherwise the host of an accepted CDN domain is replaced
     * with the gateway host. An unparsable URL, or one with no host, also comes back unchanged
     * with quality control off; an empty URL comes back unchanged with quality control on.
     */
    private static TMCdnConvergence cdnConvergenceHelper = new TMCdnConvergence() {
        @Override
        public ConvergenceRet getConvergentUrl(String destUrl) {
            ConvergenceRet ret = new ConvergenceRet();
            ret.destUrl = destUrl;
            ret.noQulityControl = false;
            if (TextUtils.isEmpty(destUrl)) {
                return ret;
            }

            for(String b_p : TMImageView.BLACK_PATH) {
                if (destUrl.contains(b_p)) {
                    int index = destUrl.indexOf(b_p);
                    if (index == 0) {
                        ret.noQulityControl = true;
                        return ret;
                    }
                    if (index > 0) {
                        char ch = destUrl.charAt(index - 1);
                        if (ch == '/' || ch == '.') {
                            ret.noQulityControl = true;
                            return ret;
                        }
                    }
                }
            }
            URI tempUrl = null;
            try {
                tempUrl = URI.create(destUrl);
            }catch (Exception e){
                // URI.create throws on malformed input; such URLs are loaded as given, without
                // quality control.
                ret.noQulityControl = true;
            }
            String host = null;
            if(tempUrl != null && (host = tempUrl.getHost()) != null) {
                if (host.equalsIgnoreCase("gw.imgcdn.example")) {
                    ret.destUrl = destUrl;
                }
                if (host.endsWith(".wimg.shop.example")
                        || host.endsWith(".imgcdn.example")
                        || host.endsWith(".mediacdn.example")
                        || host.endsWith(".shopcdn.example")
                        ) {
                    ret.destUrl = destUrl.replaceFirst(host, "gw.imgcdn.example");
                }
            } else {
                ret.noQulityControl = true;
            }
            return ret;
        }
    };

    /**
     * Replaces the helper for all instances. With null, URLs not handled by the OSS rules load
     * unchanged and with quality control off.
     */
    public static void setCdnConvergenceHelper(TMCdnConvergence cdnConvergenceHelper) {
        TMImageView.cdnConvergenceHelper = cdnConvergenceHelper;
    }

    /**
     * Starts from the input URL with quality control off, and medical URLs as judged by
     * AHImageCdnUtil stop there. An OSS host is mapped to the OSS gateway with quality control
     * turned on. Any other URL, including an OSS URL that matched no rule, goes to the static
     * helper.
     */
    private TMCdnConvergence.ConvergenceRet checkCdnAndOssConvergence(String url) {
        TMCdnConvergence.ConvergenceRet cdnRet = new TMCdnConvergence.ConvergenceRet();
        cdnRet.destUrl = url;
        cdnRet.noQulityControl = true;
        if(AHImageCdnUtil.isWebMedicalUrl(url)){
            cdnRet.destUrl = url;
            cdnRet.noQulityControl = true;
            return cdnRet;
        }
        String destUrl = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host != null) {
                if (host.equalsIgnoreCase("ossgw.imgcdn.example") || host.endsWith(".ossgw.imgcdn.example")) {
                    destUrl = url;
                } else if (host.equalsIgnoreCase("oss.aliyuncs.com")) {
                    destUrl = url.replace(host, "ossgw.imgcdn.example");
                } else if (host.endsWith(".aliyuncs.com")) {
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("/o2ooss")) {
                            destUrl = url.replace(host, "ossgw.imgcdn.example");
                        } else if (host.equals("o2ooss.img-cn-hangzhou.aliyuncs.com")) {
                            destUrl = url.replace(host, "ossgw.imgcdn.example/o2ooss");
                        }
                    }
                }
            }
        }
        // A non-empty destUrl means an OSS rule matched, so the helper is not consulted.
        if (!TextUtils.isEmpty(destUrl)) {
            cdnRet.destUrl = destUrl;
            cdnRet.noQulityControl = false;
        } else if (cdnConvergenceHelper != null) {
            cdnRet = cdnConvergenceHelper.getConvergentUrl(url);
        }
        return cdnRet;
    }

    @Deprecated
    public void setPlaceHoldDrawable(Drawable d) {
        // 废弃该方法
    }

    /**
     * @deprecated 废弃此方法，建议不要使用
     */
    @Deprecated
    public void setBorrowBitmapListener(BorrowBitmapSuccListener listener) {
        // 废弃该方法
    }

    /** 废弃此方法，建议不要使用 */
    @Deprecated
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Deprecated
    public void disableBorrowBitmap(boolean disable) {

    }

    @Deprecated
    public void setHighQulityImageUrl(String url) {
        // Goes straight to the parent, so no host rewriting happens and mRawUrl is not updated.
        super.setImageUrl(url);
    }

    /**
     * 加载普通URL
     * @param url 普通URL图片地址
     */
    @Override
    public void setImageUrl(String url) {
        setImageUrl(url,(String)null);
    }

    /**
     * 加载gif的URL地址
     * @param url URL图片地址
     */
    public void setGifUrl(String url) {
        // This goes straight to the parent, so GIF URLs skip CDN convergence; mRawUrl is still
        // updated.
        mRawUrl = url;
        setSkipAutoSize(true);
        super.setImageUrl(url,(String)null);
    }

    @Override
    public void setImageUrl(String url, String cacheKey4PlaceHolder) {
            mRawUrl = url;
            TMCdnConvergence.ConvergenceRet cdnRet = checkCdnAndOssConvergence(url);
            // Auto sizing stays on only when quality control is allowed and the raw URL does not
            // end in ".gif". For example, an OSS ".jpg" URL keeps auto sizing, while a blacklisted
            // URL, or any URL when no helper is set, skips it. The gif check looks at the URL
            // before rewriting.
            if(!cdnRet.noQulityControl && !isGifUrl(url)) {
                setSkipAutoSize(false);
            }else {
                setSkipAutoSize(true);
            }
        super.setImageUrl(cdnRet.destUrl, cacheKey4PlaceHolder);
    }

    private boolean isGifUrl(String url) {
        // The check is case-sensitive and sees the whole string, so "a.GIF" or "a.gif?x=1" is not
        // treated as a gif.
        if(!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    @Deprecated
    public void setImageUrl(String s, boolean b) {
        // The boolean is ignored.
        setImageUrl(s);
    }

    @Deprecated
    public void disableDefaultPlaceHold(boolean disable) {

    }

    /**
     * 加载原始URL图片
     * @param url URL图片地址
     */
    public void setRawImageUrl(String url) {
        // Loads the URL as given, with no host rewriting and auto sizing skipped.
        setGifUrl(url);
    }

    /**
     * 加载失败时显示的图片
     * @param resId	图片资源ID
     */
    public void setLoadFailImageResource(int resId) {
        setErrorImageResId(resId);
    }

    /**
     * 设置加载过程中显示的图片资源
     * @param id
     */
    @Override
    public void setPlaceHoldImageResId(int id) {
        super.setPlaceHoldImageResId(id);
    }

    /**
     * 图片下载成功的监听器
     * @param listener
     */
    public void setSuccListener(final LoadSuccListener listener) {
        // A null listener clears the parent's success listener.
        if(listener == null) {
            super.succListener(null);
        } else {
            super.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    // isImmediate is filled from the event's immediate flag.
                    listener.onSuccess(TMImageView.this, succPhenixEvent.getUrl(), succPhenixEvent.getDrawable(),
                            succPhenixEvent.isImmediate());
                    return false;
                }
            });
        }
    }

    /**
     * 图片下载失败的监听器
     * @param listener
     */
    public void setFailListener(final LoadFailListener listener) {
        // Each call installs a fresh wrapper that replaces the previous one, and a null listener
        // still keeps monitor reporting. mRawUrl is read when the failure arrives, so the report
        // pairs the latest raw URL given to this view with the failed request URL.
        super.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if(sLoadFailMonitor != null) {
                    sLoadFailMonitor.onFailMonitor("rawUrl: " + mRawUrl + "\nurl: " + failEvent.getUrl(), failEvent.getResultCode());
                }
                if(listener != null) {
                    listener.onFail(TMImageView.this, failEvent.getUrl(), failEvent.getResultCode());
                }
                return false;
            }
        });
    }

    /**
     * Registrations made through this public method are dropped and null is returned.
     * setFailListener reaches the parent's version through super.
     */
    @Deprecated
    @Override
    public ImageLoadFeature failListener(IPhenixListener<FailPhenixEvent> failphenixEventIPhenixListener) {
        return null;
    }

    /**
     * Likewise for success listeners, which go through setSuccListener instead.
     */
    @Override
    @Deprecated
    public ImageLoadFeature succListener(IPhenixListener<SuccPhenixEvent> succphenixEventIPhenixListener) {
        return null;
    }
}
