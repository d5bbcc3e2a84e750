/*
 * Handles the confirm button of an option wheel dialog. It closes the dialog, copies the wheel's
 * selected option into a TextView, and stores it in the local myuse table under the column named
 * by settingKey. A new database helper is opened and closed on each click.
 */
package com.cp.app.person;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.cp.app.cache.PrefDbHelper;
import com.cp.app.util.DialogHelper;
import com.cp.app.widget.view.abwheel.AbWheelView;

import java.util.List;

/**
 * 选择器监听器
 */
 class ChoiceSaveListener implements View.OnClickListener {
    final LikeListFragment outer;
    private final AbWheelView wheelView;
    private final List options;
    private final TextView textView;
    private final Activity activity;
    private final String settingKey;

    ChoiceSaveListener(LikeListFragment outer, AbWheelView wheelView, List options, TextView textView, Activity activity,
                       String settingKey) {
        this.outer = outer;
        this.wheelView = wheelView;
        this.options = options;
        this.textView = textView;
        this.activity = activity;
        this.settingKey = settingKey;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialog(v.getContext());
        int currentItem = wheelView.getCurrentItem();
        // The options list must hold Strings at the wheel's indices, or this get and cast fail.
        String checkedItem = (String) options.get(currentItem);
        textView.setText(checkedItem);
        PrefDbHelper prefDbHelper = new PrefDbHelper(
                activity);
        // A SQLiteOpenHelper normally hands back a writable database here, and the update and
        // insert below rely on that.
        SQLiteDatabase saveInDatebase = prefDbHelper.getReadableDatabase();
        // The rows are counted only to choose between update and insert, and the cursor is closed
        // before any write.
        Cursor query = saveInDatebase.rawQuery("select * from myuse", null);
        int count = query.getCount();
        query.close();
        if (count > 0) {
            ContentValues values = new ContentValues();
            values.put(settingKey, checkedItem);
            // With a null where clause the update sets this one column in every row of myuse.
            saveInDatebase.update("myuse", values, null, null);
        } else {
            ContentValues values = new ContentValues();
            values.put(settingKey, checkedItem);
            // With no row yet, the first choice creates one, and only this column is set in it.
            saveInDatebase.insert("myuse", null, values);
        }
        saveInDatebase.close();
        prefDbHelper.close();
    }
}
