/*
 * Adds this list's footer class to RefreshListView; setNewXListViewListener only narrows the
 * parameter type and forwards it to setXListViewListener, so refresh and load-more behave exactly
 * as in the base class.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.home.Home_new_list_footer_view;

/**
 * 首页最新列表 (Home, id home_new_refresh_list_view); its listener has its own name.
 */
public class HomeNewRefreshListView extends RefreshListView {

	public interface INewXListViewListener extends IXListViewListener {
	}

	public HomeNewRefreshListView(Context context) {
		super(context);
	}

	public HomeNewRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new Home_new_list_footer_view(context);
	}

	public void setNewXListViewListener(INewXListViewListener listener) {
		setXListViewListener(listener);
	}
}
