/*
 * Stand-in for ShareSDK's OnekeyShare portrait adapter (not the real library).
 * The platform cells in portrait.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}
}
