/*
 * Presents a share dialog for one cached post and sends it to a chosen social platform. The
 * constructor inflates the picker layout, reads the logged-in user from SharedPreferences, and
 * uses the list name and position to read the post's tid and share_url from an ACache. It then
 * wires every row of the picker to one open* method per platform. QQ, QZone, Sina and Tencent
 * shares load media into the shared UMSocialService and call postShare. WeChat shares go through
 * ShareSDK instead. A share can be reported to the server on a background thread, and a Handler
 * shows a toast back on the UI side.
 */
package cn.melvevex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.HomePeopleTieZiResult;
import cn.melvevex.android.result.NewTieZiResult;
import cn.melvevex.android.utils.ACache;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that is also a PlatformActionListener, but the shown code never registers the dialog
 * itself with a platform, so its own callbacks at the bottom never see the WeChat shares, which
 * use their own anonymous listeners.
 */
public class SharedSectionPlattfromDialog extends Dialog implements
		PlatformActionListener {

	// xml文件中布局文件
	private View shared_section_plattfrom_select_layout;
	/**
	 * Context used for inflation, preferences, ACache lookups and toasts; it must be set before
	 * findViewById and userLoginData run in the constructor.
	 */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Service object passed in by the caller and reused for every share; each sectionContent
	 * method overwrites its share media and content before postShare reads them.
	 */
	private UMSocialService mUMSocialService;
	/**
	 * Selects which ACache is read: "home_people_list" or "home_new_list". Any other value leaves
	 * tid and share_url null.
	 */
	private String section_list;
	/**
	 * Cache key for the post inside the chosen ACache, used as a String rather than an index.
	 */
	private String position;
	/**
	 * Filled only by userLoginData; the onStart callbacks check it before reporting a share. The
	 * sectionContent methods use their own local share_url, which hides this field.
	 */
	private String share_url;
	private String title_text;
	private String content_text;
	private RelativeLayout shared_section_plattfrom_select_QQ_layout;
	private ImageView shared_section_plattfrom_select_QQ_image;
	private Button shared_section_plattfrom_select_QQ_button;
	private RelativeLayout shared_section_plattfrom_select_QQ_space_layout;
	private ImageView shared_section_plattfrom_select_QQ_space_image;
	private Button shared_section_plattfrom_select_QQ_space_button;
	private RelativeLayout shared_section_plattfrom_select_weixin_friend_layout;
	private ImageView shared_section_plattfrom_select_weixin_friend_image;
	private Button shared_section_plattfrom_select_weixin_friend_button;
	private RelativeLayout shared_section_plattfrom_select_weixin_friend_circle_layout;
	private ImageView shared_section_plattfrom_select_weixin_friend_circle_image;
	private Button shared_section_plattfrom_select_weixin_friend_circle_button;
	private RelativeLayout shared_section_plattfrom_select_sina_weibo_layout;
	private ImageView shared_section_plattfrom_select_sina_weibo_image;
	private Button shared_section_plattfrom_select_sina_weibo_button;
	private RelativeLayout shared_section_plattfrom_select_tencen_weibo_layout;
	private ImageView shared_section_plattfrom_select_tencen_weibo_image;
	private Button shared_section_plattfrom_select_tencen_weibo_button;

	/**
	 * Platform codes passed as the last argument of the share-record request. Both QQ and QZone
	 * paths send QQ_PLATFROM, and both WeChat paths send WEIXIN_PLATFROM.
	 */
	private static final String QQ_PLATFROM = "1";
	private static final String WEIXIN_PLATFROM = "2";
	private static final String SINA_WEIBO_PLATFROM = "3";
	private static final String QQ_WEIBO_PLATFROM = "4";

	/**
	 * Post id taken from the cache in userLoginData and sent with every share record.
	 */
	private String tid;
	/**
	 * Login values read from the "user_preference" file; each defaults to "" when its key is
	 * absent, so a logged-out user gives empty uid and token, not null.
	 */
	private String token;
	private String uid;
	private String phone;
	private String password;
	private String user_name;
	private String user_score;

	/**
	 * Only creates the themed window; no layout, user data or listeners are set up through this
	 * path.
	 */
	public SharedSectionPlattfromDialog(Context context, int theme) {
		// 创建一个Dialog窗口的方式
		super(context, theme);
	}

	/**
	 * Full constructor. The fields must be assigned before the calls below, because findViewById
	 * needs mContext and userLoginData needs section_list and position.
	 */
	public SharedSectionPlattfromDialog(Context context, Activity activity,
			UMSocialService mUMSocialService, String section_list,
			String position, String title_text, String content_text) {

		this(context, R.style.dialog_style);
		mContext = context;
		mActivity = activity;
		this.mUMSocialService = mUMSocialService;
		this.section_list = section_list;
		this.position = position;
		this.title_text = title_text;
		this.content_text = content_text;
		// 设置dialog的布局
		findViewById();
		// 登陆用户信息的获取
		userLoginData();
		// The content view can only be set after findViewById has inflated the layout. Otherwise
		// the dialog would show nothing.
		setSharedPlattfromContentView(shared_section_plattfrom_select_layout);

		// Listeners are attached last, once all row views have been looked up.
		setListener();

	}

	/**
	 * Loads the user's stored credentials, then reads tid and share_url from the cached post.
	 * section_list must be non-null, and the cache must hold an object of the expected type under
	 * position. Otherwise the equals call or the getter on the result fails.
	 */
	private void userLoginData() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"user_preference", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("id", "");
		token = sharedPreferences.getString("token", "");
		phone = sharedPreferences.getString("phone", "");
		password = sharedPreferences.getString("password", "");
		user_name = sharedPreferences.getString("username", "");
		user_score = sharedPreferences.getString("score", "");

		// The two list names are checked separately. At most one branch runs, since a string
		// cannot equal both.
		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			// The cast assumes the "home_people_tie_zi_list_cache" entry holds a
			// HomePeopleTieZiResult.
			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			tid = homePeopleTieZiResult.getTid();

			share_url = homePeopleTieZiResult.getShare_url();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			// The same lookup as above, but against the new-post cache and its NewTieZiResult
			// type.
			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			tid = mNewTieZiResult.getTid();

			share_url = mNewTieZiResult.getShare_url();

		}

	}

	// 初始化控件
	private void findViewById() {
		// Inflated with a null parent because setContentView later attaches it to the dialog
		// window.
		shared_section_plattfrom_select_layout = LayoutInflater.from(mContext)
				.inflate(R.layout.shared_section_plattfrom_select_layout, null);
		// Each platform row has three views: a layout, an image and a button. All three are looked
		// up so that each can receive the same click handler.
		shared_section_plattfrom_select_QQ_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_layout);
		shared_section_plattfrom_select_QQ_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_image);
		shared_section_plattfrom_select_QQ_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_button);
		shared_section_plattfrom_select_QQ_space_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_space_layout);
		shared_section_plattfrom_select_QQ_space_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_space_image);
		shared_section_plattfrom_select_QQ_space_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_QQ_space_button);
		shared_section_plattfrom_select_weixin_friend_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_layout);
		shared_section_plattfrom_select_weixin_friend_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_image);
		shared_section_plattfrom_select_weixin_friend_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_button);
		shared_section_plattfrom_select_weixin_friend_circle_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_circle_layout);
		shared_section_plattfrom_select_weixin_friend_circle_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_circle_image);
		shared_section_plattfrom_select_weixin_friend_circle_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_weixin_friend_circle_button);
		shared_section_plattfrom_select_sina_weibo_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_sina_weibo_layout);
		shared_section_plattfrom_select_sina_weibo_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_sina_weibo_image);
		shared_section_plattfrom_select_sina_weibo_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_sina_weibo_button);
		shared_section_plattfrom_select_tencen_weibo_layout = (RelativeLayout) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_tencen_weibo_layout);
		shared_section_plattfrom_select_tencen_weibo_image = (ImageView) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_tencen_weibo_image);
		shared_section_plattfrom_select_tencen_weibo_button = (Button) shared_section_plattfrom_select_layout
				.findViewById(R.id.shared_section_plattfrom_select_tencen_weibo_button);

	}

	// 设置监听器
	private void setListener() {
		// Every view of a row is wired to the same open* method, so a tap on the row background,
		// the icon or the label starts the same share. There are six rows and eighteen listeners
		// in all.
		shared_section_plattfrom_select_QQ_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQsharedContent();
					}

				});
		shared_section_plattfrom_select_QQ_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQsharedContent();
					}

				});
		shared_section_plattfrom_select_QQ_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQsharedContent();
					}

				});
		shared_section_plattfrom_select_QQ_space_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQ_QZONE_sharedContent();
					}

				});
		shared_section_plattfrom_select_QQ_space_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQ_QZONE_sharedContent();
					}

				});
		shared_section_plattfrom_select_QQ_space_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openQQ_QZONE_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_friend_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_friend_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_friend_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_circle_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_Circle_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_circle_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_Circle_sharedContent();
					}

				});
		shared_section_plattfrom_select_weixin_friend_circle_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWeiXin_Circle_sharedContent();
					}
				});
		shared_section_plattfrom_select_sina_weibo_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openSina_Weibo_sharedContent();
					}
				});
		shared_section_plattfrom_select_sina_weibo_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openSina_Weibo_sharedContent();
					}
				});
		shared_section_plattfrom_select_sina_weibo_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openSina_Weibo_sharedContent();
					}

				});
		shared_section_plattfrom_select_tencen_weibo_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openTencent_Weibo_sharedContent();
					}

				});
		shared_section_plattfrom_select_tencen_weibo_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openTencent_Weibo_sharedContent();
					}

				});
		shared_section_plattfrom_select_tencen_weibo_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openTencent_Weibo_sharedContent();
					}

				});

	}

	// 向服务器添加用户的分享记录
	private void addUserSharedResourceInNetWork(final String uid,
			final String tid, final String content_text, final String platfrom) {
		// The request runs on a new thread because it performs network I/O. Only the result is
		// passed back to the UI side through add_shared_resourceHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// content_text is URL-encoded as UTF-8 before it is built into the request.
					// The third argument is the constant "0". token is read from the field, not
					// passed as a parameter.
					String addUserSharedResource = Constants
							.addUserSharedResource(uid, tid, "0", URLEncoder.encode(content_text, "UTF-8"),
									token, platfrom);
					JSONObject addUserSharedResourceObject = ConnectionNetObtainData
							.getJsonObjectData(addUserSharedResource);
					String status_code = addUserSharedResourceObject
							.getString("status");
					// Only a "status" of "1" produces a message. Any other status, or a missing
					// key (which throws JSONException), ends with nothing shown to the user.
					if (status_code.equals("1")) {
						Message message = new Message();
						message.obj = "1";
						add_shared_resourceHandler.sendMessage(message);
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Created when the dialog is constructed, so the no-argument Handler binds to the constructing
	 * thread's Looper. That thread must have one, such as the main thread, for the toast to be
	 * shown there.
	 */
	private Handler add_shared_resourceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "亲，添加分享资源成功!", Toast.LENGTH_SHORT).show();
		}
	};

	// 打开QQ分享
	private void openQQsharedContent() {
		// Loads QQ media into the service first, because postShare below sends whatever media the
		// service holds at that moment.
		sectionContentQQShare(section_list, position, title_text, content_text);
		mUMSocialService.postShare(mContext, SHARE_MEDIA.QQ,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						// The dialog is cancelled as soon as the share starts, before the record
						// request is sent.
						cancel();
						// The record is sent only when userLoginData found a non-empty share_url.
						// An unknown section_list therefore shares without reporting.
						if (share_url != null && !share_url.equals("")) {

							addUserSharedResourceInNetWork(uid, tid,
									content_text, QQ_PLATFROM);
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						System.out.println("");
					}
				});
	}

	// 打开QQ空间分享
	private void openQQ_QZONE_sharedContent() {
		// Sets QZone media on the service. If the cached share_url is empty, nothing is set and
		// postShare sends the service's existing content.
		sectionContent_QQ_QZONE_Share(section_list, position, title_text,
				content_text);
		mUMSocialService.postShare(mContext, SHARE_MEDIA.QZONE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						cancel();
						if (share_url != null && !share_url.equals("")) {

							addUserSharedResourceInNetWork(uid, tid,
									content_text, QQ_PLATFROM);
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						System.out.println("");
					}
				});
	}

	// 打开微信好友分享
	private void openWeiXin_friend_sharedContent() {
		// WeChat sharing is started fully inside the sectionContent method through ShareSDK. No
		// postShare call is made and the dialog is not cancelled here.
		sectionContent_WeiXin_friend_Share(section_list, position, title_text,
				content_text);
	}

	// 打开朋友圈分享
	private void openWeiXin_Circle_sharedContent() {
		sectionContent_WeiXin_Circle_Share(section_list, position, title_text,
				content_text);
	}

	// 打开新浪微博分享
	private void openSina_Weibo_sharedContent() {
		// Sina media must be set before postShare below, which reads it from the service.
		sectionContent_Sina_Weibo_Share(section_list, position, title_text,
				content_text);

		mUMSocialService.postShare(mContext, SHARE_MEDIA.SINA,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						// The dialog is cancelled when the share starts, the same as in the QQ
						// paths, and a record with SINA_WEIBO_PLATFROM follows if share_url is
						// set.
						cancel();
						if (share_url != null && !share_url.equals("")) {

							addUserSharedResourceInNetWork(uid, tid,
									content_text, SINA_WEIBO_PLATFROM);
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						System.out.println("");
					}
				});
	}

	// 打开腾讯微博分享
	private void openTencent_Weibo_sharedContent() {
		// Tencent media is loaded first; the start callback then records the share with
		// QQ_WEIBO_PLATFROM.
		sectionContent_Tencent_Weibo_Share(section_list, position, title_text,
				content_text);
		mUMSocialService.postShare(mContext, SHARE_MEDIA.TENCENT,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						cancel();
						if (share_url != null && !share_url.equals("")) {

							addUserSharedResourceInNetWork(uid, tid,
									content_text, QQ_WEIBO_PLATFROM);
						}
					}

					// Completion is ignored, so the outcome of the share does not affect the
					// record, which has already been sent in onStart.
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

					}
				});
	}

	// 腾讯微博分享
	private void sectionContent_Tencent_Weibo_Share(String section_list,
			String position, String share_title, String share_content) {
		// These start as null. If section_list matches neither list, they stay null and the check
		// below skips building any media.
		String share_url = null;
		String id = null;

		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();

		}

		// The image comes from a separate ACache under the key "share_content_dialog_input_image".
		// If it is missing, the content is shared without an image.
		if (share_url != null && !share_url.equals("")) {

			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			TencentWbShareContent tencentContent = new TencentWbShareContent();
			tencentContent.setShareContent(share_content);
			if (photo_path_zoomBitmap_Bitmap != null) {
				tencentContent.setShareImage(new UMImage(mContext,
						photo_path_zoomBitmap_Bitmap));
			}
			// The target link is the post's share_url plus the post author's uid: share_url "S"
			// and uid "42" give "S/user_id_42". Here id comes from getUid on the cached post, not
			// from the logged-in user.
			tencentContent.setTargetUrl(share_url + "/user_id_" + id);
			tencentContent.setTitle(share_title);

			// Setting both the typed media and the plain share text on the service decides what
			// the next postShare sends.
			mUMSocialService.setShareMedia(tencentContent);

			mUMSocialService.setShareContent(share_content);
			tencentContent.getTargetPlatform();

		}

	}

	// 新浪微博分享
	private void sectionContent_Sina_Weibo_Share(String section_list,
			String position, String share_title, String share_content) {
		// Same cache lookup and link building as the Tencent path, but with SinaShareContent.
		String share_url = null;
		String id = null;
		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();

		}

		if (share_url != null && !share_url.equals("")) {

			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent.setShareContent(share_content);
			if (photo_path_zoomBitmap_Bitmap != null) {
				sinaContent.setShareImage(new UMImage(mContext,
						photo_path_zoomBitmap_Bitmap));
			}
			// Same link form: share_url plus "/user_id_" plus the post author's uid.
			sinaContent.setTargetUrl(share_url + "/user_id_" + id);
			sinaContent.setTitle(share_title);

			mUMSocialService.setShareMedia(sinaContent);

			mUMSocialService.setShareContent(share_content);
			sinaContent.getTargetPlatform();

		}

	}

	// 微信朋友圈分享
	private void sectionContent_WeiXin_Circle_Share(final String section_list,
			String position, final String share_title, final String share_content) {
		// Unlike the QQ-family paths, the shared text for WeChat is the cached post's own content;
		// the share_content argument is not used.
		String share_url = null;
		String id = null;
		String content = null;
		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();
			content = homePeopleTieZiResult.getContent();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();
			content = mNewTieZiResult.getContent();

		}

		if (share_url != null && !share_url.equals("")) {

			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			// ShareSDK is initialised on every call, before the platform object is fetched.
			ShareSDK.initSDK(mContext);
			// Sent as a web page share; the title, link, text and possibly null image data are all
			// set on the params.
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.setTitle(share_title);
			sp.setUrl(share_url + "/user_id_" + id);
			sp.setText(content);
			sp.setImageData(photo_path_zoomBitmap_Bitmap);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform platform = ShareSDK.getPlatform(mContext,
					WechatMoments.NAME);
			// 执行图文分享
			platform.share(sp);
			// The listener is set after share has been called, so results are reported through
			// this anonymous listener rather than through the dialog's own callbacks.
			platform.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					System.out.println("");
				}

				// Only a completed share is recorded. Error and cancel just print. The record
				// sends share_title where the other paths send content_text.
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					// 分享成功的回调
					addUserSharedResourceInNetWork(uid, tid, share_title,
							WEIXIN_PLATFROM);
				}

				public void onCancel(Platform platform, int action) {
					// 取消分享的回调
					System.out.println("");
				}
			});

		}

	}

	// 微信朋友分享
	private void sectionContent_WeiXin_friend_Share(String section_list,
			String position, final String share_title, String share_content) {
		// Mirrors the Moments path, but uses Wechat.ShareParams and Wechat.NAME to send to a
		// single chat instead.
		String share_url = null;
		String id = null;
		String content = null;

		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();
			content = homePeopleTieZiResult.getContent();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();
			content = mNewTieZiResult.getContent();

		}

		if (share_url != null && !share_url.equals("")) {

			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			ShareSDK.initSDK(mContext);
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle(share_title);
			sp.setUrl(share_url + "/user_id_" + id);
			sp.setText(content);
			sp.setImageData(photo_path_zoomBitmap_Bitmap);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform platform = ShareSDK.getPlatform(mContext, Wechat.NAME);
			// 执行图文分享
			platform.share(sp);
			platform.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					System.out.println("");
				}

				// A successful single-chat share is recorded with WEIXIN_PLATFROM and the title,
				// just as the Moments share is.
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					// 分享成功的回调
					addUserSharedResourceInNetWork(uid, tid, share_title,
							WEIXIN_PLATFROM);
				}

				public void onCancel(Platform platform, int action) {
					// 取消分享的回调
					System.out.println("");
				}
			});
		}
	}

	// QQ空间分享
	private void sectionContent_QQ_QZONE_Share(String section_list,
			String position, final String share_title, String share_content) {
		// QZone needs only share_url to be non-empty; a missing id would still produce a link
		// ending in "/user_id_null".
		String share_url = null;
		String id = null;

		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();

		}

		if (share_url != null && !share_url.equals("")) {

			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			// Unlike the QQ path, this path uses the caller's share_content as the text, and the
			// image is attached only when one is cached.
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(share_content);
			qzone.setTitle(share_title);
			qzone.setTargetUrl(share_url + "/user_id_" + id);
			if (photo_path_zoomBitmap_Bitmap != null) {
				qzone.setShareImage(new UMImage(mContext,
						photo_path_zoomBitmap_Bitmap));
			}

			mUMSocialService.setShareMedia(qzone);

			mUMSocialService.setShareContent(share_content);

		}

	}

	// QQ分享
	private void sectionContentQQShare(String section_list, String position,
			final String share_title, String share_content) {
		// QQ uses the cached post's content as the media text, while the service's plain share
		// text is set from the share_content argument.
		String share_url = null;
		String id = null;
		String content = null;

		if (section_list.equals("home_people_list")) {

			ACache home_people_tie_zi_list_cache = ACache.get(mContext,
					"home_people_tie_zi_list_cache");

			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult) home_people_tie_zi_list_cache
					.getAsObject(position);
			share_url = homePeopleTieZiResult.getShare_url();
			id = homePeopleTieZiResult.getUid();
			content = homePeopleTieZiResult.getContent();

		}
		if (section_list.equals("home_new_list")) {

			ACache home_new_tie_zi_list_cache = ACache.get(mContext,
					"home_new_tie_zi_list_cache");

			NewTieZiResult mNewTieZiResult = (NewTieZiResult) home_new_tie_zi_list_cache
					.getAsObject(position);
			share_url = mNewTieZiResult.getShare_url();
			id = mNewTieZiResult.getUid();
			content = mNewTieZiResult.getContent();

		}

		// share_url, id and content must all be non-empty. Otherwise no QQ content is set, and the
		// caller's postShare goes ahead with whatever the service already holds.
		if (share_url != null && !share_url.equals("") && id != null
				&& !id.equals("") && content != null && !content.equals("")) {

			// Same optional image lookup as the other paths; a null bitmap just leaves the QQ
			// content without an image.
			Bitmap photo_path_zoomBitmap_Bitmap = ACache.get(mContext,
					"share_content_dialog_input_image").getAsBitmap(
					"share_content_dialog_input_image");
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(content);
			qqShareContent.setTitle(share_title);
			// For example, share_url "S" and uid "7" give the target "S/user_id_7".
			qqShareContent.setTargetUrl(share_url + "/user_id_" + id);
			if (photo_path_zoomBitmap_Bitmap != null) {
				qqShareContent.setShareImage(new UMImage(mContext,
						photo_path_zoomBitmap_Bitmap));
			}

			mUMSocialService.setShareMedia(qqShareContent);
			mUMSocialService.setShareContent(share_content);

			qqShareContent.getTargetPlatform();

		}

	}

	// 设置显示的Dialog内容视图
	private void setSharedPlattfromContentView(View shared_section_plattfrom_select_layout) {
		// Thin wrapper so the constructor sets the inflated layout as the dialog's only content.
		setContentView(shared_section_plattfrom_select_layout);
	}

	/**
	 * Required by the PlatformActionListener interface; it only prints an empty line.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("");
	}

	/**
	 * Prints only. Share records are sent by the per-share listeners, not here.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		System.out.println("");

	}

	/**
	 * Prints only. The throwable is neither logged nor shown.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		System.out.println("");

	}

}
