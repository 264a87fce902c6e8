/*
 * Shows a splash layout, then a background thread started from onCreate waits two seconds, writes
 * 1 into three private preference files, and opens MainActivity before closing itself. The splash
 * and the thread share the activity as both Context and Runnable, so the preference writes and
 * navigation run off the UI thread.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.tormevan.android.sqldata.DuanZiGouSQLData;
import cn.tormevan.android.sqldata.DuanZiGouSQLDataNew;
import cn.melvevex.android.KXActivity;
import cn.melvevex.android.R;

public class StartActivity extends KXActivity implements Runnable{
	private Context mContext;
	private Activity mActivity;
	private DuanZiGouSQLData mDuanZiGouSQLData;
	private DuanZiGouSQLDataNew mDuanZiGouSQLDataNew;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		mContext = this;
		mActivity = this;
		// The activity is its own Runnable, so run() below executes on this new thread while
		// onCreate returns at once and the splash layout stays visible.
		new Thread(this).start();

	}

	@Override
	public void run() {
		try {
			// If this sleep is interrupted, control jumps to the catch, so no preference is reset
			// and no screen change or finish happens.
			Thread.sleep(2000);
			
			//主页人气接口位置
			SharedPreferences home_people_url_id_Preferences = mContext.getSharedPreferences("home_people_url_id", Context.MODE_PRIVATE);
			SharedPreferences.Editor home_people_url_id_edit = home_people_url_id_Preferences.edit();
		    // Each of the three files gets its key set to 1 on every launch; commit writes
		    // synchronously, which is acceptable here because this is not the UI thread.
		    home_people_url_id_edit.putInt("home_people_url_id", 1);
		    home_people_url_id_edit.commit();
		    
		    //主页最新接口位置
		    SharedPreferences home_new_url_id_Preferences = mContext.getSharedPreferences("home_new_url_id", Context.MODE_PRIVATE);
		    SharedPreferences.Editor home_new_url_id_edit = home_new_url_id_Preferences.edit();
		    home_new_url_id_edit.putInt("home_new_url_id", 1);
		    home_new_url_id_edit.commit();
		    
		    //主页随机接口位置
		    SharedPreferences home_rundom_url_id_Preferences = mContext.getSharedPreferences("rundom_url_id", Context.MODE_PRIVATE);
		    SharedPreferences.Editor home_rundom_url_id_edit = home_rundom_url_id_Preferences.edit();
		    home_rundom_url_id_edit.putInt("rundom_url_id", 1);
		    home_rundom_url_id_edit.commit();
		    
			Intent intent=new Intent();
			intent.setClass(this, MainActivity.class);
			// Back during the splash has closed it: the main screen is not opened then.
			if (!isFinishing()) {
				startActivity(intent);
			}
			// Runs whether or not MainActivity was started, so the splash never stays on the back
			// stack.
			finish();
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
