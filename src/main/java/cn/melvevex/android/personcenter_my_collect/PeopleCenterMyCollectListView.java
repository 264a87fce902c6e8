/*
 * Gives RefreshListView this list's footer class and nothing more; the nested listener interface
 * adds no methods to IXListViewListener.
 */
package cn.melvevex.android.personcenter_my_collect;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.ListFooterView;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * 我收藏的列表 (PersonCenterMyCollectSectionActivity, id person_center_my_collect_center_listview);
 * its listener has its own name and is set with setXListViewListener.
 */
public class PeopleCenterMyCollectListView extends RefreshListView {

	public interface IpeopleCenterMyCollectListViewListener extends IXListViewListener {
	}

	public PeopleCenterMyCollectListView(Context context) {
		// mStickyHeaders stays false, so even a HeaderAdapter is shown without header rows.
		super(context);
	}

	public PeopleCenterMyCollectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new PeopleCenterMyCollect_list_footer_view(context);
	}
}
