/*
 * Integer codes 1 through 4, one per share target, with no behavior; each value is distinct.
 */
package cn.melvevex.android.shareplatform;

public class SharePlatform {
	// QQ分享平台
	public static final int QQ_SHARE_PLATFORM = 1;
	// 微信分享平台
	public static final int WEIXIN_SHARE_PLATFORM = 2;
	// 新浪微博分享平台
	public static final int SINA_WEIBO_PLATFORM = 3;
	// 腾讯微博分享平台
	public static final int QQ_WEIBO_PLATFORM = 4;
}
