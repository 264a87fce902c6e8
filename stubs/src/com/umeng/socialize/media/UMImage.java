/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * An image to share, from a bitmap (which may be null) or a drawable resource. It only
 * holds the image; the stand-in service prints its description.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Bitmap mBitmap;
	private final int mResId;

	public UMImage(Context context, Bitmap bitmap) {
		this.mBitmap = bitmap;
		this.mResId = 0;
	}

	public UMImage(Context context, int resId) {
		this.mBitmap = null;
		this.mResId = resId;
	}



	@Override
	public String toString() {
		if (mBitmap != null) {
			return "bitmap " + mBitmap.getWidth() + "x" + mBitmap.getHeight();
		}
		if (mResId != 0) {
			return "resource 0x" + Integer.toHexString(mResId);
		}
		return "none";
	}
}
