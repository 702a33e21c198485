/*
 * Runs one database task on a worker thread: a pre-extension step, the SQL itself, and for
 * extension reads a post-extension step, then hands the result to the task's callback on a
 * separate callback pool. The listener is told once that the task is finished with its handler.
 * For successful reads that happens only when the caller closes the result set; in every other
 * case it happens in the finally block. An AtomicBoolean makes sure only one of those two paths
 * notifies. logInfo records either the failure or the SQL cost, depending on the kind of task.
 */
package com.taobao.android.alivfsdb;

import android.os.Process;

import com.taobao.android.cipherdb.CipherDBException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DbWorker implements Runnable {

    /**
     * May be null, in which case no release notification is sent at all.
     */
    private IWorkListener workListener;

    public interface IWorkListener {
        public void onWorkDone(DbTask dbTask, DBHandler dbHandler);
    }

    private DbTask dbTask;
    private DBHandler dbHandler;

    public DbWorker(DbTask dbTask, DBHandler dbHandler, IWorkListener workListener) {
        this.dbTask = dbTask;
        this.dbHandler = dbHandler;
        this.workListener = workListener;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        AliDBExecResult dbExecResult = null;
        // Shared with the result-set close listener, which can fire on another thread.
        // compareAndSet lets only the first caller run onWorkDone.
        final AtomicBoolean released = new AtomicBoolean(false);
        // Set before excutePostExt is called, so if that call throws, finally still skips a second
        // post-extension run.
        boolean postExtDone = false;

        try {
            dbExecResult = dbHandler.excutePreExt(dbTask);
            if (dbExecResult.aliDBError != null) {
                // Returning here still runs finally, which releases the handler and delivers the
                // error result.
                return;
            }
            dbExecResult = dbHandler.executeSql(dbTask);
            // Taken right after the SQL and before any post-extension work, so the logged SQLCost
            // excludes the post-extension step.
            dbTask.endTime = AliDBLogger.getTime();
            if (dbExecResult.aliDBError != null) {
                return;
            }

            //查询的时候要特殊处理
            if (dbTask.isRead) {
                // A successful read keeps the handler until the caller closes the result set,
                // because the rows are still being read through it.
                dbExecResult.aliResultSet.setOnCloseListener(new IResultSetCloseListener() {
                    @Override
                    public void onResultSetClose() {
                        if (workListener != null && released.compareAndSet(false, true)) {
                            workListener.onWorkDone(dbTask, dbHandler);
                        }
                    }
                });
                if (dbTask.isExt()) {
                    postExtDone = true;
                    dbExecResult = dbHandler.excutePostExt(dbTask, dbExecResult);
                }
            }
        } catch (CipherDBException e) {
            // 捕获异常处理
            dbExecResult = new AliDBExecResult(new AliDBError(e.hashCode(), e.getMessage()));
        } finally {
            // Covers an unchecked exception thrown before any step assigned a result. That
            // exception still propagates after finally completes.
            if (dbExecResult == null) {
                dbExecResult = new AliDBExecResult(new AliDBError(-1, "General error"));
            }
            if (dbExecResult.aliDBError != null || !dbTask.isRead) {
                //提前由执行 sql 的线程进行断开连接
                //这里的使用场景是：
                // 执行结果有错误，那么就只会在当前 finally 里面来结束线程了。
                // 也有一种可能就是：执行结果成功且数据为写入，这时也在当前 finally 处理。
                if (workListener != null && released.compareAndSet(false, true)) {
                    workListener.onWorkDone(dbTask, dbHandler);
                }
                // Ext post-processing that already ran inside try does not run again here.
                if (dbTask.isExt() && !postExtDone) {
                    dbExecResult = dbHandler.excutePostExt(dbTask, dbExecResult);
                    if (dbExecResult == null) {
                        dbExecResult = new AliDBExecResult(
                            new AliDBError(-1, "General error"));
                    }
                }
            }

            // Extension callbacks take an AliDBExecExtResult. Error results built as a plain
            // AliDBExecResult are rewrapped here so the cast in the callback cannot fail.
            if (dbTask.isExt() && dbExecResult.aliDBError != null) {
                dbExecResult = new AliDBExecExtResult(dbExecResult.aliDBError);
            }

            logInfo(dbTask, dbExecResult);
            final AliDBExecResult finalResult = dbExecResult;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    if (dbTask.isExt() && dbTask.execExtCallback != null) {
                        dbTask.execExtCallback.onExecDone((AliDBExecExtResult) finalResult);
                    } else if (dbTask.execCallback != null) {
                        dbTask.execCallback.onExecDone(finalResult);
                    }
                }
            };
            // Callbacks run on the shared callback pool, so slow user code does not hold this
            // worker thread.
            CallbackThreadPool.getInstance().getExecutor().execute(runnable);
        }

    }

    /**
     * Failures are tagged SQLUpdate or SQLQuery, with an Ext infix and extType for extension
     * tasks. Timing statistics are logged only when there is no error and isLog is set.
     */
    private void logInfo(DbTask dbTask, AliDBExecResult dbExecResult) {
        if (!dbTask.isExt()) {
            if (dbExecResult.aliDBError != null) {
                if (!dbTask.isRead) {
                    AliDBLogger.logFail("SQLUpdate", dbExecResult.aliDBError, null);
                } else {
                    AliDBLogger.logFail("SQLQuery", dbExecResult.aliDBError, null);
                }
            } else {
                if (dbTask.isLog) {
                    // The cost is the difference between the two timestamps. For example,
                    // beginTime 100 and endTime 135 give an SQLCost of 35.0, in whatever unit
                    // AliDBLogger.getTime uses.
                    double cost = (double) (dbTask.endTime - dbTask.beginTime);
                    Map<String, Double> measures = new HashMap<>();
                    measures.put("SQLCost", cost);

                    Map<String, String> dime = new HashMap<>();
                    dime.put("Type", "SQL");
                    if (dbTask.isRead) {
                        dime.put("Operation", "Query");
                        AliDBLogger.logStat("AliVfsDBStat", dime, measures);
                    } else {
                        dime.put("Operation", "Update");
                        AliDBLogger.logStat("AliVfsDBStat", dime, measures);
                    }
                }
            }
        } else {
            if (dbExecResult.aliDBError != null) {
                if (!dbTask.isRead) {
                    AliDBLogger.logFail("SQLExtUpdate", dbExecResult.aliDBError, dbTask.extType);
                } else {
                    AliDBLogger.logFail("SQLExtQuery", dbExecResult.aliDBError, dbTask.extType);
                }
            } else {
                if (dbTask.isLog) {
                    double cost = (double) (dbTask.endTime - dbTask.beginTime);
                    Map<String, Double> measures = new HashMap<>();
                    measures.put("SQLCost", cost);

                    Map<String, String> dime = new HashMap<>();
                    // Extension tasks report extType as the Type dimension, where plain SQL tasks
                    // report the fixed value "SQL".
                    dime.put("Type", dbTask.extType);
                    if (!dbTask.isRead) {
                        dime.put("Operation", "Update");
                        AliDBLogger.logStat("AliVfsDBStat", dime, measures);

                    } else {
                        dime.put("Operation", "Query");
                        AliDBLogger.logStat("AliVfsDBStat", dime, measures);
                    }

                }
            }
        }

    }
}
