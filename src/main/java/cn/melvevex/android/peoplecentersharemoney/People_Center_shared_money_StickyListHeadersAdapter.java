/*
 * Adds to RefreshListView.HeaderAdapter the two calls that group positions under header ids and
 * build each header's view.
 */
package cn.melvevex.android.peoplecentersharemoney;

import android.view.View;
import android.view.ViewGroup;
import cn.melvevex.android.ui.base.RefreshListView;

public interface People_Center_shared_money_StickyListHeadersAdapter
		extends RefreshListView.HeaderAdapter {
	public long getHeaderId(int position);

	public View getHeaderView(int position, View convertview,
			ViewGroup parent);
}
