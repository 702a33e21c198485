/*
 * Holds the pluggable handlers that configure PHA. The nested Builder fills one adapter instance,
 * and the getters hand those handlers to the rest of the code. For assets, network, pull-refresh,
 * JSAPI and built-in script interception, a getter whose handler was never set returns a default
 * instead. That default is created lazily and kept in a static field shared by every adapter.
 * Builder setters for those handlers clear the matching static, so the next adapter without its
 * own handler creates a fresh default. The page view factory getter wraps the configured factory
 * and falls back to DefaultPageView when it returns nothing.
 */
package com.taobao.pha.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.concurrent.IThreadHandler;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.devtools.DevToolsHandler;
import com.taobao.pha.core.image.DefaultImageLoader;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.model.TabBarModel;
import com.taobao.pha.core.model.TabHeaderModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.ui.view.DefaultPageView;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;

import java.util.Map;

/**
 * PHA 实现方需要实现的各个接口适配器
 * 它是配置整个 PHA 的入口。
 */
public class PHAAdapter {

    /**
     * Static and shared across adapters; setWebViewFactory resets it to null.
     */
    private static IWebViewFactory sDefaultWebViewFactory;

    /**
     * Returned as-is by getWebViewFactory, so it stays null unless the Builder set it; no default
     * is substituted.
     */
    private IWebViewFactory mWebViewFactory;

    // 监控接口处理
    private IMonitorHandler mMonitorHandler;

    // 用户行为跟踪处理
    private IUserTrack mUserTrack;

    // Assets 接口处理
    private AssetsHandler mAssetsHandler;

    // Network 处理器
    private INetworkHandler mNetworkHandler;

    // 内置库拦截器
    private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;

    // DataPrefetch 实现
    private IDataPrefetchFactory mDataPrefetchFactory;

    // 下拉刷新 Layout 处理实现
    private IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;

    // PHA 环境配置
    private Map<String, String> mEnvOptions;

    // JSAPI 处理
    private IBridgeAPIHandler mJSAPIHandler;

    // 广播处理
    private IBroadcastHandler mBroadcastHandler;

    // 日志接口处理
    private ILogHandler mLogHandler;

    // 图片加载接口处理
    private IImageLoader mImageLoader;

    // 降级处理
    private IDowngradeHandler mDowngradeHandler;

    // package 资源处理
    private IPackageResourceHandler mPackageResourceHandler;

    // dev tools
    private DevToolsHandler mDevToolsHandler;

    // 存储机制
    private IStorageHandler mStorageHandler;

    /**
     * The factory the caller supplied, which may be null.
     */
    private IPageViewFactory mPageViewFactory;
    /**
     * Created once on first request; it reads mPageViewFactory on every call, so the current value
     * of that field is the one used.
     */
    private IPageViewFactory mPageViewFactoryWrapper;

    private IPreRenderWebViewHandler mPreRenderWebViewHandler;

    /**
     * Volatile so that a handler written through the Builder on one thread is seen by
     * getThreadHandler on another.
     */
    private volatile IThreadHandler mThreadHandler;

    public IThreadHandler getThreadHandler() {
        return mThreadHandler;
    }

    public IPreRenderWebViewHandler getPreRenderWebViewHandler() {
        return mPreRenderWebViewHandler;
    }

    /**
     * Always returns the same non-null wrapper instance, whether or not a custom factory was
     * configured.
     */
    public IPageViewFactory getPageViewFactory() {
        if (mPageViewFactoryWrapper == null) {
            mPageViewFactoryWrapper = new IPageViewFactory() {
                @Override
                public IPageView createPageView(@NonNull AppController appController, @NonNull final PageModel model, @Nullable String pageViewType) {

                    // The custom factory is tried first, and a null result from it is treated like
                    // having no factory at all.
                    if (mPageViewFactory != null) {
                        final IPageView pageView = mPageViewFactory.createPageView(appController, model, pageViewType);
                        if (pageView != null) {
                            return pageView;
                        }
                    }
                    // The fallback ignores pageViewType and picks the type from the model class: a
                    // TabHeaderModel gives "header", a TabBarModel gives "tab", and any other
                    // PageModel gives "main".
                    return DefaultPageView.instantiatePageView(appController, model,
                            model instanceof TabHeaderModel ? "header"
                                    : model instanceof TabBarModel ? "tab" : "main");
                }
            };
        }
        return mPageViewFactoryWrapper;
    }

    public IDataPrefetchFactory getDataPrefetchFactory() {
        return mDataPrefetchFactory;
    }

    public IStorageHandler getStorageHandler() {
        return mStorageHandler;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    /**
     * Shared by every adapter that has no AssetsHandler of its own; setAssetsHandler resets it to
     * null.
     */
    private static AssetsHandler sDefaultAssetsHandler;

    /**
     * Never returns null: it returns the instance handler, or else the shared default, creating
     * that default on first use.
     */
    public AssetsHandler getAssetsHandler() {
        AssetsHandler handler = mAssetsHandler;
        if (mAssetsHandler == null) {
            if (sDefaultAssetsHandler == null) {
                sDefaultAssetsHandler = new AssetsHandler();
            }
            handler = sDefaultAssetsHandler;
        }
        return handler;
    }

    /**
     * Shared default network handler; setNetworkHandler resets it to null.
     */
    private static INetworkHandler sDefaultNetworkHandler;

    /**
     * Same fallback as getAssetsHandler, using INetworkHandler.DefaultNetworkHandler as the
     * default.
     */
    public INetworkHandler getNetworkHandler() {
        INetworkHandler handler = mNetworkHandler;
        if (mNetworkHandler == null) {
            if (sDefaultNetworkHandler == null) {
                sDefaultNetworkHandler = new INetworkHandler.DefaultNetworkHandler();
            }
            handler = sDefaultNetworkHandler;
        }
        return handler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    /**
     * Shared default pull-refresh factory; setPullRefreshLayoutFactory resets it to null.
     */
    private static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;

    @NonNull
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        IPullRefreshLayout.IPullRefreshLayoutFactory factory = mPullRefreshLayoutFactory;
        if (mPullRefreshLayoutFactory == null) {
            if (sDefaultPullRefreshLayoutFactory == null) {
                // The default factory ignores pageModel and builds a new DefaultPullRefreshLayout
                // from the context on each call.
                sDefaultPullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {
                    @Override
                    public IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel) {
                        return new DefaultPullRefreshLayout(context);
                    }
                };
            }
            factory = sDefaultPullRefreshLayoutFactory;
        }
        return factory;
    }

    /**
     * Volatile, and written only inside the lock in getJSAPIHandler, so readers see a fully built
     * handler.
     */
    private static volatile IBridgeAPIHandler sDefaultJSAPIHandler;

    @NonNull
    public IBridgeAPIHandler getJSAPIHandler() {
        // The instance handler is copied to a local, which is returned when set and otherwise
        // replaced by the shared default.
        IBridgeAPIHandler handler = mJSAPIHandler;
        if (mJSAPIHandler == null) {
            // 默认实现为共享的单例
            synchronized (DefaultAPIHandler.class) {
                handler = sDefaultJSAPIHandler;
                if (handler == null) {
                    handler = new DefaultAPIHandler();
                    sDefaultJSAPIHandler = handler;
                }
            }
        }
        return handler;
    }

    public IBroadcastHandler getBroadcastHandler() {
        return mBroadcastHandler;
    }

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IMonitorHandler getMonitorHandler() {
        return mMonitorHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }


    /**
     * Mutators on the adapter itself, so these two handlers can be replaced after build; the
     * Builder calls them too.
     */
    public void setDowngradeHandler(IDowngradeHandler downgradeHandler) {
        mDowngradeHandler = downgradeHandler;
    }

    public void setPackageResourceHandler(IPackageResourceHandler packageResourceHandler) {
        mPackageResourceHandler = packageResourceHandler;
    }

    /**
     * Shared default interceptor; setBuiltInScriptInterceptor resets it to null.
     */
    private static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;

    /**
     * Returns the instance interceptor, or else a lazily created DefaultBuiltInLibraryInterceptor
     * shared across adapters.
     */
    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        IBuiltInLibraryInterceptor interceptor = mBuiltInScriptInterceptor;
        if (mBuiltInScriptInterceptor == null) {
            if (sDefaultBuiltInScriptInterceptor == null) {
                sDefaultBuiltInScriptInterceptor = new DefaultBuiltInLibraryInterceptor();
            }
            interceptor = sDefaultBuiltInScriptInterceptor;
        }
        return interceptor;
    }

    /**
     * Unlike the defaults above, this one is kept per adapter: each adapter creates its own
     * DevToolsHandler on first request.
     */
    public DevToolsHandler getDevToolsHandler() {
        if (mDevToolsHandler == null) {
            mDevToolsHandler = new DevToolsHandler();
        }
        return mDevToolsHandler;
    }

    /**
     * 各个接口 Builder
     */
    public static class Builder {
        /**
         * The single adapter every setter writes into, directly through its private fields.
         */
        private final PHAAdapter mAdapter;

        /**
         * Every adapter starts with a DefaultImageLoader; calling setImageLoader later replaces
         * it, even with null.
         */
        public Builder() {
            mAdapter = new PHAAdapter();
            // 默认加上 DefaultImageLoader
            setImageLoader(new DefaultImageLoader());
        }

        public Builder setMonitorHandler(IMonitorHandler monitorHandler) {
            mAdapter.mMonitorHandler = monitorHandler;
            return this;
        }

        public Builder setAssetsHandler(AssetsHandler assetsHandler) {
            mAdapter.mAssetsHandler = assetsHandler;
            // Clearing the shared default means an adapter built later without its own assets
            // handler gets a newly created default.
            sDefaultAssetsHandler = null;
            return this;
        }

        public Builder setPHAEnvironmentOptions(Map<String, String> envOptions) {
            mAdapter.mEnvOptions = envOptions;
            return this;
        }

        public Builder setLogHandler(ILogHandler logHandler) {
            mAdapter.mLogHandler = logHandler;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            mAdapter.mImageLoader = imageLoader;
            return this;
        }

        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor interceptor) {
            mAdapter.mBuiltInScriptInterceptor = interceptor;
            // Same reset of the shared default as in setAssetsHandler.
            sDefaultBuiltInScriptInterceptor = null;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory factory) {
            mAdapter.mWebViewFactory = factory;
            // Resets the shared web view factory field.
            sDefaultWebViewFactory = null;
            return this;
        }

        public Builder setDataPrefetchFactory(IDataPrefetchFactory factory) {
            mAdapter.mDataPrefetchFactory = factory;
            return this;
        }

        public Builder setPullRefreshLayoutFactory(IPullRefreshLayout.IPullRefreshLayoutFactory factory) {
            mAdapter.mPullRefreshLayoutFactory = factory;
            // Resets the shared default so a later adapter without its own factory builds a new
            // default.
            sDefaultPullRefreshLayoutFactory = null;
            return this;
        }

        public Builder setNetworkHandler(INetworkHandler networkHandler) {
            mAdapter.mNetworkHandler = networkHandler;
            // Same reset of the shared default for the network handler.
            sDefaultNetworkHandler = null;
            return this;
        }

        public Builder setStorageHandler(IStorageHandler storageHandler) {
            mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        public Builder setDowngradeHandler(IDowngradeHandler downgradeHandler) {
            mAdapter.setDowngradeHandler(downgradeHandler);
            return this;
        }

        public Builder setPackageResourceHandler(IPackageResourceHandler packageResourceHandler) {
            mAdapter.setPackageResourceHandler(packageResourceHandler);
            return this;
        }

        public Builder setUserTrack(IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        public Builder setJSAPIHandler(IBridgeAPIHandler jsapiHandler) {
            mAdapter.mJSAPIHandler = jsapiHandler;
            // Resets the shared JSAPI default outside the lock that guards its creation; the field
            // is volatile, so the reset is seen by other threads.
            sDefaultJSAPIHandler = null;
            return this;
        }

        public Builder setBroadcastHandler(IBroadcastHandler broadcastHandler) {
            mAdapter.mBroadcastHandler = broadcastHandler;
            return this;
        }

        public Builder setPageViewFactory(IPageViewFactory factory) {
            // Read later by the wrapper that getPageViewFactory returns, which falls back to
            // DefaultPageView when this factory returns null.
            mAdapter.mPageViewFactory = factory;
            return this;
        }

        public Builder setPreRenderWebViewHandler(IPreRenderWebViewHandler preRenderWebViewHandler) {
            mAdapter.mPreRenderWebViewHandler = preRenderWebViewHandler;
            return this;
        }

        public Builder setThreadHandler(IThreadHandler threadHandler) {
            // Written to the volatile field, so threads reading through getThreadHandler see the
            // new value.
            mAdapter.mThreadHandler = threadHandler;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change an
         * adapter that is already in use.
         */
        public PHAAdapter build() {
            return mAdapter;
        }
    }
}
