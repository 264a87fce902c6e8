/*
 * Stand-in for ShareSDK's OnekeyShare platform page adapter (not the real library).
 * Holds the cells (platforms or CustomerLogo entries) of a platform page.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public abstract class PlatformPageAdapter {

	protected final PlatformPage page;
	protected final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}
}
