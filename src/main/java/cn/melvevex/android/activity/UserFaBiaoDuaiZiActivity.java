package cn.melvevex.android.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.melvevex.android.R;

/**
 * 用户发表段子界面
 */
public class UserFaBiaoDuaiZiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_fa_biao_duan_zi);
	}
}
