/*
 * Single-method callback that receives a share platform together with the parameters to be shared
 * through it.
 */
package cn.melvevex.android.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * <p>
 * 接口名：分享内容自定义回调
 * </p>
 */
public interface ShareContentCustomizeCallback {
    public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
