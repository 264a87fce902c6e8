/*
 * Refresh list with a PersonCenterMyPartakeFooter footer. Both constructors set the inherited
 * mHoldRefresh flag. It adds two setters with other spellings that forward to the base class's
 * setPullRefreshEnable and setPullLoadEnable.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvevex.android.ui.base.personcentermypartake.PersonCenterMyPartakeFooter;

/**
 * 我发表的段子列表 (PersonCenterMyPublishSectionActivity). Its caller ends a refresh itself with
 * stopRefresh(), and names the two switches differently.
 */
public class XListView_ extends RefreshListView {

	public XListView_(Context context) {
		super(context);
		// Set after super, so it replaces whatever the base constructor left there. The other
		// constructor must do the same, or lists inflated from layout would differ.
		mHoldRefresh = true;
	}

	public XListView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHoldRefresh = true;
	}

	@Override
	protected ListFooterView newFooterView(Context context) {
		return new PersonCenterMyPartakeFooter(context);
	}

	public void setPullRefershEnable(boolean enable) {
		setPullRefreshEnable(enable);
	}

	public void setPullLoadMoreEnable(boolean enable) {
		setPullLoadEnable(enable);
	}
}
