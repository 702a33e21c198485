/* Stand-in for the downloader SDK (outside code): debug logging with {} placeholders. */
package com.taobao.downloader.util;

public class Log {
    public static void debug(String tag, String format, Object... args) {
        String text = format;
        for (Object arg : args) {
            text = text.replaceFirst("\\{\\}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        android.util.Log.d("Downloader." + tag, text);
    }
}
