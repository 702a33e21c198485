/*
 * Appends timestamped lines to one log file per day inside a UserLog folder, on external storage
 * when it is mounted and otherwise in the app's internal files dir. writeLog is synchronized
 * because the PrintStream, its day key and a reused Date are static state shared by every caller.
 * It reopens the stream whenever the formatted day changes. Nothing is written unless
 * GlobalConfig.LOG_ENABLED is true.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.os.Environment;

import com.taobao.selvodor.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileManagerUtils {

    /**
     * Read from GlobalConfig once, at class initialisation, and used as the folder name under the
     * chosen storage root.
     */
    private static final String ROOT_NAME = GlobalConfig.getAppPageName();
    private static final String LOG_NAME = "UserLog";

    private static final String ROOT_PATH = File.separator + ROOT_NAME
            + File.separator;
    private static final String LOG_PATH_NAME = File.separator + LOG_NAME + File.separator;

    private static PrintStream mStream = null;

    /**
     * Day string the open stream belongs to; a mismatch with today's string triggers a reopen.
     */
    private static String mStreamDate = null;
    
    /**
     * A single instance reused for every timestamp and mutated only inside synchronized writeLog.
     */
    static Date  date = new Date();
  
    private static boolean checkMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getRootPathOnSdcard() {
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + ROOT_PATH;

    }

    public static String getRootPathOnPhone(Context context) {

        return context.getFilesDir().getAbsolutePath() + ROOT_PATH;

    }

    public static String getRootPath(Context context) {
        String path = null;
        if (checkMounted()) {
            path = getRootPathOnSdcard();
        } else {
            path = getRootPathOnPhone(context);
        }
        return path;
    }

    public static String getUserLogDirPath(Context context) {
        return getRootPath(context) + LOG_PATH_NAME;
    }

    /**
     * Any exception, for example from storage that cannot be written, is printed and swallowed, so
     * a call never throws to the caller.
     */
    public static synchronized void writeLog(String str) {
        try {
            if (GlobalConfig.LOG_ENABLED) {
                // 文件名格式：日期 + "_log.txt"
                String dataStr = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date());

                // Storage is chosen again on each call, so a change in mount state moves later
                // lines to the other root.
                String path = FileManagerUtils.getUserLogDirPath(GlobalConfig
                        .getApplication().getApplicationContext());
                File logDir = new File(path);

                if (!logDir.exists()) {
                    logDir.mkdirs();
                }

                File logFile = new File(path, dataStr + "_log.txt");

                // Makes sure the file exists before it is opened; if it already exists this
                // returns false and changes nothing.
                logFile.createNewFile();

                // Opened on the file named by the current date, and reused until the date
                // changes. Autoflush writes each line immediately.
                if (mStream == null || !dataStr.equals(mStreamDate)) {
                    // Closes the previous day's stream before replacing it, which releases that
                    // file handle.
                    if (mStream != null) {
                        mStream.close();
                    }
                    mStream = new PrintStream(new FileOutputStream(logFile, true),
                            true);
                    mStreamDate = dataStr;
                }
                if (null == date) {
                    date = new Date();
                }
                if (null != mStream) {
                    date.setTime(System.currentTimeMillis());
                    // Each line is the locale-formatted time, a tab, the literal "error$", a tab,
                    // then the message.
                    mStream.println(date.toLocaleString() + "\terror$\t" + str);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
