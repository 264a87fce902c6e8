package cn.tormevan.android.shape;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

/** A shape with a position, so that an animator can move it through its "x" and "y" properties. */
public class ShapeHolder {

	private float x = 0;
	private float y = 0;
	private ShapeDrawable shape;
	private Paint paint;

	public ShapeHolder(ShapeDrawable shape) {
		this.shape = shape;
	}

	public float getX() {
		return x;
	}

	public void setX(float value) {
		x = value;
	}

	public float getY() {
		return y;
	}

	public void setY(float value) {
		y = value;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public void setPaint(Paint value) {
		paint = value;
	}
}
