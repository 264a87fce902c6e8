/*
 * Stand-in for ShareSDK's OnekeyShare platform page (not the real library).
 * The page that lists the share platforms of a theme. onCreate asks the subclass for the
 * adapter of the theme's platform list; the subclass asks for its orientation first.
 * There is no screen behind it: the requested orientation is only kept.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

import android.content.pm.ActivityInfo;

public abstract class PlatformPage {

	protected final OnekeyShareThemeImpl impl;
	private int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private PlatformPageAdapter mAdapter;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		ArrayList<Object> platformList = impl != null ? impl.getPlatformList()
				: new ArrayList<Object>();
		mAdapter = newAdapter(platformList);
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);

	public void requestLandscapeOrientation() {
		mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void requestPortraitOrientation() {
		mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	public int getRequestedOrientation() {
		return mRequestedOrientation;
	}

	public PlatformPageAdapter getAdapter() {
		return mAdapter;
	}
}
