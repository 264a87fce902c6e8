/*
 * Builds the slide-out side menu for the app. Inflating the desktop layout and wiring its rows and
 * avatar happens in the constructor, which also starts a background login with the saved phone and
 * password to fetch the user's avatar. Five menu rows each highlight themselves, dim the rest, and
 * either report an index to the registered onChangeViewListener or open the settings screen. The
 * avatar opens login when no username is saved, and otherwise offers a gallery pick or a camera
 * shot. Results come back through the host activity's startActivityForResult request codes 1, 2, 4
 * and 5.
 */
package cn.melvevex.android.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.SetUpActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;
import cn.melvevex.android.utils.Signature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inflated menu view and its child views; callers get the root with getView and must
 * register a listener with setOnChangeViewListener before any of the first four menu rows is
 * clicked.
 */
public class Desktop {

	private Context mContext;
	/**
	 * Launches every activity that needs a result, so the request codes used here reach this
	 * activity's onActivityResult.
	 */
	private Activity mActivity;
	private View mDesktop;

	/**
	 * Updated both by the network handlers in init and, once loaded, shows a round-cropped bitmap
	 * rather than the raw download.
	 */
	public ImageView mAvatar;
	public TextView mName;
	private RelativeLayout mWallpager;
	private RelativeLayout mTopLayout;
	private TextView mSig;

	private ImageView mSetUp;

	private boolean clickable = false;

	private boolean mUgcIsShowing = false;

	/**
	 * Called by the first four menu rows with indexes 0 to 3 and not null-checked, so it must be
	 * set before those rows can be clicked.
	 */
	private onChangeViewListener mOnChangeViewListener;
	
	private RelativeLayout user_menu_home_page_layout;
	private TextView user_menu_home_name;
	
	private RelativeLayout user_menu_every_day_page_layout;
	private TextView user_menu_every_day_page_name;
	
	private RelativeLayout user_menu_rundom_looks_page_layout; //随心看页面按钮部分
	private TextView user_menu_rundom_looks_page_name;         //随心看页面按钮文字
	
	private RelativeLayout user_menu_person_center_page_layout;
	private TextView user_menu_person_center_page_name;
	
	private RelativeLayout user_menu_set_page_layout;
	private TextView user_menu_set_page_name;

	private RelativeLayout to_user_menu_set_layout; //设置按钮
	private Button to_user_menu_set;
	
	/**
	 * The order matters: findViewById needs the inflated mDesktop, setListener needs the views it
	 * finds, and init writes into mName and mAvatar.
	 */
	public Desktop(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
		// Inflated with a null parent, so the caller decides where the view is attached.
		mDesktop = LayoutInflater.from(context).inflate(R.layout.desktop, null);
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		mWallpager = (RelativeLayout) mDesktop.findViewById(R.id.duan_zi_gou_home_menu);
		mTopLayout = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout);
		mAvatar = (ImageView) mDesktop.findViewById(R.id.desktop_avatar);
		mName = (TextView) mDesktop.findViewById(R.id.desktop_name);
		user_menu_home_page_layout = (RelativeLayout) mDesktop.findViewById(R.id.user_menu_home_page_layout);
		user_menu_home_name = (TextView) mDesktop.findViewById(R.id.user_menu_home_name);
		user_menu_every_day_page_layout = (RelativeLayout) mDesktop.findViewById(R.id.user_menu_every_day_page_layout);
		user_menu_every_day_page_name = (TextView) mDesktop.findViewById(R.id.user_menu_every_day_page_name);
		user_menu_rundom_looks_page_layout = (RelativeLayout) mDesktop.findViewById(R.id.user_menu_rundom_looks_page_layout);
		user_menu_rundom_looks_page_name = (TextView) mDesktop.findViewById(R.id.user_menu_rundom_looks_page_name);
		user_menu_person_center_page_layout = (RelativeLayout) mDesktop.findViewById(R.id.user_menu_person_center_page_layout);
		user_menu_person_center_page_name = (TextView) mDesktop.findViewById(R.id.user_menu_person_center_page_name);
		user_menu_set_page_layout = (RelativeLayout) mDesktop.findViewById(R.id.user_menu_set_page_layout);
		user_menu_set_page_name = (TextView) mDesktop.findViewById(R.id.user_menu_set_page_name);
	}

	/**
	 * Every row handler repaints all five rows, so exactly one row is highlighted after any click
	 * regardless of the previous state.
	 */
	private void setListener() {
		mAvatar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty or missing username is treated as not logged in; the same preference
				// file and key are read again in init.
				SharedPreferences user_preference = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
				String user_name = user_preference.getString("username", "");
				/**
				 * 如果名字为空，就直接到登陆页面。
				 */
				if (user_name.equals("")) {
					// The intent is built with the static MainActivity.mInstance as its context,
					// but it is started from mActivity with request code 2 so the login result
					// returns there.
					Intent user_intent = new Intent(MainActivity.mInstance, LoginActivity.class);
					mActivity.startActivityForResult(user_intent, 2);
				}
				/**
				 * 如果名字不为空，就直接到提示页面然后选择拍照和手机存储的来设置头像。
				 */
				else {
					// Only reached when a username is saved, so avatar changes are offered to
					// logged-in users alone.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("请您选择一项操作");
					/**
					 * 将点击到的过程通过上下文传递到当前的程序，然后进行调用相机和多媒体，最终保存到一个文件中。
					 */
					builder.setItems(new String[] { "上传手机存储的照片", "马上拍照上传" }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The which index follows the order of the item array: 0 is the
							// stored-photo entry, 1 is the take-a-photo entry.
							switch (which) {
							case 0:
								// Request code 1 marks a gallery pick; the chosen image's Uri
								// comes back in the result intent.
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								mActivity.startActivityForResult(intent, 1);
								break;
							case 1:
								Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The directory is created on demand so the camera has somewhere
								// to write the output file.
								File dir = new File("/sdcard/DuanZiGou/Camera/");
								if (!dir.exists()) {
									dir.mkdirs();
								}
								// The file name is just the current millisecond count with no
								// extension, so a value of 123456789 gives
								// /sdcard/DuanZiGou/Camera/123456789.
								String image_path = "/sdcard/DuanZiGou/Camera/" + System.currentTimeMillis();
								// The camera result carries no path when EXTRA_OUTPUT is set, so
								// the path is stored in the photo_path preferences for the code
								// handling request code 4 to read back.
								SharedPreferences photo_path = mActivity.getSharedPreferences("photo_path",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor photo_path_edit = photo_path.edit();
								photo_path_edit.putString("photo_path", image_path);
								photo_path_edit.commit();
								File image_file = new File(image_path);
								image_file.exists();
								// An empty file is created in advance; if creation fails, the
								// stack trace is printed and the camera is still launched with the
								// same Uri.
								if (!image_file.exists()) {
									try {
										image_file.createNewFile();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								Uri image_file_uri = Uri.fromFile(image_file);
								camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, image_file_uri);
								// Request code 4 marks a camera capture written to image_file_uri.
								mActivity.startActivityForResult(camera_intent, 4);
								break;
							}
						}
					});
					// Cancel only closes the dialog; no activity is started.
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}
			}
		});

		// Selecting a row sets its text to opaque white (#ffffffff) and its background to a faint
		// translucent black (#20000000). The other four rows get half-transparent white text
		// (alpha 0x7f, 127 of 255) and a fully transparent background.
		user_menu_home_page_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				user_menu_home_name.setTextColor(Color.parseColor("#ffffffff"));
				user_menu_home_page_layout.setBackgroundColor(Color.parseColor("#20000000"));
				user_menu_every_day_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_every_day_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_rundom_looks_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_rundom_looks_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_person_center_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_person_center_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_set_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_set_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				
				// Index 0 stands for the first row; the listener maps indexes to pages.
				mOnChangeViewListener.onChangeView(0);
			}
		});
		
		user_menu_every_day_page_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				user_menu_home_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_home_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_every_day_page_name.setTextColor(Color.parseColor("#ffffffff"));
				user_menu_every_day_page_layout.setBackgroundColor(Color.parseColor("#20000000"));
				user_menu_rundom_looks_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_rundom_looks_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_person_center_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_person_center_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_set_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_set_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				
				// Index 1 for the second row, same highlight pattern as above.
				mOnChangeViewListener.onChangeView(1);
			}
		});
		
		user_menu_rundom_looks_page_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				user_menu_home_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_home_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_every_day_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_every_day_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_rundom_looks_page_name.setTextColor(Color.parseColor("#ffffffff"));
				user_menu_rundom_looks_page_layout.setBackgroundColor(Color.parseColor("#20000000"));
				user_menu_person_center_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_person_center_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_set_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_set_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				
				// Index 2 for the third row.
				mOnChangeViewListener.onChangeView(2);
			}
		});
		
		user_menu_person_center_page_layout.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				user_menu_home_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_home_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_every_day_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_every_day_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_rundom_looks_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_rundom_looks_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_person_center_page_name.setTextColor(Color.parseColor("#ffffffff"));
				user_menu_person_center_page_layout.setBackgroundColor(Color.parseColor("#20000000"));
				user_menu_set_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_set_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				
				// Index 3 for the fourth row; index 4 is never sent because the fifth row opens an
				// activity instead.
				mOnChangeViewListener.onChangeView(3);
			}
		});
		
		user_menu_set_page_layout.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				user_menu_home_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_home_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_every_day_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_every_day_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_rundom_looks_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_rundom_looks_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_person_center_page_name.setTextColor(Color.parseColor("#7fffffff"));
				user_menu_person_center_page_layout.setBackgroundColor(Color.parseColor("#00000000"));
				user_menu_set_page_name.setTextColor(Color.parseColor("#ffffffff"));
				user_menu_set_page_layout.setBackgroundColor(Color.parseColor("#20000000"));
				
				// Opens the settings screen with request code 5 instead of notifying
				// mOnChangeViewListener.
				Intent intent = new Intent(mActivity, SetUpActivity.class);
				mActivity.startActivityForResult(intent, 5);
				System.out.println("");
			}
		});
		
	}

	/**
	 * Resets the user_menu_set flag to 0 on every construction, then loads the saved credentials
	 * and starts the avatar fetch.
	 */
	private void init() {
		SharedPreferences user_menu_set_color_ = mActivity.getSharedPreferences("user_menu_set_color",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = user_menu_set_color_.edit();
		edit.putInt("user_menu_set", 0);
		edit.commit();

		// All four values default to empty strings, so a user who never logged in still gets a
		// login request with empty mobile and password.
		SharedPreferences user_preference = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
		final String user_name = user_preference.getString("username", "");
		String id = user_preference.getString("id", "");
		final String input_mobile = user_preference.getString("phone", "");
		final String input_md5_pwd = user_preference.getString("password", "");
		
		// Created with the no-argument constructor, these handlers run on the looper of the thread
		// that constructs Desktop, which lets the worker thread below update views through them.
		final Handler user_avatar_Handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Even if the server returned an avatar, an empty saved username overrides it with
				// the default image and a not-logged-in toast.
				if (user_name.equals("")) {
					Toast.makeText(mContext, "亲, 您还没有登入", Toast.LENGTH_LONG).show();
					mName.setText("亲,未登录");
					mAvatar.setImageResource(R.drawable.menu_top_avatar);
				} else {
					mName.setText(user_name);
					// obj is null when the server's avatar field is empty, so in that case only
					// the name is shown and the current image stays.
					Bitmap menu_user_avatar_Bitmap = (Bitmap) msg.obj;
					if (menu_user_avatar_Bitmap != null) {
						Bitmap menu_user_avatar_round_Bitmap = PhotoUtil.toRoundBitmap(menu_user_avatar_Bitmap);
						mAvatar.setImageBitmap(menu_user_avatar_round_Bitmap);
					}

				}
			};
		};

		final Handler whether_user_Handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				int user_come_to_nothing = (Integer) msg.obj;
				if (user_come_to_nothing == 0) {
					ACache menu_user_avatar_cache = ACache.get(mActivity, "menu_user_avatar");
					Bitmap user_avatar_Bitmap = menu_user_avatar_cache.getAsBitmap("menu_user_tou_xiang");
					if (user_avatar_Bitmap != null) {
						Bitmap menu_user_avatar_round_Bitmap = PhotoUtil.toRoundBitmap(user_avatar_Bitmap);
						mAvatar.setImageBitmap(menu_user_avatar_round_Bitmap);
					}
				}
				if (!user_name.equals("")) {
					mName.setText(user_name);
				}
			}
		};

		// Receives the outcome of a failed request as a string tag: "aa" for a JSON parse failure,
		// or the simple name of the network exception.
		final Handler user_avatar_json_Handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				String result = (String) msg.obj;
				// On a JSON failure the last avatar cached under menu_user_tou_xiang is shown, so
				// a user keeps the previous picture when the response cannot be parsed.
				if (result.equals("aa")) {
					ACache menu_user_avatar_cache = ACache.get(mActivity, "menu_user_avatar");
					Bitmap user_avatar_Bitmap = menu_user_avatar_cache.getAsBitmap("menu_user_tou_xiang");
					if (user_avatar_Bitmap != null) {
						Bitmap menu_user_avatar_round_Bitmap = PhotoUtil.toRoundBitmap(user_avatar_Bitmap);
						mAvatar.setImageBitmap(menu_user_avatar_round_Bitmap);
					}
				}
				if (user_name.equals("")) {
					Toast.makeText(mContext, "亲, 您还没有登入", Toast.LENGTH_LONG).show();
					mName.setText("亲,未登录");
					mAvatar.setImageResource(R.drawable.menu_top_avatar);
				} else {
					mName.setText(user_name);
				}
				// Both network failure tags show the same toast after the name has been set above.
				if (result.equals("MalformedURLException")) {
					Toast.makeText(mContext, "亲, 您的头像获取失败！", Toast.LENGTH_LONG).show();
				}
				if (result.equals("IOException")) {
					Toast.makeText(mContext, "亲, 您的头像获取失败！", Toast.LENGTH_LONG).show();
				}
			};
		};

		// 用保存的账号和密码登录，获取用户头像
		try {
			// The signature is computed over the same mobile and pwd values that go into the login
			// URL.
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("mobile", input_mobile);
			mParams.put("pwd", input_md5_pwd);
			// Computed on the calling thread and captured as final so the worker thread can use
			// it.
			final String signature = Signature.getSignature(mParams, "YOUR_SIGNATURE_KEY");

			// Network I/O runs on a separate thread; all view changes are sent back through the
			// handlers.
			new Thread(new Runnable() {
				public void run() {
					String tologinuser = Constants.toLoginUserAccount(input_mobile, input_md5_pwd, signature);
					HttpGet tologinuser_httpGet = new HttpGet(tologinuser);
					HttpClient tologinuser_httpclient = new DefaultHttpClient();
					HttpResponse tologinuser_httpResponse;
					try {
						tologinuser_httpResponse = tologinuser_httpclient.execute(tologinuser_httpGet);
						HttpEntity tologinuser_entity = tologinuser_httpResponse.getEntity();
						byte[] user_into_byte = EntityUtils.toByteArray(tologinuser_entity);
						// The response body is decoded as UTF-8 before being parsed as a JSON
						// object.
						String user_into_String = new String(user_into_byte, "UTF-8");
						JSONObject user_into_JsonObject = new JSONObject(user_into_String);
						boolean has_status = user_into_JsonObject.has("status");
						boolean has_error_msg = user_into_JsonObject.has("error_msg");
						boolean has_id = user_into_JsonObject.has("id");
						// getString throws JSONException when the avatar key is absent, which
						// leads to the "aa" path and the cached image.
						String in_user_avatar = user_into_JsonObject.getString("avatar");
						// A non-empty avatar value is treated as a URL and downloaded; an empty
						// one skips the download.
						if (!in_user_avatar.equals("")) {
							URL in_user_avatar_url = new URL(in_user_avatar);
							InputStream in_user_avatar_stream = in_user_avatar_url.openStream();
							Bitmap user_avatar_Bitmap = BitmapFactory.decodeStream(in_user_avatar_stream);
							in_user_avatar_stream.close();
							android.os.Message message = new android.os.Message();
							message.obj = user_avatar_Bitmap;
							// The bitmap is sent to the UI first and cached afterwards, so the
							// cache holds the latest download for the fallback paths.
							user_avatar_Handler.sendMessage(message);
							// The cache name menu_user_avatar and key menu_user_tou_xiang must
							// match the ones read in user_avatar_json_Handler.
							ACache menu_user_avatar = ACache.get(mActivity, "menu_user_avatar");
							menu_user_avatar.put("menu_user_tou_xiang", user_avatar_Bitmap);
						} else {
							// 没有头像的用户: 只显示名字
							android.os.Message message = new android.os.Message();
							// A message with null obj tells the handler to show the name without
							// replacing the avatar.
							user_avatar_Handler.sendMessage(message);
						}
					} catch (ClientProtocolException e) {
						// ClientProtocolException is caught before IOException, so it only prints
						// and sends no message; the menu then keeps its layout defaults.
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
						// A malformed avatar URL is reported with this tag, which triggers the
						// avatar-failure toast.
						android.os.Message message = new android.os.Message();
						message.obj = "MalformedURLException";
						user_avatar_json_Handler.sendMessage(message);
					} catch (IOException e) {
						e.printStackTrace();
						android.os.Message message = new android.os.Message();
						message.obj = "IOException";
						user_avatar_json_Handler.sendMessage(message);
					} catch (JSONException e) {
						// Any JSON problem, including a non-JSON body or a missing avatar key, is
						// reported as "aa".
						e.printStackTrace();
						android.os.Message message = new android.os.Message();
						message.obj = "aa";
						user_avatar_json_Handler.sendMessage(message);
					}
				}
			}).start();

		} catch (Exception e) {
			// Catches failures while building the signature or starting the thread; errors inside
			// the thread are handled by its own catches.
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier listener; only one receives the row indexes.
	 */
	public void setOnChangeViewListener(onChangeViewListener listener) {
		mOnChangeViewListener = listener;
	}

	/**
	 * Returns the same inflated root every time; the caller adds it to its own layout.
	 */
	public View getView() {
		return mDesktop;
	}

	/**
	 * viewIndex ranges from 0 to 3, matching the first four menu rows in order.
	 */
	public interface onChangeViewListener {
		public void onChangeView(int viewIndex);
	}
	/**
	 * Starts LoginActivity with plain startActivity through mContext, so unlike the avatar click
	 * no result comes back to mActivity.
	 */
	private void toLoginPage() {
		Intent user_intent = new Intent();  
		user_intent.setClass(MainActivity.mInstance, LoginActivity.class); 
		mContext.startActivity(user_intent);  
	}

}
