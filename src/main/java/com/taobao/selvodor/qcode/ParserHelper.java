/*
 * Launches the camera scanner activity with a tip text chosen by the calling screen, and offers
 * dialogs that close the current activity. callCamera stores its bundle in the static mBundle,
 * which stays shared across calls until clearContext resets it; getCameraBundle reads it back.
 * Camera permission is requested before the scanner opens, and a denial only logs and shows a
 * toast. The dialog helpers and DialogToUrl cast their Context to DdtBaseActivity, so they must be
 * given that activity type.
 */
package com.taobao.selvodor.qcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.HuoyanActivity;
import com.taobao.selvodor.utils.RoutUtils;
import com.briretec.ahpermission.AhPermissionUtil;

/**
 * 扫码及相关通用操作。
 *
 */

@Deprecated
public class ParserHelper {
    public static final String SCAN_TYPE = "_type_";

    public static final String s_Q_FROM = "_from_";
    public static final String HUOYAN_TIP_KEY = "ExtraTipMsg";//火眼扫描时显示的提示语
    //下面三个是火眼扫码类型的宏定义
    public static final int TYPE_SCAN_PRODUCTCODE = 1;//条形码
    public static final int TYPE_SCAN_DRUGCODE = 2;//药监码
    public static final int TYPE_SCAN_QRCODE = 3;//二维码
    /**
     * callCamera maps any source of zero or less, this value included, to s_Q_INDEX.
     */
    public static final int s_Q_INVALID_INDEX = -1;//无效
    public static final int s_Q_INDEX = 1;
    public static final int s_Q_STORE = 2;
    public static final int s_Q_PREPAY = 4;
    public static final int s_Q_DIABETES = 5;//血糖仪扫描
    public static final int s_Q_DRUGKIT = 6;//电子监管码扫描
    public static final int s_Q_INTELLIGENT_CARE = 7;

    /**
     * Shared by all callers: written by callCamera, cleared by clearContext, and never filled by
     * getCameraBundle.
     */
    private static Bundle mBundle;

    public static final int REQUEST_DIABETE = 20;

    /**
     * 调用摄像头显示相应的扫描提示
     *
     * @param from 指定从哪里调用摄像
     *             该from参数见ParserHelper中的常量s_Q_INDEX，s_Q_FROM等
     */
    public static void callCamera(final Context context, int from, Bundle bundle) {
        Bundle theBundle = bundle;
        if (bundle == null) {
            theBundle = new Bundle();
        }
        // Example: from = 0 or s_Q_INVALID_INDEX (-1) becomes s_Q_INDEX (1) and then receives the
        // index tip below.
        if (from <= 0) {//没找到来源，置默认值
            from = ParserHelper.s_Q_INDEX;
        }
        theBundle.putInt(ParserHelper.s_Q_FROM, from);//置来源
        mBundle = theBundle;//用于保存二维码传递后的上下文
        // Only sources 1, 2, 5, 6 and 7 set a tip, overwriting any tip already in the bundle;
        // s_Q_PREPAY (4) or any other value leaves HUOYAN_TIP_KEY as the caller's bundle had it.
        if (from == ParserHelper.s_Q_INDEX) {//from的不同，决定扫描的提示框显示内容不同
            theBundle.putString(ParserHelper.HUOYAN_TIP_KEY, context.getString(R.string.kakalib_bar_qr_code_index));
        } else if (from == ParserHelper.s_Q_STORE) {
            theBundle.putString(ParserHelper.HUOYAN_TIP_KEY, context.getString(R.string.kakalib_bar_qr_code_store));
        } else if (from == s_Q_DIABETES) {
            theBundle.putString(ParserHelper.HUOYAN_TIP_KEY,
                    "将血糖仪二维码放置在框内，即开始扫描");
        } else if (from == ParserHelper.s_Q_DRUGKIT) {
            theBundle.putString(ParserHelper.HUOYAN_TIP_KEY, "现仅支持药品电子监管码识别添加");
        } else if (from == s_Q_INTELLIGENT_CARE) {
            theBundle.putString(ParserHelper.HUOYAN_TIP_KEY, context.getString(R.string.selvodor_ic_device_qcode_san_prompt));
        }
        AhPermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the static field at the moment permission is granted, so the
                        // bundle passed is whatever callCamera stored last.
                        RoutUtils.switchPanel(context, HuoyanActivity.class, mBundle);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        TaoLog.Logw("ParserHelper", "Manifest.permission.CAMERA denied");
                        MessageUtils.showToast("请到设置中开启摄像头和存储权限");
                    }
                })
                .execute();
    }

    public static Bundle getCameraBundle() {
        // The empty Bundle returned here is not stored, so later calls still see null until
        // callCamera runs again.
        if (mBundle == null) {
            return new Bundle();
        }
        return mBundle;
    }

    public static void clearContext() {
        mBundle = null;
    }

    /**
     * 弹出消息对话框
     */
    public static void showMsgDialog(final Context context, String msg) {
        // Confirming and cancelling both dismiss the dialog and finish the host activity; a
        // context that is not a DdtBaseActivity fails the cast with ClassCastException.
        AlertDialog dialog = MessageUtils.createDialog(context, null,
                msg, R.string.ddt_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((DdtBaseActivity) context).finish();
                    }
                }, 0, null);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                ((DdtBaseActivity) context).finish();
            }
        });
        dialog.show();
    }

    /**
     * 该方法中msg被做Uri来解析,请注意
     */
    public static void showUrlDialog(final Context context, final String msg) {

        // DialogToUrl handles the goto-url button; the confirm button and cancelling only finish
        // the activity without opening anything.
        AlertDialog dialog = MessageUtils.createDialog(context, null,
                msg, R.string.tc_dialog_goto_url,
                new DialogToUrl(context, msg), R.string.ddt_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DdtBaseActivity) context).finish();
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((DdtBaseActivity) context).finish();
            }
        });
        dialog.show();
    }

    public static class DialogToUrl implements DialogInterface.OnClickListener {
        private Context cxt;
        private String url;

        public DialogToUrl(Context cxt, String url) {
            this.cxt = cxt;
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //限定由本应用处理该url
            intent.setPackage(cxt.getPackageName());
            intent.setData(Uri.parse(url));
            cxt.startActivity(intent);
            ((DdtBaseActivity) cxt).finish();
        }
    }
}
