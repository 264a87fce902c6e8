/*
 * Stand-in for ShareSDK (not the real SDK).
 * A share platform. share() does no network: it prints what would have been shared and
 * posts to the main looper a call of the listener's onComplete, as the SDK reports a
 * successful share. The listener is read when that post runs, so one set just after
 * share() (as the app does) still hears of it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	/** Share type: a web page (link with title, text and image). */
	public static final int SHARE_WEBPAGE = 4;

	/** Action code reported for a share. */
	static final int ACTION_SHARE = 9;

	private volatile PlatformActionListener mListener;

	protected Platform(Context context) {
	}

	public abstract String getName();


	public void setPlatformActionListener(PlatformActionListener listener) {
		this.mListener = listener;
	}

	public void share(final ShareParams params) {
		System.out.println("[ShareSDK stand-in] shared to " + getName() + ": "
				+ params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener listener = mListener;
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE,
							new HashMap<String, Object>());
				}
			}
		});
	}

	/** What to share. */
	public static class ShareParams {
		private String mTitle;
		private String mUrl;
		private String mText;
		private Bitmap mImageData;
		private int mShareType;

		public void setTitle(String title) {
			this.mTitle = title;
		}


		public void setUrl(String url) {
			this.mUrl = url;
		}


		public void setText(String text) {
			this.mText = text;
		}


		public void setImageData(Bitmap imageData) {
			this.mImageData = imageData;
		}


		public void setShareType(int shareType) {
			this.mShareType = shareType;
		}


		@Override
		public String toString() {
			String image = mImageData == null ? "none" : "bitmap "
					+ mImageData.getWidth() + "x" + mImageData.getHeight();
			return "type=" + mShareType + ", title=" + mTitle + ", text="
					+ mText + ", url=" + mUrl + ", image=" + image;
		}
	}
}
