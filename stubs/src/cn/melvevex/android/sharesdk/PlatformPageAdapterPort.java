/*
 * Stand-in for ShareSDK's OnekeyShare portrait adapter (not the real library).
 * The platform cells in portrait: narrower rows.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {

	private static final int COLUMNS = 4;

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	protected int getColumnCount() {
		return COLUMNS;
	}
}
