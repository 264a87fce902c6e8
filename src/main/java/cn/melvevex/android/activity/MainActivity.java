/*
 * Builds the main screen: a FlipperLayout holding the Desktop menu, plus one of four content views
 * that are created on first use and kept in mViews. onActivityResult dispatches on request code:
 * login returns (2, 3), return from a post's page (8), a new avatar from the gallery (1) or camera
 * (4), and a share picture (6, 7). The score lookup and the avatar upload run on worker threads
 * and report through score_handler and avatar_handler, which update mDesktop and mRecommend on the
 * UI thread.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.menu.Desktop;
import cn.melvevex.android.menu.Home;
import cn.melvevex.android.menu.Recommend;
import cn.melvevex.android.menu.Viewed;
import cn.melvevex.android.menu.Friends;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;
import cn.tormevan.android.net.ConnectionNetObtainData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Hosts the screens: the side menu (Desktop) behind, and in front the content view that the
 * menu picks: 0 Home, 1 Viewed, 2 Friends, 3 Recommend.
 */
public class MainActivity extends Activity implements FlipperLayout.OnOpenListener, Desktop.onChangeViewListener {

	/**
	 * Static, so it points to the most recently created instance.
	 */
	public static MainActivity mInstance;

	private FlipperLayout mRoot;
	private Desktop mDesktop;
	/**
	 * Indexed by viewIndex 0..3 and null until that screen is first shown; onChangeView fills each
	 * slot once, and slot 3 is cleared only after a person-centre login.
	 */
	private View[] mViews = new View[4];
	private Recommend mRecommend;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Home mHome;
	private Friends mFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// The screen's pixel size is saved to "user_ping_mu_size" on every creation.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SharedPreferences.Editor user_ping_mu_size_edit = getSharedPreferences("user_ping_mu_size", Context.MODE_PRIVATE).edit();
		user_ping_mu_size_edit.putInt("width", metrics.widthPixels);
		user_ping_mu_size_edit.putInt("height", metrics.heightPixels);
		user_ping_mu_size_edit.commit();

		mRoot = new FlipperLayout(this);
		mDesktop = new Desktop(this, this);
		mDesktop.setOnChangeViewListener(this);
		mRoot.addView(mDesktop.getView());
		setContentView(mRoot);
		// Home is the first screen shown.
		onChangeView(0);
	}

	public void open() {
		mRoot.open();
	}

	public void onChangeView(int viewIndex) {
		// Only indexes 0..3 fit the array; any other index throws.
		if (mViews[viewIndex] == null) {
			mViews[viewIndex] = createView(viewIndex);
		}
		mRoot.setContentView(mViews[viewIndex]);
	}

	private View createView(int viewIndex) {
		switch (viewIndex) {
		case 0:
			mHome = new Home(this, this, mController);
			mHome.setOnOpenListener(this);
			return mHome.getView();
		case 1:
			Viewed viewed = new Viewed(this);
			viewed.setOnOpenListener(this);
			return viewed.getView();
		case 2:
			mFriends = new Friends(this, this, null, mController);
			mFriends.setOnOpenListener(this);
			return mFriends.getView();
		// showScore runs here after mRecommend is assigned, because score_handler writes into
		// mRecommend.
		default: // 3
			mRecommend = new Recommend(this, this);
			mRecommend.setOnOpenListener(this);
			showScore();
			return mRecommend.getView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// back from LoginActivity (the menu's code 2, or the person centre's code 3): the menu shows the user's name and avatar
		if (requestCode == 2 || requestCode == 3) {
			String user_name = getSharedPreferences("user_preference", Context.MODE_PRIVATE).getString("username", "");
			if (!user_name.equals("")) {
				mDesktop.mName.setText(user_name);
				if (mRecommend != null) {
					mRecommend.person_center_head_text.setText(user_name);
					// Only code 2 refreshes the score here; code 3 rebuilds the person centre
					// below, and createView(3) calls showScore itself.
					if (requestCode == 2) {
						showScore();
					}
				}
				Bitmap user_avatar_Bitmap = ACache.get(this, "menu_user_avatar").getAsBitmap("menu_user_tou_xiang");
				if (user_avatar_Bitmap != null) {
					showAvatar(user_avatar_Bitmap);
				}
			}
		}
		// back from a joke's page or from publishing: the lists' rows fetch themselves again
		if (requestCode == 8) {
			if (mHome != null) {
				// notifyDataSetChanged makes the Home lists run getView again for their rows.
				mHome.people_adapter.notifyDataSetChanged();
				mHome.new_adapter.notifyDataSetChanged();
			}
			// Slot 2 is the Friends view, which holds the rundom_looks_display list.
			if (mViews[2] != null) {
				((ListView) mViews[2].findViewById(R.id.rundom_looks_display)).invalidateViews();
			}
		}
		// a photo picked in the gallery as the new avatar
		if (requestCode == 1 && data != null && data.getData() != null) {
			try {
				uploadAvatar(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// a photo taken with the camera as the new avatar
		if (requestCode == 4 && resultCode == RESULT_OK) {
			String path = getSharedPreferences("photo_path", Context.MODE_PRIVATE).getString("photo_path", "");
			try {
				uploadAvatar(new FileInputStream(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// the share dialog's picture: from the album (6) or the camera (7, its path in prefs); the share code reads it from ACache
		if (requestCode == 6 && data != null && data.getData() != null || requestCode == 7 && resultCode == RESULT_OK) {
			Bitmap share_Bitmap = null;
			try {
				InputStream inputStream;
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (requestCode == 6) {
					inputStream = getContentResolver().openInputStream(data.getData());
				} else {
					// 相机照片很大，缩小到四分之一
					options.inSampleSize = 4;
					inputStream = new FileInputStream(getSharedPreferences("共享内容输入对话框相机照片路径", Context.MODE_PRIVATE)
							.getString("share_content_dialog_image_select_local_photo_path", ""));
				}
				share_Bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (share_Bitmap != null) {
				ACache.get(this, "share_content_dialog_input_image").put("share_content_dialog_input_image", share_Bitmap);
				if (mHome != null && mHome.share_content_dialog_input_image_hint_ != null) {
					mHome.share_content_dialog_input_image_hint_.setImageBitmap(share_Bitmap);
				}
				if (mFriends != null && mFriends.share_content_dialog_input_image_hint_ != null) {
					mFriends.share_content_dialog_input_image_hint_.setImageBitmap(share_Bitmap);
				}
			}
		}
		// 个人中心的登入(请求码3): 登入成功后重建个人中心以显示头像和名字,再打开登入前点的那一项
		if (requestCode == 3
				&& !getSharedPreferences("user_preference", MODE_PRIVATE).getString("id", "").equals("")) {
			// Clearing the slot makes onChangeView build a new person centre; then the first row
			// showing the saved item text is clicked.
			mViews[3] = null;
			onChangeView(3);
			String section = getSharedPreferences("user_people_center_menu_item_text", MODE_PRIVATE).getString("people_center", "");
			ArrayList<View> rows = new ArrayList<View>();
			mViews[3].findViewsWithText(rows, section, View.FIND_VIEWS_WITH_TEXT);
			if (!section.equals("") && rows.size() > 0) {
				rows.get(0).performClick();
			}
		}
	}

	/** Shows a logged-in user's points (get_score) in the person centre. */
	private void showScore() {
		SharedPreferences user_preference = getSharedPreferences("user_preference", Context.MODE_PRIVATE);
		final String uid = user_preference.getString("id", "");
		final String token = user_preference.getString("token", "");
		// No request is made without a logged-in user id.
		if (uid.equals("")) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject score = ConnectionNetObtainData.getJsonObjectData(Constants.getUserJiFen(uid, token));
					// Only status "1" posts a message; any other status or error leaves the score
					// text unchanged.
					if (score.getString("status").equals("1")) {
						Message message = new Message();
						message.obj = score.getString("score");
						score_handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler score_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mRecommend is non-null here, because showScore is only called once mRecommend
			// exists.
			mRecommend.person_center_head_text_ji_fen_num.setText("积分：" + msg.obj);
		}
	};

	/** Shows the user's avatar round in the menu and in the person centre. */
	private void showAvatar(Bitmap avatar) {
		// The menu and the person centre each get their own rounded copy.
		mDesktop.mAvatar.setImageBitmap(PhotoUtil.toRoundBitmap(avatar));
		if (mRecommend != null) {
			mRecommend.person_center_head_image.setImageBitmap(PhotoUtil.toRoundBitmap(avatar));
		}
	}

	/** Uploads the photo, sets it as the user's avatar, caches it and shows it round in the menu. */
	private void uploadAvatar(final InputStream photo) {
		SharedPreferences user_preference = getSharedPreferences("user_preference", Context.MODE_PRIVATE);
		final String uid = user_preference.getString("id", "");
		final String token = user_preference.getString("token", "");
		new Thread(new Runnable() {
			public void run() {
				// The message is sent in every case, and obj stays null on any failure, so the
				// handler shows the failure toast.
				Message message = new Message();
				try {
					ByteArrayOutputStream photo_bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					// Copies the whole stream in 8 KB chunks until read reports no more bytes.
					for (int count; (count = photo.read(buffer)) > 0;) {
						photo_bytes.write(buffer, 0, count);
					}
					photo.close();
					// The bitmap is decoded locally for display, while the upload sends the raw
					// bytes.
					Bitmap photo_Bitmap = BitmapFactory.decodeByteArray(photo_bytes.toByteArray(), 0, photo_bytes.size());
					HttpPost httpPost = new HttpPost(Constants.toUploadImageType());
					httpPost.setEntity(new ByteArrayEntity(photo_bytes.toByteArray()));
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httpPost);
					JSONObject upload = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
					String url = upload.getString("url");
					// A second request, built from the uploaded picture's URL, sets it as the
					// user's avatar.
					httpResponse = httpClient.execute(new HttpGet(Constants.setUserAvaver(uid, token, url)));
					JSONObject set_cover = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
					// Cached under the same ACache key that the login branch of onActivityResult
					// reads, and only when the server accepted it and the bytes decoded.
					if (set_cover.getString("status").equals("1") && photo_Bitmap != null) {
						ACache.get(MainActivity.this, "menu_user_avatar").put("menu_user_tou_xiang", photo_Bitmap);
						message.obj = photo_Bitmap;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				avatar_handler.sendMessage(message);
			}
		}).start();
	}

	private Handler avatar_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				showAvatar((Bitmap) msg.obj);
				Toast.makeText(MainActivity.this, "亲, 头像设置成功!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MainActivity.this, "亲, 头像设置失败!", Toast.LENGTH_LONG).show();
			}
		}
	};
}
