package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.personcentermypartake.PersonCenterMyPartakeFooter;

/**
 * 我发表的最新列表 (people_center_my_publish_detail), with the person centre's footer.
 */
public class MyPublishNewRefreshListView extends RefreshListView {

	public MyPublishNewRefreshListView(Context context) {
		super(context);
	}

	public MyPublishNewRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new PersonCenterMyPartakeFooter(context);
	}
}
