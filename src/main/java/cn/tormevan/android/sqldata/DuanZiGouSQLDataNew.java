/*
 * SQLite helper for a named database whose only schema step is running the home_new_tid statement
 * the first time the database file is created.
 */
package cn.tormevan.android.sqldata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DuanZiGouSQLDataNew extends SQLiteOpenHelper {

    /**
     * Creates table home_new_tid with one varchar column.
     */
    String home_new_tid = "create table if not exists home_new_tid(home_new_tid varchar)";

    public DuanZiGouSQLDataNew(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public DuanZiGouSQLDataNew(Context mContext, String name) {
        this(mContext, name, VERSION);
    }

    private static final int VERSION = 1;

    /**
     * Runs only when Android creates the database file; because of "if not exists" a repeated run
     * would also leave an existing table untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(home_new_tid);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
