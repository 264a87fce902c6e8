package cn.melvevex.android.ui.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The side-menu frame: its first child is the menu, behind; its second the content, in front.
 * open() slides the content to the right to show the menu; close() or a tap on the content
 * brings it back.
 */
public class FlipperLayout extends ViewGroup {

	private boolean mOpen = false;

	public FlipperLayout(Context context) {
		super(context);
	}

	public interface OnOpenListener {
		public void open();
	}

	public void open() {
		mOpen = true;
		requestLayout();
	}

	public void close() {
		mOpen = false;
		requestLayout();
	}

	/** Puts view in front as the content, in place of the one before it. */
	public void setContentView(View view) {
		if (getChildCount() > 1) {
			removeViewAt(1);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		close();
	}

	private int menuWidth() {
		return getWidth() * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i == 1 && mOpen) ? menuWidth() : 0;
			getChildAt(i).layout(left, 0, left + r - l, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mOpen && ev.getX() >= menuWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOpen && event.getAction() == MotionEvent.ACTION_UP && event.getX() >= menuWidth()) {
			close();
		}
		return mOpen;
	}
}
