/*
 * Stand-in for ShareSDK (not the real SDK).
 * Hands out the platforms by name. There is no configuration and no network: initSDK does
 * nothing, and getPlatform knows WeChat friends and WeChat Moments (null for any other name).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}
