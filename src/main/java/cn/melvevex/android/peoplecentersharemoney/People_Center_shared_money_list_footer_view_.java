/*
 * A list footer that shows a pull-up-to-load hint: an arrow image, a text label and a progress bar
 * inflated from a layout, switched among three states. Callers drive it through setState, which
 * swaps the arrow for the spinner while loading and rotates the arrow as the pull passes the ready
 * point. They resize and measure the inner content area with setVisibleHeight and getVisibleHeight
 * as the list is dragged. The view starts as GONE, so its owner must make it visible before it
 * shows.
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
import cn.melvevex.android.ui.base.ListFooterView;

public class People_Center_shared_money_list_footer_view_ extends LinearLayout implements ListFooterView {
	/**
	 * State codes passed to setState; mState holds the last applied one and starts at
	 * STATE_NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;

	public final static int STATE_REFRESING = 2;
	private ImageView person_center_my_partake_list_footer_image;
	private ProgressBar person_center_my_partake_list_footer_progressbar;
	private TextView person_center_my_partake_list_footer_load_more_text;
	private LinearLayout person_center_my_partake_listview_footer;
	private RelativeLayout person_center_my_partake_list_footer_content;
	/**
	 * Holds the content height last read by getVisibleHeight; nothing else in this class reads it.
	 */
	private int person_center_my_partake_list_footer_content_height;
	private int mState = STATE_NORMAL;
	private RotateAnimation mUpRotateAnimation;
	private RotateAnimation mDownRotateAnimation;;
	
	/**
	 * Duration in milliseconds of both arrow rotations.
	 */
	private static long PULL_LOAD_DURATION_TIME = 500;
	public People_Center_shared_money_list_footer_view_(Context context) {
		super(context);
		initView(context);
	}

    public People_Center_shared_money_list_footer_view_(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
     }
        
        private void initView(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            
            // Inflated with a null parent, so the root's own layout attributes are not applied;
            // the params passed to addView below set its width and height instead.
            person_center_my_partake_listview_footer = (LinearLayout) inflater.inflate(
                         R.layout.person_center_my_partake_listview_footer, null);
            
            person_center_my_partake_list_footer_content = (RelativeLayout) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_content);
            person_center_my_partake_list_footer_image =  (ImageView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_image);
            person_center_my_partake_list_footer_load_more_text  =  (TextView) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_load_more_text);
            person_center_my_partake_list_footer_progressbar =  (ProgressBar) person_center_my_partake_listview_footer.findViewById(R.id.person_center_my_partake_list_footer_progressbar);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                     LayoutParams.WRAP_CONTENT);
            addView(person_center_my_partake_listview_footer, params);
            setGravity(Gravity.TOP);
            setVisibility(View.GONE);

            // Turns the arrow from 0 to -180 degrees around its own center, and fillAfter keeps it
            // flipped when the animation ends; the down animation below runs the reverse path back
            // to 0.
            mUpRotateAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
            mUpRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
            mUpRotateAnimation.setFillAfter(true);
            mDownRotateAnimation = new RotateAnimation(-180,
                    0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mDownRotateAnimation.setDuration(PULL_LOAD_DURATION_TIME);
            mDownRotateAnimation.setFillAfter(true);
            
     }

   public People_Center_shared_money_list_footer_view_(Context context, AttributeSet attrs, int defStyle) { 
      super(context, attrs, defStyle); 
      initView(context); 
   } 
public void setState(int state) {
	 // Repeating the current state does nothing, so repeated calls during one drag do not restart
	 // the rotation.
	 if(state == mState) 
		 return;
	 // While loading, the arrow is stopped and hidden and the progress bar is shown; every other
	 // state shows the arrow instead. INVISIBLE keeps each view's space, so the label does not
	 // shift.
	 if(state == STATE_REFRESING){
		 person_center_my_partake_list_footer_image.clearAnimation();
		 person_center_my_partake_list_footer_image.setVisibility(View.INVISIBLE);
		 person_center_my_partake_list_footer_progressbar.setVisibility(View.VISIBLE);
		 
	 }else{
		 person_center_my_partake_list_footer_image.setVisibility(View.VISIBLE);
		 person_center_my_partake_list_footer_progressbar.setVisibility(View.INVISIBLE);
		 
	 }
	 switch(state){
	 case STATE_NORMAL:
		 // Coming back from READY rotates the arrow down from -180 to 0; coming back from
		 // REFRESHING drops any leftover rotation so the arrow shows at rest.
		 if(mState==STATE_READY){
			 person_center_my_partake_list_footer_image.startAnimation(mDownRotateAnimation);
		 }
		 if(mState == STATE_REFRESING){
			 person_center_my_partake_list_footer_image.clearAnimation();
		 }
		 person_center_my_partake_list_footer_load_more_text.setText("上拉加载更多");
		 break;
	 case STATE_READY:
		 // Clearing first stops a running down rotation before the up one starts; for example,
		 // NORMAL to READY turns the arrow from 0 to -180 and changes the label.
		 if(mState !=STATE_READY){
			 person_center_my_partake_list_footer_image.clearAnimation();
			 person_center_my_partake_list_footer_image.startAnimation(mUpRotateAnimation);
			 person_center_my_partake_list_footer_load_more_text.setText("松开就可以载入更多！");
		 }
		 break;
	 case STATE_REFRESING:
		 person_center_my_partake_list_footer_load_more_text.setText("正在刷新当中");
		 break;
	 
	 }
	 // Saved only after the switch, because each case compares against the previous state.
	 mState = state;
}

   /**
    * Sets only the inner content area's height in pixels, so the footer grows with the drag; the
    * change applies on the next layout pass.
    */
   public void setVisibleHeight(int height) { 
      ViewGroup.LayoutParams lp = person_center_my_partake_list_footer_content 
            .getLayoutParams(); 
      lp.height = height; 
      person_center_my_partake_list_footer_content.setLayoutParams(lp); 
   } 

   public int getVisibleHeight() { 
	   // getHeight reports the laid-out size, so it is 0 before the first layout or while the
	   // footer is GONE. It can also lag behind a height just set by setVisibleHeight until layout
	   // runs.
	   person_center_my_partake_list_footer_content_height = person_center_my_partake_list_footer_content.getHeight(); 
      return person_center_my_partake_list_footer_content_height; 
   } 
}
