/*
 * SQLite helper that, when the named database is first created, makes table every_day_image_list
 * with three varchar columns: image_title, image_url and image_detail.
 */
package cn.tormevan.android.sqldata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EveryDayTuiJianXiangQingImageURL extends SQLiteOpenHelper {

	String every_day_tui_jian_detail_image_list = "create table if not exists every_day_image_list(image_title varchar,image_url varchar,image_detail varchar)";

	public EveryDayTuiJianXiangQingImageURL(Context context, String name,
			int version) {
		super(context, name, null, version);
	}

	public EveryDayTuiJianXiangQingImageURL(Context mContext, String name) {
		this(mContext, name, VERSION);
	}

	private static final int VERSION = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(every_day_tui_jian_detail_image_list);
	}

	/**
	 * Empty, so a version higher than the stored one, possible only through the three-argument
	 * constructor, raises the version without changing the table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
