package com.taobao.selvodor.utils;

import com.taobao.selvodor.GlobalConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes diagnostic text to named files under the app's "filelog" folder.
 */
public class FileLog {
    private static final FileLog sInstance = new FileLog();

    public static FileLog getIntance() {
        return sInstance;
    }

    /**
     * Writes the content to the file of that name, after what it holds when append is true. A
     * failure to write is printed and dropped.
     */
    public synchronized void write(String name, String content, boolean append) {
        File dir = new File(GlobalConfig.getApplication().getFilesDir(), "filelog");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, name), append);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
