package com.jaldarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens huibo.db for MyDb and creates its OfflineDataField table (_id, hash, data).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MyDb.DATABASE_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, hash TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the table only holds a cache: start it again
        db.execSQL("DROP TABLE IF EXISTS " + MyDb.DATABASE_TABLE);
        onCreate(db);
    }
}
