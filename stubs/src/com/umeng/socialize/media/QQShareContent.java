/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * Share content for QQ friends: text, title, link and image (see BaseShareContent).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
