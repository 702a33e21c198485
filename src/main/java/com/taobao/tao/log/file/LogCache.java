/*
 * Buffers log entries from callers and handles them on one background HandlerThread, where
 * formatting and output take place. put sends each entry as a message: code 1 formats it and
 * appends it to a local file through a LogFileManager created on first use, code 4 formats it and
 * gives it to the real-time uploader, and code 9 hands the raw entry to ProfessionLogCache. Other
 * codes flush the file buffer (2), rename the file (3) and change the worker's priority (5). A
 * running count of queued entry lengths, raised in put and lowered by the handler, backs
 * isMemoryLimit. init must run before messages can be sent, and put calls it when needed.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploaderManager;
import com.taobao.tao.log.profession.ProfessionLogCache;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 临时操作的日志缓存
 *
 */
public class LogCache {

    private final static String TAG = "TLog.LogCache";

    private volatile boolean isInited = false;
    private Handler mHandler;

    /** The work thread */
    private HandlerThread mHandlerThread;

    /**
     * Sum of the length fields of entries sent with codes 1, 4 or 9 and not yet handled; changed
     * only through addQueueSize.
     */
    private volatile long mMessageQueueSize = 0;
    /**
     * Default threshold of 512000 in the same units as TLogEntity.length; isMemoryLimit only
     * reports crossing it, and put does not reject entries because of it.
     */
    private long mMemoryLimit = 512000L;
    /**
     * Reused for every line by formatTLog, which runs only on the single worker thread.
     */
    private StringBuilder mBuffer = new StringBuilder(512);

    private static LogCache instance = new LogCache();

    private LogFileManager mFileWriter;

    private StringBuilder mFormatBuffer = new StringBuilder(512);
    /**
     * The Formatter writes into mFormatBuffer, so clearing mFormatBuffer before each format call
     * empties the Formatter's output.
     */
    private Formatter mFormatter = new Formatter(mFormatBuffer, Locale.getDefault()); // 支持%s, %d ...

    /**
     * Incremented for each "normal" put; it is not read in this class.
     */
    private static  AtomicInteger API_INVORK_COUNT = new AtomicInteger();

    //线程优先级
    private int mPriority = 19;

    private LogCache() {
    }

    public static LogCache getInstance() {
        return instance;
    }

    /**
     * Synchronized because put adds from caller threads while the handler subtracts on the worker
     * thread, and += on a volatile long is not atomic.
     */
    private synchronized void addQueueSize(long delta) {
        mMessageQueueSize += delta;
    }

    /**
     * Builds one line: level, timestamp, type, clientID,serverID, serial number and tag, each
     * followed by DELIMITER, then the content and SEPARATOR. Returns null for a null entry or if
     * any step throws, such as a format string whose specifiers don't match the content array;
     * callers drop null results.
     */
    private String formatTLog(TLogEntity content){
        if(content == null){
            return null;
        }

        try{
            mBuffer.setLength(0);
            //格式：级别、时间、类型、clientId,serverId、序号、标签、内容，末尾换行
            if(null !=content.logLevel) {
                mBuffer.append(content.logLevel.getName()); // W
            }
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            mBuffer.append(content.timestamp); // 时间
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            mBuffer.append(content.type); // C
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            mBuffer.append(content.clientID); //clientId
            mBuffer.append(","); // ,
            mBuffer.append(content.serverID); //serverId
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            mBuffer.append(content.serialnumber); //serialnumber
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            mBuffer.append(content.tag); // 标签
            mBuffer.append(TLogConstant.DELIMITER); // 1分隔符

            // Without a format string the content items are joined by single spaces, so {"a","b"}
            // gives "a b"; a null content array adds nothing.
            if (TextUtils.isEmpty(content.format)) {
                // 内容
                for(int i = 0;content.content != null && i<content.content.length;i++){
                    mBuffer.append(content.content[i]);
                    if(i != content.content.length -1){
                        mBuffer.append(" ");
                    }
                }
            }else {
                // 内容
                mFormatBuffer.setLength(0);
                // formatter方式
                mBuffer.append(mFormatter.format(content.format, content.content).toString());
            }
            // 末尾
            mBuffer.append(TLogConstant.SEPARATOR);

            // substring copies the text, so the returned string survives the next setLength(0).
            return mBuffer.substring(0);
        }catch (Exception e){
        }
        return null;
    }

    /**
     * 初始化LogCache，会启动工作线程。内部会去判断，是否已经初始化，已经初始化不重复初始化.
     */
    public synchronized void init(){
        // Checked under the method's lock, so concurrent first puts start only one worker thread.
        if (isInited) {
            return;
        }

        // mPriority may already have been changed by setThreadPriority, so the new worker starts
        // with that value.
        mHandlerThread = new HandlerThread("LogCache",mPriority);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    TLogEntity content = (TLogEntity) msg.obj;
                    // Subtracted before formatting, so the count drops even when formatting fails.
                    addQueueSize(-content.length);
                    String formattedTLog = formatTLog(content);
                    if (null == formattedTLog) {
                        break;
                    }

                    if (null != mFileWriter) {
                        mFileWriter.writeLog(formattedTLog);
                    } else {
                        // In MOREFILE mode the writer resumes the file name stored per process in
                        // the default SharedPreferences; otherwise, or if none is stored, a new
                        // absolute name from TLogUtils is used.
                        String preFileName = null;
                        if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                            preFileName = sharedPreferences.getString("tlog_current_file_name"+TLogUtils.getProcessName(TLogInitializer.getContext()), null);
                            if (TLogInitializer.isDebugable()) {
                                Log.i(TAG, "The preFileName is : " + preFileName);
                            }
                        }
                        if (TextUtils.isEmpty(preFileName)) {
                            mFileWriter = new LogFileManager(TLogUtils.getAbsoluteFileName(
                                    TLogInitializer.getContext(), null));
                        } else {
                            mFileWriter = new LogFileManager(preFileName);
                        }

                        // If the writer cannot initialize, the looper quits and the worker ends;
                        // put then skips sending because it checks that the thread is alive.
                        if (!mFileWriter.init()) {
                            mHandler.getLooper().quit();
                            return;
                        }

                        // 写到本地的文件
                        mFileWriter.writeLog(formattedTLog);
                    }
                    break;
                case 2:
                    // flushFinish reports whether a writer existed to flush; false means no code-1
                    // entry has reached the file in this session.
                    if(mFileWriter != null) {
                        mFileWriter.flushBuffer();
                        LogFileUploadManager.getInstances(TLogInitializer.getContext()).flushFinish(true);
                    } else {
                        LogFileUploadManager.getInstances(TLogInitializer.getContext()).flushFinish(false);
                    }
                    break;
                case 3:
                    if(mFileWriter != null) {
                        // Does nothing until the first code-1 message has created the writer.
                        mFileWriter.renameFile();
                    }
                    break;
                case 4:
                    TLogEntity realtimeContent = (TLogEntity) msg.obj;
                    if(realtimeContent != null) {
                        addQueueSize(-realtimeContent.length);
                        String realTimeLog = formatTLog(realtimeContent);
                        if (null == realTimeLog) {
                            break;
                        }
                        RealTimeUploaderManager.getInstance().sendLog(realTimeLog);
                    }
                    break;
                case 5:
                    try {
                        int priority = msg.arg1;
                        // Applies the priority to the worker's own thread id; an out-of-range
                        // value throws IllegalArgumentException, which is printed and ignored.
                        Process.setThreadPriority(mHandlerThread.getThreadId(), priority);
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }

                    break;
                case 9:
                    TLogEntity professionContent = (TLogEntity) msg.obj;
                    if (professionContent != null) {
                        // The null check covers only the count; the entry is passed to
                        // ProfessionLogCache either way.
                        addQueueSize(-professionContent.length);
                    }
                    ProfessionLogCache.getInstance().put(professionContent);
                    break;
                default:
                    break;
                }
            }
        };
        // Set only after mHandler exists, so put never sees isInited true with no handler from
        // this call.
        isInited = true;

        // 先存储开始打日志的信息
        Message msg = mHandler.obtainMessage();
        // Each new worker first receives a W-level "StartRecordLog" entry with serial number 0,
        // marking where recording began.
        TLogEntity content = new TLogEntity();
        content.logLevel = LogLevel.W;
        content.tag = "StartRecordLog";
        content.type = "C";
        content.clientID = "";
        content.serverID = "";
        content.timestamp = System.currentTimeMillis();
        content.serialnumber = 0L;
        content.content = new String[]{"start to record tlog!"};
        content.length = TLogUtils.countLengthOfLog(content);
        msg.obj = content;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * 将操作日志放入缓存
     * 
     * @param content -- 操作日志
     * @param tlogConfig -- 日志的配置信息
     */
    public void put(TLogEntity content,String tlogConfig) {
        // A put after stopLogRecording finds isInited false and starts a new worker through init.
        if(!isInited){
            init();
        }

        if(!isInited || null == content){
            //初始化失败或者存储的日志为空，不操作
            return;
        }

        // Counted before sending, so the handler's later subtraction of the same length balances
        // it.
        addQueueSize(content.length);

        // Any config other than "normal" goes to the profession cache as code 9; tlogConfig must
        // not be null.
        if(tlogConfig.equals("normal")){
            API_INVORK_COUNT.incrementAndGet();
            Message msg = mHandler.obtainMessage();
            msg.obj = content;
            //发送到缓存
            if(RealTimeUploaderManager.getInstance().isRealTimeChannalOver()){//实时通道不可用时，先存储到本地
                if(mHandler.getLooper().getThread().isAlive()) {
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }else {
                if(mHandler.getLooper().getThread().isAlive()) {
                    msg.what = 4;//实时回传
                    mHandler.sendMessage(msg);
                }
            }
        }else{
                Message msg = mHandler.obtainMessage();
                msg.obj = content;
                if(mHandler.getLooper().getThread().isAlive()) {
                    msg.what = 9;
                    mHandler.sendMessage(msg);
                }
        }
    }

    /**
     * 设置利用Android系统提供的线程的优先级，只影响CPU片的分配.
     */
    public void setThreadPriority(int pri){
        // Stored so a worker created by a later init starts with it; a running worker is changed
        // through a code-5 message instead.
        mPriority = pri;
        if(null != mHandler && mHandler.getLooper().getThread().isAlive()){
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            msg.arg1 = pri;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 检测如果消息队列的消息长度大于指定值时，仍继续添加到消息队列里，会导致OOM。
     */
    public boolean isMemoryLimit() {
        // Read without the lock; the field is volatile, so the latest written value is seen.
        return mMessageQueueSize > mMemoryLimit;
    }

    /**
     * 设置限制消息队列的消息容量（以字节为单位），限制缓存消息的个数防止OOM
     * @param memoryLimit
     */
    public void setMemoryLimit(long memoryLimit) {
        mMemoryLimit = memoryLimit;
    }

    /**
     * 停止日志记录服务，释放相关缓存，销毁资源。
     */
    public void stopLogRecording() {
        // Cleared first, so a following put restarts the service through init.
        isInited = false;

        if (null != mHandler) {
            // Pending file writes are removed, and quit then drops the rest of the queue.
            mHandler.removeMessages(1);
            mHandler.getLooper().quit();
        }

        if (null == mFileWriter) {
            return;
        }

        // close runs on the calling thread, not on the worker.
        mFileWriter.close();
        mFileWriter = null;
    }

    /**
     * 将缓冲区写入文件，该消息放到消息队列的最前面
     */
    public void flushBuffer(){
        if(null != mHandler && mHandler.getLooper().getThread().isAlive()){
            Message msgStrong = mHandler.obtainMessage();
            msgStrong.what = 2;
            // Placed at the front, so the flush runs before entries that are already waiting, and
            // those entries are not part of it.
            mHandler.sendMessageAtFrontOfQueue(msgStrong);
        }
    }

    /**
     * Log查看，将内存的消息队列对象dump到String
     * @return 消息队列对象
     */
    public String getMemoryLog(){
        StringBuilder logBuilder = new StringBuilder();
        MemoryPrinter printer = new MemoryPrinter(logBuilder);
        // Handler.dump writes the looper's queue state line by line through the printer; mHandler
        // is only set once init has run.
        mHandler.dump(printer,"");
        if (TLogInitializer.isDebugable()) {
            Log.i(TAG, "The message queue log is : " + logBuilder);
        }
        return logBuilder.toString();
    }

    /**
     * Collects printer output into the given builder and ends each line with CRLF.
     */
    class MemoryPrinter implements Printer {
        StringBuilder mStringBuilder;

        MemoryPrinter(StringBuilder stringBuilder) {
            mStringBuilder = stringBuilder;
        }

        @Override
        public void println(String string) {
            if (null != mStringBuilder) {
                mStringBuilder.append(string);
                mStringBuilder.append("\r\n");
            }
        }

    }

}
