/*
 * Supplies the share link and the per-platform share payloads for the Umeng social sharing
 * service. getShare_url reads a cached result object from an ACache store and, depending on which
 * of three store names was given, casts it to the matching result type and returns its share URL.
 * setShareContent takes such a URL and registers QQ, QQ Zone, WeChat, WeChat Moments, YiXin and
 * YiXin Moments content objects on the passed service. Each of these points at that URL and
 * carries a fixed title and text.
 */
package cn.tormevan.android.sectionshare;

import android.content.Context;

import cn.melvevex.android.R;
import cn.melvevex.android.result.HomePeopleTieZiResult;
import cn.melvevex.android.result.NewTieZiResult;
import cn.melvevex.android.result.RundomResult;
import cn.melvevex.android.utils.ACache;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

public class HavingSectionShare {

    /**
     * Returns null when acacheName matches none of the three store names, compared exactly with
     * equals; the checks are separate ifs, but because the names differ at most one branch runs.
     */
    public static String getShare_url(Context context, String acacheName,
                                      String section_key) {
        ACache section_aCache = ACache.get(context, acacheName);
        Object section_object = section_aCache.getAsObject(section_key);
        String share_url = null;

        // 分享url来源：其他人页
        if (acacheName.equals("home_people_tie_zi_list_cache")) {
            // The object cached under section_key must be a HomePeopleTieZiResult here, otherwise
            // the cast throws ClassCastException; the same holds for the two branches below with
            // their own result types.
            HomePeopleTieZiResult mHomePeopleTieZiResult = (HomePeopleTieZiResult) section_object;
            share_url = mHomePeopleTieZiResult.getShare_url();
        }

        // 分享url来源：new今日的所有帖子
        if (acacheName.equals("home_new_tie_zi_list_cache")) {
            NewTieZiResult mNewTieZiResult = (NewTieZiResult) section_object;
            share_url = mNewTieZiResult.getShare_url();
        }

        // 分享url来源：随便看看的所有帖子
        if (acacheName.equals("RundomLooks_tie_zi_list_cache")) {
            RundomResult mRundomResult = (RundomResult) section_object;
            share_url = mRundomResult.getShare_url();
        }

        return share_url;
    }

    /**
     * The context is used to build the launcher-icon images and share_url becomes the target link
     * of all six payloads, while every title and text comes from a fixed string.
     */
    public static void setShareContent(Context context, UMSocialService uMSocialService, String share_content,String title,String share_url) {
        // 设置qq分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent("QQ好友分享");
        qqShareContent.setTitle("你好，的好友!");
        qqShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(qqShareContent);
        // The launcher icon is set as the service-wide share image, while the WeChat and WeChat
        // Moments payloads below each get their own image of the same icon.
        uMSocialService.setShareImage(new UMImage(context, R.drawable.ic_launcher));

        // 设置空间分享内容
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setShareContent("QQ空间分享");
        qZoneShareContent.setTitle("你好，我的QQ空间");
        qZoneShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(qZoneShareContent);

        // 设置微信好友分享内容
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setShareContent("微信分享");
        weiXinShareContent.setTitle("你好，我的微信");
        weiXinShareContent.setShareImage(new UMImage(context,
                R.drawable.ic_launcher));
        // 设置分享内容跳转URL
        weiXinShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(weiXinShareContent);
        // 纯文本分享内容为url路径
        uMSocialService.setShareContent(share_url);

        //设置微信朋友圈分享内容
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent("微信朋友圈分享");
        circleShareContent.setTitle("你好，微信朋友!");
        circleShareContent.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        circleShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(circleShareContent);

        //设置易信好友分享内容
        YiXinShareContent yiXinShareContent = new YiXinShareContent();
        yiXinShareContent.setShareContent("易信分享");
        yiXinShareContent.setTitle("你好，易信");
        yiXinShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(yiXinShareContent);

        //设置易信朋友圈分享内容
        YiXinCircleShareContent yiXinCircleShareContent = new YiXinCircleShareContent();
        yiXinCircleShareContent.setShareContent("易信朋友圈分享");
        yiXinCircleShareContent.setTitle("你好，易信朋友圈");
        yiXinCircleShareContent.setTargetUrl(share_url);
        uMSocialService.setShareMedia(yiXinCircleShareContent);
    }
}
