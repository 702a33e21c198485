/*
 * Turns each database call into a background task. Every public operation creates a fresh
 * DBAsyncTask bound to the shared DBSyncOperation and the caller's tag, then submits an integer
 * operation code and its arguments to the current executor. When a task finishes, operationResult
 * gets the result and routes it to the listener by the runtime type of its data. The executor
 * starts single-threaded, so tasks run one at a time in the order they were submitted. These codes
 * must match the switch in DBAsyncTask.
 */
package com.taobao.selvodor.db;

import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.logic.DBSelect;
import com.taobao.diandian.util.AHLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also acts as the proxy's InvocationHandler, so a call made through the proxy lands on the
 * matching method of this same object.
 */
class DBAsyncOperationer implements DBAsyncOperation, DBAsyncTask.OnDBOperationListener, InvocationHandler {
    private DBSyncOperation dbOperation;
    /**
     * Swapped out by queueMode and concomitanceMode. Tasks already queued on the old executor
     * still run after its shutdown.
     */
    private ExecutorService executor;
    /**
     * May be null; results then reach no one.
     */
    private OnDBAsyncOperationListener listener;

    public DBAsyncOperationer(DBSyncOperation dbOperation, OnDBAsyncOperationListener listener) {
        executor = Executors.newSingleThreadExecutor();
        this.dbOperation = dbOperation;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Forwards every proxied call to this object reflectively. An exception thrown by the
        // target method is rethrown as it was thrown.
        try {
            // The method comes from an interface this class implements, so invoking it on this
            // resolves to the override here.
            return method.invoke(this, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @Override
    public void insert(Object entity) {
        // Each overload without a tag passes null, and that null is handed back to the listener
        // unchanged.
        insert(entity, null);
    }

    @Override
    public void insert(Object entity, Object tag) {
        // Code 0 in DBAsyncTask's switch, with the entity as params[1]. AsyncTask expects this
        // call on the main thread, and the listener is called back there as well.
        createDBAsyncTask(tag).executeOnExecutor(executor, 0, entity);
    }

    @Override
    public void insertSelective(Object entity) {
        insertSelective(entity, null);
    }

    @Override
    public void insertSelective(Object entity, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 1, entity);
    }

    @Override
    public void insertSelectiveList(List list) {
        insertSelectiveList(list, null);
    }

    @Override
    public void insertSelectiveList(List list, Object tag) {
        // Code 2. The list is passed as a single argument, so the sync layer receives the whole
        // list as params[1].
        createDBAsyncTask(tag).executeOnExecutor(executor, 2, list);
    }

    @Override
    public void updateList(List list) {
        updateList(list, null);
    }

    @Override
    public void updateList(List list, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 3, list);
    }

    @Override
    public void updateSelectiveList(List list) {
        updateSelectiveList(list, null);
    }

    @Override
    public void updateSelectiveList(List list, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 4, list);
    }

    @Override
    public void updateByExample(Object entity, DBSelect criteria) {
        updateByExample(entity, criteria, null);
    }

    @Override
    public void updateByExample(Object entity, DBSelect criteria, Object tag) {
        // Entity then criteria, in the order DBAsyncTask reads params[1] and params[2].
        createDBAsyncTask(tag).executeOnExecutor(executor, 5, entity, criteria);
    }

    @Override
    public void updateByExampleSelective(Object entity, DBSelect criteria) {
        updateByExampleSelective(entity, criteria, null);
    }

    @Override
    public void updateByExampleSelective(Object entity, DBSelect criteria, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 6, entity, criteria);
    }

    @Override
    public void updateByPrimaryKey(Object entity) {
        updateByPrimaryKey(entity, null);
    }

    @Override
    public void updateByPrimaryKey(Object entity, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 7, entity);
    }

    @Override
    public void updateByPrimaryKeySelective(Object entity) {
        updateByPrimaryKeySelective(entity, null);
    }

    @Override
    public void updateByPrimaryKeySelective(Object entity, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 8, entity);
    }

    @Override
    public void deleteByExample(DBSelect criteria) {
        deleteByExample(criteria, null);
    }

    @Override
    public void deleteByExample(DBSelect criteria, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 9, criteria);
    }

    @Override
    public void deleteByPrimaryKey(Object value, Class cla) {
        deleteByPrimaryKey(value, cla, null);
    }

    @Override
    public void deleteByPrimaryKey(Object value, Class cla, Object tag) {
        // The key value and the class arrive as params[1] and params[2]. The class is cast with a
        // checked cast there.
        createDBAsyncTask(tag).executeOnExecutor(executor, 10, value, cla);
    }

    @Override
    public void select(Object entity, Class cls) {
        select(entity, cls, null);
    }

    @Override
    public void select(Object entity, Class cls, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 11, entity, cls);
    }

    @Override
    public void selectByExample(DBSelect criteria) {
        selectByExample(criteria, null);
    }

    @Override
    public void selectByExample(DBSelect criteria, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 12, criteria);
    }

    @Override
    public void selectByPrimaryKey(Object value, Class cla) {
        selectByPrimaryKey(value, cla, null);
    }

    @Override
    public void selectByPrimaryKey(Object value, Class cla, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 13, value, cla);
    }

    @Override
    public void execUpdate(String sql) {
        execUpdate(sql, null);
    }

    @Override
    public void execUpdate(String sql, Object tag) {
        // The exec operations use codes 800, 600, 1000 and 1200, outside the 0 to 21 range used
        // for entity operations. A code with no matching case in DBAsyncTask still reports success
        // with null data.
        createDBAsyncTask(tag).executeOnExecutor(executor, 800, sql);
    }

    @Override
    public void execUpdateBranch(List sqls) {
        execUpdateBranch(sqls, null);
    }

    @Override
    public void execUpdateBranch(List list, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 600, list);
    }

    @Override
    public void execQuery(String sql, Class cls) {
        execQuery(sql, cls, null);
    }

    @Override
    public void execQuery(String sql, Class cls, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 1000, sql, cls);
    }

    @Override
    public void execQueryOne(String sql, Class cls) {
        execQueryOne(sql, cls, null);
    }

    @Override
    public void execQueryOne(String sql, Class cls, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 1200, sql, cls);
    }

    @Override
    public void edit(Object entity) {
        edit(entity, null);
    }

    @Override
    public void edit(Object entity, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 14, entity);
    }

    @Override
    public void editSelective(Object entity) {
        editSelective(entity, null);
    }

    @Override
    public void editSelective(Object entity, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 15, entity);
    }

    @Override
    public void editSelectiveList(List entityList) {
        editSelectiveList(entityList, null);
    }

    @Override
    public void editSelectiveList(List entityList, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 16, entityList);
    }

    /**
     * Has no overload without a tag. Three arguments travel as params[1] to params[3]: values,
     * field names, then the result class.
     */
    @Override
    public void selectByFields(Object[] condition, String[] conditionName, Class cls, Object tag){
        createDBAsyncTask(tag).executeOnExecutor(executor, 17, condition, conditionName, cls);
    }

    @Override
    public void editSelectiveByFields(Object entity, String[] conditionName, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 18, entity, conditionName);
    }

    @Override
    public void editSelectiveListByField(List entityList, String conditionName, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 19, entityList, conditionName);
    }

    @Override
    public void editSelectiveListByFields(List entityList, String[] conditionNames, Object tag) {
        createDBAsyncTask(tag).executeOnExecutor(executor, 20, entityList, conditionNames);
    }
    @Override
    public void updateSelectiveListByExample(List entityList, List example, Object tag) {
        // Code 21 sends the entity list and the example list as params[1] and params[2].
        createDBAsyncTask(tag).executeOnExecutor(executor, 21, entityList, example);
    }

    @Override
    public void open() {
        // Open and close always use a null tag. Their result data is null, so the listener hears
        // of them through onQueryDBOneListener(null, null), not through onUpdateDBListener.
        createDBAsyncTask(null).executeOnExecutor(executor, 200);
    }

    @Override
    public void close() {
        // Queued like any other call, so in single-thread mode it runs only after every task
        // submitted earlier.
        createDBAsyncTask(null).executeOnExecutor(executor, 400);
    }

    /**
     * Installs a new single-thread executor. Later tasks run one at a time in submission order,
     * while tasks left on the old executor finish there and can overlap with the new ones.
     */
    public void queueMode() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * With ten threads, up to ten tasks reach the shared DBSyncOperation at once and can finish in
     * any order, so the tag is the only way to tell which result belongs to which call.
     */
    public void concomitanceMode() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(10);
    }

    /**
     * A new task is built for every call because an AsyncTask instance can be executed only once.
     */
    private DBAsyncTask createDBAsyncTask(Object tag) {
        DBAsyncTask dbAsyncTask = new DBAsyncTask(dbOperation, tag);
        dbAsyncTask.setOnDBOperationListener(this);
        return dbAsyncTask;
    }

    /**
     * Called from DBAsyncTask.onPostExecute on the main thread. The code and message of the result
     * are not read. Dispatch follows the data's runtime type: Boolean.TRUE calls
     * onUpdateDBListener(tag, true), an empty ArrayList calls onQueryDBListener(tag, list), and
     * any other value, null included, calls onQueryDBOneListener.
     */
    @Override
    public void operationResult(Object tag, DBAsyncTaskResult result) {
        if (listener != null) {
            Object resultData = result.getData();

            // Result data and tag are logged only when the storage debug flag is on.
            if (AHBaseStorage.getInstance().isDebug()){
                AHLog.Logd("SQLiteDatabase", "resultData:" + resultData + " tag:" + tag);
            }

            if (resultData instanceof Boolean) {
                listener.onUpdateDBListener(tag, (Boolean) resultData);
            } else if (resultData instanceof List) {
                listener.onQueryDBListener(tag, (List) resultData);
            } else {
                listener.onQueryDBOneListener(tag, resultData);
            }
        }
    }
}
