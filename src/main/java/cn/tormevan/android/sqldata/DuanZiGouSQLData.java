/*
 * Opens a named SQLite database and, on first creation, creates table home_people_tid holding one
 * varchar column of the same name.
 */
package cn.tormevan.android.sqldata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DuanZiGouSQLData extends SQLiteOpenHelper {

    String home_people_tid = "create table if not exists home_people_tid(home_people_tid varchar)";

    public DuanZiGouSQLData(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Uses schema version 1; onUpgrade is empty, so opening with a higher version leaves the
     * schema unchanged.
     */
    public DuanZiGouSQLData(Context mContext, String name) {
        this(mContext, name, VERSION);
    }

    private static final int VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(home_people_tid);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
