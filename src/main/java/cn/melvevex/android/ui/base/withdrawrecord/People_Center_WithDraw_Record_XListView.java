/*
 * Refresh list that differs from RefreshListView only in newFooterView, which returns a
 * People_Center_WithDraw_Record_Footer. Both constructors pass their arguments straight to the
 * base class, and nothing else is overridden.
 */
package cn.melvevex.android.ui.base.withdrawrecord;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.ListFooterView;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * 提现记录列表 (PeopleCenterWithDrawRecordActivity, id people_Center_WithDraw_Record_XListView).
 */
public class People_Center_WithDraw_Record_XListView extends RefreshListView {

	public People_Center_WithDraw_Record_XListView(Context context) {
		super(context);
	}

	public People_Center_WithDraw_Record_XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new People_Center_WithDraw_Record_Footer(context);
	}
}
