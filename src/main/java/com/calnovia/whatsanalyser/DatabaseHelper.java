/*
 * Stores phone numbers in one SQLite table, adding a new row on each addData call even when the
 * number repeats, with an auto-incremented ID. SQLiteOpenHelper creates the table on first open.
 * When the version rises, it drops and recreates the table, which discards every stored number.
 */
package com.calnovia.whatsanalyser;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps every number that WhatsAppSender sends, one row each.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "numbers_table";
    private static final String COL2 = "number";

    public DatabaseHelper(Context context) {
        // The table name is also passed as the database file name. At version 1, onUpgrade runs
        // only once this number is raised.
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + COL2 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(String item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, item);
        // insert returns -1 when the row could not be stored.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }
}
