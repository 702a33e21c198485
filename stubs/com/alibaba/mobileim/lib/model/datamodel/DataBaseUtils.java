/* Stand-in for the OpenIM (WangXin) SDK's local store (outside code): each user's messages go to an SQLite
 * database of that user ("wx_<long user id>.db"), in the table that the content uri's last segment names. */
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.lib.model.message.Message;

public class DataBaseUtils {
    public static void insertValue(Context context, Uri uri, String userId, Message message) {
        String table = uri.getLastPathSegment();
        SQLiteDatabase db = context.openOrCreateDatabase("wx_" + userId + ".db", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (msgId INTEGER PRIMARY KEY, conversationId TEXT,"
                    + " authorId TEXT, subType INTEGER, content TEXT)");
            ContentValues values = new ContentValues();
            values.put("msgId", message.getMsgId());
            values.put("conversationId", message.getConversationId());
            values.put("authorId", message.getAuthorId());
            values.put("subType", message.getSubType());
            values.put("content", message.getContent());
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }
}
