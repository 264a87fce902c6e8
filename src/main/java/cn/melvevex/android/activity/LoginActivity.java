/*
 * Runs the login screen: it checks the typed phone number and password against regular
 * expressions, and when both pass it signs the parameters, hashes the password and sends a GET
 * request on a background thread. The JSON reply is read on that thread. An error reply goes to a
 * local handler that restores the form and shows a dialog, while a reply carrying an id is written
 * field by field to the user_preference SharedPreferences and the avatar image is cached. Results
 * and exceptions become string messages for login_handler, which shows toasts on the main thread
 * and either closes the screen or restores the form. The register button opens RegisterActivity,
 * first asking when user_register_data records an earlier registration.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormevan.android.sqldata.DuanZiGouSQLData;
import cn.melvevex.android.KXActivity;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.Md5Util;
import cn.melvevex.android.utils.Signature;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类来处理用户登入界面的事务
 */
public class LoginActivity extends KXActivity {

	private Button login_back_button;
	// 用户登入按钮
	private Button mLogin_button;
	// 用户注册按钮
	private Button mRegister_account_button;
	// 该程序的一个界面引用
	private Activity mActivity;
	// 用户手机输入框
	private EditText login_user_input_phone;
	// 用户密码输入框
	private EditText login_user_input_pwd;
	// 用户登入的界面
	private ScrollView user_login_scroll_view;
	// 用户输入电话的背景引用
	private ImageView user_input_phone_nunber_image;
	// 用户密码输入的背景引用
	private ImageView user_input_pwd_image;
	// 用户登入进度条的layout布局
	private RelativeLayout user_login_into_progress_bar_layout;
	// 用户登入进度条的进度显示图
	private ProgressBar user_login_into_progress_bar;
	// 用户登入进度条的文字显示图
	private TextView user_login_into_progress_text;
	// 用户手机号输入的layout
	private RelativeLayout login_user_input_phone_layout;
	// 用户密码输入的layout
	private RelativeLayout login_user_input_pwd_layout;
	// 用户输入许可
	protected boolean user_name;
	// 用户输入密码许可
	protected boolean user_pwd;
	// 该程序的一个上下文引用
	private Context mContext;
	// 用户登入SQL数据库操作引用
	private DuanZiGouSQLData mUserLoginData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mActivity = this;
		mContext = this;
		mUserLoginData = new DuanZiGouSQLData(this, "user_login_data");
		// The layout must be set before this runs, because every lookup reads views from it;
		// setListener in turn needs those views to be non-null.
		findViewById();
		setListener();
	}

	/****************** 初始化操作 ******************/
	private void findViewById() {
		// Each id must exist in login_activity, otherwise the field stays null and setListener or
		// the login flow fails with a NullPointerException.
		mLogin_button = (Button) findViewById(R.id.login_activity_login);
		user_login_scroll_view = (ScrollView) findViewById(R.id.user_login_scroll_view);
		mRegister_account_button = (Button) findViewById(R.id.to_register_page_button);
		login_user_input_phone = (EditText) findViewById(R.id.login_user_input_phone);
		user_input_phone_nunber_image = (ImageView) findViewById(R.id.user_input_phone_nunber_image);
		login_user_input_pwd = (EditText) findViewById(R.id.login_user_input_pwd);
		user_input_pwd_image = (ImageView) findViewById(R.id.user_input_pwd_image);
		login_back_button = (Button) findViewById(R.id.login_back_button);
		login_user_input_phone_layout = (RelativeLayout) findViewById(R.id.login_user_input_phone_layout);
		login_user_input_pwd_layout = (RelativeLayout) findViewById(R.id.login_user_input_pwd_layout);
		user_login_into_progress_bar_layout = (RelativeLayout) findViewById(R.id.user_login_into_progress_bar_layout);
		user_login_into_progress_bar = (ProgressBar) findViewById(R.id.user_login_into_progress_bar);
		user_login_into_progress_text = (TextView) findViewById(R.id.user_login_into_progress_text);
	}

	/****************** 用户登入界面按键的处理 ******************/
	@SuppressWarnings("deprecation")
	private void setListener() {
		// Ends only this activity, unlike the system back key handled in onBackPressed.
		login_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 用户登入按钮的监听事件流
		mLogin_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 在此对用户的电话号码进行判断
				final String input_mobile = login_user_input_phone.getText()
						.toString().trim();
				final String input_pwd = login_user_input_pwd.getText().toString()
						.trim();
				// 定义用户手机的正则表达式 1开头 第二位是3、5或8 后面是9位数字
				Pattern pattern_phone = Pattern
						.compile("[1][3|5|8][0-9][0-9]{8}");
				// 定义用户密码的正则表达式
				Pattern pattern_pwd = Pattern.compile("[0-9|a-z]{6,20}");
				// 对手机输入框上的用户手机号进行判断
				String[] split_mobile = pattern_phone.split(input_mobile);
				// 手机号拆分结果的长度
				int mobile_length = split_mobile.length;
				// 对用户的密码进行正则的判断
				String[] split_pwd = pattern_pwd.split(input_pwd);
				// 密码拆分结果的长度
				int pwd_length = split_pwd.length;
				// Validity is judged by split. When the whole input is made of pattern matches,
				// every piece is empty and trailing empties are dropped, so the array is empty.
				// For example "13812345678" yields length 0 and passes. "abc" has no match, so it
				// comes back as one element and fails, and an empty field also gives one element
				// and fails.
				boolean phone = false;
				boolean pwd = false;
				// 判断用户输入的电话格式是否正确
				if (split_mobile.length == 0) {
					user_input_phone_nunber_image
							.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
					phone = true;
				} else {
					user_input_phone_nunber_image
							.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
				}
				// 判断用户输入的密码是否是正常的
				if (split_pwd.length == 0) {
					// The password follows the same rule. "abc123" is one full match and passes.
					// "Abc123" fails because the capital letter is outside the class and the
					// remaining five characters are too short to match.
					user_input_pwd_image
							.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
					pwd = true;
				} else {
					user_input_pwd_image
							.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
				}

				// Both icons are updated first so the user sees which field failed; the request is
				// sent only when both pass, and nothing else happens otherwise.
				if (phone && pwd) {
					try {
						// The signature is computed over these two entries with the plain
						// password, while toLoginUserAccount is later given the MD5 hash instead.
						HashMap<String, String> mParams = new HashMap<String, String>();
						mParams.put("mobile", input_mobile);
						mParams.put("pwd", input_pwd);
						// 获取用户登入请求URL的签名字符串
						final String signature = Signature.getSignature(
								mParams, "SIGNATURE_KEY_PLACEHOLDER");

						// 设置用户进入进度条界面特效
						final AlphaAnimation alphaAnimation = new AlphaAnimation(
								0.5f, 0.45f);
						// Fading from 0.5 to 0.45 alpha over 500000 ms, about eight minutes, keeps
						// the form dimmed until a handler clears or cancels the animation; the
						// form is then hidden and the progress layout shown.
						user_login_scroll_view.setAnimation(alphaAnimation);
						alphaAnimation.setDuration(500000);
						alphaAnimation.startNow();
						user_login_scroll_view.setVisibility(View.INVISIBLE);
						user_login_into_progress_bar_layout
								.setVisibility(View.VISIBLE);

						// Hashed on the main thread before the worker starts; the same hash is
						// passed to the request and later stored as user_pwd.
						final String md5_pwd = Md5Util.encodeByMd5(input_pwd);

						// Created inside the click on the main thread, so handleMessage runs there
						// and may touch views. It reverses the progress state and shows a dialog
						// of two fixed lines; the server's hint in msg.obj is read but not
						// displayed.
						final Handler user_hint_Handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// 获取信息的值
								String hint = (String) msg.obj;
								user_login_scroll_view.clearAnimation();
								user_login_scroll_view
										.setVisibility(View.VISIBLE);
								login_user_input_phone_layout
										.setVisibility(View.VISIBLE);
								login_user_input_pwd_layout
										.setVisibility(View.VISIBLE);
								user_login_into_progress_bar_layout
										.setVisibility(View.GONE);

								alphaAnimation.cancel();

								AlertDialog.Builder builder = new AlertDialog.Builder(
										mContext);

								String[] error_msg = { "亲，手机号或密码错误 请重新输入!",
										"或该账号不存在!" };
								builder.setItems(error_msg, null);
								builder.create().show();
							}

						};

						// 开启一个新的线程 用户登入 这个经网络处理之后得到的数据
						new Thread(new Runnable() {

							@Override
							public void run() {
								HttpGet httpGet = null;
								try {
									// 得到的用户登入URL
									String loginUserAccount = Constants
											.toLoginUserAccount(input_mobile,
													md5_pwd, signature);
									// Built and executed on the worker thread, because network
									// access from the main thread is refused on current Android
									// versions.
									httpGet = new HttpGet(loginUserAccount);

									HttpClient httpClient = new DefaultHttpClient();

									// 得到自己请求连接之后的响应HttpResponse
									HttpResponse httpResponse = httpClient
											.execute(httpGet);
									// 得到返回的数据进行解析操作
									HttpEntity httpEntity = httpResponse
											.getEntity();

									// The body is decoded as UTF-8 and must parse as a JSON
									// object, otherwise the JSONException catch sends the failure
									// message.
									byte[] byteArray = EntityUtils
											.toByteArray(httpEntity);
									// 将byte[] 转为String
									String user_into_String = new String(
											byteArray, "UTF-8");
									// 将user_into_String转为JSONObject对象
									JSONObject user_into_JsonObject = new JSONObject(
											user_into_String);

									user_into_JsonObject.has("status");
									user_into_JsonObject.has("error_msg");
									user_into_JsonObject.has("id");

									// 判断key上的信息
									if (user_into_JsonObject.has("status")
											&& user_into_JsonObject
													.has("error_msg")) {
										// An error reply needs both status and error_msg and is
										// reported through user_hint_Handler; the id check below
										// still runs on its own.
										Message message = new Message();
										message.obj = user_into_JsonObject
												.getString("error_msg");
										user_hint_Handler.sendMessage(message);
									}

									// 在登入成功的情况下将登入的信息添加到本地SharedPreferences上面
									if (user_into_JsonObject.has("id")) {
										// Each getString below throws JSONException if its key is
										// missing, which skips commit, so the edits are either all
										// saved or none are.
										SharedPreferences sharedPreferences = mActivity
												.getSharedPreferences(
														"user_preference",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor mEdit = sharedPreferences.edit();

										// 将JSONObject的数据存储到键值对上面
										mEdit.putString("weigth",
												user_into_JsonObject
														.getString("weigth"));
										mEdit.putString("sex",
												user_into_JsonObject
														.getString("sex"));
										mEdit.putString("phone",
												user_into_JsonObject
														.getString("phone"));
										mEdit.putString("status",
												user_into_JsonObject
														.getString("status"));
										mEdit.putString("group_id",
												user_into_JsonObject
														.getString("group_id"));
										mEdit.putString("score",
												user_into_JsonObject
														.getString("score"));
										mEdit.putString("alipay_name",
												user_into_JsonObject
														.getString("alipay_name"));
										mEdit.putString("alipay_username",
												user_into_JsonObject
														.getString("alipay_username"));
										mEdit.putString("avatar",
												user_into_JsonObject
														.getString("avatar"));
										mEdit.putString("password",
												user_into_JsonObject
														.getString("password"));
										mEdit.putString("qqid",
												user_into_JsonObject
														.getString("qqid"));
										mEdit.putString("id",
												user_into_JsonObject
														.getString("id"));
										mEdit.putString("regtime",
												user_into_JsonObject
														.getString("regtime"));
										mEdit.putString("username",
												user_into_JsonObject
														.getString("username"));
										mEdit.putString("area",
												user_into_JsonObject
														.getString("area"));
										mEdit.putString("lasttime",
												user_into_JsonObject
														.getString("lasttime"));
										mEdit.putString("token",
												user_into_JsonObject
														.getString("token"));
										mEdit.putString("is_login",
												user_into_JsonObject
														.getString("is_login"));
										mEdit.putString("signature",
												user_into_JsonObject
														.getString("signature"));
										mEdit.putString("user_mobile",
												input_mobile);
										// 明文密码不存在本地 (以前存下的也删掉)
										mEdit.remove("input_pwd");
										mEdit.putString("user_pwd", md5_pwd);
										// commit writes synchronously, which is acceptable because
										// this runs off the main thread; the IOException handler
										// below relies on token having been saved at this point.
										mEdit.commit();
										// 并不是每一个用户都有头像 判断是否有头像
										String avatar = user_into_JsonObject
												.getString("avatar");
										// The image is fetched and decoded on this worker thread
										// and cached under menu_user_tou_xiang in the
										// menu_user_avatar cache. A failed download throws
										// IOException after the profile is already committed, and
										// the catch below reports that as a login with file
										// problems.
										if (!avatar.equals("")
												&& avatar != null) {
											// 在用户登入的时候进行本地头像存储
											URL url = new URL(avatar);
											InputStream avatar_stream = url.openStream();
											Bitmap user_avatar_Bitmap = BitmapFactory
													.decodeStream(avatar_stream);
											avatar_stream.close();
											ACache menu_user_avatar = ACache
													.get(mActivity,
															"menu_user_avatar");
											menu_user_avatar
													.put("menu_user_tou_xiang",
															user_avatar_Bitmap);
										}
										// 让主线程更新UI设置登入进度条是停止动画
										Message message = new Message();
										// "success" makes login_handler show a toast and close the
										// screen.
										message.obj = "success";
										login_handler.sendMessage(message);
										alphaAnimation.cancel();
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Message message = new Message();
									message.obj = "FileNotFoundException";
									login_handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									Message message = new Message();
									message.obj = "JSONException";
									login_handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									Message message = new Message();
									// 登入信息还没保存就断网了: 登入本身失败
									message.obj = mActivity.getSharedPreferences("user_preference", Context.MODE_PRIVATE)
											.getString("token", "").equals("") ? "JSONException" : "IOException";
									login_handler.sendMessage(message);
								}
							}
						}).start();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

		});

		// 设置注册按钮跳转界面
		mRegister_account_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户注册按钮的验证 如果一个用户已经注册过 则提示用户以及注册过
				SharedPreferences sharedPreferences = mActivity
						.getSharedPreferences("user_register_data",
								Context.MODE_PRIVATE);
				// Read from user_register_data, a different preferences file from the
				// user_preference one written by login.
				String status = sharedPreferences.getString("status", "");
				String id = sharedPreferences.getString("id", "");
				String username = sharedPreferences.getString("username", "");

				// 如果是从新进入注册页面则不提示
				if (!status.equals("1")) {
					Intent user_register = new Intent();
					user_register.setClass(LoginActivity.this,
							RegisterActivity.class);
					startActivityForResult(user_register, 1);
				}

				if (status.equals("1") && !id.equals("") && !username.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mActivity);
					// 设置一个弹框提示的内容消息
					builder.setTitle("亲, 您已经注册了一个账号");
					// 弹出框的操作按钮 是 或否
					String[] register_dialog_button = { "是, 再继续注册一个", "否, 不了" };
					// 对按钮添加点击事件
					builder.setItems(register_dialog_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										Intent user_register = new Intent();
										user_register.setClass(
												LoginActivity.this,
												RegisterActivity.class);
										// Request code 4 separates this path from the direct one;
										// onActivityResult only passes results to the superclass.
										startActivityForResult(user_register, 4);
										// 跳转后继续关闭对话框
									case 1:
										dialog.cancel();
										break;
									default:
										break;
									}

								}
							});
					builder.create().show();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 对注册的手机号码进行标准的判断
	 * 
	 * @param mobiles
	 */
	public boolean isMobileNO(String mobiles) {
		// matches needs the whole string, so this accepts exactly ten digits starting with 13:
		// "1381234567" gives true, while the eleven-digit "13812345678" gives false.
		Pattern mPattern = Pattern.compile("13[0-9]{8}");
		Matcher mMatcher = mPattern.matcher(mobiles);

		return mMatcher.matches();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// Kills the app process after finishing, so pressing back on this screen quits the
		// application instead of returning to a previous activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 用户登入成功更新主线程的UI信息
	 */
	private Handler login_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获取信息的值
			String result = (String) msg.obj;
			// The handler is created as a field while the activity is constructed on the main
			// thread, so it delivers messages there. Both exception names that can follow a saved
			// profile close the screen with success toasts. JSONException restores the form and
			// hides the progress layout, and any other string is ignored.
			if (result.equals("FileNotFoundException")) {
				Toast.makeText(getApplicationContext(), "亲, 登入成功!",
						Toast.LENGTH_LONG).show();
				Toast.makeText(getApplicationContext(), "亲, 但是某些文件存在问题!",
						Toast.LENGTH_LONG).show();
				LoginActivity.this.finish();

			}
			if (result.equals("IOException")) {
				Toast.makeText(getApplicationContext(), "亲, 登入成功!",
						Toast.LENGTH_LONG).show();
				Toast.makeText(getApplicationContext(), "亲, 但是某些文件存在问题!",
						Toast.LENGTH_LONG).show();
				LoginActivity.this.finish();
			}
			// Unlike the other cases, the screen stays open so the user can retry.
			if (result.equals("JSONException")) {
				Toast.makeText(getApplicationContext(), "亲, 登入失败!",
						Toast.LENGTH_LONG).show();
				user_login_scroll_view.clearAnimation();
				user_login_scroll_view.setVisibility(View.VISIBLE);
				user_login_into_progress_bar_layout.setVisibility(View.GONE);
			}
			if (result.equals("success")) {
				Toast.makeText(getApplicationContext(), "亲, 登入成功!",
						Toast.LENGTH_LONG).show();
				LoginActivity.this.finish();
			}
		}

	};
}
