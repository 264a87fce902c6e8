/*
 * Registration screen. It checks the account, password, phone and an optional tui_jian id against
 * regular expressions and marks each field with a pass or fail icon. Only when all four pass does
 * a worker thread send a GET carrying the MD5 of the password. The server's status goes to
 * register_result_Handler on the main thread, which shows a success dialog and closes the screen
 * after two seconds, or shows a failure dialog. A separate button requests a verification code and
 * starts a 60-second CountTime that keeps that button unclickable until it finishes.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.Md5Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

	private Context mContext;
	private Button register_back_button;
	private EditText register_user_account;
	private EditText register_user_password;
	private Button register_user_code_button;
	private EditText register_user_phone;
	private Button register_user_button;
	private EditText register_user_code;
	private ImageView register_user_account_image;
	private ImageView register_user_password_image;
	private ImageView register_user_phone_image;
	private CountTime mCountTime;
	private EditText register_user_tui_jian_id;
	private ImageView register_user_tui_jian_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		mContext = this;

		findViewById();

		setListener();

		init();
	}

	private void findViewById() {
		register_back_button = (Button) findViewById(R.id.register_back_button);
		register_user_account = (EditText) findViewById(R.id.register_user_account);
		register_user_password = (EditText) findViewById(R.id.register_user_password);
		register_user_phone = (EditText) findViewById(R.id.register_user_phone);
		register_user_button = (Button) findViewById(R.id.register_activity_login);
		register_user_code = (EditText) findViewById(R.id.register_user_code);
		register_user_code_button = (Button) findViewById(R.id.register_user_code_button);
		register_user_tui_jian_id = (EditText) findViewById(R.id.register_user_tui_jian_id);

		register_user_account_image = (ImageView) findViewById(R.id.register_user_account_image);
		register_user_password_image = (ImageView) findViewById(R.id.register_user_password_image);
		register_user_phone_image = (ImageView) findViewById(R.id.register_user_phone_image);
		register_user_tui_jian_image = (ImageView) findViewById(R.id.register_user_tui_jian_image);

	}

	private void setListener() {
		register_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 注册事件监听
		 */
		register_user_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取用户填写的数据
				final String user_account = register_user_account.getText().toString().trim();
				final String user_password = register_user_password.getText().toString().trim();
				final String user_phone = register_user_phone.getText().toString().trim();
				final String user_code = register_user_code.getText().toString().trim();
				final String user_tui_jian_id = register_user_tui_jian_id.getText().toString().trim();

				// A fresh 60-second timer replaces the current one on every register click, before
				// validation runs.
				mCountTime = new CountTime(60000, 1000);

				/**
				 * 进行正则验证
				 */
				Pattern account_p = Pattern.compile("^[0-9a-z]{6,20}$");//// 用户名
				Pattern tui_jian_id_p = Pattern.compile("[0-9]{1,20}");
				Pattern phone_p = Pattern.compile("[1][3|5|8][0-9][0-9]{8}");

				// Pattern.split yields an empty array only when matches cover the whole input with
				// nothing left between or around them; for example, "13812345678" gives an empty
				// array under phone_p.
				String[] account_split = account_p.split(user_account);
				String[] password_split = account_p.split(user_password);
				String[] phone_split = phone_p.split(user_phone);
				String[] register_user_tui_jian_id_split = tui_jian_id_p.split(user_tui_jian_id);

				boolean account_flag = false;
				boolean password_flag = false;
				boolean phone_flag = false;
				boolean tui_jian_flag = false;

				/**
				 * 进行请求数据的判断
				 */
				if (account_split.length == 0) {
					register_user_account_image.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
					account_flag = true;
				} else {
					register_user_account_image.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
				}
				if (password_split.length == 0) {
					register_user_password_image.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
					password_flag = true;
				} else {
					register_user_password_image.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
				}
				if (phone_split.length == 0) {
					register_user_phone_image.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
					phone_flag = true;
				} else {
					register_user_phone_image.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
				}
				// 推荐人ID可以不填
				if (register_user_tui_jian_id_split.length == 0 || user_tui_jian_id.equals("")) {
					register_user_tui_jian_image.setImageResource(R.drawable.cheng_gong_zhuang_tai);
					tui_jian_flag = true;
				} else {
					register_user_tui_jian_image.setImageResource(R.drawable.shi_bai_zhuang_tai);
				}

				/**
				 * 开启新线程
				 */
				if (account_flag && password_flag && phone_flag&&tui_jian_flag) {

					new Thread(new Runnable() {
						@Override
						public void run() {

							String register_url;
							try {
								/**
								 * 进行密码加密
								 */
								String md5_pwd = Md5Util.encodeByMd5(user_password);

								/**
								 * 获取用户注册URI
								 */
								register_url = Constants.getUserRegisterIp(user_phone, user_account, user_code, md5_pwd);
								/**
								 * 发送请求
								 */
								HttpGet httpGet = new HttpGet(register_url);
								HttpClient httpClient = new DefaultHttpClient();
								HttpResponse httpResponse = httpClient.execute(httpGet);
								HttpEntity httpEntity = httpResponse.getEntity();
								byte[] data_bytes = EntityUtils.toByteArray(httpEntity);
								// Decoded as UTF-8 before parsing; a missing status makes
								// getString throw JSONException, which posts "0".
								String register_result = new String(data_bytes, "UTF-8");// 获取返回回来的数据
								JSONObject jsonObject = new JSONObject(register_result);// 解析数据
								String status = jsonObject.getString("status");
								String error_msg = jsonObject.optString("error_msg");

								// Status "1" stores the returned id and the account name in
								// user_register_data before signalling success; a status other
								// than "1" or "0" posts nothing, so no dialog appears.
								if (status.equals("1")) {
									// 记下注册的账号 登入界面据此提示已经注册过
									SharedPreferences.Editor user_register_data_edit = getSharedPreferences("user_register_data", Context.MODE_PRIVATE).edit();
									user_register_data_edit.putString("status", status);
									user_register_data_edit.putString("id", jsonObject.getString("id"));
									user_register_data_edit.putString("username", user_account);
									user_register_data_edit.commit();
									Message message = new Message();
									message.obj = String.valueOf(1);
									register_result_Handler.sendMessage(message);
								}
								if (status.equals("0")) {
									Message message = new Message();
									message.obj = "0";
									register_result_Handler.sendMessage(message);
								}

							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								Message message = new Message();
								message.obj = "0";
								register_result_Handler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
								Message message = new Message();
								message.obj = "0";
								register_result_Handler.sendMessage(message);
							} catch (NoSuchAlgorithmException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}

			}
		});

		/**
		 * 用户注册验证码获取按钮事件监听
		 */
		register_user_code_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {

					@Override
					public void run() {

						String register_code_url;
						
						/*
						 * 开启倒计时
						 */
						mCountTime.start();

						String mobile = register_user_phone.getText().toString().trim();

						register_code_url = Constants.getUserRegisterCode(mobile);

						HttpGet httpGet = new HttpGet(register_code_url);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] data_bytes = EntityUtils.toByteArray(httpEntity);
							String register_code_result = new String(data_bytes);
							// The response is parsed but not passed on to the views; only the
							// timer shows that a code was requested.
							JSONObject jsonObject = new JSONObject(register_code_result);
							System.out.println("");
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
		});

	}

	private void init() {
		// Creates the timer that the code button starts, so the button has one even before the
		// first register click.
		mCountTime = new CountTime(60000, 1000);
	}

	/**
	 * 注册请求返回的handler
	 */
	private Handler register_result_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread; the register worker only ever sends "1" or "0" as obj.
			String data = (String) msg.obj;

			// 成功的样式
			if (data.equals("1")) {
				// Success shows a dialog that cannot be cancelled by the back key; the screen
				// closes through the worker thread below.
				LayoutInflater inflater_handler_success = LayoutInflater.from(mContext);
				View login_result_handler_success = inflater_handler_success.inflate(
						R.layout.login_success_handler_dialog_layout, null);

				final Dialog mDialog = new Dialog(mContext, R.style.dialog_style);

				mDialog.setContentView(login_result_handler_success);
				mDialog.setCancelable(false);
				mDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The worker sleeps 2000 ms and then calls finish, giving the success
							// dialog two seconds on screen.
							Thread.sleep(2000);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();

			}

			// 失败的样式
			if (data.equals("0")) {
				// Failure shows a dialog that only its button dismisses, leaving the form filled
				// in for another try.
				final Dialog mDialog = new Dialog(mContext, R.style.dialog_style);
				mDialog.setCancelable(false);

				LayoutInflater inflater_handler_lose = LayoutInflater.from(mContext);
				View login_result_handler_lose = inflater_handler_lose.inflate(
						R.layout.login_lose_handler_dialog_layout, null);
				View login_lose_handler_button = login_result_handler_lose
						.findViewById(R.id.login_lose_handler_button_immediately_layout);

				mDialog.setContentView(login_result_handler_lose);

				// 失败对话框按钮的点击监听
				login_lose_handler_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						mDialog.cancel();
					}
				});
				mDialog.show();

			}
		}
	};

	/**
	 * 验证码获取倒计时
	 */
	private class CountTime extends CountDownTimer {
		public CountTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick makes the button unclickable and shows the whole seconds left by integer
			// division; for example, 59999 ms shows "59秒".
			register_user_code_button.setClickable(false);
			register_user_code_button.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the button text and makes it clickable again once the full 60 seconds have
			// run.
			register_user_code_button.setText("重新验证");
			register_user_code_button.setClickable(true);
		}

	}

}
