/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * The share service the app's screens are given. Get one from
 * UMServiceFactory.getUMSocialService(descriptor). Shares do no network: they print what
 * would have been shared and report a successful share to the listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {

	/** Sets the content used for the target of this share content (its getTargetPlatform()). */
	void setShareMedia(BaseShareContent shareContent);

	/** Text used for any target that has no share content of its own. */
	void setShareContent(String shareContent);

	/** Image used for any target that has no share content of its own. */
	void setShareImage(UMImage shareImage);

	/** Shares straight to one target. */
	void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener);

	/** Opens the share board; the user's pick is shared. */
	void openShare(Activity activity, SocializeListeners.SnsPostListener listener);
}
