/*
 * ViewPager that, on every touch it handles, tells an optional parent group not to intercept
 * touches, so that parent cannot take over the gesture.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class EveryDayHeaderViewPager extends ViewPager {

	private ViewGroup parent_group;

	public EveryDayHeaderViewPager(Context context) {
		super(context);
	}

	public EveryDayHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setNestedParent(ViewGroup parent_group){
		this.parent_group = parent_group;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no parent set, events pass straight to the ViewPager.
		if(null!=parent_group){
			parent_group.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
