/*
 * Loads up to three optional payment implementations by reflection, each a class named
 * MspInitAssistServiceImpl in a different package (msp, quickpay and sdk), and caches each one in
 * its own static field. The static lifecycle helpers call the getters in a fixed order and skip
 * any implementation that fails to load. Apart from the three abstract lifecycle hooks, the
 * instance methods are empty defaults returning null or an empty string, for the loaded
 * implementations to override.
 */
package com.alipay.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.pay.channel.ChannelInfo;
import com.alipay.android.app.util.LogUtils;

public abstract class MspInitAssistService {

    // msp 对象实例
    private static MspInitAssistService mMspInstance = null;

    // quickpay对象
    private static MspInitAssistService mMiniInstance = null;

    // sdk对象
    private static MspInitAssistService mSdkInstance = null;

    public MspInitAssistService() {
    }

    /**
     * 通过反射加载 msp 实现，加载失败返回 null
     */
    public static MspInitAssistService getMspInstance() {
        // A cached instance is returned at once. After a failed load the field stays null, so
        // every later call tries the reflective load again and logs the failure again.
        if (mMspInstance != null) {
            return mMspInstance;
        }

        try {
            // newInstance needs an accessible no-argument constructor. If the loaded class does
            // not extend this type, the cast throws ClassCastException, which the catch below
            // handles like a missing class.
            mMspInstance = (MspInitAssistService) Class.forName(
                    "com.alipay.android.app.MspInitAssistServiceImpl").newInstance();
            if (mMspInstance != null) {
                return mMspInstance;
            }
        } catch (Exception e) {
            LogUtils.d(" getMspInstance " + e.getMessage());
        }

        return null;
    }

    /**
     * 通过反射加载 quickpay 实现，加载失败返回 null
     */
    public static MspInitAssistService getMiniInstance() {
        if (mMiniInstance != null) {
            return mMiniInstance;
        }

        try {
            mMiniInstance = (MspInitAssistService) Class.forName(
                    "com.alipay.android.app.ui.quickpay.MspInitAssistServiceImpl").newInstance();
            if (mMiniInstance != null) {
                return mMiniInstance;
            }
        } catch (Exception e) {
            LogUtils.d(" getMiniInstance " + e.getMessage());
        }

        return null;
    }

    public static MspInitAssistService getSdkInstance() {
        // Unlike the other two getters, this one returns null without any lookup when
        // GlobalConstant.SDK is false. The sdk implementation therefore joins the lifecycle
        // fan-out and getSdkpayBinder only when that flag is set.
        if (!GlobalConstant.SDK) {
            return null;
        }

        if (mSdkInstance != null) {
            return mSdkInstance;
        }

        try {
            mSdkInstance = (MspInitAssistService) Class.forName(
                    "com.alipay.android.app.pay.MspInitAssistServiceImpl").newInstance();
            if (mSdkInstance != null) {
                return mSdkInstance;
            }
        } catch (Exception e) {
            LogUtils.d(" getSdkInstance " + e.getMessage());
        }

        return null;
    }

    /**
     * 是否以Sdk形式运行
     */
    public static boolean isRunAsSdk() {
        // Always false here, and being static it cannot be overridden by a loaded implementation.
        return false;
    }

    /**
     * 获取渠道号信息
     */
    public ChannelInfo getChannelInfo() {
        // Implementations loaded above can override this default, which has no channel
        // information.
        return null;
    }

    public void demoPay(Activity activity, String payInfo) {
    }

    /**
     * 外部来获取SDKStub
     * 
     * @param adapter
     */
    public IBinder getSdkAlixPayStub(IServiceAdapter adapter) {
        return null;
    }

    /**
     * 外部提供回调
     * 
     * @param payCallback
     */
    public void registerCallback(IAlipayCallback payCallback) {
    }

    /**
     * sdk回调
     * 
     * @param alipayCallback
     */
    public void registerCallback(IRemoteCallback alipayCallback) {
    }

    /**
     * unregister callback
     */
    public void unregisterCallback() {
    }

    /**
     * unregister alipay callback
     */
    public void unregisterAlipayCallback() {
    }

    /**
     * 与服务的pay接口对应
     * 
     * @param payInfo
     * @param extInfo
     */
    public String pay(String payInfo, JSONObject extInfo) {
        // The default returns an empty string rather than null.
        return "";
    }

    /**
     * 初始化，支付首次调用
     */
    public static void initFirstCreate(Context context) {
        // All three getters run before any hook, so each implementation is loaded or retried
        // first; the hooks then run in msp, quickpay, sdk order. MspService calls this only on its
        // first creation, or on the first creation after onDestroy.
        MspInitAssistService mspService = getMspInstance();
        MspInitAssistService miniPayService = getMiniInstance();
        MspInitAssistService sdkService = getSdkInstance();

        if (mspService != null) {
            mspService.initWhenServiceFirstCreate(context);
        }

        if (miniPayService != null) {
            miniPayService.initWhenServiceFirstCreate(context);
        }

        if (sdkService != null) {
            sdkService.initWhenServiceFirstCreate(context);
        }
    }

    /**
     * 支付服务进来
     */
    public static void initServiceCreate() {
        // Runs on every MspService.onCreate (after initFirstCreate on the first one), with the
        // same order and the same skipping of nulls.
        MspInitAssistService mspService = getMspInstance();
        MspInitAssistService miniPayService = getMiniInstance();
        MspInitAssistService sdkService = getSdkInstance();

        if (mspService != null) {
            mspService.initWhenServiceCreate();
        }

        if (miniPayService != null) {
            miniPayService.initWhenServiceCreate();
        }

        if (sdkService != null) {
            sdkService.initWhenServiceCreate();
        }
    }

    /**
     * 销毁的时候
     */
    public static void stopServiceDestory() {
        // Only the msp and quickpay implementations get the destroy hook here. The context comes
        // from MspAssistUtil, not from a caller.
        MspInitAssistService mspService = getMspInstance();

        if (mspService != null) {
            mspService.stopWhenServiceDestroy(MspAssistUtil.getContext());
        }

        MspInitAssistService miniPayService = getMiniInstance();

        if (miniPayService != null) {
            miniPayService.stopWhenServiceDestroy(MspAssistUtil.getContext());
        }
    }

    /**
     * 服务首次创建时调用
     */
    public abstract void initWhenServiceFirstCreate(Context context);

    /**
     * 每次服务创建时调用
     */
    public abstract void initWhenServiceCreate();

    /**
     * 服务销毁时调用
     */
    public abstract void stopWhenServiceDestroy(Context context);
}
