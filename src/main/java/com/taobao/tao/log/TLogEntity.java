package com.taobao.tao.log;

/**
 * One log entry on its way to a TLog file, the realtime channel or the profession cache.
 */
public class TLogEntity {
    public LogLevel logLevel;
    public long timestamp;
    /** "C" for a client entry; the profession cache writes on "F" and keeps "D" in a file of its own. */
    public String type;
    public String clientID;
    public String serverID;
    public long serialnumber;
    public String tag;
    /** Used as the arguments of format, or joined by spaces when there is no format. */
    public String format;
    public String[] content;
    /** The size in bytes that the caches count, from TLogUtils.countLengthOfLog. */
    public int length;
}
