/*
 * Stand-in for ShareSDK (not the real SDK).
 * What a platform reports after an action: done, failed or cancelled. The stand-in only
 * ever reports onComplete (see Platform.share).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
