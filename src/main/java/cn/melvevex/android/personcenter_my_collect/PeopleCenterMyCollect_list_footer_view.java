/*
 * Builds a list footer from an inflated layout that holds an arrow image, a progress bar and a
 * text label, keeps it hidden at first, and switches it among three states through setState.
 * setState compares the requested state with the stored mState to choose between the arrow, with
 * its flip animation, and the progress bar, and to set the label text, then stores the new state.
 * setVisibleHeight and getVisibleHeight write and read the height of the inner content block, so a
 * caller can control how much of the footer shows.
 */
package cn.melvevex.android.personcenter_my_collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.ui.base.ListFooterView;

public class PeopleCenterMyCollect_list_footer_view extends LinearLayout implements ListFooterView{

	/**
	 * Duration in milliseconds for both arrow rotations, applied once in initView.
	 */
	private static long PULL_LOAD_DURATION_TIME = 500;
	/**
	 * Caches the last value returned by getVisibleHeight.
	 */
	private int person_center_my_partake_list_footer_content_height;
	private RotateAnimation mUpRotateAnimation;
	private RotateAnimation mDownRotateAnimation;
	private LinearLayout person_center_my_partake_listview_footer;
	private RelativeLayout person_center_my_partake_list_footer_content;
	private ImageView person_center_my_partake_list_footer_image;
	private ProgressBar person_center_my_partake_list_footer_progressbar;
	private TextView person_center_my_partake_list_footer_load_more_text;

	public PeopleCenterMyCollect_list_footer_view(Context context) {
		super(context);
		initView(context);
	}
	public PeopleCenterMyCollect_list_footer_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public PeopleCenterMyCollect_list_footer_view(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		// Inflated with a null parent, so the layout root's own parameters are dropped and the
		// fill-width, wrap-content params below are used instead.
		person_center_my_partake_listview_footer =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.person_center_my_partake_listview_footer, null);
		person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_content);
		person_center_my_partake_list_footer_image = (ImageView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_image);
		person_center_my_partake_list_footer_load_more_text = (TextView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
		person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_progressbar);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(person_center_my_partake_listview_footer,lp);
		setGravity(Gravity.TOP);
		// Starts hidden, and nothing in this class makes it visible, so a caller has to show it.
		setVisibility(View.GONE);
		// Turns the arrow from 0 to -180 degrees about its own centre; setFillAfter keeps it
		// flipped after the animation ends instead of snapping back.
		mUpRotateAnimation = new RotateAnimation(0, -180,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		mUpRotateAnimation.setFillAfter(true);
		// The reverse turn, from -180 back to 0, played when the state goes from READY to NORMAL.
		mDownRotateAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		mDownRotateAnimation.setFillAfter(true);
	}
	public final static int STATE_NORMAL = 0;// 正常
	public final static int STATE_READY = 1;// 准备好
	public final static int STATE_REFRESING = 2;// 刷新中
	private int mState = STATE_NORMAL;// 状态
	public void setState(int state) {
		// Asking for the current state again returns at once, so repeated READY calls do not
		// restart the flip.
		if (state == mState){
			return;
		}
		if (state == STATE_REFRESING) {// 显示进度
			// Clearing first drops any held rotation, so the arrow is upright when it is shown
			// again.
			person_center_my_partake_list_footer_image.clearAnimation();
			person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
			// 动画进度
			person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
			person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		// 正常状态
		case STATE_NORMAL:
			// Only a READY to NORMAL change plays the reverse flip; coming from REFRESING,
			// clearing leaves the arrow upright with no animation.
			if (mState == STATE_READY) {
				person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);
			}
			if (mState == STATE_REFRESING) {
				person_center_my_partake_list_footer_image.clearAnimation();
			}
			person_center_my_partake_list_footer_load_more_text.setText("上拉加载更多");
			break;
		// 准备状态
		case STATE_READY:
			if (mState != STATE_READY) {
				// Drops a held reverse flip before the up flip starts, so the turn begins from the
				// upright pose.
				person_center_my_partake_list_footer_image.clearAnimation();
				person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);
				person_center_my_partake_list_footer_load_more_text.setText("松开就可以载入更多！");
			}
			break;
		// 加载状态
		case STATE_REFRESING:
			person_center_my_partake_list_footer_load_more_text.setText("正在刷新当中");
			break;
		default:
		}
		// Stored last because the switch above compares the new state with the previous one.
		mState = state;
	}
    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content.getLayoutParams();
        // Height in pixels replaces the content block's layout height, and the wrap-content footer
        // follows it, e.g. 0 collapses it.
        lp.height = height;
        person_center_my_partake_list_footer_content.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
    	// getHeight gives the size from the last layout pass, so this is 0 before the view has
    	// been laid out.
    	person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight();
        return person_center_my_partake_list_footer_content_height;
    }
}
