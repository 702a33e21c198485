/*
 * Extends WVUCWebView with three behaviours. Its touch handling lets the parent's parent intercept
 * gestures only after the page has overscrolled horizontally. It installs a custom error view when
 * message 402 arrives. It remembers the URL last passed to loadUrl. The touch listener and
 * coreOverScrollBy share didOverScrollX: a touch-down resets it, a horizontal scroll past the
 * range sets it, and each move reads it.
 */
package com.uc.alijkwebview.taobao.webview;

import android.content.Context;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briretec.client.usertrack.UserTrackHelper;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.webview.errorview.AhPageErrorView;

import java.util.HashMap;
import java.util.Map;

public class CommonWVUCWebView extends WVUCWebView {

    /**
     * Overwritten on every loadUrl call, so it holds the URL most recently passed to loadUrl, not
     * the first one and not links followed inside the page.
     */
    private String mFirstLoadUrl;
    private static final String TAG = "CommonWVUCWebView";
    /**
     * Makes sure the error view is built and installed only once per instance.
     */
    private boolean isErrorViewSet = false;
    /**
     * True after message 402 until message 400 or 401 arrives.
     */
    private boolean isError = false;
    /**
     * Starts true, so interception stays allowed until the first touch-down.
     */
    private boolean didOverScrollX = true;

    /**
     * fix scroll conflict with parent when user MOVE cursor up/down on WebView
     */
    private final OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Example: a touch-down sets the flag false, so each move calls
            // requestDisallowInterceptTouchEvent(true) and the grandparent cannot take the
            // gesture. Once coreOverScrollBy sets the flag, the next move passes false and the
            // grandparent may intercept. Up, cancel and other actions always re-enable
            // interception.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    didOverScrollX = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (CommonWVUCWebView.this.getParent() != null
                            && CommonWVUCWebView.this.getParent().getParent() != null) {
                        //未横向越界时关闭父布局对TouchEvent的拦截
                        CommonWVUCWebView.this.getParent().getParent().requestDisallowInterceptTouchEvent(!didOverScrollX);
                    }
                    break;
                default:
                    if (CommonWVUCWebView.this.getParent() != null
                                && CommonWVUCWebView.this.getParent().getParent() != null) {
                        //开启TouchEvent的拦截
                        CommonWVUCWebView.this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // Returning false leaves the event to the web view's normal handling.
            return false;
        }
    };

    public CommonWVUCWebView(Context context) {
        super(context);
        init();
    }

    public CommonWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommonWVUCWebView(Context context, boolean modeIsDialog) {
        super(context, modeIsDialog);
        init();
    }

    /**
     * Every constructor calls this, so the touch listener is always installed.
     */
    private void init() {
        setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 400, 401 and 402 update the error state here, and every message, these
        // included, is still passed to super.
        switch (msg.what) {
            case 400:
                isError = false;
                break;
            case 401:
                // The action bar's right side is cleared only when the UI model shows an error and
                // no error is flagged.
                if (getWvUIModel().isErrorShow && !isError) {
                    if (context instanceof BrowserActivity) {
                        ((BrowserActivity) context).clearActionBarRight();
                    }
                }
                isError = false;
                break;
            case 402:
                isError = true;
                // Later 402 messages only set isError; the view built the first time stays.
                if (!isErrorViewSet) {
                    isErrorViewSet = true;
                    AhPageErrorView ahPageErrorView = new AhPageErrorView(getContext());
                    ahPageErrorView.setmAhTextLine1(getResources().getString(R.string.webview_net_error_title));
                    ahPageErrorView.setmAhTextLine2(getResources().getString(R.string.webview_net_error_des));
                    if (context instanceof BrowserActivity) {
                        ((BrowserActivity) context).hideActionBarRight();
                    }
                    ahPageErrorView.setOnRefreshClickListener(new AhPageErrorView.OnRefreshClickListener() {
                        @Override
                        public final void onRefreshClick() {
                            // A refresh click records a click event carrying the URL-encoded
                            // current URL, then reloads.
                            Map<String, String> params = new HashMap<String, String>(2);
                            params.put("url", UrlUtils.urlEncode(getCurrentUrl()));
                            UserTrackHelper.viewClicked("alihospital_app.article_detail.topbar.reload", "feeds", params);
                            mWebView.reload();
                        }
                    });
                    getWvUIModel().setErrorView(ahPageErrorView);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
            // Example: scrollX 0 with deltaX -5 gives -5 < 0, and scrollX 100 with range 100 and
            // deltaX 3 gives 103 > 100; both set the flag. A deltaX of 0 never sets it.
            if (deltaX != 0 && (scrollX + deltaX < 0 || scrollX + deltaX > scrollRangeX)) {
                didOverScrollX = true;
            }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Asks the core view when one exists, so parents such as the refresh layout see the page's
        // real vertical scroll state.
        if (getCoreView() != null) {
            return getCoreView().canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Recorded after the load call, whether or not the load succeeds.
        this.mFirstLoadUrl = url;
    }

    @Override
    public void loadUrl(String url, Map<String, String> header) {
        super.loadUrl(url, header);
        this.mFirstLoadUrl = url;
    }

    public String getFirstLoadUrl() {
        return mFirstLoadUrl;
    }
}
