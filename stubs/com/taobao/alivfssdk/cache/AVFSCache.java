/* Stand-in for the AVFS storage SDK (outside code): a module's cache; its SQLite store is kept here in the app's
   SharedPreferences file "avfs_<module>", one JSON value per key. */
package com.taobao.alivfssdk.cache;

public class AVFSCache {
    private final String mModuleName;
    private IAVFSCache mSQLiteCache;

    AVFSCache(String moduleName) {
        mModuleName = moduleName;
    }

    public synchronized IAVFSCache getSQLiteCache() {
        if (mSQLiteCache == null) {
            mSQLiteCache = new PreferencesCache("avfs_" + mModuleName);
        }
        return mSQLiteCache;
    }
}
