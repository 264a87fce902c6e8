/*
 * Refresh list that changes RefreshListView only by overriding newFooterView to return a
 * PersonCenterMyPartakeFooter, the same footer XListView_ uses. The constructors just pass their
 * arguments through.
 */
package cn.melvevex.android.ui.base.personcentermypartake;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.ListFooterView;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * 我参与的列表 (PersonCenterMyPartakeActivity, id person_center_my_partake_listview).
 */
public class XListView extends RefreshListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new PersonCenterMyPartakeFooter(context);
	}
}
