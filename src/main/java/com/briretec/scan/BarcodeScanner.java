/*
 * Launches a scan page and routes its single result back to the caller. startScan stores the
 * caller's callback and resolves a page Intent through ScanPageHelper, falling back to
 * BaseScanActivity. It packs the ScanConfig values into extras, starts the page and logs the
 * launch. The page then reports through getScanCallback(), which returns a wrapper rather than the
 * caller's callback. The wrapper forwards the first success or failure to the caller, clears it,
 * and records monitoring events.
 */
package com.briretec.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.briretec.scan.util.ScanMonitorUtil;
import com.alipay.mobile.mascanengine.MaScanResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码对外操作类（采用单例模式），业务侧可调用 startScan() 跳转扫码页扫码，在 BarcodeScanCallback 中处理扫码结果
 */
public class BarcodeScanner {

    /**
     * These four keys name the Intent extras read by the scan page; BaseScanActivity reads the
     * same strings as literals, so any rename must change both sides.
     */
    public static final String KEY_TORCH_VIEW_AVAILABILITY = "TORCH_VIEW_AVAILABLE";
    public static final String KEY_RECT_SIDE_VISIBILITY = "RECT_SIDE_VISIBLE";
    public static final String KEY_RECT_SIDE_COLOR = "RECT_SIDE_COLOR";
    public static final String KEY_SHADOW_COLOR = "RECT_SHADOW_COLOR";

    /**
     * Caller's callback for the scan in flight; each startScan replaces it, and the inner wrapper
     * clears it after the first delivery.
     */
    private BarcodeScanCallback mScanCallback;
    private BarcodeScanner() {}

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and JVM class
     * initialisation makes that creation happen once.
     */
    static final class Holder {
        private static final BarcodeScanner instance = new BarcodeScanner();

        private Holder() {}
    }

    public static BarcodeScanner getInstance() {
        return Holder.instance;
    }

    /**
     * 设置我们扫码sdk是否需要输出debug日志，默认 false＜不输出日志＞
     * @param debuggable 是否需要输出debug日志，true <输出>, false <不输出>
     */
    public void enableDebug(boolean debuggable) {
        DebugConfig.enableDebug(debuggable);
    }

    /**
     * 调用startScan()方法开启扫码服务
     * @param context 上下文对象
     * @param backBlock 回传扫码结果的一个回调
     */
    public void startScan(@NonNull Context context, @NonNull BarcodeScanCallback backBlock) {
        // Passing a null Intent makes the private overload fall back to BaseScanActivity with
        // default config values.
        startScan(context, backBlock, null,
            new ScanConfig.ConfigBuilder().build());
    }

    /**
     * 如果有特殊的需求需要单独处理，比如需要隐藏闪关灯按钮，使用这个方法。
     * <p>
     * 调用示例：
     * BarcodeScanner.getInstance().startScan(this,
     *         new ScanConfig.ConfigBuilder()
     *             .setTorchAvailability(false)
     *             .build(),
     *         new BarcodeScanCallback() {
     *     @Override
     *     public void scanResult(MaScanResult maScanResult) {
     *     }
     *
     *     @Override
     *     public void fail(int errorCode, String errorMsg) {
     *     }
     * });
     *
     * @param context 上下文对象
     * @param config 需要做特殊处理的配置类，ConfigBuilder()
     * @param backBlock 回传扫码结果的一个回调
     */
    public void startScan(@NonNull Context context, @NonNull ScanConfig config, @NonNull BarcodeScanCallback backBlock) {
        // The public argument order here is (context, config, callback), while the private
        // overload takes (context, callback, intent, config).
        startScan(context,
                backBlock,
                ScanPageHelper.getRealScanPageIntent(context, config.getPageClassName()),
                config);
    }

    /**
     * The callback is stored before the context check, so a null context keeps it but starts no
     * page.
     */
    private void startScan(@NonNull Context context, @NonNull BarcodeScanCallback backBlock, Intent intent, ScanConfig config) {
        mScanCallback = backBlock;
        if (context != null) {
            // 获取跳转 intent
            PackageManager packageManager = context.getPackageManager();
            // A provider Intent is used only when some activity resolves it; otherwise, for
            // example when the provider returns null, the built-in BaseScanActivity is launched.
            if (intent == null || intent.resolveActivity(packageManager) == null) {
                intent = new Intent(context, BaseScanActivity.class);
            }

            // 配置扫码属性
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_TORCH_VIEW_AVAILABILITY, config.getTorchAvailability());
            bundle.putBoolean(KEY_RECT_SIDE_VISIBILITY, config.getRectSideVisibility());
            bundle.putInt(KEY_RECT_SIDE_COLOR, config.getRectSideColor());
            bundle.putInt(KEY_SHADOW_COLOR, config.getShadowColor());

            // 跳转到扫码 Activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // 监控跳转扫码
            Map<String, String> args = new HashMap<>(6);
            // getPageClassName() may be null when the builder was never given a class name, and
            // that null goes into the log map.
            args.put("ScanActivityPageType", config.getPageClassName());
            args.put(KEY_TORCH_VIEW_AVAILABILITY, String.valueOf(config.getTorchAvailability()));
            args.put(KEY_RECT_SIDE_VISIBILITY, String.valueOf(config.getRectSideVisibility()));
            args.put(KEY_RECT_SIDE_COLOR, String.valueOf(config.getRectSideColor()));
            args.put(KEY_SHADOW_COLOR, String.valueOf(config.getShadowColor()));
            ScanMonitorUtil.log("start scan", "success", null, args);
        }
    }

    /**
     * Returns the inner wrapper, not the caller's callback, so every result passes through the
     * one-shot and monitoring logic below.
     */
    public BarcodeScanCallback getScanCallback() {
        return innerScanCallback;
    }

    private BarcodeScanCallback innerScanCallback = new BarcodeScanCallback() {
        @Override
        public void scanResult(final MaScanResult maScanResult) {
            // Locks on the class object, so concurrent success and failure deliveries are
            // serialised and only one reaches the caller.
            synchronized (BarcodeScanner.class) {
                if (mScanCallback != null) {
                    mScanCallback.scanResult(maScanResult);
                    // Clearing after delivery makes later results, such as a cancel after a
                    // success, only logged and committed.
                    mScanCallback = null;
                }
                ScanMonitorUtil.log("scan result back",
                        "success",
                        "url: " + maScanResult.text);
                Map<String, String> args = new HashMap<>(2);
                args.put("url", maScanResult.text);
                args.put("action", "scan result back");
                ScanMonitorUtil.commitSuccess(args);
            }
        }

        @Override
        public void fail(int errorCode, String errorMsg) {
            synchronized (BarcodeScanner.class) {
                if (mScanCallback != null) {
                    mScanCallback.fail(errorCode, errorMsg);
                    mScanCallback = null;
                }
                ScanMonitorUtil.log("scan result back",
                        "failed",
                        "error code: " + errorCode + "; error message: " + errorMsg);
                // Only codes 0 (exception while handling results) and -2 (camera error) count as
                // failures; -1 (cancel) and -4 (no code found) are only logged.
                if (errorCode == 0
                        || errorCode == -2) {
                    Map<String, String> args = new HashMap<>(3);
                    args.put("errorCode", String.valueOf(errorCode));
                    args.put("errorMsg", errorMsg);
                    args.put("action", "scan result back");
                    ScanMonitorUtil.commitFail(args);
                }
            }
        }
    };
}
