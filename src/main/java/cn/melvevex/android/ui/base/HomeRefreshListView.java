/*
 * Differs from RefreshListView only in its footer, a class EveryDayTuiJianRefreshListView uses
 * too; sticky headers stay off.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.home.HomePeople_list_footer_view;

/**
 * 首页人气列表 (Home, id home_display).
 */
public class HomeRefreshListView extends RefreshListView {

	public HomeRefreshListView(Context context) {
		super(context);
	}

	public HomeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new HomePeople_list_footer_view(context);
	}
}
