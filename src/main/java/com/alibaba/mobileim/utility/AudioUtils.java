/*
 * Detects whether the microphone can record and, when it cannot, shows a dialog about the missing
 * permission. getRecordState runs a brief test recording and classifies the outcome.
 * noMicroPhonePermission wraps it and remembers a success in a shared static flag, so later calls
 * skip the probe. checkAlertNoMicroPhonePermission asks a remote config service for a
 * device-specific help URL, or skips that when offline. Its reply paths end in
 * doAlertNoMicroPhonePermission, which posts the dialog onto the given handler with or without a
 * button that opens that URL.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.ui.web.CustomHybridActivity;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.qui.component.CoAlertDialog;

public class AudioUtils {
    /**
     * Set to true once a probe succeeds and never cleared in this class; while true,
     * noMicroPhonePermission returns false without touching the recorder.
     */
    public static boolean isMicroPhoneUsable;
    /**
     * The three results of getRecordState.
     */
    public static final int STATE_NO_PERMISSION = -2;
    public static final int STATE_RECORDING = -1;
    public static final int STATE_SUCCESS = 1;

    // Probes the microphone with a short 44.1 kHz mono 16-bit PCM recording.
    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, 16, 2);
        // The capture buffer is a hundred times the minimum size, while each read below asks for
        // only minBuffer samples.
        AudioRecord audioRecord = new AudioRecord(0, 44100, 16, 2, minBuffer * 100);
        short[] point = new short[minBuffer];
        try {
            // If startRecording throws, for example an IllegalStateException from a recorder that
            // failed to initialise, this counts as missing permission; the recorder is released
            // before returning.
            audioRecord.startRecording();
        } catch (Exception e) {
            audioRecord.release();
            WxLog.d("CheckAudioPermission", "无法进入录音初始状态");
            return STATE_NO_PERMISSION;
        }
        // Only below API 21 is a recorder that did not reach RECORDSTATE_RECORDING taken as busy;
        // from API 21 on, this check is skipped and the read decides.
        if (Build.VERSION.SDK_INT < 21 && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            WxLog.d("CheckAudioPermission", "录音机被占用");
            return STATE_RECORDING;
        } else if (audioRecord.read(point, 0, point.length) <= 100) {
            audioRecord.stop();
            audioRecord.release();
            WxLog.d("CheckAudioPermission", "录音的结果为空");
            return STATE_NO_PERMISSION;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return STATE_SUCCESS;
        }
    }

    public static boolean noMicroPhonePermission() {
        if (isMicroPhoneUsable) {
            return false;
        }
        // Only a success is cached; a denied or busy result is probed again on the next call.
        int recordState = getRecordState();
        if (recordState == STATE_SUCCESS) {
            isMicroPhoneUsable = true;
        }
        // A busy microphone (STATE_RECORDING) is not reported as missing permission.
        return recordState == STATE_NO_PERMISSION;
    }

    public static void checkAlertNoMicroPhonePermission(final Handler handler, final Context mContext) {
        // When isClickable700ms returns false, the method does nothing: no query and no dialog.
        if (IMClickManager.getInstance().isClickable700ms(com.taobao.selvodor.ui.R.interpolator.mtrl_fast_out_slow_in)) {
            if (SysUtil.checkNetAvailable()) {
                // Device brand, model and OS release are lowercased before the query; each
                // onSuccess and onError path below shows exactly one dialog.
                QNMobileConfigService.getInstance().getMobileConfigResult(Build.BRAND.toLowerCase(), Build.MODEL.toLowerCase(), Build.VERSION.RELEASE.toLowerCase(), "3", new IWxCallback() {
                    public void onSuccess(Object... objects) {
                        // A null payload, or a first element that is not a Result, falls back to
                        // the dialog without a URL.
                        if (objects == null || !(objects[0] instanceof QNMobileConfigService.Result)) {
                            WxLog.d("@rightP", "ressult not correct");
                            AudioUtils.doAlertNoMicroPhonePermission(handler, mContext, null);
                            return;
                        }
                        QNMobileConfigService.Data data = ((QNMobileConfigService.Result) objects[0]).getData();
                        if (data != null) {
                            String url = data.getUrl();
                            // A null or empty URL also falls back to the generic dialog.
                            if (TextUtils.isEmpty(url)) {
                                WxLog.d("@rightP", "url not correct");
                                AudioUtils.doAlertNoMicroPhonePermission(handler, mContext, null);
                                return;
                            }
                            AudioUtils.doAlertNoMicroPhonePermission(handler, mContext, url);
                            return;
                        }
                        WxLog.d("@rightP", "data not correct");
                        AudioUtils.doAlertNoMicroPhonePermission(handler, mContext, null);
                    }

                    public void onError(int code, String info) {
                        WxLog.d("@rightP", "onError " + code + info);
                        AudioUtils.doAlertNoMicroPhonePermission(handler, mContext, null);
                    }

                    public void onProgress(int progress) {
                    }
                });
            } else {
                WxLog.d("@rightP", "net unavliable ");
                doAlertNoMicroPhonePermission(handler, mContext, null);
            }
        }
    }

    private static void doAlertNoMicroPhonePermission(Handler handler, final Context context, final String url) {
        // Building and showing the dialog runs on the handler's looper thread, whatever thread
        // called this method.
        handler.post(new Runnable() {
            public void run() {
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1007, null, null).setTitle(com.alibaba.sdk.android.R.string.aliwx_no_microphone_permission_alert_title).setCancelable(false);
                // Without a URL the dialog has a single dismiss button and the common message;
                // with one, dismiss moves to the negative button and the positive button opens the
                // URL.
                if (TextUtils.isEmpty(url)) {
                    builder.setPositiveButton(com.alibaba.sdk.android.R.string.aliwx_iknow, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setMessage(com.alibaba.sdk.android.R.string.aliwx_no_microphone_permission_alert_message_common);
                } else {
                    builder.setNegativeButton(com.alibaba.sdk.android.R.string.aliwx_iknow, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setPositiveButton(com.alibaba.sdk.android.R.string.aliwx_view_open_setting_way, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The help page opens in CustomHybridActivity, with the URL and a
                            // fixed title passed as extras; this listener does not call dismiss
                            // itself.
                            Intent intent = new Intent(context, CustomHybridActivity.class);
                            intent.putExtra("EXTRA_TITLE", "设置方法");
                            intent.putExtra("EXTRA_URL", url);
                            context.startActivity(intent);
                        }
                    });
                    builder.setMessage(com.alibaba.sdk.android.R.string.aliwx_no_microphone_permission_alert_message);
                }
                CoAlertDialog alertDialog = builder.create();
                // If create returns null, nothing is shown.
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        });
    }
}
