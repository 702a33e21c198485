/*
 * Runs one database operation off the main thread. doInBackground reads an integer code from
 * params[0], calls the matching DBSyncOperation method with the remaining params cast to what that
 * method takes, and wraps its return value in a success DBAsyncTaskResult. onPostExecute then logs
 * the result when debugging and hands it, with the task's tag, to the listener. The codes are
 * chosen by DBAsyncOperationer.
 */
package com.taobao.selvodor.db;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.logic.DBSelect;
import com.taobao.diandian.util.AHLog;

import java.util.List;

/**
 * Casts to T and List are unchecked, so a wrong entity type passes the cast and fails later, if at
 * all. Casts to DBSelect, Class, String and arrays are checked and throw ClassCastException on a
 * mismatch.
 */
class DBAsyncTask<T> extends AsyncTask<Object, Void, DBAsyncTaskResult> {
    private DBSyncOperation<T> dbOperation;
    private OnDBOperationListener onDBOperationListener;
    private Object tag;

    /**
     * Implemented by DBAsyncOperationer, which receives each finished result together with the tag
     * it was created with.
     */
    public interface OnDBOperationListener {
        void operationResult(Object tag, DBAsyncTaskResult result);
    }

    public DBAsyncTask(DBSyncOperation<T> dbOperation, Object tag) {
        this.dbOperation = dbOperation;
        this.tag = tag;
    }

    public void setOnDBOperationListener(OnDBOperationListener onDBOperationListener) {
        this.onDBOperationListener = onDBOperationListener;
    }

    @Override
    protected DBAsyncTaskResult doInBackground(Object... params) {
        Object resultData = null;
        // params[0] is the operation code, the rest are its arguments
        int excuteCode = (int) params[0];
        switch (excuteCode) {
            // Open and close leave resultData null, so they still report success with no data.
            case 200:
                dbOperation.open();
                break;
            case 0:
                resultData = dbOperation.insert((T) params[1]);
                break;
            case 1:
                resultData = dbOperation.insertSelective((T) params[1]);
                break;
            case 2:
                resultData = dbOperation.insertSelectiveList((List<T>) params[1]);
                break;
            case 3:
                resultData = dbOperation.updateList((List<T>) params[1]);
                break;
            case 4:
                resultData = dbOperation.updateSelectiveList((List<T>) params[1]);
                break;
            case 5:
                resultData = dbOperation.updateByExample((T) params[1], (DBSelect) params[2]);
                break;
            case 6:
                resultData = dbOperation.updateByExampleSelective((T) params[1], (DBSelect) params[2]);
                break;
            case 7:
                resultData = dbOperation.updateByPrimaryKey((T) params[1]);
                break;
            case 8:
                resultData = dbOperation.updateByPrimaryKeySelective((T) params[1]);
                break;
            case 9:
                resultData = dbOperation.deleteByExample((DBSelect) params[1]);
                break;
            case 10:
                resultData = dbOperation.deleteByPrimaryKey(params[1], (Class) params[2]);
                break;
            case 11:
                resultData = dbOperation.select((T) params[1], (Class) params[2]);
                break;
            case 12:
                resultData = dbOperation.selectByExample((DBSelect) params[1]);
                break;
            case 13:
                resultData = dbOperation.selectByPrimaryKey(params[1], (Class) params[2]);
                break;

            case 14:
                resultData = dbOperation.edit((T) params[1]);
                break;
            case 15:
                resultData = dbOperation.editSelective((T) params[1]);
                break;
            case 16:
                resultData = dbOperation.editSelectiveList((List) params[1]);
                break;
            case 17:
                // The only case that reads four params.
                resultData = dbOperation.selectByFields((Object[]) params[1], (String[]) params[2], (Class) params[3]);
                break;
            case 18:
                resultData = dbOperation.editSelectiveByFields((T) params[1], (String[]) params[2]);
                break;
            case 19:
                resultData = dbOperation.editSelectiveListByField((List) params[1], (String) params[2]);
                break;
            case 20:
                resultData = dbOperation.editSelectiveListByFields((List) params[1], (String[]) params[2]);
                break;
            case 21:
                resultData = dbOperation.updateSelectiveListByExample((List) params[1], (List) params[2]);
                break;
            /* ========== EXEC ========*/
            case 800:
                resultData = dbOperation.execUpdate((String) params[1]);
                break;
            case 600:
                // The elements are expected to be SQL strings, as sent by execUpdateBranch.
                resultData = dbOperation.execUpdateBranch((List<String>) params[1]);
                break;
            case 1000:
                resultData = dbOperation.execQuery((String) params[1], (Class) params[2]);
                break;
            case 1200:
                resultData = dbOperation.execQueryOne((String) params[1], (Class) params[2]);
                break;
            case 400:
                dbOperation.close();
                break;
            // An unknown code does nothing and keeps resultData null.
            default:
        }
        // Every path that returns reports success. An exception thrown by a sync call escapes
        // doInBackground instead, and onPostExecute is not called for that task.
        return DBAsyncTaskResult.success(resultData);
    }

    @Override
    protected void onPostExecute(DBAsyncTaskResult result) {
        super.onPostExecute(result);

        if (AHBaseStorage.getInstance().isDebug()){
            // The whole result is serialized with fastjson, but only when the storage debug flag
            // is on.
            AHLog.Logd("SQLiteDatabase", "DBAsyncTaskResult:   "+ JSON.toJSONString(result));
        }

        // With no listener set, the result is discarded.
        if (onDBOperationListener != null) {
            onDBOperationListener.operationResult(tag, result);
        }
    }
}
