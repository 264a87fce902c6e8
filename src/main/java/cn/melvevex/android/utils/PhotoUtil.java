/*
 * Crops bitmaps into new ARGB_8888 bitmaps. Both public methods return null for a null bitmap and
 * otherwise call one private routine. That routine draws an antialiased rounded rectangle as a
 * mask, then paints the bitmap over it with SRC_IN, so pixels outside the mask stay transparent.
 */
package cn.melvevex.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/** Crops avatars: to a circle, or to rounded corners. */
public class PhotoUtil {

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A square of the shorter side, with half of that side as the radius, is a circle. An
		// 80x120 photo gives an 80x80 output with radius 40, taken from source rows 20 to 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return toRoundCorner(bitmap, size / 2f, size);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// A square of -1 tells the routine to keep the bitmap's own width and height.
		return toRoundCorner(bitmap, pixels, -1);
	}

	private static Bitmap toRoundCorner(Bitmap bitmap, float radius, int square) {
		int width = square > 0 ? square : bitmap.getWidth();
		int height = square > 0 ? square : bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect dst = new Rect(0, 0, width, height);
		// Centres the source window. Both offsets are 0 when no square is given.
		int left = (bitmap.getWidth() - width) / 2;
		int top = (bitmap.getHeight() - height) / 2;
		Rect src = new Rect(left, top, left + width, top + height);
		// Mask first, then the bitmap. SRC_IN keeps bitmap pixels only where the mask is opaque.
		canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
