/*
 * Stand-in for ShareSDK's OnekeyShare landscape adapter (not the real library).
 * The platform cells in landscape.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}
}
