package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.personcentermypartake.PersonCenterMyPartakeFooter;

/**
 * 我发表的人气列表 (people_center_my_publish_detail), with the person centre's footer.
 */
public class MyPublishPeopleRefreshListView extends RefreshListView {

	public MyPublishPeopleRefreshListView(Context context) {
		super(context);
	}

	public MyPublishPeopleRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new PersonCenterMyPartakeFooter(context);
	}
}
