/*
 * SQLite helper that creates table every_day_list_item, with one varchar column
 * every_day_list_item_id, when the named database is first created.
 */
package cn.tormevan.android.sqldata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DuanZiGouEveryDayTuijianData extends SQLiteOpenHelper {
    String every_day_list_item_id = "create table if not exists every_day_list_item(every_day_list_item_id varchar)";

    public DuanZiGouEveryDayTuijianData(Context context, String name,
                                        int version) {
        super(context, name, null, version);
    }

    /**
     * This form fixes the schema version at VERSION, 1, so onUpgrade runs only if a caller opens
     * the same file with a higher version through the other constructor.
     */
    public DuanZiGouEveryDayTuijianData(Context mContext, String name) {
        this(mContext, name, VERSION);
    }

    private static final int VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(every_day_list_item_id);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
