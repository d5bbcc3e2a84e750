/*
 * Creates the mypref.db SQLite database at version 1 with two tables, myaddress and myuse, through
 * the platform SQLiteOpenHelper.
 */
package com.cp.app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName: PrefDbHelper
 */
public class PrefDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mypref.db";
    private static final int DB_VERSION = 1;

    public PrefDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each address row gets an autoincrement _id. Name and address are required, and
        // order_value is 0 when not given.
        String sql = "create table myaddress(" +
                "_id integer primary key autoincrement," +
                "name text not null," +
                "address text not null," +
                "order_value integer default 0" +
                ")";

        db.execSQL(sql);

        // Twelve nullable text columns and no primary key.
        String sql1 = "create table myuse(" +
                "music text null," +
                "chat text null," +
                "air text null," +
                "speed text null," +
                "comfort text null," +
                "scent text null," +
                "snack text null," +
                "drink text null," +
                "tissue text null," +
                "tea text null," +
                "food text null," +
                "stay text null" +
                ")";
        db.execSQL(sql1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }
}
