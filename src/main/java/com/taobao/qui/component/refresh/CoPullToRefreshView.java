/*
 * Provides a pull-to-refresh container that adds a pull-up (footer) refresh on top of
 * PtrFrameLayout, and draws both ends with DefaultView instances styled from XML attributes. The
 * constructor builds the header and footer, applies timing settings and registers two inner
 * callbacks. The PtrHandler2 decides whether a pull may start and tells the caller that a refresh
 * began. The PtrUIHandler sends each UI event to the header or the footer, depending on which end
 * the frame's indicator reports. Callers finish a refresh through the set…Complete methods, which
 * can attach a result text to the active end before calling refreshComplete().
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.qui.R;
import com.taobao.qui.util.QuStringFormater;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新组件
 * attrs:
 * <ul>
 * <li>header_refresh_drawable</li>
 * <li>header_refresh_height</li>
 * <li>header_result_height</li>
 * <li>header_result_duration</li>
 * <li>header_result_bg_color</li>
 * <li>footer_refresh_drawable</li>
 * <li>footer_refresh_height</li>
 * <li>footer_result_height</li>
 * <li>footer_result_duration</li>
 * <li>footer_result_bg_color</li>
 * <li>enable_footer_refresh</li>
 * </ul>
 * <p>实现了两种刷新方式：<strong>{@link OnRefreshListener}</strong>和<strong>{@link OnRefreshHandler}</strong>，这两者只能选择其中之一使用。</p>
 * <p>建议使用后者指定是否可以刷新，适合嵌套使用（比如同屏上下各放一个RecycleView）</p>
 */
public class CoPullToRefreshView extends PtrFrameLayout {

    /**
     * 刷新事件监听器。
     */
    public interface OnRefreshListener{
        /**
         * 下拉刷新
         */
        void onPullDown();

        /**
         * 上拉刷新
         */
        void onPullUp();
    }

    /**
     * 刷新事件处理器，在向下或者向上滑动的时候，返回true才会触发刷新事件。
     * 可以用来嵌套使用，比如同屏上下各放一个RecycleView。
     * 必须调用{@link #setRefreshComplete(String resultInfo)}来结束刷新状态，resultInfo可以设置为null，表示不显示刷新结果
     */
    public interface OnRefreshHandler{
        /**
         * @return 是否可以下拉刷新
         */
        boolean canPullDown();

        /**
         * @return 是否可以上拉刷新
         */
        boolean canPullUp();
    }

    /**
     * Read by checkCanDoRefresh on every pull, so changing it takes effect on the next gesture.
     */
    private boolean enableHeader = true;
    /**
     * Set from the enable_footer_refresh attribute in the constructor; it stays false unless the
     * XML or setEnableFooter turns it on.
     */
    private boolean enableFooter = false;
    private DefaultView header;
    private DefaultView footer;
    /**
     * At most one of listener and refreshHandler may be non-null; the two setters enforce this
     * against each other.
     */
    private OnRefreshListener listener;
    private OnRefreshHandler refreshHandler;

    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Dimension and duration attributes default to -1, and the DefaultView setters ignore
        // values that are not positive, so a missing attribute keeps DefaultView's own defaults
        // (38dp heights, 600 ms result time).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoPullToRefreshView);
        header = new DefaultView(context, this);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Drawable headerRefreshDrawable = typedArray.getDrawable(R.styleable.CoPullToRefreshView_header_refresh_drawable);
        header.setRefreshDrawable(headerRefreshDrawable);
        float headerRefreshHeight = typedArray.getDimension(R.styleable.CoPullToRefreshView_header_refresh_height, -1);
        header.setRefreshHeight((int)headerRefreshHeight);
        float headerResultHeight = typedArray.getDimension(R.styleable.CoPullToRefreshView_header_result_height, -1);
        header.setResultHeight((int)headerResultHeight);
        int headerResultDuration = typedArray.getInteger(R.styleable.CoPullToRefreshView_header_result_duration, -1);
        header.setResultDuration(headerResultDuration);
        // Colour 0 is treated as "not set", so the ripple keeps its own colour; a fully
        // transparent colour therefore cannot be chosen through this attribute.
        int headerResultBgColor = typedArray.getColor(R.styleable.CoPullToRefreshView_header_result_bg_color, 0);
        if (headerResultBgColor != 0) {
            header.setResultBgColor(headerResultBgColor);
        }
        setHeaderView(header);

        enableFooter = typedArray.getBoolean(R.styleable.CoPullToRefreshView_enable_footer_refresh, false);
        footer = new DefaultView(context, this);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Drawable footerRefreshDrawable = typedArray.getDrawable(R.styleable.CoPullToRefreshView_footer_refresh_drawable);
        footer.setRefreshDrawable(footerRefreshDrawable);
        float footerRefreshHeight = typedArray.getDimension(R.styleable.CoPullToRefreshView_footer_refresh_height, -1);
        footer.setRefreshHeight((int)footerRefreshHeight);
        float footerResultHeight = typedArray.getDimension(R.styleable.CoPullToRefreshView_footer_result_height, -1);
        footer.setResultHeight((int)footerResultHeight);
        int footerResultDuration = typedArray.getInteger(R.styleable.CoPullToRefreshView_footer_result_duration, -1);
        footer.setResultDuration(footerResultDuration);
        int footerResultBgColor = typedArray.getColor(R.styleable.CoPullToRefreshView_footer_result_bg_color, 0);
        if (footerResultBgColor != 0) {
            footer.setResultBgColor(footerResultBgColor);
        }
        setFooterView(footer);

        // Recycled only after the last attribute read, because the TypedArray must not be used
        // after recycle().
        typedArray.recycle();

        // The minimum loading time (300 ms) and close duration (200 ms) are in milliseconds; a
        // resistance of 2.5 means the content moves less than the finger does.
        setLoadingMinTime(300);
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);

        // handler and uiHandler are field initializers, which Java runs after super() and before
        // this body, so both are already non-null here.
        setPtrHandler(handler);
        addPtrUIHandler(uiHandler);
    }

    /**
     * 是否启用下拉刷新
     * @param enableHeader true为启用
     */
    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    /**
     * 是否启用上拉刷新（默认为false）
     * @param enableFooter true为启用
     */
    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /**
     * 下拉刷新（单独调用）
     */
    public void setHeaderRefreshing() {
        // The second argument selects the end: true starts a header refresh here, and false starts
        // a footer refresh in setFooterRefreshing.
        autoRefresh(true, true);
    }

    /**
     * 下拉刷新结束
     * @param resultInfo 刷新结果信息，null即不显示刷新结果
     */
    public void setHeaderRefreshComplete(String resultInfo) {
        // The text is stored even when no header refresh is running; it stays on the header until
        // onUIReset calls resetView, which clears it.
        if (header != null) {
            header.setResultInfo(resultInfo);
        }
        refreshComplete();
    }

    /**
     * 刷新结束
     * @param resultInfo 刷新结果信息（仅在刷新中调用此方法才会显示该信息），null即不显示刷新结果
     */
    public void setRefreshComplete(String resultInfo) {
        // The text goes only to the end that is refreshing right now, but refreshComplete() is
        // called in every case, even when nothing is refreshing.
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator != null) {
            if (isRefreshing()) {
                if (ptrIndicator.isHeader()) {
                    if (header != null) {
                        header.setResultInfo(resultInfo);
                    }
                } else {
                    if (footer != null) {
                        footer.setResultInfo(resultInfo);
                    }
                }
            }
        }
        refreshComplete();
    }

    /**
     * 刷新结束（单独调用，参考{@link #setRefreshComplete(String)}, 自动携带刷新结果时间信息）
     */
    public void setRefreshCompleteWithTimeStr() {
        // Unlike setRefreshComplete, this does nothing at all when no refresh is running. A header
        // refresh gets a time text built from the current hour and minute, while a footer refresh
        // is ended with null, so the footer shows no result.
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator != null) {
            if (isRefreshing()) {
                if (ptrIndicator.isHeader()) {
                    setHeaderRefreshComplete(getResources().getString(R.string.qui_def_pull_to_refresh_time_str, QuStringFormater.formatHM(System.currentTimeMillis())));
                } else {
                    setFooterRefreshComplete(null);
                }
            }
        }
    }

    /**
     * 上拉刷新（单独调用）
     */
    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    /**
     * 上拉刷新结束
     * @param resultInfo 刷新结果信息，null即不显示刷新结果
     */
    public void setFooterRefreshComplete(String resultInfo) {
        if (footer != null) {
            footer.setResultInfo(resultInfo);
        }
        refreshComplete();
    }

    /**
     * 刷新事件监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // The check looks only at the other kind of callback, so replacing a listener with another
        // listener is allowed. Passing null never blocks a later call to the other setter.
        if (refreshHandler != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        this.listener = listener;
    }

    /**
     * 刷新事件处理器
     */
    public void setOnRefreshHandler(OnRefreshHandler refreshHandler) {
        if (listener != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        this.refreshHandler = refreshHandler;
    }

    /**
     * Gates pulls with enableHeader/enableFooter and forwards refresh starts to the listener, but
     * only when no OnRefreshHandler is set.
     */
    private PtrHandler2 handler = new PtrDefaultHandler2() {

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // In handler mode no start callback is sent; the caller has to track the refresh
            // through its own canPull… answers and end it with setRefreshComplete.
            if (refreshHandler != null) {
                // 使用OnRefreshHandler时不通知监听器
                return;
            }
            if (listener != null) {
                listener.onPullUp();
            }
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            if (refreshHandler != null) {
                // In handler mode the library's default content-position check is bypassed
                // completely, so the handler alone decides, together with enableFooter, whether a
                // pull-up may start.
                return enableFooter && refreshHandler.canPullUp();
            }
            // Without a handler, a pull-up needs enableFooter and the default check from
            // PtrDefaultHandler2 to both pass.
            return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (refreshHandler != null) {
                return enableHeader && refreshHandler.canPullDown();
            }
            return enableHeader && super.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                // 使用OnRefreshHandler时不通知监听器
                return;
            }
            if (listener != null) {
                listener.onPullDown();
            }
        }
    };

    /**
     * Each callback reads the frame's own indicator to choose between header and footer. The
     * header is built in the constructor and never cleared, so only the footer is null-checked.
     */
    private PtrUIHandler uiHandler = new PtrUIHandler() {

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            if (frame != null) {
                PtrIndicator indicator = frame.getPtrIndicator();
                if (indicator != null) {
                    if (indicator.isHeader()) {
                        // The side is chosen from frame.getPtrIndicator(), but the indicator
                        // passed to the view is the one given to the callback.
                        header.onPositionChange(status, ptrIndicator);
                    } else {
                        if (footer != null) {
                            footer.onPositionChange(status, ptrIndicator);
                        }
                    }
                }
            }
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            if (frame != null) {
                PtrIndicator ptrIndicator = frame.getPtrIndicator();
                if (ptrIndicator != null) {
                    if (ptrIndicator.isHeader()) {
                        header.onRefreshBegin();
                    } else {
                        if (footer != null) {
                            footer.onRefreshBegin();
                        }
                    }
                }
            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
            if (frame != null) {
                PtrIndicator ptrIndicator = frame.getPtrIndicator();
                if (ptrIndicator != null) {
                    if (ptrIndicator.isHeader()) {
                        // DefaultView.onRefreshComplete stops the spinning and swaps to the result
                        // text if one was set before refreshComplete() was called.
                        header.onRefreshComplete();
                    } else {
                        if (footer != null) {
                            footer.onRefreshComplete();
                        }
                    }
                }
            }
        }

        // Left empty: DefaultView needs no preparation step before a refresh starts.
        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            if (frame != null) {
                PtrIndicator ptrIndicator = frame.getPtrIndicator();
                if (ptrIndicator != null) {
                    if (ptrIndicator.isHeader()) {
                        // resetView also clears the stored result text, so a text set for one
                        // refresh does not carry over to the next.
                        header.resetView();
                    } else {
                        if (footer != null) {
                            footer.resetView();
                        }
                    }
                }
            }
        }
    };

}
