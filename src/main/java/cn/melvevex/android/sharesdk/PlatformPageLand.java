/*
 * Landscape form of the platform page: onCreate asks for landscape orientation before the parent's
 * setup runs, and newAdapter supplies the landscape adapter for the given platform list.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

/**
 * <p>
 * 类名：平台分享页面横屏
 * </p>
 */
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}
}
