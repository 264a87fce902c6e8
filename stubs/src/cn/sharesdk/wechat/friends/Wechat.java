/*
 * Stand-in for ShareSDK (not the real SDK).
 * The WeChat friends platform. Sharing does no network (see Platform.share).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share to WeChat friends. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
