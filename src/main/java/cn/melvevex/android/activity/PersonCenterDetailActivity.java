/*
 * Shows one of three screens, picked by the string in the launching intent's "name" extra: a
 * withdrawal-request form ("我要提现"), a withdrawal-record list ("提现记录"), or a feedback form
 * ("问题反馈"). onCreate reads the user id and token from preferences and sets the matching layout. It
 * then calls findViewById, init and setListener in that order, and each of them branches on the
 * same string, so each only touches the views of the chosen layout. Both forms send a POST with
 * AsyncHttpClient to a URL built by Constants and show a toast from the JSON reply. The record
 * screen downloads JSON on a worker thread, builds one row view per entry and hands each row to a
 * main-thread Handler; further threads fetch the avatars and cache them in ACache.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.UserTiXianListResult;
import cn.melvevex.android.ui.base.MyPublishNewRefreshListView;
import cn.melvevex.android.ui.base.MyPublishPeopleRefreshListView;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterDetailActivity extends Activity{
	
	/**
	 * Kept so the worker threads in init can inflate rows, open ACache and build the detail intent
	 * without referring to the activity directly.
	 */
	private Context mContext;
	private int width;
	private int height;
	
	private Button user_sheng_qing_back;
	private Button user_sheng_qing_commit;
	private EditText user_alipay_input_text;
	private EditText user_mokey_input_text;
	private EditText user_name_input_text;
	
	//发不消息Layout
	private Button my_publish_section_top_layout_people_button_background_select;
	private Button my_publish_section_top_layout_news_button_background_select;
	//发布消息再次加载
	private Button my_publish_section_top_people_button_layout_again;
	private Button my_publish_section_top_new_button_layout_again;
	//发布消息Layout
	private LinearLayout my_publish_section_top_layout_1;
	private LinearLayout my_publish_section_top_layout_again;
	
	//发布使用控件
	private MyPublishPeopleRefreshListView person_center_my_publish_people_detail_list_data;
	private MyPublishNewRefreshListView person_center_my_publish_new_detail_list_data;
	
	//发布使用控件_layout
	private RelativeLayout person_center_my_publish_people_detail_list_data_layout;
	private RelativeLayout person_center_my_publish_new_detail_list_data_layout;
	
	//提现记录
	private TextView people_center_detail_title_text;
	private Button people_center_detail_back_button;
	private Button user_ti_xian_ji_ru_back;
	private ScrollView user_ti_xian_ji_ru_list;
	private LinearLayout user_ti_xian_ji_ru_list_linear;
	//提现记录结果
	private List<UserTiXianListResult> mUserTiXianResultLists;
	//问题反馈
	private EditText user_QQ_input_text;
	private EditText user_Email_input_text;
	private EditText user_content_input_text;
	private Button user_question_commit;
	private Button user_question_back;
	
	/**
	 * Value of the "name" extra that selects the screen; the three setup methods compare it with
	 * equals, so they rely on the launching intent carrying that extra.
	 */
	private String string_value;
	/**
	 * Read from "user_preference" in onCreate, with "" as the default when the key is absent; both
	 * id and token go into the withdrawal and record URLs, but only the id goes into the feedback
	 * URL.
	 */
	private String user_id;
	private String user_token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		SharedPreferences sharedPreferenc = getSharedPreferences("user_ping_mu_size",Activity.MODE_PRIVATE);
		sharedPreferenc.getInt("width", width);
		sharedPreferenc.getInt("height", height);
		
		SharedPreferences shared = getSharedPreferences("user_preference", Activity.MODE_PRIVATE);
		user_id = shared.getString("id", "");
		user_token = shared.getString("token", "");
		
		Intent intent =getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras no layout is set here, and string_value stays unset for the calls below.
		if(bundle!=null){
			string_value = bundle.getString("name");
			// Sets how many empty UserTiXianListResult objects are added to mUserTiXianResultLists
			// in the record branch.
			int take_notes_length = bundle.getInt("take_notes_length");
			// The three tests are independent; a value that matches none of them sets no layout,
			// and every later branch is skipped.
			if(string_value.equals("我要提现")){
				setContentView(R.layout.people_center_my_ti_xian);
			}
			if(string_value.equals("提现记录")){
				setContentView(R.layout.people_center_ti_xian_ji_lu_detail);
				mUserTiXianResultLists = new ArrayList<UserTiXianListResult>();
				for(int i = 0; i < take_notes_length ; i++){
					UserTiXianListResult mUserTiXianListResult = new UserTiXianListResult();
					mUserTiXianResultLists.add(mUserTiXianListResult);
				}
			}
			if(string_value.equals("问题反馈")){
				setContentView(R.layout.user_question_feed_back);
			}
			
		}
		
		// Views must be bound after setContentView and before setListener, which dereferences the
		// fields bound here.
		findViewById();
		
		init();
		
		setListener();
	}

	/**
	 * Binds only the views that exist in the current layout; the fields for the other two screens
	 * stay null.
	 */
	private void findViewById() {
		if(string_value.equals("我要提现")){
			user_alipay_input_text = (EditText)findViewById(R.id.user_alipay_input_text);
			user_mokey_input_text = (EditText)findViewById(R.id.user_mokey_input_text);
			user_name_input_text = (EditText)findViewById(R.id.user_name_input_text);
			user_sheng_qing_back = (Button)findViewById(R.id.user_sheng_qing_back);
			user_sheng_qing_commit = (Button)findViewById(R.id.user_sheng_qing_commit);
			System.out.println("");
		}
		if(string_value.equals("提现记录")){
			people_center_detail_title_text = (TextView)findViewById(R.id.people_center_detail_title_text);
			// The title shows the mode string itself.
			people_center_detail_title_text.setText(string_value);
			user_ti_xian_ji_ru_back = (Button)findViewById(R.id.user_ti_xian_ji_ru_back);
			user_ti_xian_ji_ru_list = (ScrollView)findViewById(R.id.user_ti_xian_ji_ru_list);
			user_ti_xian_ji_ru_list_linear = (LinearLayout)findViewById(R.id.user_ti_xian_ji_ru_list_linear);
		}
		if(string_value.equals("问题反馈")){
			user_QQ_input_text = (EditText)findViewById(R.id.user_QQ_input_text);
			user_Email_input_text = (EditText)findViewById(R.id.user_Email_input_text);
			user_content_input_text = (EditText)findViewById(R.id.user_content_input_text);
			user_question_back = (Button)findViewById(R.id.user_question_back);
			user_question_commit = (Button)findViewById(R.id.user_question_commit);
			System.out.println("");
		}
	}

	/**
	 * Attaches click handlers for the current screen; in every mode the back buttons just close
	 * the activity.
	 */
	private void setListener() {
		if(string_value.equals("我要提现")){
			user_sheng_qing_commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The three fields are trimmed and passed to Constants.toShengqingTiXian as
					// typed, together with the stored id and token.
					String user_input_account = user_alipay_input_text.getText().toString().trim();
					String user_money = user_mokey_input_text.getText().toString().trim();
					String user_name = user_name_input_text.getText().toString().trim();
					String shengqingTiXian_URL =Constants.toShengqingTiXian(user_id, user_money, user_input_account, user_name, user_token);
					AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
					// Parses the body as UTF-8 JSON and toasts "error_msg" whatever the status is,
					// then closes the screen; getString throws if "score", "status" or "error_msg"
					// is missing, so such a reply skips both the toast and finish.
					AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
								jsonObject.getString("score");
								jsonObject.getString("status");
								String error_msg = jsonObject.getString("error_msg");
								Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
								finish();
								System.out.println("");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					};
					// The call returns at once; the handler above runs when the reply arrives.
					mAsyncHttpClient.post(shengqingTiXian_URL, mAsyncHttpResponseHandler);
				}
			});
			
			user_sheng_qing_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		if(string_value.equals("提现记录")){
			user_ti_xian_ji_ru_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		if(string_value.equals("问题反馈")){
			user_question_commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String user_QQ = user_QQ_input_text.getText().toString().trim();
					String user_Email = user_Email_input_text.getText().toString().trim();
					String user_content = user_content_input_text.getText().toString().trim();
					// Encoded, as a space in the text would make the URL invalid.
					String userQuestionFanKui_URL =Constants.toUserQuestionFanKui(user_id, URLEncoder.encode(user_QQ), URLEncoder.encode(user_Email), URLEncoder.encode(user_content));
					AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
					AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							JSONObject jsonObject;
							try {
								// Only the "status" value decides the toast: for example "1" shows
								// the success text, and "0" or any other value shows the failure
								// text; either way the form stays open.
								jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
								String status = jsonObject.getString("status");
								jsonObject.getString("error_msg");
								if(status.equals("1")){
									Toast.makeText(getApplicationContext(), "亲, 您反馈的问题提交成功!", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(getApplicationContext(), "亲, 您反馈的问题提交失败!", Toast.LENGTH_LONG).show();
								}
								System.out.println("");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					};
					mAsyncHttpClient.post(userQuestionFanKui_URL, mAsyncHttpResponseHandler);
				}
			});
			
			user_question_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}

	/**
	 * Does work only on the record screen; the other two modes need no loading.
	 */
	private void init() {
		if(string_value.equals("提现记录")){
			// This Handler is created on the main thread, so handleMessage runs there. Worker
			// threads hand each finished row, and post each row's avatar, through it because only
			// the UI thread may change views.
			final Handler user_carry_now_record_Handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
						// msg.obj always holds a row view built by the worker thread below, and it
						// is appended to the linear layout inside the scroll view.
						View user_ti_xian_list_item = (View)msg.obj;
						user_ti_xian_ji_ru_list_linear .addView(user_ti_xian_list_item);
					}
			};
			// The request and JSON parsing run on a new thread because Android rejects network
			// access on the main thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						String tiXianRecord_URL = Constants.getTiXianRecord(user_id, user_token);
						HttpGet request = new HttpGet(tiXianRecord_URL);
						DefaultHttpClient  client = new DefaultHttpClient();
						HttpResponse response = client.execute(request);
						HttpEntity mHttpEntity = response.getEntity();
						byte[] data = EntityUtils.toByteArray(mHttpEntity);
						// Decodes the bytes with the platform default charset.
						String result = new String(data);
						JSONObject jsonObject = new JSONObject(result);
						// Expects a top-level "Paylog" array. A missing array, or a missing key in
						// any entry, throws and jumps to the catch below, which ends the loop:
						// with five entries where the third lacks "money", only the first two rows
						// appear.
						JSONArray array = jsonObject.getJSONArray("Paylog");
						int length = array.length();
						for(int i = 0 ; i <length; i++){
							// The values are final locals so the click listener and the avatar
							// thread can capture them.
							final JSONObject obj_record = array.getJSONObject(i);
							final String uid = obj_record.getString("uid");
							final String id = obj_record.getString("id");
							final String username = obj_record.getString("username");
							final String alipay = obj_record.getString("alipay");
							final String status = obj_record.getString("status");
							final String dtime = obj_record.getString("dtime");
							final String reqtime = obj_record.getString("reqtime");
							final String money = obj_record.getString("money");
							final String realname = obj_record.getString("realname");
							final  String avatar = obj_record.getString("avatar");
							final View user_ti_xian_list_item = LayoutInflater.from(mContext).inflate(R.layout.user_ti_xian_list_item, null);
							// A tap opens UserTiXianJiRuDetail with all ten values of this entry
							// as string extras.
							user_ti_xian_list_item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("uid", uid);
									intent.putExtra("id", id);
									intent.putExtra("username", username);
									intent.putExtra("alipay", alipay);
									intent.putExtra("status", status);
									intent.putExtra("dtime", dtime);
									intent.putExtra("reqtime", reqtime);
									intent.putExtra("money", money);
									intent.putExtra("realname", realname);
									intent.putExtra("avatar", avatar);
									intent.setClass(mContext, UserTiXianJiRuDetail.class);
									 startActivity(intent);
								}
							});

							RelativeLayout user_ti_xian_explain_layout = (RelativeLayout)user_ti_xian_list_item.findViewById(R.id.user_with_draw_record_layout);
							final ImageView user_ti_xian_image = (ImageView)user_ti_xian_list_item.findViewById(R.id.user_with_draw_record_image);
							// Each row starts its own download thread, so avatars can arrive out
							// of order and after the row is already shown.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Empty avatar strings skip the download, and the row keeps
									// any cached image set below.
									if(!avatar.equals("") && avatar != null ){
										try{
											URL url = new URL(avatar);
											InputStream is =url.openStream();
											  Bitmap now_user_image = BitmapFactory.decodeStream(is);
											  is.close();
											  if(now_user_image != null){
												  // Every download is stored under the same fixed key,
												  // so the cache holds only the latest avatar decoded.
												  ACache mACache = ACache.get(mContext, "gu_ding_Bitmap_cache");
													mACache.put("user_ti_xian_gu_ding_bitmap_cache", now_user_image);
													// Rounded with PhotoUtil.toRoundCorner (passing 50),
													// then set through the Handler's post so the
													// ImageView is changed on the main thread.
													final Bitmap user_image_bitmap = PhotoUtil.toRoundCorner(now_user_image, 50);
													user_carry_now_record_Handler.post(new Runnable() {
														@Override
														public void run() {
															user_ti_xian_image.setImageBitmap(user_image_bitmap);
														}
													});
											  }
										}catch(Exception ex){
											ex.printStackTrace();
										}
									}
								}
							}).start();
							
							// Until its own download finishes, the row shows whatever bitmap is
							// currently under the shared key, which may be an avatar cached by an
							// earlier row or an earlier visit.
							ACache mACache = ACache.get(mContext, "gu_ding_Bitmap_cache");
							Bitmap user_ti_xian_bitmap = mACache.getAsBitmap("user_ti_xian_gu_ding_bitmap_cache");
							if(user_ti_xian_bitmap != null){
								Bitmap user_image_bitmap = PhotoUtil.toRoundCorner(user_ti_xian_bitmap, 50);
								user_ti_xian_image.setImageBitmap(user_image_bitmap);
							}
							TextView user_ti_xian_name = (TextView)user_ti_xian_list_item.findViewById(R.id.with_draw_record_name);
							user_ti_xian_name.setText(username);
							// Money and status are looked up inside the explain layout, while name
							// and time are looked up in the whole row.
							TextView user_ti_xian_money = (TextView)user_ti_xian_explain_layout.findViewById(R.id.user_with_draw_record_money_text);
							user_ti_xian_money.setText(money);
							TextView user_ti_xian_time = (TextView)user_ti_xian_list_item.findViewById(R.id.user_with_draw_record_time_text);
							user_ti_xian_time.setText(dtime);
							TextView user_ti_xian_status = (TextView)user_ti_xian_explain_layout.findViewById(R.id.user_with_draw_record_status_text);
							user_ti_xian_status.setText(status);
							// Rows are sent in array order and handleMessage appends them in the
							// order received, so the list follows the order of "Paylog".
							Message message = new Message();
							message.obj= user_ti_xian_list_item;
							user_carry_now_record_Handler.sendMessage(message);
							System.out.println("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				}).start();
			}
		}
}
