/*
 * Detects blowing into the microphone. A Timer drives BlowRecordTask, which calls recordBlow;
 * recordBlow reads a short AudioRecord chunk, derives a loudness value and adds qualifying
 * readings to a streak total in mTotal/mNumber. Streak totals are posted to mHandler, which scales
 * them to a 0..1 pass value and sends a kept JS callback. stop cancels the timer and releases the
 * recorder.
 */
package com.tmall.wireless.webview.plugins;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;
import com.tmall.wireless.bridge.tminterface.webview.TMPluginResult;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 吹一吹游戏
 * 
 */
public class TMBlowPlugin extends TMJsApiPlugin {

    public static final int BLOW_HANDLER_BLOWING = 4101;
    public static final int BLOW_HANDLER_FAIL = 4102;

    private String mCallbackId;
    private Timer mTimer;

    private AudioRecord mAudioRecord;

    private byte[] mBuffer;
    private int mBs = 100; // 缓冲区大小
    private int SAMPLE_RATE_IN_HZ = 8000; // 采样频率
    private int mNumber = 0; // 用来存储连续吹的次数
    private int mTotal = 0; // 用来存储吹的能量总数
    private boolean mNeedStart = false; // 标记是否要开始录音

    private int mStatus;

    private int mBlowActivi = 2900; // 最小吹气动作强度的阀值
    private int mBlowMin = 1800; // 最小值
    private int mBlowMax = 35000; // 最大值

    /**
     * Built with the default constructor, so it posts to the Looper of the thread that creates the
     * plugin; callbacks go out there, not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject result;
            switch (msg.what) {
                case BLOW_HANDLER_BLOWING:
                    if (msg.arg1 <= 0)
                        return;
                    result = new JSONObject();
                    // Scales the streak energy to a 0..1 score: mTotal 14000 over mBlowMax 35000
                    // gives 0.4, and anything above 35000 is capped at 1.
                    float pass = (float) msg.arg1 / mBlowMax; // 换算
                    if (pass > 1)
                        pass = 1;
                    try {
                        result.put("code", 1);
                        result.put("pass", pass);
                    } catch (JSONException e) {
                    }
                    TMPluginResult pluginResult = new TMPluginResult(
                            TMPluginResult.Status.OK, result.toString());
                    pluginResult.setKeepCallback(true);
                    notifySendJsCallback(pluginResult.getStatus(),
                            pluginResult.getJSONString(), mCallbackId);
                    break;

                case BLOW_HANDLER_FAIL:
                    result = new JSONObject();
                    try {
                        result.put("code", -1);
                        result.put("pass", 0);
                    } catch (JSONException e) {
                    }
                    TMPluginResult fail = new TMPluginResult(
                            TMPluginResult.Status.OK, result.toString());
                    fail.setKeepCallback(true);
                    notifySendJsCallback(fail.getStatus(), fail.getJSONString(),
                            mCallbackId);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * mStatus becomes 0 on success or -1 if stopping or releasing the recorder throws. mBs goes
     * back to 100 only when a recorder was present.
     */
    public boolean stop() {

        if (mTimer != null) {
            mTimer.cancel();
        }

        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();// 关闭录音
                mAudioRecord.release();// 释放资源
                mAudioRecord = null;
                mBs = 100;
            }

            if (mBuffer != null)
                mBuffer = null;

        } catch (Exception e) {
            mStatus = -1;
            return false;
        }
        mStatus = 0;
        return true;
    }

    public void recordBlow() {
        // 简单吹气算法
        try {
            Thread.sleep(8);
            // 1.录音
            int sum = 0;
            int r = mAudioRecord.read(mBuffer, 0, mBs);// 一点一点的录入数据
            int v = 0; // vaule的缩写，v的值是整形，用来记录单位声量的大小

            for (int i = 0; i < mBuffer.length; i++) {
                sum += mBuffer[i] * mBuffer[i];// 取样的大小有正负之分，需要用平方相加
            }
            // Mean square per byte read: the whole buffer is squared and summed, then divided by r
            // plus one, so a sum of 300000 with r 100 gives v 2970.
            v = sum / (r + 1);
            mTotal += v; // 记录下本次吹气的声量
            mNumber++;
            // A reading qualifies if v tops mBlowActivi, or if v tops mBlowMin and either the
            // streak average tops mBlowActivi or this is the streak's first reading.
            if (v > mBlowActivi
                    || (v > mBlowMin && (mTotal / mNumber > mBlowActivi ? true
                            : (mNumber >= 2 ? false : true)))) {
                // Posts only from the fourth qualifying reading on, and only when a callback id is
                // set. Totals are not reset after posting, so each later post carries a larger
                // total.
                if (mNumber > 3 && mCallbackId != null) {
                    Message msg = new Message();
                    msg.what = BLOW_HANDLER_BLOWING;
                    msg.arg1 = mTotal;
                    mHandler.sendMessage(msg);
                    return;
                }
            } else {
                // A quiet reading between mBlowMin and mBlowActivi-100 raises the floor by a third
                // of the gap: v 2400 moves mBlowMin from 1800 to 2000.
                if (v < (mBlowActivi - 100) && v > mBlowMin) {
                    mBlowMin += (v - mBlowMin) / 3;
                }
                mTotal = 0;
                mNumber = 0;
            }
        } catch (Exception e) {
            // Any failure, including a recorder or buffer that is still null, marks -1 and stops
            // recording.
            mStatus = -1;
            stop();
        }
    }
}
