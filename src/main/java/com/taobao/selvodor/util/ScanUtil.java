/*
 * Routes a decoded scan to its next screen, driven by flags in the caller's bundle. Simple mode
 * hands the raw text and type to ScanHelper and closes the activity. Otherwise the scan type is
 * mapped to a code and checked against the allowed codes. The text then either opens a Selvodor
 * page or is written into the bundle and forwarded to a custom, diabetes, device-binding or
 * generic handler activity.
 */
package com.taobao.selvodor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.taobao.selvodor.qcode.ScanHelper;
import com.taobao.selvodor.reslocator.Util;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;
import com.briretec.client.uitils.AHPageJumpUtils;

public class ScanUtil {

    public static void onScanSuccess(Activity activity, MaScanResult maScanResult, Bundle bundle) {
        if (maScanResult == null || bundle == null) {
            return;
        }

        boolean isSimpleMode = bundle.getBoolean("KEY_SIMPLE_MODE", false);
        int[] supportTypes = bundle.getIntArray("support_ma_type");
        boolean isOpenSelvoDor = bundle.getBoolean("is_open_selvodor", false);

        if (isSimpleMode) {
            ScanHelper.getInstance().success(maScanResult.text, maScanResult.type);
            activity.finish();
            return;
        }

        String name = activity.getClass().getSimpleName();
        String decodeResult = maScanResult.text;

        // The codes are product 1 and medicine 2; QR and any other scan type get 3, which is the
        // default.
        int type = 3;
        if (maScanResult.type == MaScanType.MEDICINE) {
            type = 2;
        } else if (maScanResult.type == MaScanType.PRODUCT){
            type = 1;
        } else if (maScanResult.type == MaScanType.QR) {
            type = 3;
        }

        // An unsupported type shows a toast and returns without closing the activity.
        if (!isMaSupport(type, supportTypes)) {
            alertSupportInfo(bundle);
            TaoLog.Logw(name, "ma type not support:"+ type);
            return;
        }

        // The Selvodor path is taken when the caller forces it or the text starts with the
        // configured scheme; empty text always goes to the handler branch.
        if (!TextUtils.isEmpty(decodeResult) && (isOpenSelvoDor || decodeResult.startsWith(Util.getScheme()))) {
            Util.openSelvodor(activity, decodeResult, false);
        } else {
            TaoLog.Logi(name, "decodeResult=" + decodeResult);

            if (bundle != null) {
                // The text and code are written into the caller's own bundle, which is then passed
                // to whichever activity is opened next.
                bundle.putString("url", decodeResult);
                bundle.putInt("type", type);

                String customHandleClass = bundle.getString("KEY_HANDLE_PAGE");
                // A custom handler page takes precedence over the _from_ routing below.
                if (!TextUtils.isEmpty(customHandleClass)) {
                    TaoLog.Logd(name, "goto custom handleActivity:" + customHandleClass);
                    try {
                        AHPageJumpUtils.switchPanel(activity, customHandleClass, bundle);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                int scanType = bundle.getInt("_from_");
                // A _from_ of 5 opens the diabetes page for request code 1002 and keeps this
                // activity open; 7 opens the binding page and closes it.
                if (scanType == 5 || scanType == 7) {
                    if (scanType == 5) {
                        //跳血糖扫码处理页面
                        AHPageJumpUtils.switchPanelForResult(activity, "com.taobao.selvodor.activity.DiabeteScanHandleActivity", bundle, 1002);
                    } else if (scanType == 7) {
                        //跳设备绑定页面
                        TaoLog.Logd(name, "type is: " + scanType);
                        AHPageJumpUtils.switchPanel(activity, "com.taobao.selvodor.activity.IcQcodeBindDeviceActivity", bundle);
                        activity.finish();
                    }
                } else {
                    //跳扫码处理页面
                    AHPageJumpUtils.switchPanelForResult(activity, "com.taobao.selvodor.activity.ScanHandleActivity", bundle, 1001);
                    // After the generic handler is opened with request code 1001, only QR results
                    // close the scanner; product and medicine scans leave it open.
                    if (type == 3) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * A null or empty list allows every type; otherwise the type must appear in it. For example,
     * type 2 against {1, 3} returns false.
     */
    public static boolean isMaSupport(int type, int[] supportTypes) {
        if (supportTypes == null || supportTypes.length == 0) {
            return true;
        }

        for (int supportType : supportTypes) {
            if (supportType == type) {
                return true;
            }
        }

        return false;
    }

    private static void alertSupportInfo(Bundle bundle) {
        MessageUtils.showToast("暂不支持这种码");
    }

}
