/*
 * Refresh list that differs from RefreshListView only by overriding newFooterView to return a
 * Rundom_list_footer_view; both constructors just pass their arguments through.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.rundom.Rundom_list_footer_view;

/**
 * 随便看看的列表 (Friends, id rundom_looks_display).
 */
public class RundomRefreshListView extends RefreshListView {

	public RundomRefreshListView(Context context) {
		super(context);
	}

	public RundomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new Rundom_list_footer_view(context);
	}
}
