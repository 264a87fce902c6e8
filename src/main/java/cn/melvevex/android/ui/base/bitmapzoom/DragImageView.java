/*
 * Shows one bitmap through an image matrix that the user moves with one finger and scales with
 * two. setImageBitmap and both screen-size setters call fitScreen. It does nothing until a bitmap
 * and both sizes are set, then scales the picture to fit and centres it. At the start of each
 * gesture, onTouchEvent keeps the matrix and the touch points in savedMatrix, start, mid and
 * oldDist. Every move rebuilds matrix from savedMatrix, so each move is measured from where the
 * gesture began.
 */
package cn.melvevex.android.ui.base.bitmapzoom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以拖动和两指缩放的图片：一指拖动，两指捏合缩放，图片先居中适应屏幕
 */
public class DragImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	// 相对适应屏幕时的最小和最大缩放
	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 4f;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;
	private Bitmap bitmap;
	/**
	 * Scale that fits the whole bitmap on screen. The pinch limits are multiples of it.
	 */
	private float fit_scale = 1f;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance when the second finger went down. It is the divisor of each later pinch
	 * ratio.
	 */
	private float oldDist = 1f;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitScreen();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitScreen();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		fitScreen();
	}

	/**
	 * 图片按比例放到屏幕中间
	 */
	private void fitScreen() {
		if (bitmap == null || screen_W == 0 || screen_H == 0) {
			return;
		}
		// The smaller ratio makes the whole picture fit. A 400x200 bitmap on a 1080x1920 screen
		// gives min(2.7, 9.6) = 2.7.
		fit_scale = Math.min((float) screen_W / bitmap.getWidth(), (float) screen_H / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(fit_scale, fit_scale);
		// Centres the scaled picture. In that example the width fills 1080 exactly and the top
		// offset is (1920 - 540) / 2 = 690.
		matrix.postTranslate((screen_W - bitmap.getWidth() * fit_scale) / 2, (screen_H - bitmap.getHeight() * fit_scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot at the first touch. Each move adds the finger's total offset from start to
			// it, not the step since the last event.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels start no zoom, which keeps the pinch divisor from
			// being tiny. The mode then stays DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so moves do nothing until the next ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float[] values = new float[9];
					savedMatrix.getValues(values);
					// Clamps the total scale, read from the snapshot's MSCALE_X, to between 0.5
					// and 4 times fit_scale, then turns it back into a factor relative to the
					// snapshot. With fit_scale 2.7 and a snapshot at 2.7, a pinch ratio of 5 wants
					// 13.5. That is capped at 10.8, so the applied factor is 4.
					float scale = newDist / oldDist;
					// 缩放限制在适应屏幕的 MIN_ZOOM 到 MAX_ZOOM 倍之间
					float target = Math.max(fit_scale * MIN_ZOOM, Math.min(fit_scale * MAX_ZOOM, values[Matrix.MSCALE_X] * scale));
					scale = target / values[Matrix.MSCALE_X];
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Applied after every event, even one that leaves the matrix unchanged. Returning true
		// keeps the rest of the gesture coming here.
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * Only called while at least two pointers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
