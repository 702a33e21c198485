/*
 * Defines the storage for experiment groups in the experiment_groups_v2 table by overriding the
 * inherited table name, and supplies static helpers that create the table with its key index or
 * drop it.
 */
package com.alibaba.ut.abtest.internal.bucketing;

import android.database.sqlite.SQLiteDatabase;

public class ExperimentGroupV2Dao extends ExperimentGroupDao {

    /**
     * The same literal is also hard-coded in getTableName, createTable and dropTable, so a rename
     * must change all four places.
     */
    public static final String TABLE_NAME = "experiment_groups_v2";
    
    @Override
    public String getTableName() {
        return "experiment_groups_v2";
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws java.lang.Exception {
        // Without IF NOT EXISTS, execSQL throws when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ")
                .append(constraint).append("\"experiment_groups_v2\" (" )
                .append("id INTEGER, ")
                .append("key VARCHAR(2048) NOT NULL, ")
                .append("type INTEGER NOT NULL, ")
                .append("begin_time INTEGER NOT NULL, ")
                .append("end_time INTEGER NOT NULL, ")
                .append("data TEXT, ")
                .append("hit_count INTEGER NOT NULL DEFAULT 0, ")
                .append("create_time INTEGER, " )
                .append("modified_time INTEGER, ")
                .append("owner_id VARCHAR(64) NOT NULL DEFAULT '0', ")
                .append("PRIMARY KEY(id,owner_id))");
        db.execSQL(builder.toString());
        // The index always uses IF NOT EXISTS, whatever the flag says.
        db.execSQL("CREATE INDEX IF NOT EXISTS experiment_groups_v2_key_owner_id_idx ON experiment_groups_v2(key,owner_id)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws java.lang.Exception{
        String sql = new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"").append("experiment_groups_v2").append("\"").toString();
        db.execSQL(sql);
    }
}
