/*
 * Collects logging fields for a payment flow into per-business records and gets them written and
 * uploaded. Each business id maps to its own manager in sMultiInstance, and a shared default
 * manager serves id -1 and any unregistered id. createInstance hands the current default over to a
 * business id and clears it, so the next default lookup builds a fresh one. Fields build up in
 * each manager's cacheRecord, mostly through putFieldEvent, which routes timing events to a
 * normal, special or submit event. submit() queues the record to one static upload thread, which
 * unregisters the business, prunes the log directory and writes an encrypted file before retrying
 * stored files; the static submit methods send standalone records on their own threads.
 */
package com.alipay.android.msp.framework.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.record.StandardLogRecord;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.framework.statistics.value.PrefValue;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.utils.DateUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一日志管理类
 * 
 */
public class StatisticManager {

    /**
     * Default manager, returned for id -1 and for any id not in sMultiInstance. createInstance
     * moves it into the map and sets it to null, so getInstance lazily builds a new default
     * afterwards.
     */
    private static StatisticManager sInstance = null; // 日志业务管理类
    /**
     * Business id to manager. createInstance adds entries; the upload thread removes the entry
     * whose cacheRecord it has just taken from the queue.
     */
    private static ConcurrentHashMap<Integer, StatisticManager> sMultiInstance = new ConcurrentHashMap<Integer, StatisticManager>();
    /**
     * -1 means no current business. createInstance sets it; destroyInstance and getCurrentBizId
     * put it back to -1 once that business is no longer registered.
     */
    private static int sCurrentBizId = -1; // 当前业务id
    /**
     * Despite its name this is the log directory. It is created lazily by initLogFile and listed
     * directly by cleanExpiresFile, so initLogFile must have run before any pruning.
     */
    public static File logFile = null;

    /**
     * Monitor held while a field is put into a cacheRecord in addLogField.
     */
    private static final Object object = new Object();
    /**
     * Guards replacement of mCurrentEvent in putFieldSubmitEvent.
     */
    private static final Object eventObject = new Object();
    private static final Object eventSpecialObject = new Object();
    private static final Object eventSpmObject = new Object();
    /**
     * Used only as the wait monitor that gives submit() its timed pause.
     */
    private static final Object submitObject = new Object();
    /**
     * Shared by every manager; it starts at the user-exit code and changes only through
     * setLogFieldEndCode.
     */
    private static int mLogFieldEndCode = LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT;

    /**
     * Record that gathers this manager's fields. submit() queues this same object, and the upload
     * thread compares references against it to find which business just finished.
     */
    private StandardLogRecord cacheRecord; // 日志的缓存
    /**
     * Unbounded, so add in submit() does not wait for the upload thread; take() in the upload
     * thread blocks while the queue is empty.
     */
    private static final BlockingQueue<StandardLogRecord> uploadLogs = new LinkedBlockingDeque<StandardLogRecord>(); // 阻塞队列
    /**
     * request(log) returning false means the log was not sent, and callers then save it as an
     * encrypted file for uploadLocalRecord to retry.
     */
    private static LogUploadTask uploadTask = new LogUploadTask();
    /**
     * Captures 3 to 10 digits inside resultStatus={...}; for "x resultStatus={1234} y" group 1 is
     * "1234", while "resultStatus={12}" does not match.
     */
    private static final Pattern resultPattner = Pattern.compile("resultStatus=\\{(\\d{3,10})\\}"); // 异常信息匹配pattern
    /**
     * Trade data parsed from the order string in createInstance; static submit copies its ids, and
     * getCurrentBizType reads its biz type.
     */
    private LogFieldTrade fieldTrade = null;

    /**
     * The one pending submit-route event. It goes into cacheRecord when the next state-0 call
     * starts a new event, on state 14, or in submit() and forceSubmit().
     */
    private LogFieldEvent mCurrentEvent = null;
    /**
     * Pending event for front-end special actions such as bncb or render; it is flushed only when
     * the next one starts or on submit() and forceSubmit().
     */
    private LogFieldEvent mCurrentsSpecialEvent = null;

    static {
        // A single consumer thread, started once when the class loads, serves the queue for every
        // manager.
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until submit() adds a record.
                        StandardLogRecord logRecord = uploadLogs.take(); // 得到日志并从队列中移出
                        // Common fields are filled in here, on this thread, just before the record
                        // is formatted.
                        logRecord.initializeCommonField();
                        // Taking a record ends the business whose manager queued it. That manager
                        // leaves sMultiInstance, and the current id returns to -1 if it was that
                        // business, so later getInstance calls with the id get the shared default.
                        for (Map.Entry<Integer, StatisticManager> entry : sMultiInstance.entrySet()) {
                            if (entry.getValue().cacheRecord == logRecord) {
                                destroyInstance(entry.getKey());
                            }
                        }
                        // Formatting happens after the business is unregistered, so logging calls
                        // made through getInstance for that id from now on land on the default
                        // manager rather than this record.
                        String log = logRecord.format(); // 组合日志
                        // Old files are pruned before this record's file is written.
                        cleanExpiresFile();
                        LogUtil.printLog("mspUploadLog", log, 1);
                        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.static.UploadThread.run", log);
                        // The record is saved to disk before any upload attempt, so it stays on
                        // disk if the upload below fails.
                        FileUtils.encryptWrite(logRecord.getLogPath(), log);
                        // Flags the record as written, the same flag forceSubmit sets after its
                        // own file write.
                        logRecord.updateLogUpdateTag(true);
                        // Each queued record also starts a retry of the stored files, which sends
                        // at most four of them.
                        uploadLocalRecord();
                    } catch (Throwable e) {// 防止抛出异常，导致线程退出
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
            }
        });
        uploadThread.start(); // 启动唯一一个静态的线程
    }

    /**
     * Private; instances come from getInstance or createInstance. A failure while creating the
     * directory is only logged, and cacheRecord is still built, so it is non-null after
     * construction.
     */
    private StatisticManager() {
        try {
            initLogFile();
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        cacheRecord = new StandardLogRecord();
    }

    /**
     * 获取当前实例
     * 
     * @return
     */
    public static StatisticManager getInstance(int bizId) {
        // Both -1 and an unknown id fall back to the shared default. For example, after the upload
        // thread has unregistered business 7, getInstance(7) returns the default manager.
        if (bizId == -1 || sMultiInstance.get(bizId) == null) {
            synchronized (StatisticManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticManager();
                }
            }
            return sInstance;
        }
        return sMultiInstance.get(bizId);
    }

    /**
     * Called from the upload thread; clears the current id only when it matches the business being
     * removed.
     */
    private static void destroyInstance(int bizId) {
        if (sCurrentBizId == bizId) {
            sCurrentBizId = -1;
        }
        sMultiInstance.remove(bizId);
    }

    public static int getCurrentBizId() {
        // Corrects itself: if the current business has already been unregistered, this returns -1
        // and also stores -1.
        if (!sMultiInstance.containsKey(sCurrentBizId)) {
            sCurrentBizId = -1;
        }
        return sCurrentBizId;
    }

    /**
     * Keeps at most ten entries in the log directory by deleting those whose names sort first.
     * With 13 entries, len is 3, so the three lowest names are removed if they are regular files;
     * with 10 or fewer, nothing is deleted.
     */
    private static void cleanExpiresFile() {
        File[] files = logFile.listFiles();
        if (files != null) {
            if (files.length >= 10) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                int count = 0;
                int len = files.length - 10;
                while (count < len) {
                    File file = files[count];
                    // Directories count toward the total but are never deleted, so more than ten
                    // entries can remain.
                    if (file != null && file.exists() && file.isFile()) {
                        file.delete();
                        LogUtil.record(1, "phonecashiermsp#log", "StatisticManager.cleanExpiresFile", "cleanExpiresFile:" + file.getName()
                            + " has been dropped");
                    }
                    count++;
                }
            }
        }
    }

    @NonNull
    public String getCurrentBizType() {
        if (fieldTrade == null)
            return "";
        String bizType = fieldTrade.getBizType();
        if (bizType == null)
            return "";
        return bizType;
    }

    /**
     * 创建当前实例
     *
     * @param bizId
     * @param objects
     */
    public static void createInstance(int bizId, Object... objects) {
        // Registers the current default manager, or a new one if there is none, under bizId and
        // resets its event state and record times. objects[0] must be the order string. If it is
        // missing or not a String, the exception is logged after sInstance has been cleared and
        // sCurrentBizId set, and bizId stays unregistered.
        try {
            LogFieldEvent.reset();

            // The old default is reused rather than discarded, so fields already logged through
            // getInstance(-1) become part of this business's record.
            StatisticManager oldManager = sInstance;
            if (sInstance != null) {
                sInstance = null;
            } else {
                oldManager = new StatisticManager();
            }
            // Set before registration; if registration fails, getCurrentBizId later turns it back
            // to -1 because the map has no entry.
            sCurrentBizId = bizId;
            oldManager.mCurrentEvent = null;
            oldManager.mCurrentsSpecialEvent = null;
            oldManager.cacheRecord.refreshLogTime();
            oldManager.cacheRecord.setLogInitTime(System.currentTimeMillis());

            // The trade and app fields are both parsed from the same order string.
            oldManager.fieldTrade = LogFieldTrade.analysis((String) objects[0]);
            LogFieldApp logFieldApp = LogFieldApp.analysis((String) objects[0]);

            initLogFile();
            oldManager.fieldTrade.setProcessTime(GlobalHelper.getInstance().getProcessTime());
            oldManager.cacheRecord.putField(oldManager.fieldTrade);
            oldManager.cacheRecord.putField(logFieldApp);

            // Registration comes last, so only a fully initialised manager becomes reachable by
            // id.
            sMultiInstance.put(bizId, oldManager);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private static void initLogFile() {
        // Only the first call builds the File; later calls do nothing, even if the directory has
        // since been deleted.
        if (logFile == null) {
            logFile = new File(MspConfig.getInstance().getLogsPath());
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
        }
    }

    /**
     * 保存日志
     */
    public void saveLogFile() {
        // Writes a snapshot of the record to its file on a background task. Unlike submit(), it
        // neither queues nor uploads the record and leaves the business registered.
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheRecord != null) {
                        cacheRecord.initializeCommonField();
                        String log = cacheRecord.format(); // 组合日志
                        cleanExpiresFile();
                        FileUtils.encryptWrite(cacheRecord.getLogPath(), log);
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * 删除日志
     */
    public void removeLogFile() {
        // Deletes this record's file on a background task; an empty path or a missing file is
        // skipped without error.
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheRecord != null) {
                        String logPath = cacheRecord.getLogPath();
                        if (!TextUtils.isEmpty(logPath)) {
                            File file = new File(logPath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. Pending events go straight into the record with
     * putField, skipping addLogField's re-initialisation check, and the record is neither queued
     * nor unregistered.
     */
    public synchronized void forceSubmit(){
        if (cacheRecord == null){
            cacheRecord = new StandardLogRecord();
        }
        if (mCurrentEvent != null) {
            cacheRecord.putField(mCurrentEvent);
            mCurrentEvent = null;
        }
        if (mCurrentsSpecialEvent != null) {
            cacheRecord.putField(mCurrentsSpecialEvent);
            mCurrentsSpecialEvent = null;
        }

        cacheRecord.initializeCommonField();
        String log = cacheRecord.format();
        LogUtil.printLog("mspUploadLog", log, 1);
        // An empty formatted log is neither sent nor written.
        if (TextUtils.isEmpty(log)) return;
        // The record is written to its file only when the immediate upload fails.
        if (!uploadTask.request(log)) {
            FileUtils.encryptWrite(cacheRecord.getLogPath(), log);
            cacheRecord.updateLogUpdateTag(true);
        }
    }

    /**
     * 特殊埋点唯一接口,其余一律不开放
     */
    public static void submit(final LogField... logFields) {
        // Records sent without a biz type are tagged as cashier_log.
        String bizType = "cashier_log";
        submit(bizType, logFields);
    }

    /**
     * Builds an independent record on a new thread for each call, so it never touches any
     * manager's cacheRecord. An empty or null field list does nothing.
     */
    public static void submit(final String bizType, final LogField... logFields) {
        if (logFields == null || logFields.length == 0) {
            return;
        }
        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit", "Fields LogApi:" + SDKConfig.getLogAPI());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no application context, the record is dropped without any log output.
                    if (GlobalHelper.getInstance().getContext() == null) {
                        return;
                    }
                    initLogFile();
                    StandardLogRecord record = new StandardLogRecord();
                    record.initializeCommonField();
                    // 增加订单id
                    LogFieldTrade logFieldTrade = new LogFieldTrade();
                    logFieldTrade.setBizType(bizType);
                    // Copies the current business's trade identifiers into the standalone record;
                    // with no current business, only the biz type is set.
                    StatisticManager manager = sMultiInstance.get(sCurrentBizId);
                    if (manager != null) {
                        LogFieldTrade tradeField = manager.fieldTrade;
                        if (tradeField != null) {
                            logFieldTrade.setTradeNo(tradeField.getTradeNo());
                            logFieldTrade.setOutTradeNo(tradeField.getOutTradeNo());
                            logFieldTrade.setOutTradeType(tradeField.getOutTradeType());
                            logFieldTrade.setUserId(tradeField.getUserId());
                            logFieldTrade.setPartnerId(tradeField.getPartnerId());
                        }
                    }
                    record.putField(logFieldTrade);
                    for (LogField field : logFields) {
                        record.putField(field);
                    }
                    String log = record.format();
                    // Written to a file only if the log is non-empty and the upload fails; the
                    // retry in uploadLocalRecord may send it later.
                    if (!TextUtils.isEmpty(log) && !uploadTask.request(log)) {
                        FileUtils.encryptWrite(record.getLogPath(), log);
                    }
                    LogUtil.printLog("mspUploadLog", log, 1);
                    LogFieldVid.resetLogVid();
                    LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", "logs > " + log);
                } catch (Exception e) {
                    LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Queues this manager's record on a new thread. The timed wait on submitObject pauses up to
     * 300 ms, which lets late event calls arrive before the pending events are flushed. Calling it
     * twice queues the same record object twice.
     */
    public synchronized void submit() {
        // 将日志放入队列
        Thread thread = new Thread(new Runnable(){
            public void run() {
                try {
                    synchronized (submitObject){
                        submitObject.wait(300);
                    }
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                        mCurrentEvent = null;
                    }
                    if (mCurrentsSpecialEvent != null) {
                        addLogField(mCurrentsSpecialEvent);
                        mCurrentsSpecialEvent = null;
                    }
                    // From here on, the upload thread owns the completion: it unregisters this
                    // business and writes the record.
                    uploadLogs.add(cacheRecord);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        thread.start();

    }

    public static void putVidField(String vid) {
        LogFieldVid.appendLogVid(vid);
    }

    /**
     * 添加日志到缓存记录
     * 
     * @param logField
     */
    private void addLogField(LogField logField) {
        if (logField == null || cacheRecord == null) {
            return;
        }
        if (cacheRecord.isHappenUpload()) {
            cacheRecord.initialize();
            cacheRecord.initializeCommonField();
        }
        try {
            synchronized (object) {
                cacheRecord.putField(logField);
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 添加所有的logField
     * 
     * @param fields
     */
    public void putFields(List<LogField> fields) {
        // A null or empty list is a no-op; each field goes through the same checks as addLogField.
        if (fields == null || fields.size() <= 0) {
            return;
        }
        for (LogField logField : fields) {
            addLogField(logField);
        }
    }

    /**
     * State machine for the single pending event. State 0 stores the previous event and starts a
     * new one from arg[0..2] (type, id, info); state 14 stores the event and clears it; the other
     * listed states update timing or size values. If no event is pending and state is not 0, a
     * blank event is created and this call's value is dropped; for example, onSend(100) before any
     * start records nothing for the 100.
     */
    private void putFieldSubmitEvent(int state, String... arg) {
        try {
            if (mCurrentEvent == null && state != 0) {
                synchronized (eventObject){
                    mCurrentEvent = new LogFieldEvent();
                }
                return;
            }
            // Varargs called with no values give an empty array, not null, so onPre() (state 1)
            // still reaches its case.
            if (arg == null) {
                return;
            }
            switch (state) {
                case 0:
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                    }
                    synchronized (eventObject){
                        mCurrentEvent = new LogFieldEvent();
                    }
                    // Needs at least three args. With fewer, the exception is caught and logged
                    // after the previous event has been stored, leaving the new empty event
                    // pending.
                    mCurrentEvent.onActionStart(arg[0], arg[1], arg[2]);
                    break;
                case 3:
                    mCurrentEvent.onRecv(arg[0]);
                    break;
                case 2:
                    mCurrentEvent.onSend(arg[0]);
                    break;
                case 5:
                    mCurrentEvent.onShowWinName(arg[0]);
                    break;
                case 14:
                    // Ends the current action; the next non-zero state will start a blank event
                    // again.
                    addLogField(mCurrentEvent);
                    synchronized (eventObject){
                        mCurrentEvent = null;
                    }
                    break;
                case 1:
                    mCurrentEvent.onPreTime();
                    break;
                case 9:
                    mCurrentEvent.onShowTime(arg[0]);
                    break;
                case 6:
                    mCurrentEvent.onParseTime(arg[0]);
                    break;
                case 7:
                    mCurrentEvent.onConvertTime();
                    break;
                case 8:
                    mCurrentEvent.onFillDate(arg[0]);
                    break;
                case 10:
                    mCurrentEvent.onNetCoast(arg[0]);
                    break;
                case 11:
                    mCurrentEvent.onServerCoast(arg[0]);
                    break;
                case 15:
                    mCurrentEvent.onUpdateActionInfo(arg[0]);
                    break;
                case 16:
                    mCurrentEvent.onUpdateActionType(arg[0]);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }
    /**
     * Same pattern as putFieldSubmitEvent, but states 1, 2, 3, 11 and 14 fall to default and do
     * nothing, and there is no end state; the event stays pending until the next start or a
     * submit.
     */
    private void putFieldSpecialEvent(int state, String... arg) {
        try {
            if (mCurrentsSpecialEvent == null && state != 0) {
                synchronized (eventSpecialObject){
                    mCurrentsSpecialEvent = new LogFieldEvent();
                }
                return;
            }
            if (arg == null) {
                return;
            }
            switch (state) {
                case 0:
                    if (mCurrentsSpecialEvent != null) {
                        addLogField(mCurrentsSpecialEvent);
                    }
                    synchronized (eventSpecialObject) {
                        mCurrentsSpecialEvent = new LogFieldEvent();
                    }
                    mCurrentsSpecialEvent.onActionStart(arg[0], arg[1], arg[2]);
                    break;
                case 5:
                    mCurrentsSpecialEvent.onShowWinName(arg[0]);
                    break;
                case 6:
                    mCurrentsSpecialEvent.onParseTime(arg[0]);
                    break;
                case 7:
                    mCurrentsSpecialEvent.onConvertTime();
                    break;
                case 8:
                    mCurrentsSpecialEvent.onFillDate(arg[0]);
                    break;
                case 9:
                    mCurrentsSpecialEvent.onShowTime(arg[0]);
                    break;
                case 10:
                    mCurrentsSpecialEvent.onNetCoast(arg[0]);
                    break;
                case 15:
                    mCurrentsSpecialEvent.onUpdateActionInfo(arg[0]);
                    break;
                case 16:
                    mCurrentsSpecialEvent.onUpdateActionType(arg[0]);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Normal-route events are stored at once as standalone fields; only state 0 with at least
     * three args records anything, and every other state is ignored.
     */
    private void putFieldNormalEvent(int state, String... arg) {
        try {
            if (state == 0 && arg != null && arg.length >= 3) {
                addLogField(new LogFieldEvent(arg[0], arg[1], arg[2]));
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Chooses a route. With two or more args, a special name in arg[1] or arg[2] selects the
     * special event, an action RPC name selects the submit event, and anything else is stored as a
     * standalone event. With fewer args, the state decides instead. For example,
     * onWebViewEvent(true, "bncb") passes ("webview", "enter", "bncb"), so arg[2] selects the
     * special route.
     */
    public void putFieldEvent(int state, String... arg) {
        int route = -1; // 0, 普通接口，打点独立
        // 1, 前端特殊打点， 打点独立
        // 2，只允许一个，放到队列
        if (arg != null && arg.length >= 2) {
            // bncb, bnvb, showTpl, openurl, openweb, render 都是前端特殊接口
            if (isSpecialEvent(arg[1]) || (arg.length >= 3 && isSpecialEvent(arg[2]))) {
                route = 1;
            } else if (Utils.isActionRpcRequest(arg[1]) || (arg.length >= 3 && Utils.isActionRpcRequest(arg[2]))) {
                route = 2;
            } else {
                route = 0;
            }
        } else {// arg 是空的
            // Single-value or no-value calls. Case 0 falls through into default; both choose the
            // submit route. A default label placed before later cases still matches only states
            // not listed, so 5 to 9 take the check below.
            switch (state) {
                case 0:
                    route = 2;
                default:
                    route = 2; // 默认放到队列，包括状态码和退出原因等
                    break;
                /*
                 * 无特殊接口调用时，解析、展示、结束打的点不会写入requestAction
                 * 所以解析、展示、结束之类的行为需要以判断requestAction打点是否完成为依据
                 */
                case 8:
                case 9:
                case 5:
                case 6:
                case 7:
                    // For parse, convert, fill, show and window-name states, the value goes to
                    // whichever pending event still lacks that field, with the submit event
                    // checked first. For example, onParseTime(40) goes to mCurrentEvent if
                    // isFieldDataInvalid(6) is true there, otherwise to the special event if true
                    // there, and otherwise it is dropped.
                    if (mCurrentEvent != null) {
                        if (mCurrentEvent.isFieldDataInvalid(state)) {
                            route = 2;
                            break;
                        }
                    }
                    if (mCurrentsSpecialEvent != null) {
                        if (mCurrentsSpecialEvent.isFieldDataInvalid(state)) {
                            route = 1;
                            break;
                        }
                    }
                    // Reached when neither pending event needs the value, including when neither
                    // event exists, so these states never create a blank event.
                    return;
            }
        }

        switch (route) {
            case 0:
                putFieldNormalEvent(state, arg);
                break;
            case 1:
                putFieldSpecialEvent(state, arg);
                break;
            case 2:
                putFieldSubmitEvent(state, arg);
                break;
            default:
                break;
        }
    }
    /**
     * Exact, case-sensitive match against six names; a null name gives false.
     */
    private boolean isSpecialEvent(String event) {
        return TextUtils.equals(event, "bncb") || TextUtils.equals(event, "bnvb") || TextUtils.equals(event, "showTpl") || TextUtils.equals(event, "openurl")
            || TextUtils.equals(event, "openweb") || TextUtils.equals(event, "render");
    }

    public void onZip(boolean useZip) {
        // State 12 has no case in either event switch, and the normal route accepts only state 0.
        // So this call can affect the log only by starting a blank event when none is pending on
        // the route it takes.
        putFieldEvent(12, "zip", useZip ? "1" : "0", "");
    }

    /**
     * 打点更新上送的请求数据大小
     * 
     * @param datas
     */
    public void onSend(Map<String, String> datas) {
        // Adds the character lengths of all non-null values; for {"a":"xyz","b":null} the sum is
        // 3. An exception while iterating is swallowed, and the partial sum is still reported.
        int length = 0;
        try {
            if (datas != null) {
                for (Map.Entry<String, String> entry : datas.entrySet()) {
                    String value = entry.getValue();
                    if (value != null) {
                        length += value.length();
                    }
                }
            }
        } catch (Exception e) {
        }
        onSend(length);
    }

    public void onSend(long len) {
        // One value and no action name, so it takes the submit route.
        putFieldEvent(2, len + "");
    }

    public void onPre() {
        // No args: the empty-args branch sends state 1 to the submit event, where it records the
        // pre time.
        putFieldEvent(1);
    }

    /**
     * 打点更新从开始展示界面到其他交互动作发生前经过的总时间
     * 
     * @param spend
     */
    public void onShowTime(long spend) {
        // State 9 with one value is stored only if a pending event still lacks its show time.
        putFieldEvent(9, spend + "");
    }

    /**
     * 打点更新解析数据所消耗的时间
     * 
     * @param spend
     */
    public void onParseTime(long spend) {
        // State 6 is checked against the pending events the same way as the other single-value
        // timing states.
        putFieldEvent(6, spend + "");
    }

    /**
     * 记录结束解析数据的时间
     */
    public void onConvertTime() {
        // No value is passed; the pending event records the convert time itself.
        putFieldEvent(7);
    }

    /**
     * 打点更新解析数据转化为界面数据所消耗的时间
     * 
     * @param spend
     */
    public void onFillTime(long spend) {
        // Fill time uses state 8, so it is subject to the same rule that the field must still be
        // missing.
        putFieldEvent(8, spend + "");
    }

    /**
     * 打点更新生成界面所消耗的时间
     * 
     * @param winName
     *            生成的界面的名字
     */
    public void onShowWin(String winName) {
        // The window name uses state 5 and goes only to a pending event that has not yet recorded
        // one.
        putFieldEvent(5, winName);
    }

    /**
     * 上报从开始到网络结束的耗时
     */
    public void onNetCoast(String coast) {
        // State 10 is not among the checked states, so it always goes to the submit event, or
        // creates a blank one if none is pending.
        putFieldEvent(10, coast);
    }

    /**
     * 上报网络和服务端耗时分析
     */
    public void onServerCoast(String coast) {
        // State 11 has no case on the special route, so it has an effect only on the submit event.
        putFieldEvent(11, coast);
    }

    /**
     * 打点更新下发的响应数据大小
     * 
     * @param resData
     */
    public void onRecv(ResData resData) {
        // A null response is ignored; an error from toMapData is logged and nothing is recorded.
        if (resData == null)
            return;
        try {
            onRecv(resData.toMapData());
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Sums the character lengths of the non-null response values the same way onSend does; an
     * exception while iterating leaves the partial sum.
     */
    private void onRecv(Map<String, String> datas) {
        int length = 0;
        try {
            if (datas != null) {
                for (Map.Entry<String, String> entry : datas.entrySet()) {
                    String value = entry.getValue();
                    if (value != null) {
                        length += value.length();
                    }
                }
            }
        } catch (Exception e) {
        }
        onRecv(length);
    }

    public void onRecv(long len) {
        putFieldEvent(3, len + "");
    }

    /**
     * Starts a new action event of type initial for the main cashier path. The id becomes the
     * checklogin variant when OrderInfoUtil classes the order as a reword request.
     */
    public void onPayStart(String order) {
        try {
            String actionId = "click_rpc";
            String actionType = "initial";
            String actionInfo = "/cashier/main";
            if (OrderInfoUtil.isRewordRequest(order)) {
                actionId = "click_rpc_checklogin";
            }
            putFieldEvent(0, actionType, actionId, actionInfo);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Three cases: a reword order uses the checklogin id; otherwise a non-empty actionId becomes
     * the info with the id set to container (for example "foo" gives id container and info "foo");
     * otherwise the default click_rpc id and main path are used.
     */
    public void onPayStart(String order, String actionId) {
        try {
            String actionType = "initial";
            String actionInfo = "/cashier/main";
            if (OrderInfoUtil.isRewordRequest(order)) {
                actionId = "click_rpc_checklogin";
                putFieldEvent(0, actionType, actionId, actionInfo);
            } else if (!TextUtils.isEmpty(actionId)) {
                actionInfo = actionId;
                actionId = "container";
                putFieldEvent(0, actionType, actionId, actionInfo);
            } else {
                actionId = "click_rpc";
                putFieldEvent(0, actionType, actionId, actionInfo);
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 记录bncb或者bnvb进入或退出webview的事件
     * 
     * @param isEnter
     *            当前是进入还是退出
     * @param eventType
     *            当前调用的是bncb还是bnvb
     */
    public void onWebViewEvent(boolean isEnter, final String eventType) {
        try {
            // The third arg is the event type, so bncb or bnvb sends this event to the special
            // route.
            putFieldEvent(0, "webview", isEnter ? "enter" : "click", eventType);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * A null info becomes "", so the start event always receives the three values that state 0
     * reads.
     */
    public void onEventStart(String actionType, String actionId, String actionInfo) {
        String[] result = new String[3];
        if (actionInfo == null) {
            result[0] = actionType;
            result[1] = actionId;
            result[2] = "";
        } else {
            result[0] = actionType;
            result[1] = actionId;
            result[2] = actionInfo;
        }
        putFieldEvent(0, result);
    }

    /**
     * 记录某个事件的指标信息
     * 
     * @param eventName
     *            事件名
     * @param eventPropery
     *            事件指标
     * @param eventPropertyValue
     *            事件指标值
     */
    public void putFieldEvent(String eventName, String eventPropery, Object eventPropertyValue) {
        // Stores a standalone event at once, outside the state machine; a null value is stored as
        // "".
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldEvent(eventName, eventPropery, eventPropertyValue == null ? "" : eventPropertyValue.toString()));
    }

    /**
     * 记录性能指标信息
     * 
     * @param eventName
     *            事件名
     * @param eventPropery
     *            事件指标
     * @param eventPropertyValue
     *            事件指标值
     */
    public void putFieldPref(String eventName, String eventPropery, String eventPropertyValue) {
        // Records a performance value only when it is strictly above the threshold for that event
        // name. For example, with a threshold of 300, "350" is stored and "300" is not; a
        // non-numeric value throws, and the error is logged.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery) || TextUtils.isEmpty(eventPropertyValue)) {
            return;
        }
        try {
            if (Long.valueOf(eventPropertyValue) > PrefValue.perfLogThresholdMillisOf(eventName)) {
                addLogField(new LogFieldPerformance(eventName, eventPropery, eventPropertyValue));
            }
        } catch (Throwable th) {
            LogUtil.printExceptionStackTrace(th);
        }
    }

    /**
     * 记录计数
     * 
     * @param eventName
     *            事件名
     * @param eventPropery
     *            事件指标
     * @param value
     */
    public void putFieldCount(String eventName, String eventPropery, String value) {
        // Empty name or property drops the count; a null or empty value is still passed on.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldCount(eventName, eventPropery, value));
    }

    /**
     * 记录错误信息
     * 
     * @param eventName
     *            事件名
     * @param eventPropery
     *            事件指标
     * @param value
     */
    public void putFieldError(String eventName, String eventPropery, String value) {
        // Empty name or property drops the error; a null value is passed through to LogFieldError
        // as it is.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldError(eventName, eventPropery, value));
    }

    /**
     * Stores the throwable with an empty message value.
     */
    public void putFieldError(String eventName, String eventPropery, Throwable e) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldError(eventName, eventPropery, e, ""));
    }

    /**
     * Stores the throwable together with the caller's value; the same empty-name checks apply.
     */
    public void putFieldError(String eventName, String eventPropery, Throwable e, String value) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldError(eventName, eventPropery, e, value));
    }

    /**
     * Puts the value and a short stack-trace message into one string; Java concatenation turns a
     * null value into the text "null".
     */
    public void putFieldSimpleError(String eventName, String eventPropery, Throwable e, String value) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventPropery)) {
            return;
        }
        addLogField(new LogFieldError(eventName, eventPropery, value + " " + LogFieldError.getStackTraceSimpleMessage(e)));
    }

    /**
     * 根据pg抛出的异常定位具体的错误码
     * 
     * @param exception
     * @param msp
     */
    public void putFieldResult(String exception, String msp) {
        // Uses the status digits when the exception text contains resultStatus={...}, and
        // otherwise the whole text. A null exception throws inside matcher, which is caught and
        // logged, and no result is stored.
        try {
            Matcher matcher = resultPattner.matcher(exception);
            LogFieldResult fieldResult = new LogFieldResult();
            if (matcher.find()) {
                fieldResult.setResult(matcher.group(1));
            } else {
                fieldResult.setResult(exception);
            }
            fieldResult.setLastPage(msp);
            // Carries the init time set in createInstance, so the result can be compared against
            // the start of the business.
            fieldResult.setLogInitTime(cacheRecord.getLogInitTime());
            addLogField(fieldResult);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Retries stored logs: entries are sorted by name in descending order, and only the first four
     * are tried. Empty files are deleted, and the others are deleted only after request succeeds,
     * so failed files wait for the next queued record.
     */
    private static void uploadLocalRecord() {
        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager::uploadLocalRecord", "Fields LogApi:" + SDKConfig.getLogAPI());
        File logsDir = new File(MspConfig.getInstance().getLogsPath());
        File[] files = logsDir.listFiles();
        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o2.getName().compareTo(o1.getName());
                }
            });
            int count = 0;
            for (File rf : files) {
                // Empty files that get deleted still count toward the four tried.
                if (++count > 4) {
                      break;
                }
                try {
                    String logStr = FileUtils.decryptRead(rf);
                    if (TextUtils.isEmpty(logStr)) {
                        FileUtils.delete(rf);
                    }
                    else{
                        String stime = "]";

                        String time = DateUtil.format();

                        // Drops the last character, expected to be the closing "]", and appends
                        // the upload time before closing again; for example "[a,b]" becomes
                        // "[a,b,(T)]", where T is DateUtil's formatted time.
                        String modifiedLog = logStr.substring(0, logStr.length() - stime.length()) + ",(" +
                                time + ")]";
                        if (uploadTask.request(modifiedLog)) {
                            FileUtils.delete(rf);
                        }
                    }

                }catch (Throwable e) {
                    LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.uploadLocalRecord", e.getMessage());
                }
            }
        }
    }

    /**
     * Static, so it affects every manager.
     */
    public static void setLogFieldEndCode(int logFieldEndCode) {
        mLogFieldEndCode = logFieldEndCode;
    }

    public static int getLogFieldEndCode() {
        return mLogFieldEndCode;
    }

    /**
     * Checks request data in the background and logs a "de" error for each required key that is
     * missing or empty. The login-check action checks its own set of submit keys, and every other
     * action checks a smaller set. A null mspReqData skips the request-data checks, and a null
     * submitValues stops before the submit-key checks.
     */
    public void putSubmitValueError(final Map<String, String> submitValues, final JSONObject mspReqData,
            final RequestConfig mspReqInfo, final String action) {
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (mspReqData != null) {
                    if (!mspReqData.containsKey("action") || TextUtils.isEmpty(mspReqData.getString("action"))) {
                        putFieldError("de", "mspm_action", "");
                    }
                    if (!mspReqData.containsKey("bp") || TextUtils.isEmpty(mspReqData.getString("bp"))) {
                        putFieldError("de", "mspm_bp", "");
                    }
                    if (!mspReqData.containsKey("session") || TextUtils.isEmpty(mspReqData.getString("session"))) {
                        // A missing session is not reported for requests whose type is tpl and
                        // whose method is get.
                        if (mspReqInfo == null || !TextUtils.equals(mspReqInfo.getType(), "tpl")
                                || !TextUtils.equals(mspReqInfo.getMethod(), "get")) {
                            putFieldError("de", "mspm_session", "");
                        }
                    }
                    if (!mspReqData.containsKey("tid") || TextUtils.isEmpty(mspReqData.getString("tid"))) {
                        putFieldError("de", "mspm_tid", "");
                    }
                }
                if (submitValues == null) {
                    return;
                }
                if ("alipay.msp.cashier.dispatch.logincheck.v2".equals(action)) {
                    if (TextUtils.isEmpty(submitValues.get("api_nsp"))) {
                        putFieldError("de", "fm_api_nsp", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("api_nm"))) {
                        putFieldError("de", "fm_api_nm", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("action"))) {
                        putFieldError("de", "fm_action", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("synch"))) {
                        putFieldError("de", "fm_synch", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("decay"))) {
                        putFieldError("de", "fm_decay", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("external_info"))) {
                        putFieldError("de", "fm_external_info", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("user_id"))) {
                        putFieldError("de", "fm_user_id", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("subua1"))) {
                        putFieldError("de", "fm_subua1", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("subua2"))) {
                        putFieldError("de", "fm_subua2", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_apiver"))) {
                        putFieldError("de", "fm_mqp_apiver", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_bp"))) {
                        putFieldError("de", "fm_mqp_bp", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_tid"))) {
                        putFieldError("de", "fm_mqp_tid", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("utdid"))) {
                        putFieldError("de", "fm_mqp_utdid", action);
                    }
                    // A non-empty mqp_ua without the ")(1)(" marker is logged as a token problem;
                    // the check below separately logs an empty mqp_ua.
                    String content = submitValues.get("mqp_ua");
                    if (!TextUtils.isEmpty(content)) {
                        if (!content.contains(")(1)(")) {
                            putFieldError("de", "fm_mqp_apdidToken", action);
                        }
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_ua"))) {
                        putFieldError("de", "fm_mqp_ua", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("subua3"))) {
                        putFieldError("de", "fm_mqp_subua3", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_pa"))) {
                        putFieldError("de", "fm_mqp_pa", action);
                    }
                } else {
                    if (TextUtils.isEmpty(submitValues.get("action"))) {
                        putFieldError("de", "cm_action", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_bp"))) {
                        putFieldError("de", "cm_mqp_bp", action);
                    }
                    // Reported only when mqp_ua and session are both empty, since either one is
                    // enough.
                    if (TextUtils.isEmpty(submitValues.get("mqp_ua")) && TextUtils.isEmpty(submitValues.get("session"))) {
                        putFieldError("de", "cm_mqp_session", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_apiver"))) {
                        putFieldError("de", "cm_mqp_apiver", action);
                    }
                    if (TextUtils.isEmpty(submitValues.get("mqp_tid"))) {
                        // A missing tid is reported only when the request info exists and its
                        // method is not gentid.
                        if (mspReqInfo != null && !TextUtils.equals(mspReqInfo.getMethod(), "gentid")) {
                            putFieldError("de", "cm_mqp_tid", action);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces only the "-" placeholder trade number, and only with a non-empty value, so the
     * first real number is kept. The field is put into the record again so that the record holds
     * the new value.
     */
    public void updateTradeNo(String tradeNo) {
        if (fieldTrade != null) {
            if (TextUtils.equals(fieldTrade.getTradeNo(), "-")) {
                if (!TextUtils.isEmpty(tradeNo)) {
                    fieldTrade.setTradeNo(tradeNo);
                    if (cacheRecord != null) {
                        cacheRecord.putField(fieldTrade);
                    }
                }
            }
        }
    }

    /**
     * Updates the user id in the record's ids field when there is one, then sets it on the logging
     * framework's log context even when there is no record; any failure is logged.
     */
    public void updateUserId(String userId) {
        try {
            if (cacheRecord != null) {
                LogFieldIds logFieldIds = cacheRecord.getIdsField();
                if (logFieldIds != null) {
                    logFieldIds.setUserId(userId);
                    cacheRecord.putField(logFieldIds);
                }
            }

            LoggerFactory.getLogContext().setUserId(userId);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }
}
