/*
 * Stand-in for ShareSDK (not the real SDK).
 * The WeChat Moments platform. Sharing does no network (see Platform.share).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share to WeChat Moments. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
