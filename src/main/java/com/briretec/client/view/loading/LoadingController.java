/*
 * Swaps a target view in its parent for a loading, error, network-error or empty placeholder and
 * back again. Layout and child view ids come from the LoadingConfigInterface; each configured
 * placeholder layout is inflated once, cached, and has its image and text children and click
 * handlers looked up whenever it is initialised. Every show path ends in showView, which replaces
 * whatever occupies the target's slot (currentViewIndex) in parentView. It inserts either the
 * target itself with its original layout params, or a NestedScrollView wrapping a FrameLayout that
 * holds the hidden target plus the placeholder. The isLoading flag records whether the configured
 * loading view is on screen and drives start and stop of its AnimationDrawable.
 */
package com.briretec.client.view.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.widget.NestedScrollView;

/**
 * All methods read or change the view hierarchy, so under Android's view rules they must be called
 * on the thread that owns the target view.
 */
public class LoadingController implements LoadingInterface {

    /**
     * LOG tag
     */
    private static final String TAG = "LoadingController";

    /**
     * 需要控制Loading视图的目标View
     */
    private final View loadingTargetView;

    /**
     * Loading视图配置接口
     */
    private final LoadingConfigInterface loadingConfig;

    /**
     * 重新加载点击监听
     */
    private OnClickListener onErrorRetryClickListener;

    /**
     * 空态待办点击事件
     */
    private OnClickListener onEmptyTodoClickListener;

    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;

    /**
     * loadingTargetView父节点
     */
    private ViewGroup parentView;

    /**
     * 默认显示targetView时的Layout参数
     */
    private ViewGroup.LayoutParams targetViewParams;

    /**
     * 加载中布局
     */
    private View loadingView;

    /**
     * loading布局中的ImageView，loading视图显示后会被重新赋值
     */
    private ImageView ivLoading;

    /**
     * loading/error/empty视图的背景色
     */
    @ColorInt
    private int bgColor;

    /**
     * 错误页面布局
     */
    private View errorView;

    /**
     * error布局中的TextView，error视图显示后会被重新赋值
     */
    private TextView tvError, tvErrorRetry;

    /**
     * 断网异常布局
     */
    private View networkErrorView;

    /**
     * 空页面布局
     */
    private View emptyView;

    /**
     * 空页面布局中的ImageView，emptyView视图显示后会被重新赋值
     */
    private ImageView ivEmpty;

    /**
     * 空页面布局中的TextView，emptyView视图显示后会被重新赋值
     */
    private TextView tvEmpty, tvEmptyTodo;

    /**
     * 默认的childView在parentView中的index
     */
    private int currentViewIndex;

    /**
     * 是否已经显示了Loading视图,方便做一些loding动画的处理
     */
    private boolean isLoading = true;

    /**
     * Validation runs before init because init dereferences loadingTargetView straight away;
     * parent, index and params are captured once here and never refreshed.
     */
    private LoadingController(View targetView, LoadingConfigInterface loadingConfig) {
        this.loadingTargetView = targetView;
        this.loadingConfig = loadingConfig;
        checkArguments();
        init();
    }

    /**
     * The setters return this, so a caller can chain, for example create(list,
     * config).setBgColor(color).setOnErrorRetryClickListener(l).
     */
    public static LoadingController create(View targetView, LoadingConfigInterface loadingConfig) {
        return new LoadingController(targetView, loadingConfig);
    }

    private void checkArguments() {
        if (loadingTargetView == null) {
            throw new IllegalArgumentException("loadingTargetView can not be null!");
        }

        if (loadingConfig == null) {
            throw new IllegalArgumentException("loadingConfig can not be null!");
        }
    }

    /**
     * The target must either have a parent or a Context that is an Activity, because the fallback
     * casts the context to Activity.
     */
    private void init() {
        inflater = LayoutInflater.from(loadingTargetView.getContext());
        targetViewParams = loadingTargetView.getLayoutParams();
        if (loadingTargetView.getParent() != null) {
            parentView = (ViewGroup) loadingTargetView.getParent();
        } else {
            // A target with no parent falls back to the activity content container. The target's
            // own root view is the target itself, so the container is looked up in its activity.
            parentView = ((Activity) loadingTargetView.getContext()).findViewById(android.R.id.content);
            // A view not added anywhere yet may have no params; it then fills the container, as
            // a content view does.
            if (targetViewParams == null) {
                targetViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Finds the target's slot by identity; for children [header, list, footer] with target
        // list, currentViewIndex becomes 1. If the target is not a child (the content-container
        // fallback), the index stays 0 and the first child of that container is the slot showView
        // replaces.
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (loadingTargetView == parentView.getChildAt(i)) {
                currentViewIndex = i;
                break;
            }
        }
    }

    /**
     * Zero acts as "not set": showView only applies a background when bgColor != 0, so a fully
     * transparent black cannot be chosen here.
     */
    public LoadingController setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * The click wrappers installed on the error and network-error layouts read this field at click
     * time, so it can be set before or after those layouts are inflated and later replacements
     * take effect.
     */
    public LoadingController setOnErrorRetryClickListener(OnClickListener onErrorRetryClickListener) {
        this.onErrorRetryClickListener = onErrorRetryClickListener;
        return this;
    }

    /**
     * Read at click time by the wrapper bound in initEmptyView, so it can be set or replaced at
     * any point.
     */
    public LoadingController setOnEmptyTodoClickListener(OnClickListener onEmptyTodoClickListener) {
        this.onEmptyTodoClickListener = onEmptyTodoClickListener;
        return this;
    }

    @Override
    public void showLoading() {
        // A zero resource and null drawable leave whatever image the configured loading layout
        // already shows.
        showLoading(0, null, null);
    }

    @Override
    public void showLoading(@DrawableRes int res) {
        showLoading(res, null, null);
    }

    @Override
    public void showLoading(Drawable drawable) {
        showLoading(0, drawable, null);
    }

    @Override
    public void showLoading(View loadingView) {
        showLoading(0, null, loadingView);
    }

    @SuppressLint("InflateParams")
    private void showLoading(@DrawableRes int res, Drawable drawable, View loadingView) {
        //调用者直接指定的loading layout视图,此时**不会**帮调用者初始化loadingView视图的点击事件等
        if (loadingView != null) {
            // A caller-supplied view bypasses the config layout entirely, including click wiring
            // and the image override.
            showView(loadingView);
            // showView sets isLoading false for any view other than the configured loadingView,
            // and stops its animation; this line then reports the custom view as loading.
            isLoading = true;
            return;
        }
        //初始化Loading布局(使用全局Loading配置的loading布局视图)
        initLoadingView();
        // With no loading layout configured nothing changes and the current view stays on screen.
        if (this.loadingView == null) {
            return;
        }
        if (ivLoading != null) {
            // A resource takes precedence over a drawable. Because the view is cached, the image
            // set here stays for later plain showLoading() calls.
            if (res != 0) {
                //调用者指定了Loading动画(优先用调用者的资源）
                ivLoading.setImageResource(res);
            } else if (drawable != null) {
                ivLoading.setImageDrawable(drawable);
            }
        }
        showView(this.loadingView);
    }

    /**
     * 初始化加载中布局视图
     */
    private void initLoadingView() {
        //不需要显示loading视图
        if (loadingConfig.getLoadingLayoutId() == 0) {
            return;
        }
        //加载全局的loading布局资源
        if (loadingView == null) {
            // Inflated with a null root so the view has no parent; showView supplies FrameLayout
            // params when it adds it.
            loadingView = inflater.inflate(loadingConfig.getLoadingLayoutId(), null);
        }
        if (loadingView == null) {
            return;
        }
        //处理loading动画
        View ivLoadingView = loadingView.findViewById(loadingConfig.getLoadingImageViewId());
        // Only an ImageView is kept; a missing or other view leaves ivLoading unchanged, which
        // disables image overrides and animation handling.
        if (ivLoadingView instanceof ImageView) {
            ivLoading = (ImageView) ivLoadingView;
        }
    }

    @Override
    public void showError() {
        // An empty message keeps the layout's current text, because showError only sets text when
        // the message is non-empty.
        showError("");
    }

    @Override
    public void showError(String errorMessage) {
        showError(errorMessage, true);
    }

    @Override
    public void showError(String errorMessage, boolean isShowRetryButton) {
        // An empty retry text keeps the retry button's current label.
        showError(errorMessage, isShowRetryButton, "", null);
    }

    @Override
    public void showError(String errorMessage, String retryMessage) {
        showError(errorMessage, true, retryMessage, null);
    }

    @Override
    public void showError(View customErrorView) {
        // Retry flag and texts are ignored for a custom view; it is shown as is.
        showError("", true, "", customErrorView);
    }

    @SuppressLint("InflateParams")
    private void showError(String errorMessage, boolean isShowRetryButton, String retryMessage, View customErrorView) {
        //调用者自己的错误布局(调用者需要负责处理好里面的点击事件等)
        if (customErrorView != null) {
            showView(customErrorView);
            return;
        }
        //加载布局资源(使用全局配置的布局)
        initErrorView();
        if (this.errorView == null) {
            return;
        }

        // Text is only replaced, never reset, on the cached view: after showError("Timeout"), a
        // later showError() still shows "Timeout".
        if (tvError != null && !TextUtils.isEmpty(errorMessage)) {
            tvError.setText(errorMessage);
        }
        if (tvErrorRetry != null) {
            // Retry visibility is set on every call, so hiding it once does not carry over to the
            // next call that asks for it.
            if (isShowRetryButton) {
                tvErrorRetry.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(retryMessage)) {
                    tvErrorRetry.setText(retryMessage);
                }
            } else {
                tvErrorRetry.setVisibility(View.GONE);
            }
        }

        showView(this.errorView);
    }

    /**
     * 初始化异常布局视图
     */
    private void initErrorView() {
        //不需要显示异常布局
        if (loadingConfig.getErrorLayoutId() == 0) {
            return;
        }
        //加载全局的异常布局资源
        if (errorView == null) {
            // The inflated view is cached; later calls reuse it, and the lookups below rebind its
            // listeners each time.
            errorView = inflater.inflate(loadingConfig.getErrorLayoutId(), null);
        }
        if (errorView == null) {
            return;
        }
        //错误文案显示
        View tvErrorView = errorView.findViewById(loadingConfig.getErrorTextViewId());
        if (tvErrorView instanceof TextView) {
            tvError = (TextView) tvErrorView;
        }
        //错误页面的重试按钮
        View errorRetryView = errorView.findViewById(loadingConfig.getErrorRetryViewId());
        // With a retry view found, only that view reacts to taps; otherwise the whole error layout
        // becomes the retry target.
        if (errorRetryView != null) {
            //如果有指定的重试按钮Id,将点击事件绑定到重试按钮上
            errorRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorRetryClickListener != null) {
                        onErrorRetryClickListener.onClick(v);
                    }
                }
            });
            // A retry view that is not a TextView still gets the click handler but its label and
            // visibility are never changed.
            if (errorRetryView instanceof TextView) {
                tvErrorRetry = (TextView) errorRetryView;
            }
        } else {
            //未指定重试按钮Id,将点击事件直接绑定到跟布局上
            setErrorRootViewClick(errorView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorRetryClickListener != null) {
                        onErrorRetryClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 展示无网络异常布局
     */
    private void showNetworkError() {
        // A cached view is shown directly, so the retry handlers bound on first inflation are
        // reused without a new lookup.
        if (networkErrorView != null) {
            showView(networkErrorView);
            return;
        }
        initNetworkErrorView();
        if (networkErrorView == null) {
            return;
        }
        showView(networkErrorView);
    }

    /**
     * 初始化断网异常布局
     */
    private void initNetworkErrorView() {
        // A zero layout id leaves networkErrorView null, and showNetworkError then shows nothing.
        if (loadingConfig.getNetworkErrorLayoutId() == 0) {
            return;
        }
        if (networkErrorView == null) {
            networkErrorView = inflater.inflate(loadingConfig.getNetworkErrorLayoutId(), null);
        }
        if (networkErrorView == null) {
            return;
        }
        //错误页面的重试按钮
        View errorRetryView = networkErrorView.findViewById(loadingConfig.getNetworkErrorRetryViewId());
        if (errorRetryView != null) {
            errorRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorRetryClickListener != null) {
                        onErrorRetryClickListener.onClick(v);
                    }
                }
            });
        } else {
            setErrorRootViewClick(networkErrorView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorRetryClickListener != null) {
                        onErrorRetryClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 给错误页面布局设置点击事件
     *
     * @param errorView     errorView
     * @param clickListener clickListener
     */
    private void setErrorRootViewClick(View errorView, View.OnClickListener clickListener) {
        try {
            // For ScrollView or NestedScrollView roots the listener goes on their first child
            // instead of the root. A scroll root with no child makes getChildAt(0) return null,
            // and the resulting exception is swallowed, leaving no handler.
            if (errorView instanceof ScrollView || errorView instanceof NestedScrollView) {
                ((ViewGroup) errorView).getChildAt(0).setOnClickListener(clickListener);
            } else {
                errorView.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            //点击事件绑定失败时忽略
        }
    }

    @Override
    public void showEmpty() {
        // Empty strings keep the layout's current message and hide the to-do view.
        showEmpty("");
    }

    @Override
    public void showEmpty(String emptyMessage) {
        showEmpty(emptyMessage, "");
    }

    @Override
    public void showEmpty(String emptyMessage, String emptyTodo) {
        showEmpty(0, emptyMessage, emptyTodo);
    }

    @Override
    public void showEmpty(@DrawableRes int res, String emptyMessage) {
        showEmpty(res, emptyMessage, "");
    }

    @Override
    public void showEmpty(@DrawableRes int res, String emptyMessage, String emptyTodo) {
        showEmpty(res, null, emptyMessage, emptyTodo, null);
    }

    @Override
    public void showEmpty(Drawable drawable, String emptyMessage) {
        showEmpty(drawable, emptyMessage, "");
    }

    @Override
    public void showEmpty(Drawable drawable, String emptyMessage, String emptyTodo) {
        showEmpty(0, drawable, emptyMessage, emptyTodo, null);
    }

    @Override
    public void showEmpty(View customEmptyView) {
        // Image, message and to-do arguments are ignored for a custom view.
        showEmpty(0, null, "", "", customEmptyView);
    }

    @SuppressLint("InflateParams")
    private void showEmpty(@DrawableRes int res,
                           Drawable drawable,
                           String emptyMessage,
                           String emptyTodo,
                           View customEmptyView) {
        if (customEmptyView != null) {
            // The custom view is shown without any click wiring; the caller handles its
            // interaction.
            showView(customEmptyView);
            return;
        }
        //加载布局资源(使用全局配置的布局)
        initEmptyView();
        if (this.emptyView == null) {
            return;
        }
        if (ivEmpty != null) {
            // As with loading, a resource wins over a drawable, and the image persists on the
            // cached view.
            if (res != 0) {
                ivEmpty.setImageResource(res);
            } else if (drawable != null) {
                ivEmpty.setImageDrawable(drawable);
            }
        }
        // Like the error text, an empty message leaves the previous text in place.
        if (tvEmpty != null && !TextUtils.isEmpty(emptyMessage)) {
            tvEmpty.setText(emptyMessage);
        }
        // The to-do view is hidden whenever no to-do text is given, so showEmpty("No data") hides
        // a button shown by an earlier call.
        if (tvEmptyTodo != null) {
            if (!TextUtils.isEmpty(emptyTodo)) {
                tvEmptyTodo.setVisibility(View.VISIBLE);
                tvEmptyTodo.setText(emptyTodo);
            } else {
                tvEmptyTodo.setVisibility(View.GONE);
            }
        }

        showView(this.emptyView);
    }

    /**
     * 初始化空态布局
     */
    private void initEmptyView() {
        //不需要显示空页面
        if (loadingConfig.getEmptyLayoutId() == 0) {
            return;
        }
        //加载空页面布局资源
        if (this.emptyView == null) {
            this.emptyView = inflater.inflate(loadingConfig.getEmptyLayoutId(), null);
        }

        if (this.emptyView == null) {
            return;
        }
        //处理空页面图标
        View ivEmptyView = this.emptyView.findViewById(loadingConfig.getEmptyImageViewId());
        if (ivEmptyView instanceof ImageView) {
            ivEmpty = (ImageView) ivEmptyView;
        }
        //处理空页面文案
        View tvEmptyView = this.emptyView.findViewById(loadingConfig.getEmptyTextViewId());
        if (tvEmptyView instanceof TextView) {
            tvEmpty = (TextView) tvEmptyView;
        }
        //处理Todo
        View tvEmptyTodoView = this.emptyView.findViewById(loadingConfig.getEmptyTodoViewId());
        // The tap handler is bound to any view with the to-do id, but only a TextView is kept for
        // text and visibility changes.
        if (tvEmptyTodoView != null) {
            tvEmptyTodoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEmptyTodoClickListener != null) {
                        onEmptyTodoClickListener.onClick(v);
                    }
                }
            });
            if (tvEmptyTodoView instanceof TextView) {
                tvEmptyTodo = (TextView) tvEmptyTodoView;
            }
        }
    }

    @Override
    public void showTarget() {
        // If the target already sits at its slot this is a no-op; otherwise the wrapper there is
        // replaced by the target.
        showView(loadingTargetView);
    }

    /**
     * View展示分两块，第一块是loading/error/empty时需要生成一个嵌套滚动的根view，将需要展示的视图加入根view上，
     * 第二块是最终调用showTarget时将loadingTargetView放回父节点
     *
     * @param currentView currentView
     */
    private void showView(View currentView) {
        //判断父节点是否已包含当前要显示的view
        if (currentView == null
                || parentView.getChildAt(currentViewIndex) == currentView) {
            return;
        }
        //如果指定了bgColor值，且当前视图不是loadingTargetView，设置bg
        if (bgColor != 0 && loadingTargetView != currentView) {
            currentView.setBackgroundColor(bgColor);
        }
        //将已经add到其他父节点的view从原父节点移除
        ViewGroup addedParent = (ViewGroup) currentView.getParent();
        if (addedParent != null) {
            addedParent.removeView(currentView);
        }

        //移除当前显示在该位置的childView
        parentView.removeViewAt(currentViewIndex);
        if (loadingTargetView == currentView) {
            loadingTargetView.setVisibility(View.VISIBLE);
            //将LoadingTargetView放入父节点中
            parentView.addView(loadingTargetView, currentViewIndex, targetViewParams);
        } else {
            //嵌套滚动布局
            NestedScrollView myScrollView = new NestedScrollView(loadingTargetView.getContext());
            // fillViewport stretches the FrameLayout to the viewport height, so a MATCH_PARENT
            // placeholder fills the area even though it sits in a scroll view.
            myScrollView.setFillViewport(true);
            // The wrapper takes the target's params so it occupies exactly the space the target
            // did.
            parentView.addView(myScrollView, currentViewIndex, targetViewParams);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            //将新增的 parentLayout 放入嵌套滚动布局
            FrameLayout parentLayout = new FrameLayout(loadingTargetView.getContext());
            myScrollView.addView(parentLayout, params);

            //将 loadingTargetView 从原父节点中取出
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The target may still be inside an older wrapper's FrameLayout from a previous
            // placeholder call, so it is detached before being moved in here.
            ViewGroup targetParentView = (ViewGroup) loadingTargetView.getParent();
            if (targetParentView != null) {
                targetParentView.removeView(loadingTargetView);
            }
            // The target stays in the tree at index 0 but gone, so only the placeholder at index 1
            // is laid out and drawn.
            parentLayout.addView(loadingTargetView, 0, params);
            loadingTargetView.setVisibility(View.GONE);

            //将当前要显示的view添加到parentLayout
            parentLayout.addView(currentView, 1, params);
            // Marking the placeholder clickable makes it consume taps that land on it.
            currentView.setClickable(true);
            currentView.setFocusable(true);
        }
        // True only for the configured loading view; any other view, including the target, clears
        // it.
        isLoading = currentView == loadingView;
        //如果ivLoading是AnimationDrawable,处理动画
        if (ivLoading == null) {
            return;
        }
        Drawable loadingImageViewDrawable = ivLoading.getDrawable();
        if (loadingImageViewDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageViewDrawable;
            // Showing the loading view starts an animated drawable; showing anything else stops
            // it, so it does not keep running while hidden.
            if (isLoading) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 获取当前网络状态(是否联网有可用状态)
     *
     * @return 当前是否已联网
     */
    private boolean isNetworkConnected(Context context) {
        try {
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // not connected.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            // Any failure, such as a missing connectivity service, is reported as not connected.
            return false;
        }
    }

    /**
     * 将一个新的view粗暴的替换某个View(通过findViewById获取到老的childView)
     *
     * @param oldView 老的View
     * @param newView 新的View
     */
    private void replaceView(View oldView, View newView) {
        //将新的view从原父节点移除
        ViewGroup newAddedParent = (ViewGroup) newView.getParent();
        if (newAddedParent != null) {
            newAddedParent.removeView(newView);
        }

        ViewGroup oldParent = (ViewGroup) oldView.getParent();
        if (oldParent != null) {
            int oldViewIndex = -1;
            // Searches the old parent's children by identity; a view appears there at most once,
            // so the loop finds its single index.
            for (int i = 0; i < oldParent.getChildCount(); i++) {
                if (oldParent.getChildAt(i) == oldView) {
                    oldViewIndex = i;
                }
            }
            oldParent.removeViewAt(oldViewIndex);
            // The new view takes the old view's index and layout params, so it occupies the same
            // position and size.
            oldParent.addView(newView, oldViewIndex, oldView.getLayoutParams());
        }
    }
}
