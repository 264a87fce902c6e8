/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, filled by background HTTP GET
 * requests whose JSON replies carry count, status and a msg array. onCreate clears three per-row
 * marker stores, reads the id and token, builds the list and asks for page 1; that reply only adds
 * as many empty entries as msg holds, and onLoadMore adds more the same way from a page number
 * kept in preferences. The adapter then fetches each row's text, avatar and attached image on its
 * own, asking for one post at page position + 1, and keeps the results in ACache under the
 * position. A row marked in a marker store shows only its cached copy, so onRefresh clears the
 * markers to make rows fetch again. Worker threads reach views only through Handlers created on
 * the thread that set up each request.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.PersonCenterMyPublishPeopleSection;
import cn.melvevex.android.ui.base.XListView_;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心我发表的界面
 * */
public class PersonCenterMyPublishSectionActivity extends Activity
		implements XListView_.IXListViewListener {
	private List<String> listView_adapter_data_list;
	/**
	 * Read once in onCreate from user_preference, empty if absent, and used by the first load, the
	 * refresh and every row request; onLoadMore reads the token again itself but keeps using this
	 * id.
	 */
	private String user_id;
	/**
	 * Wraps mPersonCenterMyPublishPeopleSection_list; the load handlers add to that same list
	 * object and then call notifyDataSetChanged here, so the adapter must never be given a copy.
	 */
	private XListViewAdapter mXListViewAdapter;
	private RelativeLayout person_center_my_publish_section_detail_back_button;
	private XListView_ person_center_my_publish_section_listview_layout;
	private LayoutInflater mInflater;
	/**
	 * Loading overlay that only the first-load success handler hides; after a failed first load it
	 * stays shown, because the failure handler only opens a dialog.
	 */
	private RelativeLayout person_center_my_publish_section_load_data_progress_bar_layout;
	/**
	 * Created at the end of onCreate on the main thread; onRefresh and onLoadMore post their
	 * delayed work through it, so their first step runs on the main thread.
	 */
	private Handler mHandler;
	/**
	 * Holds empty entries only: its size sets the row count, while the text and images each row
	 * shows come from that row's own requests in getView.
	 */
	private List<PersonCenterMyPublishPeopleSection> mPersonCenterMyPublishPeopleSection_list;
	private Context mContext = this;
	private String user_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_my_publish_section_layout);
		// Each of the three marker stores maps a row position, as a string, to a non-empty value
		// once that row's text, avatar or attached image has been fetched. Clearing them here
		// makes every row of a new screen fetch once. The ACache entries from earlier visits are
		// kept, so a row first shows its old cached data and is updated when the fresh reply
		// arrives.
		SharedPreferences first_access_network_obtain_String_data_status = getSharedPreferences(
				"first_access_network_obtain_String_data_status",
				Context.MODE_PRIVATE);
		Editor first_access_network_obtain_String_data_status_edit = first_access_network_obtain_String_data_status
				.edit();
		first_access_network_obtain_String_data_status_edit.clear();
		first_access_network_obtain_String_data_status_edit.commit();

		SharedPreferences first_access_network_obtain_header_data_status = getSharedPreferences(
				"first_access_network_obtain_header_data_status",
				Context.MODE_PRIVATE);
		Editor first_access_network_obtain_header_data_status_edit = first_access_network_obtain_header_data_status
				.edit();
		first_access_network_obtain_header_data_status_edit.clear();
		first_access_network_obtain_header_data_status_edit.commit();

		SharedPreferences first_access_network_obtain_attach_data_status = getSharedPreferences(
				"first_access_network_obtain_attach_data_status",
				Context.MODE_PRIVATE);
		Editor first_access_network_obtain_attach_data_status_edit = first_access_network_obtain_attach_data_status
				.edit();
		first_access_network_obtain_attach_data_status_edit.clear();
		first_access_network_obtain_attach_data_status_edit.commit();

		SharedPreferences sharedPreferences = getSharedPreferences(
				"user_preference", Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("id", "");
		user_token = sharedPreferences.getString("token", "");
		person_center_my_publish_section_detail_back_button = (RelativeLayout) findViewById(R.id.person_center_my_publish_section_detail_back_button);
		person_center_my_publish_section_detail_back_button
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same as the back key in onKeyUp: the page counter is dropped before the
						// activity closes. The per-row markers are kept; the next onCreate clears
						// them.
						SharedPreferences sharedPreferences = mContext
								.getSharedPreferences("个人中心我发表的页数",
										Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.clear();
						editor.commit();
						finish();
					}
				});
		mPersonCenterMyPublishPeopleSection_list = new ArrayList<PersonCenterMyPublishPeopleSection>();
		// The adapter must exist before getMyPublishView runs, since that method hands it to the
		// list view.
		mXListViewAdapter = new XListViewAdapter(mContext,
				mPersonCenterMyPublishPeopleSection_list);
		// Runs before the first-load thread starts, so the overlay field the success handler hides
		// is already set when any reply comes in.
		getMyPublishView();
		
		// This handler receives only the failure message of the first load. Both dialog buttons
		// just close the dialog.
		Handler my_publish_section_io_Handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// The obj is the string "0" from the worker and is not read further; the dialog
				// shows only what the inflated layout defines.
				String obj = (String) msg.obj;
				View my_publish_dialog_style_hint = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.my_publish_dialog_style_hint,
								null);
				Button my_publish_dialog_style_hint_cancel_button = (Button) my_publish_dialog_style_hint
						.findViewById(R.id.my_publish_dialog_style_hint_cancel_button);
				Button my_publish_dialog_style_hint_confirm_button = (Button) my_publish_dialog_style_hint
						.findViewById(R.id.my_publish_dialog_style_hint_confirm_button);
				final Dialog dialog = new Dialog(
						mContext,
						R.style.dialog_style);
				dialog.setContentView(my_publish_dialog_style_hint);
				my_publish_dialog_style_hint_cancel_button
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				my_publish_dialog_style_hint_confirm_button
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				dialog.show();
			}
			
		};

		// Created in onCreate, so it runs on the main thread and may change the list and views
		// that the worker thread must not touch.
		Handler my_publish_section_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Object object = msg.obj;
				if (object != null) {
					// Only the success path sends to this handler, and it always sends an Integer.
					// The failure paths go to the dialog handler instead.
					int section_length = (Integer) object;
					// A reply with 10 items in msg adds 10 empty rows and 3 items add 3; with 0
					// items no row is added, yet page 2 is still stored and the overlay still
					// hides.
					for (int i = 0; i < section_length; i++) {
						PersonCenterMyPublishPeopleSection mPersonCenterMyPublishPeopleSection = new PersonCenterMyPublishPeopleSection();
						mPersonCenterMyPublishPeopleSection_list
								.add(mPersonCenterMyPublishPeopleSection);
					}
					SharedPreferences sharedPreferences = mContext
							.getSharedPreferences("个人中心我发表的页数",
									Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					// The first load asked for page 1, so the next load-more asks for page 2;
					// onLoadMore then advances this value after each successful page.
					editor.putInt("my_publish_page", 2);
					editor.commit();
					mXListViewAdapter.notifyDataSetChanged();
					person_center_my_publish_section_load_data_progress_bar_layout
							.setVisibility(View.GONE);
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fourth argument is the page: "1" here, the stored page number in onLoadMore
				// and position + 1 in each row request.
				String myPublishSection_ip = Constants.getMyPublishSection(
						user_id, "10", user_token, "1");
				HttpGet httpGet = new HttpGet(myPublishSection_ip);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] byteArray = EntityUtils.toByteArray(httpEntity);
					String string = new String(byteArray, "UTF-8");
					JSONObject jsonObject = new JSONObject(string);
					// The keys count, status and msg must all be present. A missing key throws
					// JSONException, which shows the failure dialog as an IO failure does.
					String count = jsonObject.getString("count");
					String status = jsonObject.getString("status");
					JSONArray msg_jsonArray = jsonObject.getJSONArray("msg");
					// Only the length of msg is passed to the main thread; the items themselves
					// are dropped and fetched again row by row in getView.
					int length = msg_jsonArray.length();
					Message message = new Message();
					message.obj = length;
					my_publish_section_Handler.sendMessage(message);
					System.out.println("");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					my_publish_section_io_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					my_publish_section_io_Handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					my_publish_section_io_Handler.sendMessage(message);
				}
			}
		}).start();
		mHandler = new Handler();
	}

	/**
	 * Finds the list view, turns on both pull-to-refresh and load-more, attaches the adapter and
	 * registers this activity as the listener, which is how onRefresh and onLoadMore get called;
	 * it also looks up the loading overlay.
	 */
	private void getMyPublishView() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		person_center_my_publish_section_listview_layout = (XListView_) findViewById(R.id.person_center_my_publish_section_listview_layout);
		person_center_my_publish_section_listview_layout
				.setPullRefershEnable(true);
		person_center_my_publish_section_listview_layout
				.setPullLoadMoreEnable(true);
		person_center_my_publish_section_listview_layout
				.setAdapter(mXListViewAdapter);
		person_center_my_publish_section_listview_layout
				.setXListViewListener(this);
		person_center_my_publish_section_load_data_progress_bar_layout = (RelativeLayout) findViewById(R.id.person_center_my_publish_section_load_data_progress_bar_layout);
	}

	// 重新请求数据
	@Override
	public void onRefresh() {
		// Created inside onRefresh, so it runs on the thread that called onRefresh; it ends the
		// refresh animation for every reply, failures included, and the refresh changes neither
		// the row count nor the page counter.
		Handler my_publish_refersh_section_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				person_center_my_publish_section_listview_layout.stopRefresh();
				person_center_my_publish_section_listview_layout
						.setRefreshTime("刚刚");
				// A reply (not the failure's "0") clears the rows' markers, so every row drawn
				// again fetches its joke anew and new posts show from the top.
				if (msg.obj instanceof Integer) {
					getSharedPreferences("first_access_network_obtain_String_data_status", Context.MODE_PRIVATE).edit().clear().commit();
					getSharedPreferences("first_access_network_obtain_header_data_status", Context.MODE_PRIVATE).edit().clear().commit();
					getSharedPreferences("first_access_network_obtain_attach_data_status", Context.MODE_PRIVATE).edit().clear().commit();
					mXListViewAdapter.notifyDataSetChanged();
				}
			}
		};

		// The Thread object is used only as a Runnable: mHandler calls its run on the main thread
		// after 100 ms, and that run starts a separate thread for the network call.
		mHandler.postDelayed(new Thread() {
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						System.out.println("");
						// This request passes "1" where the list loads pass "10", and it reads
						// only the array length. The handler stops the refresh header, sets its
						// time label to "刚刚" and, on a reply, has the rows fetch their jokes again.
						String myPublishSection_ip = Constants
								.getMyPublishSection(user_id, "1", user_token,
										"1");
						HttpGet httpGet = new HttpGet(myPublishSection_ip);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String string = new String(byteArray, "UTF-8");
							JSONObject jsonObject = new JSONObject(string);
							String count = jsonObject.getString("count");
							String status = jsonObject.getString("status");
							JSONArray msg_jsonArray = jsonObject
									.getJSONArray("msg");
							int length = msg_jsonArray.length();
							Message message = new Message();
							message.obj = length;
							my_publish_refersh_section_Handler
									.sendMessage(message);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_refersh_section_Handler
									.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_refersh_section_Handler
									.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_refersh_section_Handler
									.sendMessage(message);
						}
					}
				}).start();
			};
		}, 100);
	}

	// 加载数据
	@Override
	public void onLoadMore() {
		// Receives the "0" of an IO or JSON failure and only stops the footer; the rows and the
		// page counter stay as they were.
		Handler my_publish_section_not_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				person_center_my_publish_section_listview_layout.stopLoadMore();
			}
		};

		// Appends loadMore_num empty entries after the existing ones, so new rows continue the
		// positions; e.g. 10 rows plus a reply of 10 gives positions 10 to 19, whose row requests
		// ask for pages 11 to 20.
		Handler my_publish_section_loadMore_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int loadMore_num = (Integer) msg.obj;
				for (int i = 0; i < loadMore_num; i++) {
					PersonCenterMyPublishPeopleSection mPersonCenterMyPublishPeopleSection = new PersonCenterMyPublishPeopleSection();
					mPersonCenterMyPublishPeopleSection_list
							.add(mPersonCenterMyPublishPeopleSection);
				}
				mXListViewAdapter.notifyDataSetChanged();
				person_center_my_publish_section_listview_layout.stopLoadMore();
				person_center_my_publish_section_listview_layout
						.setRefreshTime("刚刚");
			}
		};

		// Delayed by 3000 ms through mHandler; the posted run is on the main thread and starts a
		// worker thread for the request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("");
				new Thread(new Runnable() {
					@Override
					public void run() {
						SharedPreferences sharedPreferences = mContext
								.getSharedPreferences("user_preference",
										Context.MODE_PRIVATE);
						sharedPreferences.getString("id", "");
						// The request uses this freshly read token together with the user_id field
						// kept from onCreate.
						String token = sharedPreferences
								.getString("token", "");
						String phone = sharedPreferences.getString("phone", "");
						String password = sharedPreferences.getString(
								"password", "");
						String user_name = sharedPreferences.getString(
								"username", "");
						String score = sharedPreferences.getString("score", "");
						SharedPreferences sharedPreferences_page = mContext
								.getSharedPreferences("个人中心我发表的页数",
										Context.MODE_PRIVATE);
						// Falls back to 0 when nothing is stored, as when load-more runs before
						// the first load has written 2.
						int number_page = sharedPreferences_page.getInt(
								"my_publish_page", 0);
						String myPublishSection_ip = Constants
								.getMyPublishSection(user_id, "10", token,
										String.valueOf(number_page));
						HttpGet httpGet = new HttpGet(myPublishSection_ip);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String response_string = new String(byteArray,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(
									response_string);
							String count = jsonObject.getString("count");
							String status = jsonObject.getString("status");
							JSONArray msg_jsonArray = jsonObject
									.getJSONArray("msg");
							int length = msg_jsonArray.length();
							// Reading msg[0] makes an empty msg array throw JSONException, so a
							// page with no posts only stops the footer and leaves the page number
							// unchanged; the next load-more asks for the same page again.
							JSONObject jsonObject_msg_0 = msg_jsonArray
									.getJSONObject(0);
							String content = jsonObject_msg_0.getString("content");
							Message message = new Message();
							message.obj = length;
							my_publish_section_loadMore_Handler
									.sendMessage(message);
							// The page advances only after a fully parsed reply; e.g. page 2
							// succeeds and 3 is stored for the next call. The message is sent
							// before this write, so the main-thread update and the commit are not
							// ordered with each other.
							number_page++;
							SharedPreferences new_page_sharedPreferences = mContext
									.getSharedPreferences("个人中心我发表的页数",
											Context.MODE_PRIVATE);
							Editor new_page_editor = new_page_sharedPreferences
									.edit();
							new_page_editor.putInt("my_publish_page",
									number_page);
							new_page_editor.commit();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_section_not_Handler
									.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_section_not_Handler
									.sendMessage(message);
						}
					}
				}).start();
			}
		}, 3000);
	}

	/**
	 * On the back key, clears the page counter and finishes as the back button does; every key,
	 * back included, is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("个人中心我发表的页数", Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Builds each row from scratch: the entry list only sets the row count, and each getView call
	 * inflates a fresh view and fills it from ACache and from up to three background requests for
	 * that position.
	 */
	public class XListViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<PersonCenterMyPublishPeopleSection> listView_adapter_data_list;
		private int position;

		public XListViewAdapter(Context mContext,
				List<PersonCenterMyPublishPeopleSection> listView_adapter_data_list) {
			this.listView_adapter_data_list = listView_adapter_data_list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// Equals the number of empty entries the first-load and load-more handlers have added.
			return listView_adapter_data_list.size();
		}

		@Override
		public Object getItem(int position) {
			return listView_adapter_data_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is never reused, so each call makes new views and Handlers; a worker that
		 * finishes after its row was redrawn updates the view it captured, not the one now on
		 * screen.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			this.position = position;
			View people_center_my_publish_detail = LayoutInflater.from(mContext)
					.inflate(
							R.layout.my_publish_people_section_people_item,
							null);
			final ImageView my_publish_section_photo_item_people_avatar = (ImageView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_photo_item_people_avatar);
			final TextView my_publish_section_qi_pao_create_people_time = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_qi_pao_create_people_time);
			final TextView my_publish_section_list_tou_xiang_people_name = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_list_tou_xiang_people_name);
			final TextView my_publish_section_image_title_people_text = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_image_title_people_text);
			final ImageView my_publish_section_title_image_people_768_item = (ImageView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_title_image_people_768_item);
			final RelativeLayout my_publish_section_title_image_people_768_item_layout = (RelativeLayout) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_title_image_people_768_item_layout);
			LinearLayout hong_xing_people_layout = (LinearLayout) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_hong_xing_people_layout);
			Button hong_tao_xin_people_button = (Button) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_hong_tao_xin_people_button);
			final TextView my_publish_section_hong_tao_xin_people_text = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_hong_tao_xin_people_text);
			LinearLayout da_mu_zhi_people_layout = (LinearLayout) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_da_mu_zhi_people_layout);
			Button da_mu_zi_people_button = (Button) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_da_mu_zi_people_button);
			final TextView my_publish_section_da_mu_zi_people_text = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_da_mu_zi_people_text);
			LinearLayout xiang_qing_hui_fu_people_layout = (LinearLayout) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_xiang_qing_hui_fu_people_layout);
			final TextView my_publish_section_xiang_qing_hui_fu_people_text = (TextView) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_xiang_qing_hui_fu_people_text);
			LinearLayout feng_xiang_people_layout = (LinearLayout) people_center_my_publish_detail
					.findViewById(R.id.my_publish_section_feng_xiang_people_layout);

			/******************* 初始化视图内容开始 ****************************/
			Handler my_publish_section_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 网络失败时收到的是字符串"0"，不是数据对象
					if (!(msg.obj instanceof PersonCenterMyPublishPeopleSection)) {
						return;
					}
					PersonCenterMyPublishPeopleSection mPersonCenterMyPublishPeopleSection = (PersonCenterMyPublishPeopleSection) msg.obj;

					my_publish_section_image_title_people_text
							.setText(mPersonCenterMyPublishPeopleSection
									.getContent());
					my_publish_section_qi_pao_create_people_time
							.setText(mPersonCenterMyPublishPeopleSection
									.getCreated_cn());
					my_publish_section_list_tou_xiang_people_name
							.setText(mPersonCenterMyPublishPeopleSection
									.getUsername());
					my_publish_section_hong_tao_xin_people_text
							.setText(mPersonCenterMyPublishPeopleSection
									.getIstop());
					my_publish_section_da_mu_zi_people_text
							.setText(mPersonCenterMyPublishPeopleSection
									.getIslock());
					my_publish_section_xiang_qing_hui_fu_people_text
							.setText(mPersonCenterMyPublishPeopleSection
									.getComments());
				}
			};

			// A non-empty marker for this position means its text was fetched since the marker
			// store was last cleared, so no request is made and only the ACache copy below is
			// shown.
			SharedPreferences first_access_network_obtain_String_data_status = getSharedPreferences(
					"first_access_network_obtain_String_data_status",
					Context.MODE_PRIVATE);
			String first_access_network_obtain_String_data = first_access_network_obtain_String_data_status
					.getString(String.valueOf(position), "");
			if (!first_access_network_obtain_String_data.equals("")
					&& first_access_network_obtain_String_data != null) {

			} else {
				// 如果没有缓存数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						// This asks with "1" and the row position + 1 as page (pages start at 1),
						// then reads msg[0], so
						// each row has its own request. An empty msg array throws JSONException
						// and the row keeps its placeholder.
						String myPublishSection_ip = Constants
								.getMyPublishSection(user_id, "1", user_token,
										String.valueOf(position + 1));
						HttpGet httpGet = new HttpGet(myPublishSection_ip);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String string = new String(byteArray, "UTF-8");
							JSONObject jsonObject = new JSONObject(string);
							String count = jsonObject.getString("count");
							String status = jsonObject.getString("status");
							int length = jsonObject.getJSONArray("msg")
									.length();
							JSONArray msg = jsonObject.getJSONArray("msg");
							JSONObject jsonObject_msg_0 = msg.getJSONObject(0);
							// Every key read below must exist in msg[0]; a missing one throws
							// JSONException and the row gets neither a cache entry nor a marker,
							// so it asks again the next time it is drawn.
							PersonCenterMyPublishPeopleSection mPersonCenterMyPublishPeopleSection = new PersonCenterMyPublishPeopleSection();
							mPersonCenterMyPublishPeopleSection
									.setIstop(jsonObject_msg_0
											.getString("istop"));
							mPersonCenterMyPublishPeopleSection
									.setUid(jsonObject_msg_0.getString("uid"));
							mPersonCenterMyPublishPeopleSection
									.setClient(jsonObject_msg_0
											.getString("client"));
							mPersonCenterMyPublishPeopleSection
									.setPosttime(jsonObject_msg_0
											.getString("posttime"));
							mPersonCenterMyPublishPeopleSection
									.setMedia_url(jsonObject_msg_0
											.getString("media_url"));
							mPersonCenterMyPublishPeopleSection
									.setFormat_date(jsonObject_msg_0
											.getString("format_date"));
							mPersonCenterMyPublishPeopleSection
									.setAvatar(jsonObject_msg_0
											.getString("avatar"));
							mPersonCenterMyPublishPeopleSection
									.setType(jsonObject_msg_0
											.getString("type"));
							mPersonCenterMyPublishPeopleSection
									.setCid(jsonObject_msg_0.getString("cid"));
							mPersonCenterMyPublishPeopleSection
									.setCreated_cn(jsonObject_msg_0
											.getString("created_cn"));
							mPersonCenterMyPublishPeopleSection
									.setIslock(jsonObject_msg_0
											.getString("islock"));
							mPersonCenterMyPublishPeopleSection
									.setContent(jsonObject_msg_0
											.getString("content"));
							mPersonCenterMyPublishPeopleSection
									.setUsername(jsonObject_msg_0
											.getString("username"));
							mPersonCenterMyPublishPeopleSection
									.setTitle(jsonObject_msg_0
											.getString("title"));
							mPersonCenterMyPublishPeopleSection
									.setLasttime(jsonObject_msg_0
											.getString("lasttime"));
							mPersonCenterMyPublishPeopleSection
									.setTid(jsonObject_msg_0.getString("tid"));
							mPersonCenterMyPublishPeopleSection
									.setComments(jsonObject_msg_0
											.getString("comments"));
							// Each row writes its own key (its position), so a row drawn again
							// after it was marked done shows its own joke. The block after this
							// thread shows it right away while the fresh result arrives by message.
							ACache my_publish_cache_text_aCache = ACache.get(
									mContext, "my_publish_cache_text");
							my_publish_cache_text_aCache.put(
									String.valueOf(position),
									mPersonCenterMyPublishPeopleSection);

							Message message = new Message();
							message.obj = mPersonCenterMyPublishPeopleSection;
							my_publish_section_Handler.sendMessage(message);

							// The marker is written last, after the cache entry and the message;
							// if any earlier step fails, the row stays unmarked and fetches again
							// on its next draw.
							SharedPreferences first_access_network_obtain_String_data_status = getSharedPreferences(
									"first_access_network_obtain_String_data_status",
									Context.MODE_PRIVATE);
							Editor first_access_network_obtain_String_data_status_edit = first_access_network_obtain_String_data_status
									.edit();
							first_access_network_obtain_String_data_status_edit
									.putString(String.valueOf(position),
											String.valueOf(position));
							first_access_network_obtain_String_data_status_edit
									.commit();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Message message = new Message();
							message.obj = "0";
							my_publish_section_Handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			// When this lookup returns null, the six texts stay as the layout defines them until
			// the handler's message arrives.
			ACache my_publish_cache_text_aCache = ACache.get(mContext,
					"my_publish_cache_text");
			PersonCenterMyPublishPeopleSection mPersonCenterMyPublishPeopleSection = (PersonCenterMyPublishPeopleSection) my_publish_cache_text_aCache
					.getAsObject(String.valueOf(position));
			if (mPersonCenterMyPublishPeopleSection != null) {
				my_publish_section_image_title_people_text
						.setText(mPersonCenterMyPublishPeopleSection
								.getContent());
				my_publish_section_qi_pao_create_people_time
						.setText(mPersonCenterMyPublishPeopleSection
								.getCreated_cn());
				my_publish_section_list_tou_xiang_people_name
						.setText(mPersonCenterMyPublishPeopleSection
								.getUsername());
				my_publish_section_hong_tao_xin_people_text
						.setText(mPersonCenterMyPublishPeopleSection
								.getIstop());
				my_publish_section_da_mu_zi_people_text
						.setText(mPersonCenterMyPublishPeopleSection
								.getIslock());
				my_publish_section_xiang_qing_hui_fu_people_text
						.setText(mPersonCenterMyPublishPeopleSection
								.getComments());
			}
			/******************* 初始化视图内容结束 ****************************/

			/********************************** 初始化用户头像开始************************************** */
			final Handler my_publish_section_image_Handler = new Handler() {
				public void handleMessage(Message msg) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null) {
						my_publish_section_photo_item_people_avatar
								.setImageBitmap(bitmap);
					}
				}
			};

			// Same marker scheme as the text, in its own store, so text, avatar and attached image
			// are fetched and cleared independently of each other.
			SharedPreferences first_access_network_obtain_header_data_status = getSharedPreferences(
					"first_access_network_obtain_header_data_status",
					Context.MODE_PRIVATE);
			String first_access_network_obtain_header_data_status_string = first_access_network_obtain_header_data_status
					.getString(String.valueOf(position), "");
			if (!first_access_network_obtain_header_data_status_string
					.equals("")
					&& first_access_network_obtain_header_data_status_string != null) {

			} else {
				new Thread(new Runnable() {
					public void run() {
						// The avatar URL comes from a second request for the same one-post page
						// the text uses, and the image from a third connection to that URL.
						String myPublishSection_ip = Constants
								.getMyPublishSection(user_id, "1", user_token,
										String.valueOf(position + 1));
						HttpGet httpGet = new HttpGet(myPublishSection_ip);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String string = new String(byteArray, "UTF-8");
							JSONObject jsonObject = new JSONObject(string);
							String count = jsonObject.getString("count");
							String status = jsonObject.getString("status");
							int length = jsonObject.getJSONArray("msg")
									.length();
							JSONArray msg = jsonObject.getJSONArray("msg");
							JSONObject jsonObject_msg_0 = msg.getJSONObject(0);
							String user_avatar = jsonObject_msg_0
									.getString("avatar");
							// An empty avatar URL skips the download and the marker alike, so this
							// row asks the server again on every draw.
							if (!user_avatar.equals("")
									&& user_avatar != null) {
								// URL.openStream reads the avatar address directly, without the
								// HttpClient used for the JSON request.
								InputStream avatar_is = new URL(user_avatar)
										.openStream();
								Bitmap original_bitmap = BitmapFactory
										.decodeStream(avatar_is);
								avatar_is.close();
								// The decoded image is made round by PhotoUtil, and only the round
								// copy is cached and shown.
								Bitmap bitmap = PhotoUtil
										.toRoundBitmap(original_bitmap);
								ACache my_publish_user_head_aCache = ACache
										.get(mContext,
												"my_publish_user_head_bitmap");
								my_publish_user_head_aCache.put(
										String.valueOf(position), bitmap);
								Message message = new Message();
								message.obj = bitmap;
								my_publish_section_image_Handler
										.sendMessage(message);
								SharedPreferences first_access_network_obtain_header_data_status = getSharedPreferences(
										"first_access_network_obtain_header_data_status",
										Context.MODE_PRIVATE);
								Editor first_access_network_obtain_header_data_status_edit = first_access_network_obtain_header_data_status
										.edit();
								first_access_network_obtain_header_data_status_edit
										.putString(String.valueOf(position),
												String.valueOf(position));
								first_access_network_obtain_header_data_status_edit
										.commit();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}).start();
			}
			// Runs on every call, so an avatar stored by an earlier fetch shows at once without
			// waiting for any request.
			ACache my_publish_user_head_aCache = ACache.get(mContext,
					"my_publish_user_head_bitmap");
			Bitmap my_publish_user_head_bitmap = my_publish_user_head_aCache
					.getAsBitmap(String.valueOf(position));
			if (my_publish_user_head_bitmap != null) {
				my_publish_section_photo_item_people_avatar
						.setImageBitmap(my_publish_user_head_bitmap);
			}
			/********************************** 初始化用户头像结束************************************** */

			/********************************** 初始化附件图片开始************************************** */
			final Handler my_publish_section_attach_image_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null) {
						my_publish_section_title_image_people_768_item_layout
								.setVisibility(View.VISIBLE);
						SharedPreferences my_publish_section_media_image_dimension = mContext
								.getSharedPreferences(
										"people_center_my_public_section_media_image_dimension",
										Context.MODE_PRIVATE);
						String medai_image_height_width_string = my_publish_section_media_image_dimension
								.getString(String.valueOf(position), "");
						if (!medai_image_height_width_string.equals("")
								&& medai_image_height_width_string != null) {
							// Without a '+' in the stored string the area still turns visible, but
							// the view is neither resized nor given the bitmap.
							if (medai_image_height_width_string.contains("+")) {
								int index_height_location = medai_image_height_width_string
										.indexOf("+");
								String media_image_width = medai_image_height_width_string
										.substring(0, index_height_location);
								String media_image_height = medai_image_height_width_string
										.substring(
												index_height_location + 1,
												medai_image_height_width_string
														.length());
								LayoutParams layoutParams = my_publish_section_title_image_people_768_item
										.getLayoutParams();
								layoutParams.height = Integer
										.valueOf(media_image_height);
								layoutParams.width = Integer
										.valueOf(media_image_width);
								my_publish_section_title_image_people_768_item
										.setLayoutParams(layoutParams);
								my_publish_section_title_image_people_768_item
										.setImageBitmap(bitmap);
							}
						}
					}
					if (bitmap == null) {
						my_publish_section_title_image_people_768_item_layout
								.setVisibility(View.GONE);
					}
				}
			};

			SharedPreferences first_access_network_obtain_attach_data_status = getSharedPreferences(
					"first_access_network_obtain_attach_data_status",
					Context.MODE_PRIVATE);
			String first_access_network_obtain_attach_data_status_string = first_access_network_obtain_attach_data_status
					.getString(String.valueOf(position), "");
			if (!first_access_network_obtain_attach_data_status_string.equals(
					"")
					&& first_access_network_obtain_attach_data_status != null) {

			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String myPublishSection_ip = Constants
								.getMyPublishSection(user_id, "1", user_token,
										String.valueOf(position + 1));
						HttpGet httpGet = new HttpGet(myPublishSection_ip);
						HttpClient httpClient = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = httpClient
									.execute(httpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String string = new String(byteArray, "UTF-8");
							JSONObject jsonObject = new JSONObject(string);
							String count = jsonObject.getString("count");
							String status = jsonObject.getString("status");
							int length = jsonObject.getJSONArray("msg")
									.length();
							JSONArray msg = jsonObject.getJSONArray("msg");
							JSONObject jsonObject_msg_0 = msg.getJSONObject(0);
							// media_url is fetched twice below: the first download only measures
							// the image, the second decodes its pixels.
							String media_url = jsonObject_msg_0
									.getString("media_url");
							if (!media_url.equals("") && media_url != null) {
								HttpClient client = new DefaultHttpClient();
								HttpGet media_httpGet = new HttpGet(media_url);
								HttpResponse response = client
										.execute(media_httpGet);
								int statusCode = response.getStatusLine()
										.getStatusCode();

								InputStream is = response.getEntity()
										.getContent();
								// inJustDecodeBounds makes decodeStream return null and fill only
								// outWidth and outHeight, so this bitmap is always null and the
								// full-size image is never held in memory.
								BitmapFactory.Options ops = new BitmapFactory.Options();
								ops.inJustDecodeBounds = true;
								ops.inSampleSize = 1;
								Bitmap bitmap = BitmapFactory.decodeStream(is,
										null, ops);
								is.close();
								client.getConnectionManager().shutdown();
								int mImageWidth = ops.outWidth;
								int mImageHeight = ops.outHeight;
								SharedPreferences my_publish_section_media_image_dimension = mContext
										.getSharedPreferences(
												"people_center_my_public_section_media_image_dimension",
												Context.MODE_PRIVATE);
								Editor my_publish_section_media_image_dimension_edit = my_publish_section_media_image_dimension
										.edit();
								// Stored as width, '+', height, e.g. "900+600"; both the handler
								// and the cache block split at the first '+', so this format and
								// that parse must change together.
								my_publish_section_media_image_dimension_edit
										.putString(
												String.valueOf(position),
												String.valueOf(mImageWidth)
														+ "+"
														+ String.valueOf(mImageHeight));
								my_publish_section_media_image_dimension_edit
										.commit();

								// A new client and request are needed because the first response
								// stream was already consumed and its connection manager shut
								// down.
								HttpClient client_image_attach = new DefaultHttpClient();
								HttpGet media_httpGet_image_attach = new HttpGet(
										media_url);
								HttpResponse response_image_attach = client_image_attach
										.execute(media_httpGet_image_attach);
								int statusCode_image_attach = response_image_attach
										.getStatusLine().getStatusCode();
								InputStream is_image_attach = response_image_attach
										.getEntity().getContent();
								BitmapFactory.Options options = new BitmapFactory.Options();
								// The decoder rounds a sample size of 3 down to 2, so a 900 by 600
								// image becomes 450 by 300 pixels, about a quarter of the memory.
								// The view size still comes from the stored full
								// dimensions, so the smaller bitmap is scaled up to fill it.
								options.inSampleSize = 3;
								Bitmap media_Bitmap = BitmapFactory
										.decodeStream(is_image_attach, null,
												options);
								is_image_attach.close();
								client_image_attach.getConnectionManager().shutdown();
								// Only a decoded bitmap is cached and marks the row; a null decode
								// sends null so the handler hides the area, and the row tries
								// again on its next draw.
								if (media_Bitmap != null) {
									Message message = new Message();
									message.obj = media_Bitmap;
									my_publish_section_attach_image_Handler
											.sendMessage(message);
									ACache my_publish_user_attach_acache_bitmap = ACache
											.get(mContext,
													"my_publish_user_attach_acache_bitmap");
									my_publish_user_attach_acache_bitmap.put(
											String.valueOf(position),
											media_Bitmap);
									SharedPreferences first_access_network_obtain_attach_data_status = getSharedPreferences(
											"first_access_network_obtain_attach_data_status",
											Context.MODE_PRIVATE);
									Editor first_access_network_obtain_attach_data_status_edit = first_access_network_obtain_attach_data_status
											.edit();
									first_access_network_obtain_attach_data_status_edit
											.putString(
													String.valueOf(position),
													String.valueOf(position));
									first_access_network_obtain_attach_data_status_edit
											.commit();
								}else{
									if (media_Bitmap == null) {
										Message message = new Message();
										message.obj = media_Bitmap;
										my_publish_section_attach_image_Handler
												.sendMessage(message);
									}
								}
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			// Applies the cached image and its stored size at once, with the same parse as the
			// handler; the cached bitmap is the sampled one, so it is scaled up to the stored full
			// size.
			ACache my_publish_user_attach_acache_bitmap = ACache.get(mContext,
					"my_publish_user_attach_acache_bitmap");
			Bitmap my_publish_user_attach_bitmap = my_publish_user_attach_acache_bitmap
					.getAsBitmap(String.valueOf(position));
			if (my_publish_user_attach_bitmap != null) {
				my_publish_section_title_image_people_768_item_layout
						.setVisibility(View.VISIBLE);
				SharedPreferences my_publish_section_media_image_dimension = mContext
						.getSharedPreferences(
								"people_center_my_public_section_media_image_dimension",
								Context.MODE_PRIVATE);
				String medai_image_height_width_string = my_publish_section_media_image_dimension
						.getString(String.valueOf(position), "");
				if (!medai_image_height_width_string.equals("")
						&& medai_image_height_width_string != null) {
					if (medai_image_height_width_string.contains("+")) {
						int index_height_location = medai_image_height_width_string
								.indexOf("+");
						String media_image_width = medai_image_height_width_string
								.substring(0, index_height_location);
						String media_image_height = medai_image_height_width_string
								.substring(index_height_location + 1,
										medai_image_height_width_string
												.length());
						LayoutParams layoutParams = my_publish_section_title_image_people_768_item
								.getLayoutParams();
						layoutParams.height = Integer
								.valueOf(media_image_height);
						layoutParams.width = Integer
								.valueOf(media_image_width);
						my_publish_section_title_image_people_768_item
								.setLayoutParams(layoutParams);
						my_publish_section_title_image_people_768_item
								.setImageBitmap(my_publish_user_attach_bitmap);
					}
				}
			}

			/********************************** 初始化附件图片结束************************************** */
			return people_center_my_publish_detail;
		}
	}

}
