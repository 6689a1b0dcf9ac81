// Stand-in for the maker's local collect store (storage.db): the collected items in a SQLite table.
package storage.db.collect.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import storage.db.base.dao.CollectStore;
import storage.db.collect.CollectRecord;

public class CollectDao extends SQLiteOpenHelper implements CollectStore<CollectRecord> {
    private static final String TABLE = "collect";

    public CollectDao(Context context) {
        super(context.getApplicationContext(), "collect.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " userName TEXT, userId TEXT, content TEXT, typeId TEXT, channelId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public long insert(CollectRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.type);
        values.put("userName", record.userName);
        values.put("userId", record.userId);
        values.put("content", record.content);
        values.put("typeId", record.typeId);
        values.put("channelId", record.channelId);
        try {
            return getWritableDatabase().insert(TABLE, null, values);
        } finally {
            close();
        }
    }

    @Override
    public int delete(long id) {
        try {
            return getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(id)});
        } finally {
            close();
        }
    }

    /** The rows matching the selection, its "?" filled from selectionArgs. */
    public List<CollectRecord> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                     String having, String orderBy, String limit) {
        List<CollectRecord> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (c.moveToNext()) {
                CollectRecord r = new CollectRecord();
                r.id = c.getLong(c.getColumnIndexOrThrow("id"));
                r.type = c.getInt(c.getColumnIndexOrThrow("type"));
                r.userName = c.getString(c.getColumnIndexOrThrow("userName"));
                r.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                r.content = c.getString(c.getColumnIndexOrThrow("content"));
                r.typeId = c.getString(c.getColumnIndexOrThrow("typeId"));
                r.channelId = c.getString(c.getColumnIndexOrThrow("channelId"));
                list.add(r);
            }
        } finally {
            c.close();
            close();
        }
        return list;
    }
}
