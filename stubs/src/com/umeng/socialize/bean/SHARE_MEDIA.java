/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * The share targets the app names, plus the WeChat and Yixin targets whose share contents
 * the app fills. A share to any of them does no network (see UMServiceFactory).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ,
	QZONE,
	SINA,
	TENCENT,
	WEIXIN,
	WEIXIN_CIRCLE,
	YIXIN,
	YIXIN_CIRCLE
}
