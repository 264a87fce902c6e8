/*
 * Provides a pull-up list footer that inflates a layout into this LinearLayout, starts hidden and
 * sets up two arrow rotations. While the user drags, a caller resizes the content with
 * setVisibleHeight and moves between the normal, ready and refreshing states with setState. The
 * previous state in mState decides which rotation runs, whether the arrow or the progress bar
 * shows, and which prompt appears, so transitions depend on call order. getVisibleHeight returns
 * the content height as last laid out.
 */
package cn.melvevex.android.ui.base.home;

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

/**
 * 刷新视图
 * 
 */
public class Home_new_list_footer_view extends LinearLayout implements ListFooterView {
	// Bottom是一个LinearLayout,包含了一个RelativeLayout：
	// Content包含一个ImageView（箭头）、一个TextView、一个ProgressBar。
	// 拖动的时候只有高度变化。
	private LinearLayout person_center_my_partake_listview_footer;// 整个布局
	/**
	 * Content view resized by setVisibleHeight; the wrapping outer layout makes the whole footer
	 * follow its height.
	 */
	private RelativeLayout person_center_my_partake_list_footer_content;// 里面内容
	private ImageView person_center_my_partake_list_footer_image;// 箭头
	private TextView person_center_my_partake_list_footer_load_more_text;// 提示文字
	/**
	 * Shown only while refreshing, in the arrow's place.
	 */
	private ProgressBar person_center_my_partake_list_footer_progressbar;

	// mUpRotateAnimation和mDownRotateAnimation来实现箭头的旋转。

	// 箭头旋转动画的时长（毫秒）
	private static long PULL_LOAD_DURATION_TIME = 500;

	/**
	 * The height of the content
	 */
	private int person_center_my_partake_list_footer_content_height;
	/**
	 * Accepted by setState; an unknown int runs no case but is still stored, with the arrow
	 * visible and the progress bar hidden.
	 */
	public static final int STATE_NORMAL = 0;// 默认状态
	public static final int STATE_READY = 1;// 松开加载
	public static final int STATE_REFRESING = 2;// 正在刷新中
	/**
	 * Starting at STATE_NORMAL makes an initial setState(STATE_NORMAL) a no-op, so the layout's
	 * own prompt text stays.
	 */
	private int mState = STATE_NORMAL;// 默认状态

	/**
	 * All three constructors call initView, so children and animations are always set up.
	 */
	public Home_new_list_footer_view(Context context) {
		super(context);
		initView(context);
	}

	public Home_new_list_footer_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Home_new_list_footer_view(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private RotateAnimation mUpRotateAnimation;// 箭头向上的动画
	private RotateAnimation mDownRotateAnimation;// 箭头向下的动画

	/**
	 * A null root means the inflated root's layout_ attributes are ignored and the addView params
	 * are used; the layout must provide these four ids with matching view types or the casts
	 * throw.
	 */
	private void initView(Context context) {
		// 在布局文件中已经提供了相应的ui.
		// LayoutInflater.from(context)其实解析出来的就是Bottom：
		// Bottom是一个LinearLayout,其中包含了一个（RelativeLayout）content。
		person_center_my_partake_listview_footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.person_center_my_partake_listview_footer, null);
		person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_content);
		person_center_my_partake_list_footer_image = (ImageView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_image);
		person_center_my_partake_list_footer_load_more_text = (TextView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
		person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_progressbar);

		// Wrapping height ties this footer's height to the content height set through
		// setVisibleHeight.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		addView(person_center_my_partake_listview_footer, lp);// 把整个布局加入到本视图之中

		// 对LinearLayout设置参数
		setGravity(Gravity.TOP);
		// Hidden and taking no space until a caller shows it.
		setVisibility(View.GONE);// 初始时隐藏

		// ---初始化上下旋转的动画-------
		// 当前点自转，逆时针
		// 参数：fromDegrees,toDegrees,pivotXType,pivotXValue,pivotYType, pivotYValue
		// （从0到-180度，Pivot相对自己，中心点）
		mUpRotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		// Holds the arrow at -180 degrees once the up rotation finishes instead of snapping back
		// to 0.
		mUpRotateAnimation.setFillAfter(true);
		// 当前点自转，顺时针
		// 参数：fromDegrees,toDegrees,pivotXType,pivotXValue,pivotYType, pivotYValue
		// （从-180到0度，Pivot相对自己，中心点）
		mDownRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Begins at -180, matching the held end of the up rotation; pivots at 0.5 of self rotate
		// about the arrow's centre.
		mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
		mDownRotateAnimation.setFillAfter(true);
	}

	/**
	 * set state 初始化状态时状态为STATE_NORMAL
	 *
	 * @param state
	 *            STATE_NORMAL、STATE_READY 或 STATE_REFRESING
	 */
	public void setState(int state) {
		if (state == mState) return;// 避免重复动作

		// Clearing first removes the held rotation; INVISIBLE keeps the arrow's space so the text
		// does not move.
		if (state == STATE_REFRESING) {
			person_center_my_partake_list_footer_image.clearAnimation();
			person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
			person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);// 显示ProgressBar
		} else {
			person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
			person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:// 默认状态
			// Example: READY to NORMAL rotates the arrow from -180 to 0; from REFRESING there is
			// no rotation left to undo, since entry cleared it.
			if (mState == STATE_READY) {// 当前拉动状态为拉过头，那拉下来应该回到起始状态。
				person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);// 那就来个旋转动画180度，（从-180到0度）
			}
			if (mState == STATE_REFRESING) {// 当前状态为刷新中，回到默认状态时
				// 需要清除动画及效果。
				person_center_my_partake_list_footer_image.clearAnimation();
			}

			person_center_my_partake_list_footer_load_more_text.setText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
			break;
		case STATE_READY:// 松开就可以加载
			if (mState != STATE_READY) {
				// Removes any held down rotation before the up rotation begins.
				person_center_my_partake_list_footer_image.clearAnimation();
				person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);// 当前拉动状态为非拉过头，现在同状态为拉过头，那这个状态发生了改变，就需要来个动画
				person_center_my_partake_list_footer_load_more_text.setText("\u677e\u5f00\u5c31\u53ef\u4ee5\u8f7d\u5165\u66f4\u591a\uff01");// 文字要变
			}

			break;
		case STATE_REFRESING:// 刷新中状态
			person_center_my_partake_list_footer_load_more_text.setText("\u6b63\u5728\u5237\u65b0\u5f53\u4e2d");
			break;
		default:
		}

		// Example: READY to NORMAL plays the down rotation only because mState still reads READY
		// in the switch; updating it earlier would lose that.
		mState = state;// 这个最好放在最后。因为上面一些判断条件用到的是旧的状态。
	}

	/**
	 * 设置内容区域的高度
	 */
	public void setVisibleHeight(int height) {
		// Pixels; takes effect on the next layout pass, 0 collapses the content, and -1 or -2 mean
		// MATCH_PARENT or WRAP_CONTENT.
		ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content.getLayoutParams();
		lp.height = height;
		person_center_my_partake_list_footer_content.setLayoutParams(lp);
	}

	/**
	 * 获取内容区域当前的高度
	 */
	public int getVisibleHeight() {
		// Reflects the last completed layout, so straight after setVisibleHeight it still returns
		// the previous height.
		person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight();
		return person_center_my_partake_list_footer_content_height;
	}

}
