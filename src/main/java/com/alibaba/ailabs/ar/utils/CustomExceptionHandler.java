/*
 * Catches uncaught exceptions and writes the stack trace, with the time and device details, to a
 * crash log in the app's external files directory. It then passes the exception on to the handler
 * that was the default when this one was created.
 */
package com.alibaba.ailabs.ar.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 自定义捕获异常处理类
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 存放崩溃日志的文件夹名字
     **/
    private final String CRASH_DIR_NAME = "log";
    private final String CRASH_FILE_NAME = "crash.log";
    private Context context;
    /**
     * Read at construction, so it holds whatever default handler was installed before this object
     * was created.
     */
    private final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public CustomExceptionHandler(Context context) {
        this.context = context;
    }

    /**
     * 复写异常退出方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The stack trace is printed into memory first so it can be written out as one string.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(baos);
        ex.printStackTrace(printStream);
        byte[] data = baos.toByteArray();
        String usefulInfo = new String(data);
        FileWriter fwFileWriter = null;
        try {
            String globalPath = context.getExternalFilesDir(CRASH_DIR_NAME).getAbsolutePath() + File.separator + CRASH_FILE_NAME;
            File crashFile = new File(globalPath);
            // A directory at the log path stops the write, but the finally block still closes the
            // streams and calls the default handler.
            if (crashFile.exists()) {
                if (crashFile.isDirectory()) {
                    return;
                }
            } else {
                crashFile.createNewFile();
            }

            if (!TextUtils.isEmpty(usefulInfo)) {
                // FileWriter is opened without append mode, so it truncates the file and each
                // crash replaces the previous log.
                fwFileWriter = new FileWriter(crashFile);
                // The timestamp uses the device's default time zone.
                fwFileWriter.append("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis()) + "\n");
                fwFileWriter.append("model=" + android.os.Build.MODEL + "\n");
                fwFileWriter.append("release=" + android.os.Build.VERSION.RELEASE + "\n");
                fwFileWriter.append("sdk=" + android.os.Build.VERSION.SDK_INT + "\n");
                fwFileWriter.append("crash" + "\n" + usefulInfo + "\n\n\n\n\n\n");
                fwFileWriter.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                printStream.close();
                fwFileWriter.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // 无论日志是否写入成功都交回默认处理器
            DEFAULT_HANDLER.uncaughtException(thread, ex);
        }
    }
}
