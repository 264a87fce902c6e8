/*
 * Construction loads both backgrounds, places a 48-pixel oval at x 3.5, and starts a 200 ms
 * animator that slides its x to 1. Touches reach dispatchTouchEvent, which refuses a gesture that
 * starts on the half away from the ball, moves the ball while the finger drags sideways, and on
 * release snaps it to 2.5 or 81 and sets currentState. onDraw and drawText then paint the labels
 * and ball from the ball's x, currentState and the height cached at the first touch, and reset the
 * background to match the state.
 */
package cn.melvevex.android.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.tormevan.android.shape.ShapeHolder;
import cn.melvevex.android.R;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Two-state switch drawn as a white ball over a white or blue background. Releasing after a
 * rightward drag turns it on, otherwise off, and the listener hears each release. Each switch has
 * its own currentState; redius is static, so all instances share one ball size.
 */
public class LeftRightScrollerAnimationView extends View implements
		ValueAnimator.AnimatorUpdateListener {

	// 球的图层
	private ShapeHolder ball = null;
	// 球的半径
	private static int redius = 48;
	// 默认为1状态，1表示为关闭，2表示打开
	private int currentState = SWITCH_LEFT;
	// 球的初始横向位置
	private final static float LOCATION = 3.5f;
	private boolean textEnable = true;
	private String onText = "开";
	private String offText = "关";
	/**
	 * Both start at 1 so dispatchTouchEvent sees a value below 2 and reads the measured size on
	 * the first touch; until then drawing uses 1 as the height.
	 */
	private int viewHeight = 1;
	private int viewWidth = 1;

	// 设置状态为关
	private static final int SWITCH_LEFT = 1;
	// 设置状态为开
	private static final int SWITCH_RIGHT = 2;

	/**
	 * Last animator built by startAnimation; each call replaces it.
	 */
	private ValueAnimator bounceAnimation;

	private Drawable set_activity_scroller_button_white_background;
	private Drawable set_activity_scroller_button_blue_background;

	/**
	 * X of the current gesture's down event; move offsets and the release direction are measured
	 * from it, and release sets it back to 0.
	 */
	private float downX = 0.0f;

	/**
	 * Picks the background from currentState, white when off and blue when on; any other value
	 * leaves the background as it was.
	 */
	private void drawBack() {
		if (currentState == SWITCH_LEFT) {
			setBackgroundDrawable(set_activity_scroller_button_white_background);
		} else if (currentState == SWITCH_RIGHT) {
			setBackgroundDrawable(set_activity_scroller_button_blue_background);
		}
	}

	/**
	 * Builds a redius-by-redius opaque white oval, 48 by 48 with the shared static value, and
	 * wraps it in a ShapeHolder at the given point; the paint given to the holder is the
	 * drawable's own paint.
	 */
	private ShapeHolder addBall(float startX, float startY) {
		OvalShape circle = new OvalShape();
		circle.resize(redius, redius);
		ShapeDrawable drawable = new ShapeDrawable(circle);
		ShapeHolder shapeHolder = new ShapeHolder(drawable);
		shapeHolder.setX(startX);
		shapeHolder.setY(startY);
		Paint paint = drawable.getPaint();
		paint.setColor(0xffffffff);
		shapeHolder.setPaint(paint);
		return shapeHolder;
	}

	/**
	 * Every constructor ends in init, so the ball exists before any draw or touch reads it.
	 */
	public LeftRightScrollerAnimationView(Context context) {
		super(context);
		init(context);
	}

	public LeftRightScrollerAnimationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LeftRightScrollerAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Context mContext;

	/**
	 * Takes the paging touch slop for this display, loads both background drawables once, and
	 * creates the ball at (3.5, 2.5).
	 */
	private void init(Context context) {
		mContext = context;
		ViewConfiguration viewConfig = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfig);
		set_activity_scroller_button_white_background = context
				.getResources().getDrawable(R.drawable.set_activity_scroller_button_white_background);
		set_activity_scroller_button_blue_background = context
				.getResources().getDrawable(R.drawable.set_activity_scroller_button_blue_background);
		ball = addBall(LOCATION, 2.5f);
		int x = (int) ball.getX();
		if (x < 55 && x > 50) {
			ball.setX(2.5f);
		}
		// With currentState 1, drawBack picks the white background and startAnimation builds the
		// left animator, sliding the ball from 3.5 to 1.0.
		drawBack();
		startAnimation();
		invalidate();
		// currentState is this switch's own and still 1 here, so the ball slides to the left and
		// the state stays 1.
		if (currentState == SWITCH_RIGHT) {
			currentState = SWITCH_LEFT;
		}
	}

	/**
	 * Relies on currentState being 1 or 2, as every assignment in this class keeps it; any other
	 * value builds no animator for that call.
	 */
	private void startAnimation() {
		if (currentState == SWITCH_LEFT) {
			createLeftAnimation();
		} else if (currentState == SWITCH_RIGHT) {
			createRightAnimation();
		}
		bounceAnimation.start();
	}

	/** The Constant TOUCH_STATE_REST.在静止状态 */
	private static final int TOUCH_STATE_REST = 0;

	/** The Constant TOUCH_STATE_SCROLLING_X.处理横向滑动 */
	private static final int TOUCH_STATE_SCROLLING_X = 1;

	/** The Constant TOUCH_STATE_SCROLLING_Y.处理竖向滑动 */
	private static final int TOUCH_STATE_SCROLLING_Y = 2;

	/** The touch state. */
	private int touchState = TOUCH_STATE_REST;

	/** The touch slop. */
	private int touchSlop;

	/** The last motion x. */
	private float lastMotionX;
	/** The last motion y. */
	private float lastMotionY;

	/**
	 * The whole gesture is handled here rather than in onTouchEvent, and every event that is kept
	 * returns true so the view consumes it.
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// Sizes are read on the first event after layout; a measured 0 or 1 leaves the check true,
		// so the read is tried again on the next event.
		if (viewWidth < 2) {
			viewWidth = getMeasuredWidth();
		}
		if (viewHeight < 2) {
			viewHeight = getMeasuredHeight();
		}
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			// With a measured width of 150 the midpoint is 75. A down at x 40 while on, or at x
			// 100 while off, returns false, so the view declines the gesture and gets none of its
			// later events; a drag can start only on the ball's half or exactly at the midpoint.
			if (downX < viewWidth / 2) {
				if (currentState == SWITCH_RIGHT) {
					return false;
				}
			} else if (downX > viewWidth / 2) {
				if (currentState == SWITCH_LEFT) {
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int offsetX = (int) (x - downX);
			checkInMoving(x, y);
			// Only a move classified as horizontal gets the shift and clamp below, and a drag
			// toward the ball's own side returns early without moving it; otherwise the raw offset
			// itself becomes the ball's x.
			if (touchState == TOUCH_STATE_SCROLLING_X) {
				if (currentState == SWITCH_RIGHT) {
					if (offsetX > 0) {
						return true;
					} else {
						// When on, the ball starts at 81, so a leftward drag subtracts from there:
						// a down at 120 with the finger at 80 gives -40 + 81 = 41, and the finger
						// at 20 gives -19, clamped to 1.
						offsetX = offsetX + 81;
						if (offsetX < 1) {
							offsetX = 1;
						}
					}
				} else if (currentState == SWITCH_LEFT) {
					if (offsetX < 0) {
						return true;
					} else {
						// When off, the ball starts near the left edge: a down at 30 with the
						// finger at 70 gives 40 + 1 = 41, and the finger at 140 gives 111, clamped
						// to 81.
						offsetX = offsetX + 1;
						if (offsetX > 81) {
							offsetX = 81;
						}
					}
				}
			}
			ball.setX(offsetX);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Only the sign of the whole drag decides: any net rightward travel turns the switch
			// on, and zero or leftward travel turns it off, whatever the state was before. The
			// listener is told before the ball moves, even when the state has not changed.
			final boolean result = (x - downX) > 0 ? true : false;
			float ballLocation = 0;
			if (result) {
				currentState = SWITCH_RIGHT;
				notifySwitchListener(true);
				ballLocation = 81.0f;
			} else {
				currentState = SWITCH_LEFT;
				notifySwitchListener(false);
				ballLocation = 2.5f;
			}
			ball.setX(ballLocation);
			invalidate();
			downX = 0;
			break;
		}
		// Cancel and any other action fall through to here, consumed but leaving the ball and
		// state as they were.
		return true;
	}

	/**
	 * The boolean is true for on and false for off, and this parameter shadows the int field of
	 * the same name; without a listener the call does nothing.
	 */
	private void notifySwitchListener(boolean currentState){
		if(null!=onSwitchListener){
			onSwitchListener.onSwitch(currentState);
		}
	}
	
	private OnSwitchListener onSwitchListener;
	/**
	 * 自定义开关按钮监听
	 *
	 */
	public interface OnSwitchListener{
		public void onSwitch(boolean currentState);
	}
	
	/**
	 * 设置自定义开关按钮监听
	 * @param onSwitchListener
	 */
	public void setOnSwitchListener(OnSwitchListener onSwitchListener){
		// Only one listener is kept: a later call replaces the earlier one, and null turns
		// notifications off.
		this.onSwitchListener = onSwitchListener;
	}
	
	/**
	 * Check in moving.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	private void checkInMoving(final float x, final float y) {
		// Distances are measured from the last point where a move passed the slop, not from the
		// down point; lastMotionX and lastMotionY start at 0 and are not reset on a new down, and
		// nothing here sets touchState back to rest, so a gesture can begin with the previous
		// gesture's classification.
		final int xDiff = (int) Math.abs(x - lastMotionX);
		final int yDiff = (int) Math.abs(y - lastMotionY);
		final int touchSlop = this.touchSlop;
		final boolean xMoved = xDiff > touchSlop;
		final boolean yMoved = yDiff > touchSlop;
		if (xMoved) {
			touchState = TOUCH_STATE_SCROLLING_X;
			lastMotionX = x;
			lastMotionY = y;
		}
		// Checked after the x test, so a move past the slop on both axes ends as vertical: with a
		// slop of 16, a move of 20 across and 30 down sets X, then Y.
		if (yMoved) {
			touchState = TOUCH_STATE_SCROLLING_Y;
			lastMotionX = x;
			lastMotionY = y;
		}
	}

	/**
	 * 提供视图测量功能,统计组件或像素
	 * */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthSize = MeasureSpec
				.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec
				.getMode(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// The size from super.onMeasure is replaced by a default of 150 by 60 pixels. An exact
		// spec can only shrink it: exactly 200 wide gives 150, and exactly 100 gives 100. Under
		// AT_MOST or UNSPECIFIED the defaults stand, so AT_MOST 100 still yields 150.
		int width = 150;
		int height = 60;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = Math.min(width, widthSize);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = Math.min(height, heightSize);
		}

		setMeasuredDimension(width, height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is built on every draw. The off label is drawn inside the ball's
		// translation, so it moves with the ball, and its offset depends on viewHeight: with a
		// cached height of 60 it sits 124 pixels right of ball x + 2, against 65 before the first
		// touch.
		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(32);
		mPaint.setAntiAlias(true);
		canvas.save();
		canvas.translate(ball.getX() + 2, ball.getY() + 2);
		canvas.drawText(offText, viewHeight + 64, viewHeight + 35, mPaint);
		ball.getShape().draw(canvas);
		canvas.restore();
		// The background is painted before onDraw runs, so a background changed here shows from
		// the next frame.
		drawBack();
		drawText(canvas);
	}

	/**
	 * textEnable is never changed in this class, so this always runs. Each branch returns early on
	 * a null or empty label, which also skips its second drawing of the ball, and each
	 * reassignment of currentState keeps the value it already has.
	 */
	private void drawText(Canvas canvas) {
		if (textEnable) {
			Paint mPaint = new Paint();
			mPaint.setColor(Color.WHITE);
			mPaint.setAntiAlias(true);
			String text = "";
			if (currentState == SWITCH_LEFT) {
				text = offText;
				if(null==text||"".equals(text)){
					return; 
				}
				mPaint.setTextSize(32);
				currentState = SWITCH_LEFT;
				// Off label at x viewHeight + 15 with baseline 40: 16 before the first touch, 75
				// once a 60-pixel height is cached.
				canvas.drawText(text, viewHeight + 18 - 3, 40, mPaint);
				canvas.save();
				canvas.translate(ball.getX() + 3, ball.getY() + 2);
				ball.getShape().draw(canvas);
				canvas.restore();
			} else if (currentState == SWITCH_RIGHT) {
				text = onText;
				if(null==text||"".equals(text)){
					return; 
				}
				mPaint.setTextSize(32);
				currentState = SWITCH_RIGHT;
				// On label at viewHeight * 3 / 6 in integer arithmetic: 0 before the first touch,
				// 30 with a height of 60.
				canvas.drawText(text, viewHeight * 3 / 6, 40, mPaint);
				canvas.save();
				canvas.translate(ball.getX() + 1, ball.getY() + 2);
				ball.getShape().draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Animates the ball's x through the holder's x property, from where it is to 1.0 over 200 ms,
	 * with this view registered for each frame.
	 */
	private void createLeftAnimation() {
		bounceAnimation = ObjectAnimator
				.ofFloat(ball, "x", ball.getX(), 1.0f).setDuration(200);
		bounceAnimation
				.addUpdateListener(LeftRightScrollerAnimationView.this);
	}

	/**
	 * Same as the left animator, but aimed at 81.0, the position a release sets for on.
	 */
	private void createRightAnimation() {
		bounceAnimation = ObjectAnimator
				.ofFloat(ball, "x", ball.getX(), 81.0f).setDuration(200);
		bounceAnimation
				.addUpdateListener(LeftRightScrollerAnimationView.this);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

	}

}
