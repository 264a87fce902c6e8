/*
 * Stand-in for ShareSDK's OnekeyShare platform page (not the real library).
 * The page that lists the share platforms of a theme. onCreate asks the subclass for the
 * adapter of the theme's platform list; the subclass asks for its orientation first.
 * There is no screen behind it, so there is nothing to turn.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public abstract class PlatformPage {

	protected final OnekeyShareThemeImpl impl;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		newAdapter(impl.platformList);
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);

	public void requestLandscapeOrientation() {
	}

	public void requestPortraitOrientation() {
	}
}
