/*
 * Builds asynchronous database operation objects as JDK dynamic proxies. The production overload
 * that takes a DBHelp and a class list first wraps them in a DBSyncOperationer proxy, then wraps
 * that in a DBAsyncOperationer proxy bound to the listener. The other overload wraps an existing
 * DBSyncOperation directly.
 */
package com.taobao.selvodor.db;

import java.lang.reflect.Proxy;
import java.util.List;

public class DBAsyncOperationFactory {
    private static DBAsyncOperation createDBASyncOperation(DBSyncOperation dsOperation, OnDBAsyncOperationListener onDbListener) {
        DBAsyncOperationer dbAsyncOperationerHandler = new DBAsyncOperationer(dsOperation, onDbListener);
        // The proxy implements each interface DBAsyncOperationer declares directly:
        // DBAsyncOperation, OnDBOperationListener and InvocationHandler. The cast works because
        // DBAsyncOperation is among them, and every call is routed back to the handler's invoke.
        return (DBAsyncOperation) Proxy.newProxyInstance(dbAsyncOperationerHandler.getClass().getClassLoader(), dbAsyncOperationerHandler.getClass().getInterfaces(), dbAsyncOperationerHandler);
    }

    private static DBSyncOperation createDBSyncOperation(DBHelp dbHelp, List<Class> list) {
        DBSyncOperationer dbSyncOperationer = new DBSyncOperationer(dbHelp, list);
        // The cast requires DBSyncOperation to be among the interfaces DBSyncOperationer declares
        // itself, since getInterfaces does not list interfaces inherited from superclasses.
        return (DBSyncOperation) Proxy.newProxyInstance(dbSyncOperationer.getClass().getClassLoader(), dbSyncOperationer.getClass().getInterfaces(), dbSyncOperationer);
    }

    public static DBAsyncOperation production(DBHelp dbHelp, List<Class> list, OnDBAsyncOperationListener onDbListener) {
        return createDBASyncOperation(createDBSyncOperation(dbHelp, list), onDbListener);
    }

    public static DBAsyncOperation production(DBSyncOperation dsOperation, OnDBAsyncOperationListener onDbListener) {
        return createDBASyncOperation(dsOperation, onDbListener);
    }
}
