/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * Holds the share listener the app implements: onStart when a share begins, onComplete with
 * the target, a status code (200 = success) and the entity when it has been made.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	private SocializeListeners() {
	}

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
