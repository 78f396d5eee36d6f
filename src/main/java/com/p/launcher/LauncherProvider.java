/*
 * A content provider over one SQLite table, favorites, in launcher.db version 1, which holds the
 * desktop's items. Query, insert, update and delete pass the selection straight to that table, and
 * the uri does not pick the rows. It also hands out new _id values from a counter, which inserts
 * keep ahead of the table's largest id.
 */
package com.p.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The desktop's items: the favorites table. */
public class LauncherProvider extends ContentProvider {
    private static final String TABLE = LauncherSettings.Favorites.TABLE_NAME;
    private SQLiteOpenHelper mOpenHelper;
    /**
     * -1 means the largest _id has not been read yet.
     */
    private long mMaxItemId = -1;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                        + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                        + " appWidgetProvider TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Lets LauncherAppState.getLauncherProvider return this instance.
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    /** A new, unused _id for the favorites table. */
    public synchronized long generateNewItemId() {
        if (mMaxItemId < 0) {
            // The table's largest _id is read only on the first call. After that the counter alone
            // advances. For example, a largest _id of 41 gives 42 now and 43 next.
            try (Cursor c = mOpenHelper.getReadableDatabase().rawQuery("SELECT MAX(_id) FROM " + TABLE, null)) {
                mMaxItemId = c.moveToFirst() ? c.getLong(0) : 0;
            }
        }
        return ++mMaxItemId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 on failure. The Math.max below then leaves the counter unchanged.
        long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
        synchronized (this) {
            // A row inserted with an id above the counter raises it, so generateNewItemId never
            // hands out that id again.
            mMaxItemId = Math.max(mMaxItemId, id);
        }
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        // Observers of the uri are notified even when the insert failed. The caller then gets null
        // instead of the uri with the new id appended.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows deleted.
        return mOpenHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
