/*
 * Provides the pull-up "load more" footer for a list. It wraps an inflated footer layout and
 * switches its arrow image, progress bar and prompt text among three states. Every constructor
 * inflates the layout, adds it at full width, hides the whole footer with GONE and prepares two
 * 500 ms rotations that flip the arrow up and back. A caller drives it by calling setState as the
 * drag changes and setVisibleHeight to stretch the content area, and reads the current height back
 * with getVisibleHeight.
 */
package cn.melvevex.android.peoplecentersharemoney;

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

/**
 * 列表上拉加载更多的 footer view
 * 
 */
public class People_Center_shared_money_list_footer_view extends LinearLayout {

	// region some constants
	/**
	 * 刚加载的闲置
	 */
	public static final int STATE_NORMAL = 0;
	/**
	 * 准备稍微拉一点点数值 会显示执行动画
	 */
	public static final int STATE_READY = 1;
	/**
	 * 刷新阶段 会显示 进度条
	 */
	public static final int STATE_REFRESING = 2;
	// 执行旋转动画时间
	private static long PULL_LOAD_DURATION_TIME = 500;
	// person_center_my_partake_listview_footer.xml 布局 线性布局 footerview
	private LinearLayout person_center_my_partake_listview_footer;
	// person_center_my_partake_listview_footer.xml 布局 相对布局 内容区域
	private RelativeLayout person_center_my_partake_list_footer_content;
	// person_center_my_partake_listview_footer.xml 布局 文本view
	private TextView person_center_my_partake_list_footer_load_more_text;
	// person_center_my_partake_listview_footer.xml 布局 进度条view
	private ProgressBar person_center_my_partake_list_footer_progressbar;
	// person_center_my_partake_listview_footer.xml 布局 图片view 旋转
	private ImageView person_center_my_partake_list_footer_image;
	// person_center_my_partake_listview_footer.xml 布局 内容区域的高度
	private int person_center_my_partake_list_footer_content_height;
	// 动画 向上
	private RotateAnimation mUpRotateAnimation;
	// 动画 向下
	private RotateAnimation mDownRotateAnimation;
	// endregion

	// 当前状态
	private int mState = STATE_NORMAL;

	// 下面几个构造父类方法
	/**
	 * 一个参数的构造方法
	 * 
	 * @param p_context
	 */
	public People_Center_shared_money_list_footer_view(Context p_context) {
		super(p_context);
		// All three constructors end in initView, so the child views and animations exist
		// whichever way the view is created, including from XML.
		initView(p_context);
	}

	/**
	 * 两个参数的构造方法
	 * 
	 * @param p_context
	 * @param p_attrs
	 */
	public People_Center_shared_money_list_footer_view(Context p_context,
			AttributeSet p_attrs) {
		super(p_context, p_attrs);
		initView(p_context);
	}

	/**
	 * 三个参数个构造方法
	 * 
	 * @param p_context
	 * @param p_attrs
	 * @param p_defStyle
	 */
	public People_Center_shared_money_list_footer_view(Context p_context,
			AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
		initView(p_context);
	}

	/**
	 * 初始化 加载更多的底部
	 * 
	 * @param p_context
	 */
	private void initView(Context p_context) {
		// Inflated without a root, the footer layout is attached just below by addView with
		// explicit match-parent width and wrap-content height.
		person_center_my_partake_listview_footer = (LinearLayout) LayoutInflater
				.from(p_context).inflate(
						R.layout.person_center_my_partake_listview_footer,
						null);
		person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_content);
		person_center_my_partake_list_footer_image = (ImageView) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_image);
		person_center_my_partake_list_footer_load_more_text = (TextView) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
		person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_my_partake_listview_footer
				.findViewById(R.id.person_center_my_partake_list_footer_progressbar);

		// Nothing in this class sets the footer visible again after the GONE below; setState and
		// setVisibleHeight only change inner children, so the owner must make the footer visible
		// itself.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		/**
		 * 将 footer 布局以 宽度填满、高度自适应 加入当前 LinearLayout
		 */
		addView(person_center_my_partake_listview_footer, layoutParams);
		// 设置布局元素 gravity: 顶部对齐
		setGravity(Gravity.TOP);
		// 默认隐藏 footer view
		setVisibility(View.GONE);

		// initAnimations
		mUpRotateAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画时长
		mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		// 设置结束后 保持view位置不变化 向上旋转状态
		mUpRotateAnimation.setFillAfter(true);

		// initAnimations
		mDownRotateAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		// With fillAfter set on both rotations, the arrow stays at -180 degrees after the up
		// rotation and returns to 0 after the down rotation.
		mDownRotateAnimation.setFillAfter(true);
	}

	/**
	 * 设置当前 footer view 的状态
	 * 
	 * @param p_state
	 */
	public void setState(int p_state) {
		// Repeating the current state does nothing, so calling setState(STATE_READY) on every drag
		// event does not restart the arrow animation.
		if (p_state != mState) {
			// Exactly one of arrow and progress bar is visible: the bar only while refreshing, the
			// arrow in the normal and ready states.
			if (p_state == STATE_REFRESING) {
				// 执行前首先清除图片上动画
				person_center_my_partake_list_footer_image.clearAnimation();
				// 执行前首先设置image不可见
				person_center_my_partake_list_footer_image
						.setVisibility(View.INVISIBLE);
				// 并且设置进度条可见
				person_center_my_partake_list_footer_progressbar
						.setVisibility(View.VISIBLE);
			} else {
				// 设置 当前 image 元素可见
				person_center_my_partake_list_footer_image
						.setVisibility(View.VISIBLE);
				person_center_my_partake_list_footer_progressbar
						.setVisibility(View.INVISIBLE);
			}

			switch (p_state) {
			case STATE_NORMAL:
				// The arrow turns back down only when leaving the ready state; leaving the
				// refreshing state just clears any animation, and the arrow is already upright
				// there.
				if (mState == STATE_READY) {
					person_center_my_partake_list_footer_image
							.startAnimation(mDownRotateAnimation);
				}
				if (mState == STATE_REFRESING) {
					person_center_my_partake_list_footer_image.clearAnimation();
				}
				person_center_my_partake_list_footer_load_more_text
						.setText("上拉加载更多");
				break;
			case STATE_READY:
				// 进入准备状态时
				if (mState != STATE_READY) {
					// 清除动画
					person_center_my_partake_list_footer_image.clearAnimation();
					// 开始动画
					person_center_my_partake_list_footer_image
							.startAnimation(mUpRotateAnimation);
					// 设置更多文字变化
					person_center_my_partake_list_footer_load_more_text
							.setText("松开就可以载入更多！");
				}
				break;
			case STATE_REFRESING:
				person_center_my_partake_list_footer_load_more_text
						.setText("正在刷新当中");
				break;
			default:
				break;
			}
			// The state is stored last because the branches above compare the new state with the
			// previous one held in mState.
			mState = p_state;
		}
	}

	/**
	 * 设置 footer 内容区域的显示高度
	 */
	public void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content
				.getLayoutParams();
		// The height is in pixels, and the values -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
		// For example, setVisibleHeight(0) collapses the content area while the outer footer keeps
		// its place in the list.
		lp.height = height;
		person_center_my_partake_list_footer_content.setLayoutParams(lp);
	}

	// 获取 footer 内容区域高度
	public int getVisibleHeight() {
		// View.getHeight returns 0 until the content area has been laid out, so this reads 0
		// before the first layout pass. The field only caches the last value read.
		person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content
				.getHeight();
		return person_center_my_partake_list_footer_content_height;
	}

}
