/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * The service UMServiceFactory hands out. It keeps the contents set on it per target and,
 * on a share, does no network: it prints what would have been shared, calls the listener's
 * onStart at once, then posts onComplete(target, 200, entity) to the main looper, as the SDK
 * reports a successful share. openShare stands for the SDK's share board: the pick is the
 * first target a share content was set for (QQ if none was).
 */
package com.umeng.socialize.controller;

import java.util.LinkedHashMap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

class StandInSocialService implements UMSocialService {

	/** Status the SDK reports for a successful share. */
	static final int STATUS_SUCCESS = 200;

	private final SocializeEntity mEntity;
	private final LinkedHashMap<SHARE_MEDIA, BaseShareContent> mShareMedia = new LinkedHashMap<SHARE_MEDIA, BaseShareContent>();
	private String mShareContent;
	private UMImage mShareImage;

	StandInSocialService(String descriptor) {
		this.mEntity = new SocializeEntity(descriptor);
	}

	@Override
	public synchronized void setShareMedia(BaseShareContent shareContent) {
		if (shareContent != null) {
			mShareMedia.put(shareContent.getTargetPlatform(), shareContent);
		}
	}

	@Override
	public synchronized void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	@Override
	public synchronized void setShareImage(UMImage shareImage) {
		this.mShareImage = shareImage;
	}

	@Override
	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		share(platform, listener);
	}

	@Override
	public void openShare(Activity activity,
			SocializeListeners.SnsPostListener listener) {
		SHARE_MEDIA platform;
		synchronized (this) {
			platform = mShareMedia.isEmpty() ? SHARE_MEDIA.QQ : mShareMedia
					.keySet().iterator().next();
		}
		System.out.println("[Umeng stand-in] share board picks " + platform);
		share(platform, listener);
	}

	private void share(final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		System.out.println("[Umeng stand-in] shared to " + platform + ": "
				+ describe(platform));
		if (listener == null) {
			return;
		}
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, STATUS_SUCCESS, mEntity);
			}
		});
	}

	private synchronized String describe(SHARE_MEDIA platform) {
		BaseShareContent content = mShareMedia.get(platform);
		if (content != null) {
			String text = content.getShareContent() != null ? content
					.getShareContent() : mShareContent;
			UMImage image = content.getShareImage() != null ? content
					.getShareImage() : mShareImage;
			return "title=" + content.getTitle() + ", text=" + text
					+ ", url=" + content.getTargetUrl() + ", image=" + image;
		}
		return "text=" + mShareContent + ", image=" + mShareImage;
	}
}
