package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvevex.android.menu.Desktop;
import cn.melvevex.android.menu.Home;
import cn.melvevex.android.ui.base.FlipperLayout;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Hosts the screens: the side menu (Desktop) behind, and in front the content view that the
 * menu picks: 0 Home, 1 Viewed, 2 Friends, 3 Recommend.
 */
public class MainActivity extends Activity implements FlipperLayout.OnOpenListener, Desktop.onChangeViewListener {

	public static MainActivity mInstance;

	private FlipperLayout mRoot;
	private Desktop mDesktop;
	private View[] mViews = new View[4];
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Home mHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SharedPreferences.Editor user_ping_mu_size = getSharedPreferences("user_ping_mu_size", Context.MODE_WORLD_READABLE).edit();
		user_ping_mu_size.putInt("width", metrics.widthPixels);
		user_ping_mu_size.putInt("height", metrics.heightPixels);
		user_ping_mu_size.commit();

		mRoot = new FlipperLayout(this);
		mDesktop = new Desktop(this, this);
		mDesktop.setOnChangeViewListener(this);
		mRoot.addView(mDesktop.getView());
		setContentView(mRoot);
		onChangeView(0);
	}

	public void open() {
		mRoot.open();
	}

	public void onChangeView(int viewIndex) {
		if (mViews[viewIndex] == null) {
			mViews[viewIndex] = createView(viewIndex);
		}
		mRoot.setContentView(mViews[viewIndex]);
	}

	private View createView(int viewIndex) {
		switch (viewIndex) {
		case 0:
			mHome = new Home(this, this, mController);
			mHome.setOnOpenListener(this);
			return mHome.getView();
		default:
			return new FrameLayout(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
