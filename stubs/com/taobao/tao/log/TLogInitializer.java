/*
 * Stand-in for the TLog SDK (outside code): keeps what the app hands it at start (both the static
 * set-up and the builder) and the level that TLog writes at. Its log folder is <files>/<name prefix>
 * (assist and ext folders in it), where the tree's LogCache writes the files; at start it takes
 * back the level, modules and end time that a remote command stored, until that end time, and
 * listens for the commands that other processes pass on.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private static volatile LogLevel sLogLevel = LogLevel.V;
    private static Context sContext;
    private static String sAppKey;
    private static String sUtdid;
    private static String sTTID;
    private static String sUserNick;
    private static ITLogResponse sTLogResponse;
    private static ITLogController sTLogController;
    private static String sPath;
    private static long sLogFileSize = -1;
    private static int sLogFileCount = -1;
    private static long sDeadlineTime;
    private static String sRsaPublicKey;
    private static final Map<String, CommandListener> sCommandParsers = new HashMap<String, CommandListener>();

    public static boolean mIsMainProcess = true;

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

    public static void setTLogResponse(ITLogResponse response) {
        sTLogResponse = response;
    }

    public static void setTLogController(ITLogController controller) {
        sTLogController = controller;
    }

    public static void setLogFileSizeAndCount(long fileSize, int fileCount) {
        sLogFileSize = fileSize;
        sLogFileCount = fileCount;
    }

    public static void init(Context context, String namePrefix, String module, String appKey) {
        sAppKey = appKey;
        start(context, namePrefix);
    }

    /** Sets the folder and the process facts, then takes back what a remote command stored. */
    private static void start(Context context, String namePrefix) {
        if (sContext == null) {
            // what a remote command changes in one process reaches TLog in the others
            context.getApplicationContext().registerReceiver(new MultiProcessMessageReceiver(),
                    new IntentFilter("tlog_multi_process_message"));
        }
        sContext = context.getApplicationContext();
        sPath = new File(sContext.getFilesDir(), namePrefix).getAbsolutePath();
        sDeadlineTime = TLogUtils.getTimesnight();
        mIsMainProcess = sContext.getPackageName().equals(TLogUtils.getProcessName(sContext));
        if (sTLogController == null) {
            sTLogController = TLogController.getInstance();
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(sContext);
        long endTime = sp.getLong("tlog_endtime", 0);
        if (endTime > System.currentTimeMillis()
                && TextUtils.equals(sp.getString("tlog_version", null), TLogUtils.getAppBuildVersion(sContext))) {
            sTLogController.openLog(sp.getBoolean("tlog_switch", true));
            sTLogController.setLogLevel(sp.getString("tlog_level", null));
            if (!TextUtils.isEmpty(sp.getString("tlog_module", null))) {
                sTLogController.setModuleFilter(TLogUtils.makeModule(sp.getString("tlog_module", null)));
            }
            sTLogController.setEndTime(endTime);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppkey() {
        return sAppKey;
    }

    public static String getAppVersion() {
        return sContext == null ? null : TLogUtils.getAppBuildVersion(sContext);
    }

    public static String getUserNick() {
        return sUserNick;
    }

    public static String getUTDID() {
        return sUtdid;
    }

    public static String getTTID() {
        return sTTID;
    }

    public static ITLogController getTLogControler() {
        return sTLogController;
    }

    /** The log folder, null before init. */
    public static String getPath() {
        return sPath;
    }

    public static String getAssistPath() {
        return sPath == null ? null : sPath + File.separator + "assist";
    }

    public static String getExtDataPath() {
        return sPath == null ? null : sPath + File.separator + "ext";
    }

    public static boolean isDebugable() {
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static TLogFileSaveStrategy getStrategy() {
        return TLogFileSaveStrategy.MOREFILE;
    }

    public static long getDeadlineTime() {
        return sDeadlineTime;
    }

    public static void setDeadlineTime(long deadlineTime) {
        sDeadlineTime = deadlineTime;
    }

    public static long getLogFileSize() {
        return sLogFileSize;
    }

    public static int getLogFileCount() {
        return sLogFileCount;
    }

    public static String getRsaPublicKey() {
        return sRsaPublicKey;
    }

    /** Deletes the log folder's files. */
    public static void delete() {
        if (sPath != null) {
            deleteFiles(new File(sPath));
        }
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteFiles(files[i]);
            }
            files[i].delete();
        }
    }

    public static void addCommandParser(String serviceName, CommandListener listener) {
        sCommandParsers.put(serviceName, listener);
    }

    /** The listener of a user-defined command's service, null when none was added. */
    public static CommandListener getCommandParser(String serviceName) {
        return sCommandParsers.get(serviceName);
    }

    public void changeRsaPublishKey(String rsaPublicKey) {
        sRsaPublicKey = rsaPublicKey;
    }

    public Builder builder(Application application, LogLevel level, String namePrefix, String appKey, String ttid, String env) {
        return new Builder(application, level, namePrefix, appKey, ttid);
    }

    /**
     * This stub ignores the uploader and keeps no reference to it. The TLog SDK keeps the uploader
     * and sends log files through it.
     */
    public void setLogUploader(TLogUploader uploader) {
    }

    /**
     * This stub drops the sender. The TLog SDK uses the sender to carry its messages to and from
     * the server.
     */
    public void setMessageSender(TLogMessage sender) {
    }

    public static class Builder {
        private Context context;
        private final LogLevel level;
        private final String namePrefix;
        private final String appKey;
        private final String ttid;
        private String utdid;

        Builder(Context context, LogLevel level, String namePrefix, String appKey, String ttid) {
            this.context = context;
            this.level = level;
            this.namePrefix = namePrefix;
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

        /** The size at which a log file is full. */
        public Builder setLogMaxSize(long maxSize) {
            sLogFileSize = maxSize;
            return this;
        }

        public void init() {
            sAppKey = appKey;
            sTTID = ttid;
            sUtdid = utdid;
            if (level != null) {
                sLogLevel = level;
            }
            start(context, namePrefix);
        }
    }
}
