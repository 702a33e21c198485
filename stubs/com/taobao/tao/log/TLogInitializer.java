/*
 * Stand-in for the TLog SDK (outside code): keeps what the app hands it at start (both the static
 * set-up and the builder) and the level that TLog writes at; the stand-in keeps no log file.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private static volatile LogLevel sLogLevel = LogLevel.V;
    private static Context sContext;
    private static String sAppKey;
    private static String sUtdid;
    private static String sTTID;
    private static String sUserNick;
    private static Object sTLogResponse;
    private static ITLogController sTLogController;

    public String accsServiceId;
    public String ossBucketName;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public static LogLevel getLogLevel() {
        return sLogLevel;
    }

    static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setUtdid(String utdid) {
        sUtdid = utdid;
    }

    public static void setTTID(String ttid) {
        sTTID = ttid;
    }

    public static void setUserNick(String userNick) {
        sUserNick = userNick;
    }

    /** An ITLogResponse: that type is in the app's tree, which the stand-ins do not compile against. */
    public static void setTLogResponse(Object response) {
        sTLogResponse = response;
    }

    public static void setTLogController(ITLogController controller) {
        sTLogController = controller;
    }

    public static void setLogFileSizeAndCount(long fileSize, int fileCount) {
    }

    public static void init(Context context, String namePrefix, String module, String appKey) {
        sContext = context;
        sAppKey = appKey;
    }

    public void changeRsaPublishKey(String rsaPublicKey) {
    }

    public Builder builder(Application application, LogLevel level, String namePrefix, String appKey, String ttid, String env) {
        return new Builder(application, level, appKey, ttid);
    }

    public void setLogUploader(TLogUploader uploader) {
    }

    public void setMessageSender(TLogMessage sender) {
    }

    public static class Builder {
        private Context context;
        private final LogLevel level;
        private final String appKey;
        private final String ttid;
        private String utdid;

        Builder(Context context, LogLevel level, String appKey, String ttid) {
            this.context = context;
            this.level = level;
            this.appKey = appKey;
            this.ttid = ttid;
        }

        public Builder setApplication(Application application) {
            context = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public Builder setLogMaxSize(long maxSize) {
            return this;
        }

        public void init() {
            sContext = context;
            sAppKey = appKey;
            sTTID = ttid;
            sUtdid = utdid;
            if (level != null) {
                sLogLevel = level;
            }
        }
    }
}
