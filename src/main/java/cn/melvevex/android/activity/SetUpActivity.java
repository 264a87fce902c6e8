/*
 * Runs the settings screen: a back button, a switch that saves the night-mode flag to the "set_up"
 * preferences on every toggle, and a confirm dialog that clears each ACache store under the app's
 * cache directory.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import cn.melvevex.android.R;
import cn.melvevex.android.ui.base.LeftRightScrollerAnimationView;
import cn.melvevex.android.utils.ACache;

/** Settings: the night-mode switch, and clearing the cached lists and pictures. */
public class SetUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_activity);

		findViewById(R.id.setup_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		LeftRightScrollerAnimationView switch_view = (LeftRightScrollerAnimationView) findViewById(R.id.set_activity_left_right_scroller_animation_view);
		switch_view.setOnSwitchListener(new LeftRightScrollerAnimationView.OnSwitchListener() {
			public void onSwitch(boolean currentState) {
				// Stores the switch's new state each time it changes; this screen never reads the
				// value back.
				SharedPreferences.Editor edit = getSharedPreferences("set_up", Context.MODE_PRIVATE).edit();
				edit.putBoolean("ye_jian_mo_shi", currentState);
				edit.commit();
			}
		});

		findViewById(R.id.set_clear_acache_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(SetUpActivity.this, R.style.dialog_style);
				dialog.setContentView(R.layout.set_clear_acache_layout);
				dialog.findViewById(R.id.set_clear_acahe_button_layout_clear).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Every subdirectory of the cache dir is opened as an ACache store of that
						// name and cleared; files at the top level are left alone, and listFiles
						// returns null if the directory cannot be listed.
						File[] caches = getCacheDir().listFiles();
						if (caches != null) {
							for (File cache : caches) {
								if (cache.isDirectory()) {
									ACache.get(SetUpActivity.this, cache.getName()).clear();
								}
							}
						}
						dialog.dismiss();
						Toast.makeText(SetUpActivity.this, "亲，缓存已清除!", Toast.LENGTH_SHORT).show();
					}
				});
				dialog.findViewById(R.id.set_clear_acahe_button_layout_cancel).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
}
