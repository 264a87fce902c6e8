/*
 * Provides the pull-up "load more" footer for a withdrawal record list, with the same behaviour as
 * the footer in the rundom package but a different layout. initView inflates that layout, finds
 * the content area, arrow, prompt text and progress bar by the same ids, and hides the footer.
 * Callers then drive it with setState across the three states and resize the content area through
 * setVisibleHeight while reading it back with getVisibleHeight.
 */
package cn.melvevex.android.ui.base.withdrawrecord;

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

public class People_Center_WithDraw_Record_Footer extends LinearLayout implements ListFooterView
{
    /**
     * States understood by setState; every constructor puts mState at STATE_NORMAL before building
     * the views.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESING = 2;

    private LinearLayout person_center_with_draw_record_listview_footer;
    private RelativeLayout person_center_my_partake_list_footer_content;
    private TextView person_center_my_partake_list_footer_load_more_text;
    private ImageView person_center_my_partake_list_footer_image;
    private ProgressBar person_center_my_partake_list_footer_progressbar;
    /**
     * Written only by getVisibleHeight, which returns it right away.
     */
    private int person_center_my_partake_list_footer_content_height;

    /**
     * Duration in milliseconds of each arrow rotation, shared by every instance since it is
     * static.
     */
    private static long PULL_LOAD_DURATION_TIME = 500;

    private RotateAnimation mUpRotateAnimation;
    private RotateAnimation mDownRotateAnimation;
    private int mState;

    public People_Center_WithDraw_Record_Footer(Context context)
    {
        super(context);
        mState = STATE_NORMAL ;

        initView(context);
    }

    public People_Center_WithDraw_Record_Footer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mState = STATE_NORMAL ;

        initView(context);
    }

    public People_Center_WithDraw_Record_Footer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mState = STATE_NORMAL ;

        initView(context);
    }

    private void initView(Context context)
    {
        person_center_with_draw_record_listview_footer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.person_center_with_draw_record_listview_footer, null);

        // The withdrawal layout must contain these ids: findViewById returns null for a missing
        // id, and setState would then fail on the first view call.
        person_center_my_partake_list_footer_content = (RelativeLayout)person_center_with_draw_record_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_content);
        person_center_my_partake_list_footer_image = (ImageView) person_center_with_draw_record_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_image);
        person_center_my_partake_list_footer_load_more_text = (TextView) person_center_with_draw_record_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
        person_center_my_partake_list_footer_progressbar = (ProgressBar) person_center_with_draw_record_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_progressbar);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The null root used when inflating drops the layout's root params, so these params give
        // the footer full width and wrap-content height.
        addView(person_center_with_draw_record_listview_footer, lp);
        setGravity(Gravity.TOP);

        // Hidden at first; it takes no space until something makes it visible.
        setVisibility(View.GONE);

        //以自己为中心旋转180度
        mUpRotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
        mUpRotateAnimation.setFillAfter(true);

        mDownRotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
        // Both turns keep their end angle, so the arrow stays at -180 after the up turn and back
        // at 0 after the down turn.
        mDownRotateAnimation.setFillAfter(true);
    }

    public void setState(int state)
    {
        // Setting the same state again does nothing, which avoids restarting an animation on every
        // scroll event.
        if(state == mState)
        {
            return;
        }

        if(state ==  STATE_REFRESING)
        {
            // Clearing removes the kept rotation so the arrow is upright the next time it appears;
            // INVISIBLE keeps its space while the spinner is shown.
            person_center_my_partake_list_footer_image.clearAnimation();
            person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
            person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);
        }
        else
        {
            person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
            person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
        }

        switch(state)
        {
            case STATE_NORMAL:
            {
                // Example: after READY the arrow sits at -180, so the down turn brings it back to
                // 0; after REFRESING it was already cleared, so clearing again is enough.
                if(mState == STATE_READY)
                {
                    person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);
                }
                if(mState == STATE_REFRESING)
                {
                    person_center_my_partake_list_footer_image.clearAnimation();
                }

                person_center_my_partake_list_footer_load_more_text.setText("上拉加载更多");
            }
             break;

            case STATE_REFRESING:
            {
                person_center_my_partake_list_footer_load_more_text.setText("正在刷新当中");
            }
             break;

            case STATE_READY:
            {
                // Always true here, since an equal state returned earlier; from REFRESING the
                // arrow reappears and turns from 0 to -180.
                if(mState != STATE_READY)
                {
                    person_center_my_partake_list_footer_image.clearAnimation();
                    person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);
                    person_center_my_partake_list_footer_load_more_text.setText("松开就可以载入更多！");
                }
            }
             break;
        }
        // Any int is stored, including values matching none of the cases above.
        mState = state;
    }

    /**
     * Sets the content area's height in pixels, with -1 and -2 meaning MATCH_PARENT and
     * WRAP_CONTENT; the new size takes effect on the next layout pass.
     */
    public void setVisibleHeight(int height)
    {
        ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content.getLayoutParams();
        lp.height = height;
        person_center_my_partake_list_footer_content.setLayoutParams(lp);
    }

    public int getVisibleHeight()
    {
        // Measured height from the latest layout, so it reads 0 before the footer is first laid
        // out.
        person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight();
        return person_center_my_partake_list_footer_content_height;
    }
}
