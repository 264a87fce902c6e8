/*
 * Stand-in for ShareSDK's OnekeyShare landscape adapter (not the real library).
 * The platform cells in landscape: wider rows.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {

	private static final int COLUMNS = 6;

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	protected int getColumnCount() {
		return COLUMNS;
	}
}
