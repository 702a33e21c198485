/*
 * Performs every read and write on the two config tables, opening the writable database lazily.
 * Each public method except destroy first calls startup, which opens the database if it was never
 * opened or has been closed, so calls after destroy try to open it again. If opening fails, db
 * stays null and methods skip their work, returning null, an empty list or, for isDatabaseEmpty,
 * true. Module rows are built by TMFetchConfigResponseDataModule, and file rows map to
 * TMConfigFile fields.
 */
package com.tmall.wireless.common.configcenter.database;

import static com.tmall.wireless.common.configcenter.database.TMConfigCenterDatabaseHelper.TABLE_FILE_COMFIG;
import static com.tmall.wireless.common.configcenter.database.TMConfigCenterDatabaseHelper.TABLE_MODULE_CONFIG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tmall.wireless.common.configcenter.file.TMConfigFile;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseDataModule;

import java.util.ArrayList;
import java.util.List;

public class TMConfigCenterDatabaseManager {
    private final Context context;
    private TMConfigCenterDatabaseHelper helper;
    private final Object lockObject;
    /**
     * Null until getWritableDatabase succeeds; every method checks it before use.
     */
    private SQLiteDatabase db;

    public TMConfigCenterDatabaseManager(Context context) {
        lockObject = new Object();
        this.context = context;
        startup();
    }

    private void startup() {
        synchronized (lockObject) {
            // Does nothing when the database is already open, so the calls at the start of each
            // method cost little.
            if (null == db || !db.isOpen()) {
                if (null != context) {
                    if (null == helper) {
                        helper = new TMConfigCenterDatabaseHelper(context);
                    }
                    try {
                        db = helper.getWritableDatabase();
                    } catch (Exception e) {
                        // The failure is swallowed, and callers see db as null and return their
                        // empty results.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void destroy() {
        if (null != db) {
            db.close();
        }
        if (null != helper) {
            helper.close();
        }
    }

    public TMFetchConfigResponseDataModule getModuleItemFromDatabase(String name) {
        TMFetchConfigResponseDataModule module = null;
        startup();
        if (db != null) {
            String select = "name" + "=?";
            String[] selectArgs = new String[] { name };
            // Only the first matching row is read, and TMFetchConfigResponseDataModule builds
            // itself from the cursor's current row.
            Cursor cursor = db.query(TABLE_MODULE_CONFIG, new String[] { "name", "content",
                    "json" }, select, selectArgs, null, null, null);

            try {
                if (null != cursor && cursor.moveToFirst()) {
                    module = new TMFetchConfigResponseDataModule(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return module;
    }

    public void addModuleItem(TMFetchConfigResponseDataModule module) {
        startup();
        if (null != db && null != module) {
            ContentValues values = module.toContentValues();
            if (null != values) {
                synchronized (lockObject) {
                    db.replace(TABLE_MODULE_CONFIG, null, values);
                }
            }
        }
    }

    public void addModuleList(List<TMFetchConfigResponseDataModule> moduleList) {
        startup();
        if (null != db) {
            // The whole list shares one transaction: an exception on any item skips
            // setTransactionSuccessful, so endTransaction rolls back every row of this call.
            db.beginTransaction();
            try {
                for (TMFetchConfigResponseDataModule module : moduleList) {
                    if (null != module) {
                        ContentValues values = module.toContentValues();
                        if (null != values) {
                            synchronized (lockObject) {
                                db.replace(TABLE_MODULE_CONFIG, null, values);
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != db) {
                    db.endTransaction();
                }
            }
        }
    }

    public void updateModuleItem(TMFetchConfigResponseDataModule module) {
        startup();
        if (null != db && null != module) {
            ContentValues values = module.toContentValues();
            if (null != values) {
                String select = "name" + "=?";
                String[] selectArgs = new String[] {
                        module.name
                };
                synchronized (lockObject) {
                    // Rows are matched by module.name, and nothing is added when no row matches.
                    db.update(TABLE_MODULE_CONFIG, values, select, selectArgs);
                }
            }
        }
    }

    public void delModuleItem(String name) {
        startup();
        if (null != db) {
            String select = "name" + "=?";
            String[] selectArgs = new String[] { name };
            synchronized (lockObject) {
                db.delete(TABLE_MODULE_CONFIG, select, selectArgs);
            }
        }
    }

    public void clear(String tableName) {
        startup();
        if (null != db) {
            synchronized (lockObject) {
                // A null where clause deletes every row of the given table.
                db.delete(tableName, null, null);
            }
        }
    }

    public void cleanAll() {
        clear(TABLE_FILE_COMFIG);
        clear(TABLE_MODULE_CONFIG);
    }

    public void addFile(TMConfigFile configFile) {
        startup();
        if (null != db) {
            ContentValues cv = new ContentValues();
            cv.put("file_name", configFile.name);
            cv.put("url", configFile.url);
            cv.put("version", configFile.version);
            cv.put("download", configFile.isDownload);
            synchronized (lockObject) {
                // Given the primary key, insert does not overwrite an existing file_name row;
                // updateFile uses replace for that.
                db.insert(TABLE_FILE_COMFIG, null, cv);
            }
        }
    }

    public void deleteFile(String fileName) {
        startup();
        if (null != db) {
            synchronized (lockObject) {
                db.delete(TABLE_FILE_COMFIG, "file_name" + "=?", new String[] { fileName });
            }
        }
    }

    public void updateFile(@NonNull TMConfigFile configFile) {
        startup();
        if (null != db) {
            ContentValues cv = new ContentValues();
            cv.put("file_name", configFile.name);
            cv.put("url", configFile.url);
            cv.put("version", configFile.version);
            cv.put("download", configFile.isDownload);
            synchronized (lockObject) {
                // replace removes any row with the same file_name key and inserts this one, so it
                // also adds the row when none exists.
                db.replace(TABLE_FILE_COMFIG, null, cv);
            }
        }
    }

    public TMConfigFile retrieveFile(String filename) {
        TMConfigFile c = null;
        startup();
        String[] fields = { "file_name", "url", "version", "download" };
        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.query(TABLE_FILE_COMFIG, fields, "file_name" + "=?", new String[] { filename }, null,
                        null, null);
                if (cursor != null) {
                    // file_name is the primary key, so at most one row matches; the loop keeps the
                    // last row read.
                    while (cursor.moveToNext()) {
                        String nameStr = cursor.getString(cursor.getColumnIndex(fields[0]));
                        String url = cursor.getString(cursor.getColumnIndex(fields[1]));
                        int version = cursor.getInt(cursor.getColumnIndex(fields[2]));
                        int isDownload = cursor.getInt(cursor.getColumnIndex(fields[3]));
                        c = new TMConfigFile(nameStr, url, version, isDownload);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return c;
    }

    public List<TMConfigFile> getAllFiles() {
        startup();
        Cursor cursor = null;
        List<TMConfigFile> list = new ArrayList<>();
        String[] fields = { "file_name", "url", "version", "download" };
        try {
            if (db != null) {
                cursor = db.query(TABLE_FILE_COMFIG, fields, null, null, null, null, null);
                // Any read error stops the loop, and the rows read so far stay in the returned
                // list.
                while (cursor.moveToNext()) {
                    String nameStr = cursor.getString(cursor.getColumnIndex(fields[0]));
                    String urlStr = cursor.getString(cursor.getColumnIndex(fields[1]));
                    int version = cursor.getInt(cursor.getColumnIndex(fields[2]));
                    int isDownload = cursor.getInt(cursor.getColumnIndex(fields[3]));
                    list.add(new TMConfigFile(nameStr, urlStr, version, isDownload));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Check database empty or not.
     *
     * @return true, if database empty.
     */
    public boolean isDatabaseEmpty() {
        // Only module_config rows are counted, so file_config rows do not count. The result is
        // also true when the database could not be opened or the query fails.
        Log.d("TMConfigCenter", "check db");
        startup();
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.query(TABLE_MODULE_CONFIG, null, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return true;
    }
}
