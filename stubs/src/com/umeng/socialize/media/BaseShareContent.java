/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * What all share contents hold: text, title, link and image, and the target they are for.
 * Each platform's content class names its target.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mShareImage;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String targetUrl) {
		this.mTargetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.mShareImage = shareImage;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}
}
