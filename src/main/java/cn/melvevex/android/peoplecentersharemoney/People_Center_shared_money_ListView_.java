/*
 * Sets up RefreshListView for this list: both constructors turn on mStickyHeaders before any
 * adapter can be set, so a HeaderAdapter passed to setAdapter gets header rows, and the footer is
 * this screen's own class.
 */
package cn.melvevex.android.peoplecentersharemoney;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.ListFooterView;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * 分享赚钱的记录列表 (PeopleCenterSharedMoneyActivity, id people_center_share_money_sticky_list),
 * grouped under the headers of its People_Center_shared_money_StickyListHeadersAdapter.
 */
public class People_Center_shared_money_ListView_ extends RefreshListView {

	public People_Center_shared_money_ListView_(Context context) {
		super(context);
		// setAdapter reads this flag only when an adapter is set, so it must be true before that
		// call.
		mStickyHeaders = true;
	}

	public People_Center_shared_money_ListView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStickyHeaders = true;
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new People_Center_shared_money_list_footer_view_(context);
	}
}
