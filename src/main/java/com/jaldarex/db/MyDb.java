/*
 * Keeps rows of hash and data text in the OfflineDataField table of a SQLite database that
 * DataBaseHelper builds at version 1. Each public operation calls open, which sets the shared db
 * field from the helper, does its work and then calls close, so close assumes an earlier open.
 * update finds the stored row with the same hash, copies its _id and passes the record to save,
 * which then overwrites that row by id.
 */
package com.jaldarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldarex.bean.OfflineDataField;

public class MyDb {
    public static final String DATABASE_NAME = "huibo.db";
    public static final String DATABASE_TABLE = "OfflineDataField";

    private DataBaseHelper mSqliteHelper;
    private SQLiteDatabase db;

    public MyDb(Context context) {
        if (mSqliteHelper == null) {
            mSqliteHelper = new DataBaseHelper(context, DATABASE_NAME, null, 1);
        }
    }

    public void save(OfflineDataField offlineData) {
        open();
        ContentValues values = new ContentValues();
        values.put("hash", offlineData.getHash());
        values.put("data", offlineData.getData());
        // A null id means a new row to insert; otherwise the row with that _id is overwritten.
        if (offlineData.getId() == null) {
            db.insert(DATABASE_TABLE, null, values);
        } else {
            values.put("_id", offlineData.getId());
            db.update(DATABASE_TABLE, values, "_id = ?", new String[] { String.valueOf(offlineData.getId()) });
        }
        values.clear();
        close();
    }

    public void update(OfflineDataField offlineData) {
        OfflineDataField temp = getOfflineDataByHash(offlineData.getHash());
        offlineData.setId(temp.getId());
        save(offlineData);
    }

    public OfflineDataField getOfflineDataByHash(String hash) {
        open();
        OfflineDataField offlinedata = new OfflineDataField();
        Cursor cursor = db.rawQuery("SELECT * FROM OfflineDataField WHERE hash=?", new String[] { hash });
        // Only the first matching row is read; with no match the returned object keeps whatever
        // fields its constructor gave it.
        if (cursor.moveToFirst()) {
            offlinedata.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            offlinedata.setHash(cursor.getString(cursor.getColumnIndex("hash")));
            offlinedata.setData(cursor.getString(cursor.getColumnIndex("data")));
        }
        cursor.close();
        close();
        return offlinedata;
    }

    public void deleteAll() {
        open();
        db.delete(DATABASE_TABLE, null, null);
        close();
    }

    public void close() {
        db.close();
    }

    public void open() {
        db = mSqliteHelper.getWritableDatabase();
    }
}
