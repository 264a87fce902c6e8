/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * Share content for Yixin friends: text, title, link and image (see BaseShareContent).
 */
package com.umeng.socialize.yixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class YiXinShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.YIXIN;
	}
}
