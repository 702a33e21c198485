/* Stand-in for the Taobao UI kit (outside code): loads an image url into its view through Phenix.
 * The placeholder shows while loading and the error image on failure; unless auto size is
 * skipped, the view's url inspector may rewrite the url for the view's size. */
package com.taobao.uikit.extend.feature.features;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class ImageLoadFeature extends AbsFeature<ImageView> {
    private int mPlaceHoldResId;
    private int mErrorResId;
    private boolean mSkipAutoSize;
    private ImageStrategyConfig mStrategyConfig;
    private TUrlImageView.FinalUrlInspector mFinalUrlInspector;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private String mUrl;
    private boolean mPaused;
    /** The load asked for while paused, run on resume: url, placeholder key, skipAutoSize, fadeIn, config. */
    private Object[] mPending;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        mErrorResId = resId;
    }

    public ImageLoadFeature skipAutoSize(boolean skip) {
        mSkipAutoSize = skip;
        return this;
    }

    public void setStrategyConfig(ImageStrategyConfig config) {
        mStrategyConfig = config;
    }

    public void setFinalUrlInspector(TUrlImageView.FinalUrlInspector inspector) {
        mFinalUrlInspector = inspector;
    }

    public ImageLoadFeature succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    /** Holds new loads until resume. */
    public void pause() {
        mPaused = true;
    }

    /** Runs the load asked for while paused, if any. */
    public void resume() {
        mPaused = false;
        Object[] pending = mPending;
        mPending = null;
        if (pending != null) {
            setImageUrl((String) pending[0], (String) pending[1], (Boolean) pending[2], (Boolean) pending[3],
                    (ImageStrategyConfig) pending[4]);
        }
    }

    public ImageLoadFeature failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    /**
     * An empty url shows the placeholder and loads nothing. A result that arrives after the url
     * changed is dropped.
     */
    public void setImageUrl(String url, String cacheKey4PlaceHolder, boolean skipAutoSize, boolean fadeIn,
                            ImageStrategyConfig config) {
        final ImageView host = getHost();
        if (host == null) {
            return;
        }
        if (mPaused) {
            mPending = new Object[]{url, cacheKey4PlaceHolder, skipAutoSize, fadeIn, config};
            return;
        }
        if (mPlaceHoldResId != 0) {
            host.setImageResource(mPlaceHoldResId);
        } else {
            host.setImageDrawable(null);
        }
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl = url;
        if (!skipAutoSize && !mSkipAutoSize && mFinalUrlInspector != null) {
            finalUrl = mFinalUrlInspector.inspectFinalUrl(url, host.getWidth(), host.getHeight());
        }
        final String requested = url;
        // This stub never uses fadeIn, so the drawable replaces the placeholder at once. The UI
        // kit fades the loaded image in when fadeIn is set.
        PhenixCreator creator = Phenix.instance().with(host.getContext()).load(finalUrl)
                .setImageStrategyInfo(config != null ? config : mStrategyConfig);
        if (!TextUtils.isEmpty(cacheKey4PlaceHolder)) {
            creator.setCacheKey4PlaceHolder(cacheKey4PlaceHolder);
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (!requested.equals(mUrl)) {
                            return true;
                        }
                        if (mSuccListener != null && mSuccListener.onHappen(event)) {
                            return true;
                        }
                        if (event.getDrawable() != null) {
                            host.setImageDrawable(event.getDrawable());
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (!requested.equals(mUrl)) {
                            return true;
                        }
                        if (mFailListener != null && mFailListener.onHappen(event)) {
                            return true;
                        }
                        if (mErrorResId != 0) {
                            host.setImageResource(mErrorResId);
                        }
                        return true;
                    }
                })
                .fetch();
    }
}
