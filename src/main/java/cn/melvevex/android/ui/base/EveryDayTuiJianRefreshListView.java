package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.home.HomePeople_list_footer_view;

/**
 * 每日推荐的列表 (Viewed, id viewed_display); Viewed has no footer class of its own, so it takes Home's.
 */
public class EveryDayTuiJianRefreshListView extends RefreshListView {

	public EveryDayTuiJianRefreshListView(Context context) {
		super(context);
	}

	public EveryDayTuiJianRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new HomePeople_list_footer_view(context);
	}
}
