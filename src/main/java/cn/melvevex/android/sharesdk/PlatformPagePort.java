/*
 * Portrait form of the platform page: onCreate asks for portrait orientation before the parent's
 * setup runs, and newAdapter supplies the portrait adapter for the given platform list.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

/**
 * <p>
 * 类名：平台分享页面垂直(竖屏)
 * </p>
 */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}
}
