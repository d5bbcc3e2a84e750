/*
 * Keeps an SQLite index in the file_indexes table that maps a download URL to a local file path.
 * saveIndex and removeByUrl both look the row up first with findByUrl and then write by its id, so
 * each acts only on the first row found for a URL.
 */
package com.cp.app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.sql.Timestamp;

public class FileIndexHelper extends SQLiteOpenHelper {
    final static String tableName = "file_indexes";
    // android.text.format.DateFormat reads 'k' as the 0-23 hour on every API level, 'H' only from 18.
    final static String dateFormat = "yyyy-MM-dd kk:mm:ss";

    public FileIndexHelper(Context context,
                           String name,
                           SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Schema: an integer primary key id, url and path as text, and lastAccessTime stored as
        // text in dateFormat.
        db.execSQL("create table if not exists " + tableName
                + "(id integer primary key,url varchar,path varchar,lastAccessTime DATETIME)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

    }

     /**
      * Returns the path of the deleted row, or null when no row matches the URL or the delete
      * removes nothing.
      */
     public String removeByUrl(String url) {
        FileIndexRecord record = findByUrl(url);
        if (record == null) {
            return null;
        }
        SQLiteDatabase db = getWritableDatabase();

        return db.delete(tableName, "id = ?", new String[]{record.id}) == 0
                ? null : record.path;
     }

     public boolean saveIndex(String url, String path) {
        FileIndexRecord index = findByUrl(url);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        long id;

        // An existing row only gets its path replaced, and lastAccessTime keeps its first value.
        // The result is true when update reports at least one changed row.
        if (index != null) {
            values.put("path", path);
            id = db.update(tableName, values, "id = ?", new String[]{index.id});

            return id > 0;
        } else {
            values.put("url", url);
            values.put("path", path);
            // Stored with dateFormat so that findByUrl can read it back with Timestamp.valueOf.
            values.put("lastAccessTime",
                    DateFormat.format(dateFormat, System.currentTimeMillis()).toString());
            id = db.insert(tableName, null, values);

            // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts as
            // success.
            return id >= 0;
        }
     }

    public FileIndexRecord findByUrl(String url) {
        FileIndexRecord record = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(tableName, new String[] {
                "id", "url", "path", "lastAccessTime"
        }, "url = ?", new String[] { url }, null, null, null);

        if (cursor != null) {
            // Only the first matching row is read. Columns come back in projection order, with
            // index 0 being id.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                record = new FileIndexRecord(this);
                record.id = cursor.getString(0);
                record.url = cursor.getString(1);
                record.path = cursor.getString(2);
                // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text and throws
                // IllegalArgumentException for anything else.
                record.lastAccessTime = Timestamp.valueOf(cursor.getString(3));
            }
            cursor.close();
        }

        return record;
    }
}
