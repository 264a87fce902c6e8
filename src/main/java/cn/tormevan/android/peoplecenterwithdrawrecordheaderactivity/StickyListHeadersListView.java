/*
 * Refresh list that turns on the inherited mStickyHeaders flag in both constructors. It uses a
 * People_center_user_with_draw_record_list_footer_view footer and passes the base class's
 * onSectionHeaderClick callback on to one optional listener.
 */
package cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.melvevex.android.ui.base.ListFooterView;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * 用户提现记录列表 (PeopleCenterMyWithDrawRecordActivity, id stickyList), grouped under the headers
 * of its StickyListHeadersAdapter; a tap on a header goes to the OnHeaderClickListener.
 */
public class StickyListHeadersListView extends RefreshListView {

	/**
	 * Gets the list itself plus the header view, the item position, the header id and whether the
	 * header was sticky, exactly as onSectionHeaderClick supplies them.
	 */
	public interface OnHeaderClickListener {
		public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	/**
	 * Only one listener is kept. Setting another replaces it, and setting null stops the
	 * callbacks.
	 */
	private OnHeaderClickListener mOnHeaderClickListener;

	public StickyListHeadersListView(Context context) {
		super(context);
		mStickyHeaders = true;
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStickyHeaders = true;
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new People_center_user_with_draw_record_list_footer_view(context);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	@Override
	protected void onSectionHeaderClick(View header, int itemPosition, long headerId, boolean sticky) {
		// With no listener, a header tap is dropped.
		if (mOnHeaderClickListener != null)
			mOnHeaderClickListener.onHeaderClick(this, header, itemPosition, headerId, sticky);
	}
}
