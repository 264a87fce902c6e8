/*
 * A pull-up "load more" footer for a list: it inflates its own layout into itself, starts hidden,
 * and switches between an arrow with a text hint and a progress bar as setState is called. The
 * arrow flips between two 500 ms rotations that hold their end angle, so its direction shows
 * whether releasing will load. The pull itself is driven through setVisibleHeight, which resizes
 * only the inner content area, and getVisibleHeight reads that area's laid-out height back.
 */
package cn.melvevex.android.ui.base.personcentermypartake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.ui.base.ListFooterView;

public class PersonCenterMyPartakeFooter extends LinearLayout implements ListFooterView {

	/**
	 * 正常状态
	 */
	public final static int STATE_NORMAL = 0;
	/**
	 * 松开加载状态
	 */
	public final static int STATE_READY = 1;
	/**
	 * 刷新正在加载的状态
	 */
	public final static int STATE_REFRESING = 2;

	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns at once and changes no
	 * view.
	 */
	private int mState = STATE_NORMAL;

	/**
	 * Up turns the arrow from 0 to -180 degrees about its centre, and down turns it back;
	 * fillAfter keeps the final angle after each one ends.
	 */
	private RotateAnimation mUpRotateAnimation, mDownRotateAnimation;

	private static long PULL_LOAD_DURATION_TIME = 500L;

	private ImageView person_center_my_partake_list_footer_image;
	private LinearLayout person_center_my_partake_listview_footer;
	private TextView person_center_my_partake_list_footer_load_more_text;
	private RelativeLayout person_center_my_partake_list_footer_content;
	private ProgressBar person_center_my_partake_list_footer_progressbar;

	/**
	 * Written only by getVisibleHeight, as a copy of the value it returns.
	 */
	private int person_center_my_partake_list_footer_content_height;

	public PersonCenterMyPartakeFooter(Context context) {
		super(context);
		initView(context);
	}

	public PersonCenterMyPartakeFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PersonCenterMyPartakeFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化View
	 */
	private void initView(Context context) {
		person_center_my_partake_listview_footer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.person_center_my_partake_listview_footer, null);

		person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_content);

		person_center_my_partake_list_footer_image = (ImageView) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_image);

		person_center_my_partake_list_footer_load_more_text = (TextView) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);

		person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_progressbar);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The layout was inflated with no parent, so its layout params are given here: full width,
		// height wrapping its content.
		addView(person_center_my_partake_listview_footer, lp);

		setGravity(Gravity.TOP);

		// Nothing in this class makes the footer visible again.
		setVisibility(View.GONE);

		mUpRotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		mUpRotateAnimation.setFillAfter(true);

		mDownRotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		mDownRotateAnimation.setFillAfter(true);
	}

	/**
	 * 设置当前状态
	 */
	public void setState(int state) {
		// Repeat calls with the current state are ignored, so a running arrow animation is not
		// restarted.
		if (state == mState)
			return;

		// Refreshing hides the arrow but keeps its space (INVISIBLE) and shows the spinner; every
		// other state reverses that.
		if (state == STATE_REFRESING) {
			person_center_my_partake_list_footer_image.clearAnimation();
			person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
			person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);
		} else {
			person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
			person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Example: going from READY to NORMAL turns the arrow from -180 back to 0; coming from
			// refreshing, the arrow just loses its held rotation.
			if (mState == STATE_READY) {
				person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);
			}
			if (mState == STATE_REFRESING) {
				person_center_my_partake_list_footer_image.clearAnimation();
			}
			person_center_my_partake_list_footer_load_more_text.setText("上拉加载更多");
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				person_center_my_partake_list_footer_image.clearAnimation();
				// Clearing first drops any held down rotation, so the up turn starts from its own
				// 0 degree start.
				person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);
				person_center_my_partake_list_footer_load_more_text.setText("松开就可以载入更多！");
			}
			break;
		case STATE_REFRESING:
			person_center_my_partake_list_footer_load_more_text.setText("正在刷新当中");
			break;
		default:
		}

		// Saved only after the switch, because the branches above compare against the previous
		// state.
		mState = state;
	}

	/**
	 * 设置底部View高度
	 */
	public void setVisibleHeight(int height) {
		// Changing the height here resizes only the content area, not the outer footer; setting
		// the params back makes the view lay out again.
		ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content.getLayoutParams();
		lp.height = height;
		person_center_my_partake_list_footer_content.setLayoutParams(lp);
	}

	/**
	 * 获取底部View高度
	 */
	public int getVisibleHeight() {
		// getHeight returns the last laid-out height, so straight after setVisibleHeight it can
		// still give the old value until the next layout pass.
		person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight();
		return person_center_my_partake_list_footer_content_height;
	}
}
