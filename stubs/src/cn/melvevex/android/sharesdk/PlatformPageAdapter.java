/*
 * Stand-in for ShareSDK's OnekeyShare platform page adapter (not the real library).
 * Holds the cells (platforms or CustomerLogo entries) of a platform page, laid out in rows
 * of a number of columns the orientation's subclass chooses.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public abstract class PlatformPageAdapter {

	protected final PlatformPage page;
	protected final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells != null ? cells : new ArrayList<Object>();
	}

	/** Cells in one row. */
	protected abstract int getColumnCount();

	public int getCount() {
		return cells.size();
	}

	public Object getItem(int position) {
		return cells.get(position);
	}

	public int getRowCount() {
		int columns = getColumnCount();
		return (cells.size() + columns - 1) / columns;
	}
}
