/*
 * Ties a camera handler's use to the hosting activity's lifecycle. The constructor registers this
 * object as a lifecycle observer. registerBQCScanCallback wraps the caller's callback in a dynamic
 * proxy, which ignores every call once ON_DESTROY has run and records the resource id the camera
 * reports through onParametersSetted. openCamera hands that proxy to the handler. Both closeCamera
 * and the destroy hook release the handler with the recorded id, so the callback has to be
 * registered before openCamera for the id to be captured.
 */
package com.briretec.scan.camera;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.CameraHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台相机服务代理对象，实现对平台相机对象的生命周期管控；
 * 执行完成onDestroy后不再执行回调逻辑
 */
public class CameraFunctionImpl implements LifecycleObserver, ICameraFunction {

    /**
     * The proxy matches calls against this method name to capture the resource id, so the capture
     * depends on it equalling the callback's method name exactly.
     */
    private static final String METHOD_ON_PARAMETERS_SET = "onParametersSetted";
    private final Map<String, Object> mCameraParams = new HashMap<>();

    private final CameraHandler mCameraHandler;
    /**
     * Stays -1 until onParametersSetted delivers a Long; release is called with whatever value is
     * held at that moment.
     */
    private long mCameraResId = -1;
    private BQCScanCallback mBqcScanCallback;
    private boolean mHadOnDestroyed = false;

    public CameraFunctionImpl(FragmentActivity captureActivity, CameraHandler cameraHandler) {
        this.mCameraHandler = cameraHandler;
        captureActivity.getLifecycle().addObserver(this);
    }

    @Override
    public CameraHandler getCameraHandler() {
        return mCameraHandler;
    }

    @Override
    public void registerBQCScanCallback(BQCScanCallback bqcScanCallback) {
        if (bqcScanCallback != null) {
            this.mBqcScanCallback = (BQCScanCallback) Proxy.newProxyInstance(
                    bqcScanCallback.getClass().getClassLoader(), new Class[]{BQCScanCallback.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (mHadOnDestroyed) {
                                return null;
                            }

                            // The cast has its own try block, so a non-Long argument only logs,
                            // leaves mCameraResId unchanged and still lets the call through to the
                            // real callback.
                            if (METHOD_ON_PARAMETERS_SET.equals(method.getName()) && args.length == 1) {
                                try {
                                    mCameraResId = (Long) args[0];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return method.invoke(bqcScanCallback, args);
                        }
                    });
        } else {
            mBqcScanCallback = null;
        }
    }

    @Override
    public void onSurfaceViewAvailable() {
        mCameraHandler.onSurfaceViewAvailable();
    }

    @Override
    public boolean openCamera(Context context) {
        // init receives the proxy, or null if no callback was registered, which is why the return
        // value reports whether a listener will get callbacks.
        mCameraHandler.init(context.getApplicationContext(), mBqcScanCallback);
        mCameraHandler.configAndOpenCamera(getCameraConfig());
        mCameraHandler.onSurfaceViewAvailable();
        return mBqcScanCallback != null;
    }

    private Map<String, Object> getCameraConfig() {
        // The map is filled only on the first call; later calls return the same map instance.
        if (mCameraParams.isEmpty()) {
            mCameraParams.put("support_picture_size", "no");
            mCameraParams.put("enable_compatible", "no");
            mCameraParams.put("merge_camera_param", ",,,,yes,,no,wx,,");
            mCameraParams.put("key_support_frame_callback", "yes");
        }
        return mCameraParams;
    }

    @MainThread
    @Override
    public void closeCamera() {
        mCameraHandler.closeCamera();
        // Runs after closeCamera and uses the id captured from onParametersSetted, or -1 if none
        // arrived.
        mCameraHandler.release(mCameraResId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().removeObserver(this);
        try {
            mCameraHandler.release(mCameraResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set after release, so callbacks fired during release still reach the
        // listener; from then on the proxy returns null for every call.
        mHadOnDestroyed = true;
    }

}
