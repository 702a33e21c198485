/*
 * Sets up TLog once per process and hands log-file uploads to TLogFileUploader. init checks every
 * argument, derives a security key from the package name, and sets TLogInitializer's remote-debug
 * service, storage fields and RSA key. It then runs the builder and afterwards installs an
 * uploader and a message sender. The hex helpers exist only to produce that key.
 */
package com.briretec.client.ahlog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogFileUploader;

import java.util.Map;

/**
 * log 注册类
 */

public class AHLogRegister {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static AHLogRegister instance = new AHLogRegister();

    public static AHLogRegister getInstance() {
        return instance;
    }

    private static final String TAG = "AHLog";

    public void init(Application application, LogLevel level, String utdid, String appkey, String rasPublishKey, String ttid, String env) {
        // Any null or empty argument aborts with IllegalArgumentException before TLogInitializer
        // is touched.
        if (application == null
                || TextUtils.isEmpty(ttid)
                || level == null
                || TextUtils.isEmpty(utdid)
                || TextUtils.isEmpty(appkey) ||
                TextUtils.isEmpty(rasPublishKey) || TextUtils.isEmpty(env)
                ) {
            throw new IllegalArgumentException("AHLog  Register  failure");
        }
        // The key is the package name's bytes in the platform default charset, written as
        // lowercase hex: "ab" gives bytes 0x61 0x62 and so "6162".
        String securityKey = bytesToHexString(application.getPackageName().getBytes(), true);
        // change accsServiceId ossBucketName for remote debug
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().changeRsaPublishKey(rasPublishKey);
        TLogInitializer.getInstance().builder(application, level, "logs", appkey, ttid, env)
                .setApplication(application)
                .setSecurityKey(securityKey)
                .setUtdid(utdid)
                .setLogMaxSize(80 * 1024 * 1024L)
                .init();
        // The uploader and the message sender are installed only after init() has run.
        TLogUploader logUploader=new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(logUploader);
        TLogMessage tLogMessage =new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(tLogMessage);
    }

    /**
     * 上传日志
     */
    public void uploadLogFile(final Context context, String title, String desp, final Map<String, String> extras) {
        TLogFileUploader.uploadLogFile(context, title, desp, extras);
    }

    /**
     * BYTE数组转十六进制字符串
     *
     * @param data        BYTE数组
     * @param toLowerCase <code>true</code> 返回小写格式, 否则, 返回大写格式.
     * @return 十六进制字符串
     */
    private String bytesToHexString(byte[] data, boolean toLowerCase) {
        // Null or empty input returns "" instead of failing.
        if (data == null || data.length <= 0) {
            return "";
        }
        char[] newData = bytesToHex(data, toLowerCase
                ? DIGITS_LOWER : DIGITS_UPPER);
        return new String(newData);
    }

    private char[] bytesToHex(byte[] data, final char[] DIGITS) {
        final int l = data.length;
        // Two hex characters per byte, so the output is twice as long as the input.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The byte is widened to int before masking, so a negative byte such as 0xAB still
            // maps to indices 10 and 11, giving "ab"; the shift brings the high nibble into the
            // range 0-15.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return out;
    }

    private final static char[] DIGITS_LOWER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private final static char[] DIGITS_UPPER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
