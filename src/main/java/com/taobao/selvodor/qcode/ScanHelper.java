/*
 * Singleton that starts the scanner activity after asking for permissions and routes scan results
 * back to one pending Callback. The callback form of scan stores the callback, and success or
 * cancel each deliver to it once and then clear it. A success with no pending callback is only
 * logged. The lastPage form builds a bundle with source, handling page, allowed code types and a
 * default tip, and uses no callback. openMtlCodeScan reads a deploy URL from scanned QR JSON and
 * sends it to the update or hot patch path, and closeScan posts a control event through EventBus.
 */
package com.taobao.selvodor.qcode;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mascanengine.MaScanType;
import com.taobao.selvodor.event.ScanControlEvent;
import com.taobao.selvodor.util.ScanUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.android.task.Coordinator;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.HuoyanActivity;
import com.taobao.selvodor.utils.RoutUtils;
import com.briretec.ahpermission.AhPermissionUtil;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.http.HttpUpdateApi;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;

import de.greenrobot.event.EventBus;

public class ScanHelper {

    /**
     * At most one pending callback; set by scan and cleared after success or cancel delivers to
     * it.
     */
    private Callback callback;

    private static ScanHelper instance;

    public static final String TAG = "ScanHelper";

    private ScanHelper() {
    }

    /**
     * Creates the instance lazily, checking again inside the class lock.
     */
    public static ScanHelper getInstance() {
        if (instance == null) {
            synchronized (ScanHelper.class) {
                if (instance == null) {
                    instance = new ScanHelper();
                }
            }
        }

        return instance;
    }


    public void scan(final Context context, Callback callback, final String scanMode) {
        // A still-pending callback is only logged and then overwritten below, so it never receives
        // success or cancel.
        if (this.callback != null) {
            TaoLog.Loge(TAG, "previous callback not called yet, should not scan again!");
        }
        this.callback = callback;

        // With a null context the callback is still stored but no scanner is started.
        if (context != null) {
            AhPermissionUtil.buildPermissionTask(context,
                    new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Bundle clickableBundle = new Bundle();
                            // KEY_SCAN_MODE is true only for the exact string "combo"; the
                            // two-argument overload passes "", which gives false.
                            clickableBundle.putBoolean("KEY_SCAN_MODE", "combo".equals(scanMode));
                            clickableBundle.putBoolean("KEY_SIMPLE_MODE", true);
                            RoutUtils.switchPanel(context, HuoyanActivity.class, clickableBundle);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            TaoLog.Logw(TAG, "Manifest.permission.CAMERA denied");
                            MessageUtils.showToast("请到设置中开启摄像头和存储权限");
                        }
                    })
                    .execute();
        }
    }

    public void scan(final Context context, Callback callback) {
        this.scan(context, callback, "");
    }

    public void scan(Context context, String lastPage, int scanFrom, Bundle bundle) {
        // Delegates with maTypes = null, so no support_ma_type is stored and ScanUtil.isMaSupport
        // decides the default tip from a null type list.
        ScanHelper.getInstance().scan(context, lastPage, scanFrom, null, bundle);
    }

    public void scan(final Context context, String lastPage, int scanFrom, int[] maTypes, Bundle bundle) {
        // lastPage - 用来判断扫描的结果该用来做什么操作
        if (TextUtils.isEmpty(lastPage)) {
            TaoLog.Loge(TAG, "scan handle Activity is empty!");
        }

        if (bundle == null) {
            bundle = new Bundle();         //预防NPE
        }
        // Example: scanFrom = -1 becomes s_Q_INDEX (1) before it is stored under s_Q_FROM.
        if (scanFrom <= 0) {//没找到来源，置默认值
            scanFrom = ParserHelper.s_Q_INDEX;
        }

        bundle.putInt(ParserHelper.s_Q_FROM, scanFrom);//置来源
        //bundle里未自定义提示语时使用默认提示语
        if (!bundle.containsKey(ParserHelper.HUOYAN_TIP_KEY)) {
            String tip = getDefaultScanTip(maTypes);
            if (!TextUtils.isEmpty(tip)) {
                bundle.putString(ParserHelper.HUOYAN_TIP_KEY, tip);
            }
        }

        if (context != null) {
            if (bundle == null) {
                bundle = new Bundle();         //预防NPE
            }

            if (!TextUtils.isEmpty(lastPage)) {
                bundle.putString("KEY_HANDLE_PAGE", lastPage);
            }
            bundle.putInt(ParserHelper.s_Q_FROM, scanFrom);
            // support_ma_type is stored only for a non-empty array, so null and an empty array
            // both leave it unset.
            if (maTypes != null && maTypes.length > 0) {
                bundle.putIntArray("support_ma_type", maTypes);
            }

            final Bundle theBundle = bundle;
            AhPermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.CAMERA})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            RoutUtils.switchPanel(context, HuoyanActivity.class, theBundle);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            TaoLog.Logw(TAG, "Manifest.permission.CAMERA denied");
                            MessageUtils.showToast("请到设置中开启摄像头和存储权限");
                        }
                    })
                    .execute();
        }
    }

    public void closeScan() {
        // Only posts ScanControlEvent(1) on the default EventBus; it does not touch the callback,
        // so a pending callback stays set.
        EventBus.getDefault().post(new ScanControlEvent(1));
    }

    /**
     * 处理动态部署的码扫描
     */
    public boolean openMtlCodeScan(int type, String scanResult) {
        // Handles only QR results (type 3) whose text is a JSON object with dynamicdeploy.url. Any
        // other type, empty text, missing key or parse exception returns false. Example:
        // {"dynamicdeploy":{"url":"...instant_patch..."}} fails the dynamicBundle check, matches
        // instant_patch and returns true.
        if (type == ParserHelper.TYPE_SCAN_QRCODE && !TextUtils.isEmpty(scanResult)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(scanResult);
                if (jsonObject == null) {
                    return false;
                }

                JSONObject dynaimcDeployInfo = jsonObject.getJSONObject("dynamicdeploy");
                if (dynaimcDeployInfo == null) {
                    return false;
                }

                String scanUrl = dynaimcDeployInfo.getString("url");
                if (TextUtils.isEmpty(scanUrl)) {
                    return false;
                }

                // The two substring checks run in order, so a URL containing both markers is
                // handled by the first; only a URL matching neither reaches the hot patch fetch.
                if (handleDynamicDeployQCode(scanUrl)) {
                    return true;
                }
                if (handleInstantpatchQCode(scanUrl)) {
                    return true;
                }
                // The fetch runs in the background, so true here means the URL was accepted, not
                // that a patch was applied.
                handleHotPatch(scanUrl);

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * 获取默认的扫描提示语，支持哪些类型的码就展示哪些类型，顺序按照药监码、条形码、二维码
     */
    private String getDefaultScanTip(int[] maTypes) {
        // Example: maTypes supporting drug codes and QR codes gives 药监码·二维码. The trailing
        // separator is deleted, and a list that supports none of the three gives an empty string.
        StringBuffer hintBuffer = new StringBuffer();
        if (ScanUtil.isMaSupport(ParserHelper.TYPE_SCAN_DRUGCODE, maTypes)) {
            hintBuffer.append("药监码");
            hintBuffer.append("·");
        }
        if (ScanUtil.isMaSupport(ParserHelper.TYPE_SCAN_PRODUCTCODE, maTypes)) {
            hintBuffer.append("条形码");
            hintBuffer.append("·");
        }
        if (ScanUtil.isMaSupport(ParserHelper.TYPE_SCAN_QRCODE, maTypes)) {
            hintBuffer.append("二维码");
            hintBuffer.append("·");
        }
        if (hintBuffer.length() > 0) {
            hintBuffer.delete(hintBuffer.length() - 1, hintBuffer.length());
        }
        return hintBuffer.toString();
    }

    private void handleHotPatch(final String scanUrl) {
        // Runs on a Coordinator task instead of the caller's thread, since it makes an HTTP
        // request.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUpdateApi apiImpl = new HttpUpdateApi();
                    String s = apiImpl.getResponse(scanUrl);
                    TaoLog.Logi(TAG, "get patch info:" + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jo = JSON.parseObject(s);
                        // The response is expected to be JSON with a data object; a hotpatch entry
                        // in it is applied with source UpdateConstant.SCAN, otherwise the URL is
                        // queued as ordinary update info.
                        JSONObject hotPatchObj = jo.getJSONObject("data");
                        if (hotPatchObj.containsKey("hotpatch")) {
                            PatchInfo patchInfo = PatchInfo.create(hotPatchObj.getJSONObject("hotpatch"));
                            HotPatchManager.getInstance().dealPatchInfo(patchInfo, UpdateConstant.SCAN);
                        } else {
                            UpdateDataSource.getInstance().addUpdateInfo(scanUrl);
                        }
                    }
                } catch (Exception e) {
                    // Network failures, non-JSON bodies or a missing data object all end here and
                    // are only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean handleDynamicDeployQCode(String scanUrl) {
        // Matches by substring anywhere in the URL; a match queues the URL with UpdateDataSource
        // and reports it as handled.
        if (scanUrl.contains("dynamicBundle")) {
            UpdateDataSource.getInstance().addUpdateInfo(scanUrl);
            return true;
        }
        return false;
    }

    private boolean handleInstantpatchQCode(String scanUrl) {
        // Same substring rule as the dynamicBundle check, tried only after that check fails.
        if (scanUrl.contains("instant_patch")) {
            UpdateDataSource.getInstance().addUpdateInfo(scanUrl);
            return true;
        }
        return false;
    }

    public void success(String code, MaScanType type) {
        TaoLog.Logi(TAG, "Scan code code:" + code + "; type:" + type);

        // Clearing after delivery makes each callback fire at most once; a later success or cancel
        // is ignored until scan stores a new one.
        if (this.callback != null) {
            this.callback.success(code, type);
            this.callback = null;
        }
    }

    public void cancel() {
        if (this.callback != null) {
            this.callback.cancel();
            this.callback = null;
        }
    }

    public interface Callback {
        void success(String code, MaScanType type);

        void cancel();
    }
}
