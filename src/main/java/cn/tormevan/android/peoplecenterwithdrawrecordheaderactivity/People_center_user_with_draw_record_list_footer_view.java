/*
 * A load-more footer with three states: normal, ready (the text tells the user that releasing
 * loads more) and refreshing. initView inflates the footer layout into this LinearLayout, which
 * starts hidden, and prepares two rotations that flip the arrow icon up and back down. setState
 * swaps between the arrow and the progress bar and picks the rotation from the previous state.
 * setVisibleHeight and getVisibleHeight resize and read only the inner content area.
 */
package cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity;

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

/****
 * 上拉加载更多布局
 */
public class People_center_user_with_draw_record_list_footer_view extends LinearLayout implements ListFooterView {

    //正常提示
    public static final int STATE_NORMAL = 0;
    //准备加载
    public static final int STATE_READY = 1;
    //正在加载
    public static final int STATE_REFRESING = 2;
    //加载提示
    private TextView person_center_my_partake_list_footer_load_more_text;
    //加载图标
    private ImageView person_center_my_partake_list_footer_image;
    //动画
    private RotateAnimation mUpRotateAnimation;
    private RotateAnimation mDownRotateAnimation;
    //旋转动画时间
    private static long PULL_LOAD_DURATION_TIME = 500;
    //加载内容布局
    private RelativeLayout person_center_my_partake_list_footer_content;
    //进度条
    private ProgressBar person_center_my_partake_list_footer_progressbar;
    //布局文件
    private LinearLayout person_center_my_partake_listview_footer;
    //内容总体高度
    private int person_center_my_partake_list_footer_content_height;
    //当前状态
    private int mState = STATE_NORMAL;

    /**
     * All three constructors run initView, so the footer is built the same way however it is
     * created.
     */
    public People_center_user_with_draw_record_list_footer_view(Context context) {
        super(context);
        initView(context);
    }

    public People_center_user_with_draw_record_list_footer_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public People_center_user_with_draw_record_list_footer_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // Inflated with no parent, then added with match-parent width and wrap-content height, so
        // it spans the full width and follows the content's height.
        person_center_my_partake_listview_footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.person_center_my_partake_listview_footer, null);
        person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_content);
        person_center_my_partake_list_footer_image = (ImageView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_image);
        person_center_my_partake_list_footer_load_more_text = (TextView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
        person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_progressbar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(person_center_my_partake_listview_footer, lp);
        //内容置顶
        setGravity(Gravity.TOP);
        //设置不可见
        setVisibility(View.GONE);
        // Both rotations pivot on the icon's centre and keep their end angle after finishing, so
        // the arrow stays pointing up in READY until the down rotation or clearAnimation resets
        // it.
        mUpRotateAnimation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
        mUpRotateAnimation.setFillAfter(true);
        mDownRotateAnimation = new RotateAnimation(-180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
        mDownRotateAnimation.setFillAfter(true);
    }

    /**
     * 设置加载的状态
     */
    public void setState(int state) {
        // A repeat of the current state is ignored, so setting an unchanged state never restarts
        // an animation.
        if (state == mState) {
            //如果没有改变就不处理
            return;
        }
        // REFRESHING shows the progress bar in place of the arrow; every other state shows the
        // arrow and hides the progress bar.
        if (state == STATE_REFRESING) {
            //清楚正在加载旋转动画
            person_center_my_partake_list_footer_image.clearAnimation();
            person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
            person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);
        } else {
            person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
            person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            // 正常加载
            case STATE_NORMAL:
                //清除上移动画然后进行下移动画
                if (mState == STATE_READY) {
                    // Only a change from READY rotates the arrow back down. Coming from
                    // REFRESHING, the animation is simply cleared.
                    person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);
                }
                if (mState == STATE_REFRESING) {
                    person_center_my_partake_list_footer_image.clearAnimation();
                }
                person_center_my_partake_list_footer_load_more_text.setText("上拉加载更多");
                break;
            // 准备加载
            case STATE_READY:
                if (mState != STATE_READY) {
                    person_center_my_partake_list_footer_image.clearAnimation();
                    // Clearing first makes the upward flip always start from 0 degrees.
                    person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);
                    person_center_my_partake_list_footer_load_more_text.setText("松开就可以载入更多！");
                }
                break;
            // 正在加载
            case STATE_REFRESING:
                person_center_my_partake_list_footer_load_more_text.setText("正在刷新当中");
                break;
            default:
        }
        // Stored last so that the checks above can compare the new state with the old one.
        mState = state;
    }

    /**
     * 设置当前的高度
     */
    public void setVisibleHeight(int height) {
        // Changes only the inner content's height; the outer layout was added with wrap-content
        // height, so it resizes to match.
        ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content.getLayoutParams();
        lp.height = height;
        person_center_my_partake_list_footer_content.setLayoutParams(lp);
    }

    /**
     * 获取当前高度
     */
    public int getVisibleHeight() {
        // Returns the laid-out height, which is 0 before the first layout pass; the value is also
        // kept in a field.
        person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight();
        return person_center_my_partake_list_footer_content_height;
    }

}
