/*
 * Builds the scrollable post list panel, with per-row like and dislike voting and a share dialog
 * that sends to several platforms. The constructor inflates the layout and fires one background
 * request. The number of entries in that reply's "jokes" array decides how many placeholder rows
 * the adapter shows, and a page counter kept in SharedPreferences "rundom_url_id" drives later
 * load-more requests. Each row in RundomResultAdapter.getView fetches its own one-item page by
 * list position and caches the parsed post in ACache "RundomLooks_tie_zi_list_cache" under the
 * position string. The detail, vote and share handlers read the post back by that same key.
 * Background threads post results to Handlers created on the constructing thread, so construction
 * and getView must run on the UI thread.
 */
package cn.melvevex.android.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormevan.android.sqldata.DuanZiGouSQLData;
import cn.melvevex.android.R;
import cn.melvevex.android.activity.ChatActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.FriendsResult;
import cn.melvevex.android.result.PublicPageResult;
import cn.melvevex.android.result.RundomLookesZanCaiCount;
import cn.melvevex.android.result.RundomResult;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.ui.base.RundomRefreshListView;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

import java.io.File;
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

public class Friends {
	/**
	 * Menu button; a click calls mOnOpenListener.open() if a listener has been set.
	 */
	private RelativeLayout mMenu;

	private Context mContext;
	private Activity mActivity;
	private View mFriends;
	private WebView mUserWebView;
	private DuanZiGouSQLData mZanTieZiSQLResults;
	/**
	 * Assigned only through setOnOpenListener; while it is null, clicking the menu button does
	 * nothing.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;

	private List<FriendsResult> mMyFriendsResults = new ArrayList<FriendsResult>();
	private List<Integer> mMyFriendsPosition = new ArrayList<Integer>();
	private List<String> mMyFriendsFirstName = new ArrayList<String>();
	private List<PublicPageResult> mMyPublicPageResults = new ArrayList<PublicPageResult>();

	/**
	 * Public, and replaced on every showDialog call, so it points at the image view of the most
	 * recently opened share dialog.
	 */
	public ImageView share_content_dialog_input_image_hint_;

	private boolean mIsAll = true;
	private int home_page_people_item_count_detail;

	// 随机查看适配器
	private RundomResultAdapter mRundomResultAdapter;
	/**
	 * The same list instance is handed to the adapter, so items added here followed by
	 * notifyDataSetChanged appear as rows. Entries are empty RundomResult placeholders; only their
	 * count matters, because each row fetches its own content by position.
	 */
	private List<RundomResult> mMyRundomResults;
	/**
	 * List view that hosts the adapter; its load-more callback requests further pages.
	 */
	private RundomRefreshListView mRefreshListView;

	// 友盟分享
	private UMSocialService mUMSocialService;
	private int user_ping_mu_width;
	private int user_ping_mu_height;

	/**
	 * The order matters: findViewById must run before setListener, which uses mMenu, and
	 * mRefreshListView must exist before the listener and adapter are attached at the end. The
	 * Handlers created here bind to the calling thread's Looper, so this constructor has to be
	 * called on the UI thread.
	 */
	public Friends(Context context, Activity activity,
			DuanZiGouSQLData duanZiGouSQLResult, UMSocialService umSocialService) {
		// 屏幕高宽
		SharedPreferences sp = context.getSharedPreferences("user_ping_mu_size",
				Context.MODE_PRIVATE);
		// Both screen dimensions default to 0 when the "user_ping_mu_size" preferences were never
		// written.
		user_ping_mu_width = sp.getInt("width", 0);
		user_ping_mu_height = sp.getInt("height", 0);

		mContext = context;
		mUMSocialService = umSocialService;
		mActivity = activity;
		mMyRundomResults = new ArrayList<RundomResult>();
		// Inflated without a parent; getView hands this root to the host, which attaches it.
		mFriends = LayoutInflater.from(context).inflate(R.layout.friends, null);
		findViewById();
		setListener();
		init();

		final RelativeLayout rundom_looks_continue_load_data_layout = (RelativeLayout) mFriends
				.findViewById(R.id.rundom_looks_continue_load_data_layout);
		final RelativeLayout rundom_looks_load_data_progress_bar_layout = (RelativeLayout) mFriends
				.findViewById(R.id.rundom_looks_load_data_progress_bar_layout);

		// The adapter wraps mMyRundomResults itself rather than a copy, which is why the handlers
		// below only add to the list and then notify.
		mRundomResultAdapter = new RundomResultAdapter(mMyRundomResults); // 随机 装入
		// 判断显示程序页数
		final Handler rundom_list_init_Handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The boxed Integer from the initial request thread: the length of the "jokes"
				// array on success, or 0 after a JSON, protocol or IO failure.
				int rundom_looks_list_init = (Integer) msg.obj;

				// 随机查看缓存
				File RundomLooks_tie_zi_list_cache = new File(
						"/data/data/cn.melvevex.android/cache/RundomLooks_tie_zi_list_cache");
				RundomLooks_tie_zi_list_cache.exists();
				String[] rundom_looks_tie_zi_list_cache_list = RundomLooks_tie_zi_list_cache
						.list();

				// 判断服务器返回 是否缓存
				if (rundom_looks_list_init < 1) {
					rundom_looks_continue_load_data_layout
							.setVisibility(View.VISIBLE);
					rundom_looks_load_data_progress_bar_layout
							.setVisibility(View.GONE);

					SharedPreferences rundomLooksLoadTieZiNumPreferences = mContext
							.getSharedPreferences(
									"rundom_looks_list_init_size",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor rundom_looks_load_tie_zi_num_edit = rundomLooksLoadTieZiNumPreferences
							.edit();
					rundom_looks_load_tie_zi_num_edit.putString(
							"rundom_looks_list_init_size", "NO");
					rundom_looks_load_tie_zi_num_edit.commit();

					if (RundomLooks_tie_zi_list_cache.exists()) {
						rundom_looks_tie_zi_list_cache_list = RundomLooks_tie_zi_list_cache
								.list();
						// Only a non-empty directory replaces the tap-to-load prompt with restored
						// rows; an empty or missing directory leaves the prompt visible.
						if (RundomLooks_tie_zi_list_cache.list().length > 0) {
							rundom_looks_continue_load_data_layout
									.setVisibility(View.GONE);
							rundom_looks_load_data_progress_bar_layout
									.setVisibility(View.GONE);
							for (int i = 0; i < rundom_looks_tie_zi_list_cache_list.length; i++) {
								RundomResult mRundomResult = new RundomResult();
								mMyRundomResults.add(mRundomResult);
							}
							mRundomResultAdapter.notifyDataSetChanged();
						}
					}
				}

				// The success path adds one placeholder per returned joke, hides both status
				// layouts, records "OK" and resets the page counter to 1. For example, a reply of
				// 15 jokes gives 15 rows, and the first onLoadMore then requests page "1". The two
				// branches cannot both run, because the count is never negative.
				if (rundom_looks_list_init > 0) {
					for (int i = 0; i < rundom_looks_list_init; i++) {
						RundomResult mRundomResult = new RundomResult();
						mMyRundomResults.add(mRundomResult);
					}

					rundom_looks_continue_load_data_layout
							.setVisibility(View.GONE);
					rundom_looks_load_data_progress_bar_layout
							.setVisibility(View.GONE);

					SharedPreferences rundomLooksLoadTieZiNumPreferences = mContext
							.getSharedPreferences(
									"rundom_looks_list_init_size",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor rundom_looks_load_tie_zi_num_edit = rundomLooksLoadTieZiNumPreferences
							.edit();
					rundom_looks_load_tie_zi_num_edit.putString(
							"rundom_looks_list_init_size", "OK");
					rundom_looks_load_tie_zi_num_edit.commit();
					// 已是第0页,加载更多从第1页开始
					SharedPreferences.Editor rundom_url_id_edit = mContext
							.getSharedPreferences("rundom_url_id",
									Context.MODE_PRIVATE).edit();
					rundom_url_id_edit.putInt("rundom_url_id", 1);
					rundom_url_id_edit.commit();
					mRundomResultAdapter.notifyDataSetChanged();
				}

			}
		};

		// Initial request for page "0" with page size "15". Each caught failure still sends
		// exactly one message carrying 0, so the handler above always gets a result to switch the
		// layouts on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String quRundomTieZiList = Constants.getQuPeopleTieZiList("0",
						"monthly", "popular", "15");
				HttpGet mHttpGet_rundom = new HttpGet(quRundomTieZiList);
				HttpClient httpClient_rundom = new DefaultHttpClient();
				try {
					HttpResponse httpResponse_rundom = httpClient_rundom
							.execute(mHttpGet_rundom);
					HttpEntity httpEntity_rundom = httpResponse_rundom
							.getEntity();
					byte[] byteArray_rundom = EntityUtils
							.toByteArray(httpEntity_rundom);
					// The reply bytes are decoded as UTF-8 whatever charset the response declares.
					String jsonText = new String(byteArray_rundom, "UTF-8");
					try {
						JSONObject rundom_JsonObject = new JSONObject(
								jsonText);
						JSONArray rundom_jokes_JsonArray = rundom_JsonObject
								.getJSONArray("jokes");
						int rundom_length = rundom_jokes_JsonArray.length();

						android.os.Message message = new android.os.Message();
						message.obj = rundom_length;
						rundom_list_init_Handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
						android.os.Message message = new android.os.Message();
						message.obj = 0;
						rundom_list_init_Handler.sendMessage(message);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					android.os.Message message = new android.os.Message();
					message.obj = 0;
					rundom_list_init_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					android.os.Message message = new android.os.Message();
					message.obj = 0;
					rundom_list_init_Handler.sendMessage(message);
				}
			}
		}).start();

		// 提示
		final Handler rundom_hint_Handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// In this retry handler 1 is the failure value. A reply holding exactly one joke
				// therefore also takes the toast branch, and a reply with zero jokes takes the
				// second branch, hides both layouts and adds no rows.
				int rundom_looks = (Integer) msg.obj;
				if (rundom_looks == 1) {
					rundom_looks_continue_load_data_layout
							.setVisibility(View.VISIBLE);
					rundom_looks_load_data_progress_bar_layout
							.setVisibility(View.GONE);
					Toast.makeText(mContext, "亲，您可能还没有打开网络!",
							Toast.LENGTH_LONG).show();
				}

				// The success branch mirrors the initial handler: it adds placeholders, records
				// "OK" and resets the page counter to 1, so load-more continues after page 0.
				if (rundom_looks != 1) {
					for (int i = 0; i < Integer.valueOf(rundom_looks); i++) {
						RundomResult mRundomResult = new RundomResult();
						mMyRundomResults.add(mRundomResult);
					}

					rundom_looks_continue_load_data_layout
							.setVisibility(View.GONE);
					rundom_looks_load_data_progress_bar_layout
							.setVisibility(View.GONE);

					SharedPreferences rundomLooksLoadTieZiNumPreferences = mContext
							.getSharedPreferences(
									"rundom_looks_list_init_size",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor rundom_looks_load_tie_zi_num_edit = rundomLooksLoadTieZiNumPreferences
							.edit();
					rundom_looks_load_tie_zi_num_edit.putString(
							"rundom_looks_list_init_size", "OK");
					rundom_looks_load_tie_zi_num_edit.commit();
					// 已是第0页,加载更多从第1页开始
					SharedPreferences.Editor rundom_url_id_edit = mContext
							.getSharedPreferences("rundom_url_id",
									Context.MODE_PRIVATE).edit();
					rundom_url_id_edit.putInt("rundom_url_id", 1);
					rundom_url_id_edit.commit();
					mRundomResultAdapter.notifyDataSetChanged();
				}

			}
		};

		// 点击加载更多的数据
		rundom_looks_continue_load_data_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap swaps the retry prompt for the progress bar before the request
						// starts, so the user cannot tap again while it runs.
						rundom_looks_continue_load_data_layout
								.setVisibility(View.GONE);
						rundom_looks_load_data_progress_bar_layout
								.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The request runs after a two-second pause. If this sleep is
									// interrupted, no message is sent and the progress bar stays
									// visible.
									Thread.sleep(2000);
									// Repeats the same page-0, size-15 request as the initial
									// load; any failure sends 1 to rundom_hint_Handler.
									String quPeopleTieZiList = Constants
											.getQuPeopleTieZiList("0", "monthly",
													"popular", "15");
									HttpGet mHttpGet_people = new HttpGet(
											quPeopleTieZiList);
									HttpClient httpClient_people = new DefaultHttpClient();
									HttpResponse httpResponse_people = httpClient_people
											.execute(mHttpGet_people);
									HttpEntity httpEntity_people = httpResponse_people
											.getEntity();
									byte[] byteArray_people = EntityUtils
											.toByteArray(httpEntity_people);
									String jsonText = new String(
											byteArray_people, "UTF-8");
									try {
										JSONObject jsonObject = new JSONObject(
												jsonText);
										JSONArray people_jokes_JsonArray = jsonObject
												.getJSONArray("jokes");
										int people_length = people_jokes_JsonArray
												.length();

										android.os.Message message = new android.os.Message();
										message.obj = people_length;
										rundom_hint_Handler
												.sendMessage(message);
									} catch (JSONException e) {
										e.printStackTrace();
										android.os.Message message = new android.os.Message();
										message.obj = 1;
										rundom_hint_Handler.sendMessage(message);
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									android.os.Message message = new android.os.Message();
									message.obj = 1;
									rundom_hint_Handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									android.os.Message message = new android.os.Message();
									message.obj = 1;
									rundom_hint_Handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});

		// 随机查看加载
		mRefreshListView.setXListViewListener(new RundomRefreshListView.IXListViewListener() {
			// 下滑刷新
			@Override
			public void onRefresh() {
			}

			// 上滑加载
			@Override
			public void onLoadMore() {
				// Runs the fetch in doInBackground and merges the results in onPostExecute. As a
				// result, the list shared with the adapter is only changed on the UI thread.
				new AsyncTask<Void, Void, Void>() {
					// Per-task buffer of new placeholders; it is appended to mMyRundomResults only
					// after the background work ends.
					private List<RundomResult> mMoreRundomResults = new ArrayList<RundomResult>();

					@Override
					protected Void doInBackground(Void... params) {
						// Short pause before each load-more request.
						SystemClock.sleep(500);

						try {
							// 获取随机 id
							SharedPreferences rundom_url_id_read = mContext
									.getSharedPreferences("rundom_url_id",
											Context.MODE_PRIVATE);
							// The next page number: 1 after a successful initial load, or 0 if the
							// counter was never written.
							int rundom_people_url_id_detail_num = rundom_url_id_read
									.getInt("rundom_url_id", 0);
							String quPeopleTieZiList = Constants
									.getQuPeopleTieZiList(
											String.valueOf(rundom_people_url_id_detail_num),
											"monthly", "popular", "15");

							HttpGet mHttpGet = new HttpGet(quPeopleTieZiList);
							HttpClient httpClient = new DefaultHttpClient();
							HttpResponse httpResponse = httpClient
									.execute(mHttpGet);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] byteArray = EntityUtils
									.toByteArray(httpEntity);
							String jsonText = new String(byteArray, "UTF-8");
							try {
								JSONObject rundom_JsonObject = new JSONObject(
										jsonText);
								JSONArray jsonArray = rundom_JsonObject
										.getJSONArray("jokes");
								int length = jsonArray.length();
								// A placeholder is added for every joke that has a "tid". If
								// getString("tid") throws, the loop stops, but placeholders
								// already added are still appended in onPostExecute.
								for (int i = 0; i < length; ++i) {
									JSONObject people_jsonObject = jsonArray
											.getJSONObject(i);
									people_jsonObject.getString("tid");

									RundomResult mRundomResult = new RundomResult();
									mMoreRundomResults.add(mRundomResult);

									// 存入 随机查看 id
									int rundom_people_url_id_detail = rundom_people_url_id_detail_num + 1;
									SharedPreferences rundom_url_id_save = mContext
											.getSharedPreferences(
													"rundom_url_id",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor rundom_url_id_edit = rundom_url_id_save
											.edit();
									rundom_url_id_edit.putInt(
											"rundom_url_id",
											rundom_people_url_id_detail);
									rundom_url_id_edit.commit();
								}
								// 返回
								return null;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						mMyRundomResults.addAll(mMoreRundomResults);
						mRundomResultAdapter.notifyDataSetChanged();
						mRefreshListView.stopLoadMore();
					}
				}.execute();
			}
		});
		
		// The adapter is attached only after the load-more listener is in place, and
		// setPullLoadEnable(true) turns on the load-more footer.
		mRefreshListView.setAdapter(mRundomResultAdapter);
		mRefreshListView.setPullLoadEnable(true);
		System.out.println();
	}
	
	/**
	 * 初始化Id
	 */
	private void findViewById() {
		// Must run before setListener, which attaches the click handler to mMenu.
		mMenu = (RelativeLayout) mFriends.findViewById(R.id.friends_menu);
		
		// 随机查看
		mRefreshListView = (RundomRefreshListView)mFriends.findViewById(R.id.rundom_looks_display);
	}
	
	/**
	 * 菜单按钮监听
	 */
	private void setListener() {
		// Reads mOnOpenListener at click time, so a listener set after construction still takes
		// effect.
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}
	
	/**
	 * 分享图片选择对话框（本地相册 / 相机拍照）
	 */
	private void setShareContentDialogImageSelect() {
		// 状态提示
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(
				R.layout.share_content_dialog_image_select, null);
		RelativeLayout share_content_dialog_image_select_local_photo = (RelativeLayout) dialog_style_hint
				.findViewById(R.id.share_content_dialog_image_select_local_photo);
		RelativeLayout share_content_dialog_image_select_camera = (RelativeLayout) dialog_style_hint
				.findViewById(R.id.share_content_dialog_image_select_camera);
		RelativeLayout share_content_dialog_image_select_cancel = (RelativeLayout) dialog_style_hint
				.findViewById(R.id.share_content_dialog_image_select_cancel);

		// Not cancelable, so the Back key does not close it; only the album, camera and cancel
		// rows dismiss it. Each choice starts an activity through mActivity, so the picked image
		// arrives in the host activity's onActivityResult and not in this class.
		final Dialog image_select_Dialog = new Dialog(mContext, R.style.dialog_style);
		image_select_Dialog.setContentView(dialog_style_hint);
		image_select_Dialog.setCancelable(false);

		// 本地相册
		share_content_dialog_image_select_local_photo
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri localImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						// Opens the gallery picker with request code 6, so the host activity can
						// tell this result apart from the camera result.
						Intent localAlbumIntent = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						mActivity.startActivityForResult(localAlbumIntent, 6);
						image_select_Dialog.cancel();
					}
				});

		// 相机拍照
		share_content_dialog_image_select_camera
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera target is a file named by the current time in milliseconds,
						// with no extension, placed directly under /sdcard/.
						File targetCameraFile = new File("/sdcard/");
						if (!targetCameraFile.exists()) {
							targetCameraFile.mkdirs();
						}
						String targetPath = "/sdcard/"
								+ System.currentTimeMillis();

						// The path is stored before the camera starts. Because EXTRA_OUTPUT makes
						// the camera write to the file instead of returning image data, the file
						// can only be located again through this stored path.
						SharedPreferences imageSelectDialogpath = mContext
								.getSharedPreferences(
										"共享内容输入对话框相机照片路径",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor imageSelectDialogpathEditor = imageSelectDialogpath
								.edit();
						imageSelectDialogpathEditor.putString(
								"share_content_dialog_image_select_local_photo_path",
								targetPath);
						imageSelectDialogpathEditor.commit();

						File targetCamera = new File(targetPath);
						if (!targetCamera.exists()) {
							try {
								// An empty file is created up front. If createNewFile fails, the
								// error is only logged and the camera is still launched with this
								// URI.
								targetCamera.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						Uri outUri = Uri.fromFile(targetCamera);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
						// Request code 7 marks a camera capture for the host activity.
						mActivity.startActivityForResult(cameraIntent, 7);

						image_select_Dialog.cancel();
					}
				});

		share_content_dialog_image_select_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						image_select_Dialog.cancel();
					}
				});
		// 显示提示框
		image_select_Dialog.show();
	}

	/**
	 * 共享内容输入对话框标题提示
	 */
	private void shareContentDialogInputTitleHint() {
		// 状态提示
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(
				R.layout.share_title_dialog_input_hint_layout, null);
		Button share_title_dialog_input_text_hint_cancel_button = (Button) dialog_style_hint
				.findViewById(R.id.share_content_dialog_input_text_title_hint_cancel_button);

		// Modal hint shown when the share title is empty; it closes only through its own cancel
		// button.
		final Dialog title_hint_Dialog = new Dialog(mContext, R.style.dialog_style);
		title_hint_Dialog.setContentView(dialog_style_hint);
		title_hint_Dialog.setCancelable(false);

		// 取消
		share_title_dialog_input_text_hint_cancel_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						title_hint_Dialog.cancel();
					}
				});

		// 显示提示框
		title_hint_Dialog.show();
	}

	/**
	 * 共享内容输入对话框内容提示
	 */
	private void shareContentDialogInputContentHint() {
		// 状态提示
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(
				R.layout.share_content_dialog_input_hint_layout, null);
		Button share_content_dialog_input_text_hint_cancel_button = (Button) dialog_style_hint
				.findViewById(R.id.share_content_dialog_input_text_hint_cancel_button);

		// Same as the title hint, but shown when the share content is empty. Both hints can open
		// at once if both fields are empty.
		final Dialog content_hint_Dialog = new Dialog(mContext, R.style.dialog_style);
		content_hint_Dialog.setContentView(dialog_style_hint);
		content_hint_Dialog.setCancelable(false);

		// 取消
		share_content_dialog_input_text_hint_cancel_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						content_hint_Dialog.cancel();
					}
				});

		// 显示提示框
		content_hint_Dialog.show();
	}

	/**
	 * 分享网站的基本信息
	 * 
	 */
	private void sectionShare(String section_list, String position,
			String share_title, String share_content) {
		// Both values stay null unless a cached post exists for this position; in that case
		// nothing is registered with the share service.
		String share_url = null;
		String id = null;

		// 判断缓存 的内容
		ACache rundom_tie_zi_list_cache = ACache.get(mContext,
				"RundomLooks_tie_zi_list_cache");

		// Looks up the post that the row's content thread cached under its position string. If the
		// row has not finished loading, the lookup returns null.
		RundomResult mRundomResult = (RundomResult) rundom_tie_zi_list_cache
				.getAsObject((String.valueOf(position)));
		if (mRundomResult != null) {
			share_url = mRundomResult.getShare_url();
			id = mRundomResult.getUid();
		}

		// Registers the same title, content, image and target URL for QQ, QZone, WeChat, WeChat
		// Moments, YiXin and YiXin Moments. The target URL is share_url + "/user_id_" + uid; for
		// example, a uid of "42" appends "/user_id_42".
		if (share_url != null && !share_url.equals("")) {
			Bitmap photo_path_zoomBitmap_Bitmap = null;
			ACache rundom_share_content_dialog_input_image_cache = ACache.get(
					mContext, "share_content_dialog_input_image");
			// The image comes from the "share_content_dialog_input_image" cache. showDialog clears
			// that cache before opening, so the bitmap is null unless a picture was stored while
			// the dialog was open.
			photo_path_zoomBitmap_Bitmap = rundom_share_content_dialog_input_image_cache
					.getAsBitmap("share_content_dialog_input_image");

			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(share_content);
			qqShareContent.setTitle(share_title);
			qqShareContent.setTargetUrl(share_url + "/user_id_" + id);
			qqShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			mUMSocialService.setShareMedia(qqShareContent);
			mUMSocialService.setShareContent(share_content);

			QZoneShareContent qZoneShareContent = new QZoneShareContent();
			qZoneShareContent.setShareContent(share_content);
			qZoneShareContent.setTitle(share_title);
			qZoneShareContent.setTargetUrl(share_url + "/user_id_" + id);
			qZoneShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			mUMSocialService.setShareMedia(qZoneShareContent);
			mUMSocialService.setShareContent(share_content);

			// 设置微信分享
			WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
			weiXinShareContent.setShareContent(share_content);
			weiXinShareContent.setTitle(share_title);
			weiXinShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			weiXinShareContent.setTargetUrl(share_url + "/user_id_" + id);
			mUMSocialService.setShareMedia(weiXinShareContent);
			mUMSocialService.setShareContent(share_content);

			// 微信朋友圈
			CircleShareContent circleShareContent = new CircleShareContent();
			circleShareContent.setShareContent(share_content);
			circleShareContent.setTitle(share_title);
			circleShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			circleShareContent.setTargetUrl(share_url + "/user_id_" + id);
			mUMSocialService.setShareMedia(circleShareContent);
			mUMSocialService.setShareContent(share_content);

			// 添加易信平台
			YiXinShareContent yiXinShareContent = new YiXinShareContent();
			yiXinShareContent.setShareContent(share_content);
			yiXinShareContent.setTitle(share_title);
			yiXinShareContent.setTargetUrl(share_url + "/user_id_" + id);
			yiXinShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			mUMSocialService.setShareMedia(yiXinShareContent);
			mUMSocialService.setShareContent(share_content);

			// 添加易信朋友圈平台
			YiXinCircleShareContent yiXinCircleShareContent = new YiXinCircleShareContent();
			yiXinCircleShareContent.setShareContent(share_content);
			yiXinCircleShareContent.setTitle(share_title);
			yiXinCircleShareContent.setTargetUrl(share_url + "/user_id_" + id);
			yiXinCircleShareContent.setShareImage(new UMImage(mContext,
					photo_path_zoomBitmap_Bitmap));
			mUMSocialService.setShareMedia(yiXinCircleShareContent);
			mUMSocialService.setShareContent(share_content);
		}
	}

	/**
	 * 分享内容输入对话框
	 */
	private void showDialog(final String section_list, final String position) {
		// Clears any picture chosen for an earlier share, so it cannot reach sectionShare for this
		// post.
		ACache.get(mContext, "share_content_dialog_input_image").clear();
		// 取值
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(
				R.layout.share_content_dialog_input_layout, null);
		// 选择图片
		share_content_dialog_input_image_hint_ = (ImageView) dialog_style_hint
				.findViewById(R.id.share_content_dialog_input_image_hint_);
		// The field is rebound here, so it always refers to this dialog's image view; tapping the
		// view opens the album or camera chooser.
		share_content_dialog_input_image_hint_
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setShareContentDialogImageSelect();
					}
				});

		final EditText share_content_dialog_input_title_text = (EditText) dialog_style_hint
				.findViewById(R.id.share_content_dialog_input_title_text);
		final EditText share_content_dialog_style_input_content_text = (EditText) dialog_style_hint
				.findViewById(R.id.share_content_dialog_style_input_content_text);
		Button share_content_dialog_style_input_hint_platform_select_button = (Button) dialog_style_hint
				.findViewById(R.id.share_content_dialog_style_input_hint_platform_select_button);
		Button share_content_dialog_style_input_hint_cancle_share_button = (Button) dialog_style_hint
				.findViewById(R.id.share_content_dialog_style_input_hint_cancle_share_button);

		// Not cancelable; it closes only by a completed share or by the cancel button.
		final Dialog share_content_Dialog = new Dialog(mContext, R.style.dialog_style);
		share_content_Dialog.setContentView(dialog_style_hint);
		share_content_Dialog.setCancelable(false);

		// 分享选择平台
		share_content_dialog_style_input_hint_platform_select_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String title_text = share_content_dialog_input_title_text
								.getText().toString();
						int title_text_length = title_text.length();

						String content_text = share_content_dialog_style_input_content_text
								.getText().toString();
						int content_text_length = content_text.length();

						// Each empty field opens its own hint, and the dialog stays open. Sharing
						// proceeds only when both lengths are non-zero.
						if (title_text_length == 0) {
							shareContentDialogInputTitleHint();
						}
						if (content_text_length == 0) {
							shareContentDialogInputContentHint();
						}

						if (title_text_length > 0 && content_text_length > 0) {
							// 分享网站的基本信息
							sectionShare(section_list, position, title_text,
									content_text);
							// 分享
							mUMSocialService.openShare(mActivity,
									new SocializeListeners.SnsPostListener() {
										@Override
										public void onStart() {
											System.out.println("");
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int stCode,
												SocializeEntity entity) {
											System.out.println("");
										}
									});
							// The input dialog closes right after the share panel is requested;
							// the listener callbacks above only print.
							share_content_Dialog.cancel();
						}
					}
				});

		// 取消分享
		share_content_dialog_style_input_hint_cancle_share_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share_content_Dialog.cancel();
					}
				});

		// 显示提示框
		share_content_Dialog.show();
	}
	
	private void init() {
		
	}
	
	public View getView() {
		// Always returns the single view inflated in the constructor.
		return mFriends;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		// A later call replaces the earlier listener; passing null turns off the menu button's
		// action.
		mOnOpenListener = onOpenListener;
	}
	
	/**
	 * 随机查看
	 * 
	 */
	private class RundomResultAdapter extends BaseAdapter {
		private List<RundomResult> mMyRundomResults;

		private RundomResultAdapter(List<RundomResult> list) {
			// The same list instance as the outer mMyRundomResults, so the outer class's additions
			// are visible here.
			mMyRundomResults = list;
		}

		public int getCount() {
			mMyRundomResults.size();
			// One row per placeholder, including placeholders restored from the cache directory.
			return mMyRundomResults.size();
		}

		@Override
		public Object getItem(int position) {
			RundomResult mRundomResult = mMyRundomResults.get(position);
			// Returns the placeholder, not the loaded post; the loaded post lives in the ACache
			// store keyed by position.
			return mMyRundomResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, matching the position-string keys used by every
			// cache.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SharedPreferences user_preference = mContext
					.getSharedPreferences("user_preference",
							Context.MODE_PRIVATE);
			String user_id = user_preference.getString("id", "");
			String user_token = user_preference.getString("token", "");
			String user_phone = user_preference.getString("phone", "");
			String user_password = user_preference.getString("password", "");
			String user_username = user_preference.getString("username", "");
			String user_Score = user_preference.getString("score", "");
			
			// A fresh row is inflated on every call and convertView is not reused, so each call
			// also rebinds all listeners and starts three new fetch threads.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rundom_looks_item, null);
			
			RelativeLayout rundom_page_qi_pao_people_center_right_layout = (RelativeLayout) convertView
					.findViewById(R.id.rundom_page_qi_pao_people_center_right_layout);
			LinearLayout rundom_hong_xing_people_layout = (LinearLayout) convertView
					.findViewById(R.id.rundom_hong_xing_people_layout);
			final Button rundom_hong_tao_xing_button = (Button) convertView
					.findViewById(R.id.rundom_hong_tao_xin_button);
			final TextView hong_tao_xing_text = (TextView) convertView
					.findViewById(R.id.rundom_hong_tao_xin_text);

			LinearLayout rundom_da_mu_zhi_people_layout = (LinearLayout) convertView
					.findViewById(R.id.rundom_da_mu_zhi_people_layout);
			final Button da_mu_zi_button = (Button) convertView
					.findViewById(R.id.rundom_da_mu_zi_people_button);
			final TextView da_mu_zi_text = (TextView) convertView
					.findViewById(R.id.rundom_da_mu_zi_people_text);

			final TextView rundom_image_title_text = (TextView) convertView
					.findViewById(R.id.rundom_image_title_text);
			// The position string stored in this tag is the ACache and SharedPreferences key that
			// the detail click reads back.
			rundom_image_title_text.setTag(String.valueOf(position));
			final TextView rundom_xiang_qing_hui_fu_people_text = (TextView) convertView
					.findViewById(R.id.rundom_xiang_qing_hui_fu_people_text);

			// 查看详情
			rundom_page_qi_pao_people_center_right_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// If the content thread has not cached this position yet,
							// mRundomResult is null and the click does nothing.
							String item_position = (String) rundom_image_title_text
									.getTag();

							ACache rundom_tie_zi_list_cache = ACache.get(
									mContext, "RundomLooks_tie_zi_list_cache");
							RundomResult mRundomResult = (RundomResult) rundom_tie_zi_list_cache
									.getAsObject(item_position);

							// 赞
							SharedPreferences rundom_tie_zi_zan_Preferences = mContext
									.getSharedPreferences("people_tie_zi_zan",
											Context.MODE_PRIVATE);
							// Vote counts are stored per position under keys such as
							// "3---like_count"; they are empty strings when this row was never
							// voted on.
							String zan_like_count = rundom_tie_zi_zan_Preferences
									.getString(item_position + "---"
											+ "like_count", "");
							String zan_unlike_count = rundom_tie_zi_zan_Preferences
									.getString(item_position + "---"
											+ "unlike_count", "");
							// 踩
							SharedPreferences rundom_tie_zi_cai_Preferences = mContext
									.getSharedPreferences("people_tie_zi_cai",
											Context.MODE_PRIVATE);
							String cai_like_count = rundom_tie_zi_cai_Preferences
									.getString(item_position + "---"
											+ "like_count", "");
							String cai_unlike_count = rundom_tie_zi_cai_Preferences
									.getString(item_position + "---"
											+ "unlike_count", "");
							if (mRundomResult != null) {
								Intent intent = new Intent();
								intent.setClass(mContext, ChatActivity.class);
								intent.putExtra("zan_like_count", zan_like_count);
								intent.putExtra("zan_unlike_count", zan_unlike_count);
								intent.putExtra("cai_like_count", cai_like_count);
								intent.putExtra("cai_unlike_count", cai_unlike_count);
								intent.putExtra("tid", mRundomResult.getTid());
								intent.putExtra("istop", mRundomResult.getIstop());
								intent.putExtra("avatar", mRundomResult.getAvatar());
								intent.putExtra("client", mRundomResult.getClient());
								intent.putExtra("content", mRundomResult.getContent());
								intent.putExtra("create_cn", mRundomResult.getCreated_cn());
								intent.putExtra("format_date", mRundomResult.getFormat_date());
								intent.putExtra("islock", mRundomResult.getIslock());
								intent.putExtra("lasttime",mRundomResult.getLasttime() );
								intent.putExtra("posttime", mRundomResult.getPosttime());
								intent.putExtra("comments",mRundomResult.getComments() );
								intent.putExtra("share_url", mRundomResult.getShare_url());
								intent.putExtra("title", mRundomResult.getTitle());
								intent.putExtra("type", mRundomResult.getType());
								intent.putExtra("uid", mRundomResult.getUid());
								intent.putExtra("username", mRundomResult.getUsername());
								intent.putExtra("media_url", mRundomResult.getMedia_url());
								intent.putExtra("rundom_lookes", "rundom_lookes");
								intent.putExtra("rundom_looks_tid_cache_position", item_position);
								intent.putExtra("section_list", "rundom_looks_list_section");
								// Passes the cached post fields plus the stored vote counts to
								// ChatActivity, with request code 8 so the host activity receives
								// the result.
								mActivity.startActivityForResult(intent, 8);
							}
						}
					});

			// 头像的名字
			TextView rundom_page_list_tou_xiang_people_name = (TextView) convertView
					.findViewById(R.id.rundom_page_list_tou_xiang_people_name);

			final Handler rundom_hong_xing_layout_Handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// Like-request results are written into both counter texts: like_count into
					// the heart text and unlike_count into the thumb text.
					RundomLookesZanCaiCount rundomLookesZanCaiCount = (RundomLookesZanCaiCount) msg.obj;
					String zan_like_count = rundomLookesZanCaiCount
							.getZan_like_count();
					String zan_unlike_count = rundomLookesZanCaiCount
							.getZan_unlike_count();

					hong_tao_xing_text.setText(zan_like_count);
					da_mu_zi_text.setText(zan_unlike_count);
				}
			};

			// 赞
			rundom_hong_tao_xing_button.setTag(String.valueOf(position));
			rundom_hong_xing_people_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final String rundom_hong_tao_xin_tag = (String) rundom_hong_tao_xing_button
									.getTag();

							ACache rundom_tie_zi_list_cache = ACache.get(
									mContext, "RundomLooks_tie_zi_list_cache");
							final RundomResult mRundomResult = (RundomResult) rundom_tie_zi_list_cache
									.getAsObject(rundom_hong_tao_xin_tag);
							// No action until the row's post has been cached, because the vote is
							// sent by tid.
							if (mRundomResult == null) {
								return;
							}
							String peopleTieZiTid = mRundomResult.getTid();

							// 查看是否点过赞
							SharedPreferences people_tie_zi_zan_read = mContext
									.getSharedPreferences("点过赞的段子",
											Context.MODE_PRIVATE);
							// Vote state is stored by tid, not by position: "赞" in "点过赞的段子" and
							// "踩" in "踩过的段子". This lets it hold no matter where the post appears
							// in the list.
							String user_zan_guo_de = people_tie_zi_zan_read
									.getString(mRundomResult.getTid(), "");

							// 查看是否点过踩
							SharedPreferences people_tie_zi_cai_position_Preferences = mContext
									.getSharedPreferences("踩过的段子",
											Context.MODE_PRIVATE);
							String user_cai_guo_de = people_tie_zi_cai_position_Preferences
									.getString(mRundomResult.getTid(), "");

							// The checks run in a fixed order: an earlier like shows the "already
							// liked" notice, an earlier dislike shows the "cannot both like and
							// dislike" notice, and only an unvoted post sends a request.
							if (user_zan_guo_de.equals("赞")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mContext);
								builder.setItems(
										new String[] { "亲，这个段子您已经赞过了!" }, null);
								builder.create().show();
							} else {
								if (user_cai_guo_de.equals("踩")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mContext);
									builder.setItems(
											new String[] { "亲，这个段子您不能同时赞和踩!" },
											null);
									builder.create().show();
								} else {
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												String zanTieZiList = Constants
														.getZanTieZiList(mRundomResult
																.getTid());
												HttpGet mHttpGet = new HttpGet(
														zanTieZiList);
												HttpClient mHttpClient = new DefaultHttpClient();
												HttpResponse httpResponse = mHttpClient
														.execute(mHttpGet);
												HttpEntity httpEntity = httpResponse
														.getEntity();
												byte[] byteArray = EntityUtils
														.toByteArray(httpEntity);
												String jsonText = new String(
														byteArray, "UTF-8");

												JSONObject jsonObject = new JSONObject(
														jsonText);
												// A reply missing like_count or unlike_count throws
												// a JSONException inside the catch-all. In that case
												// nothing is posted to the handler or stored, but
												// the local "liked" mark below is still written.
												String like_count = jsonObject
														.getString("like_count");
												String unlike_count = jsonObject
														.getString("unlike_count");

												RundomLookesZanCaiCount rundomLookesZanCaiCount = new RundomLookesZanCaiCount();
												rundomLookesZanCaiCount
														.setZan_like_count(like_count);
												rundomLookesZanCaiCount
														.setZan_unlike_count(unlike_count);

												android.os.Message message = new android.os.Message();
												message.obj = rundomLookesZanCaiCount;
												rundom_hong_xing_layout_Handler
														.sendMessage(message);

												// The reply counts are saved under the position, for
												// example "5---like_count", so a redrawn row at the
												// same position can show them before any network
												// call.
												SharedPreferences rundom_tie_zi_Preferences = mContext
														.getSharedPreferences(
																"people_tie_zi_zan",
																Context.MODE_PRIVATE);
												SharedPreferences.Editor rundom_tie_zi_zan = rundom_tie_zi_Preferences
														.edit();
												rundom_tie_zi_zan.putString(
														rundom_hong_tao_xin_tag
																+ "---"
																+ "like_count",
														like_count);
												rundom_tie_zi_zan
														.putString(
																rundom_hong_tao_xin_tag
																		+ "---"
																		+ "unlike_count",
																unlike_count);
												rundom_tie_zi_zan.commit();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).start();
									// button 状态改变
									rundom_hong_tao_xing_button
											.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);

									// 记录已赞
									SharedPreferences rundom_tie_zi_zan_save = mContext
											.getSharedPreferences("点过赞的段子",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor rundom_tie_zi_zan_position = rundom_tie_zi_zan_save
											.edit();
									rundom_tie_zi_zan_position.putString(
											mRundomResult.getTid(), "赞");
									rundom_tie_zi_zan_position.commit();
								}
							}
						}
					});

			// 展示赞数量
			SharedPreferences rundom_tie_zi_zan_Preferences = mContext
					.getSharedPreferences("people_tie_zi_zan",
							Context.MODE_PRIVATE);
			// Restores the last like reply stored for this position. Both texts are set only when
			// like_count is non-empty.
			String zan_like_count = rundom_tie_zi_zan_Preferences.getString(
					String.valueOf(position) + "---" + "like_count", "");
			String zan_unlike_count = rundom_tie_zi_zan_Preferences.getString(
					String.valueOf(position) + "---" + "unlike_count", "");
			if (!zan_like_count.equals("") && zan_like_count != null) {
				hong_tao_xing_text.setText(zan_like_count);
				da_mu_zi_text.setText(zan_unlike_count);
			}

			// 更新踩数量
			final Handler rundom_da_mu_zhi_layout_Handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// Dislike-request results use the cai fields but fill the same two counter
					// texts as likes.
					RundomLookesZanCaiCount rundomLookesZanCaiCount = (RundomLookesZanCaiCount) msg.obj;
					String cai_like_count = rundomLookesZanCaiCount
							.getCai_like_count();
					String cai_unlike_count = rundomLookesZanCaiCount
							.getCai_unlike_count();
					hong_tao_xing_text.setText(cai_like_count);
					da_mu_zi_text.setText(cai_unlike_count);
				}
			};

			// 踩
			da_mu_zi_button.setTag(String.valueOf(position));
			rundom_da_mu_zhi_people_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final String da_mu_zi_button_tag = (String) da_mu_zi_button
									.getTag();

							ACache rundom_tie_zi_list_cache = ACache.get(
									mContext, "RundomLooks_tie_zi_list_cache");
							final RundomResult mRundomResult = (RundomResult) rundom_tie_zi_list_cache
									.getAsObject(da_mu_zi_button_tag);
							if (mRundomResult == null) {
								return;
							}
							String peopleTieZiTid = mRundomResult.getTid();

							// 查看是否点过赞
							SharedPreferences rundom_tie_zi_zan_read = mContext
									.getSharedPreferences(
											"点过赞的段子",
											Context.MODE_PRIVATE);
							String user_zan_guo_de = rundom_tie_zi_zan_read
									.getString(mRundomResult.getTid(), "");

							// 查看是否点过踩
							SharedPreferences people_tie_zi_cai_position_Preferences = mContext
									.getSharedPreferences(
											"踩过的段子",
											Context.MODE_PRIVATE);
							String user_cai_guo_de = people_tie_zi_cai_position_Preferences
									.getString(mRundomResult.getTid(), "");

							// This mirrors the like click, but an earlier dislike is checked
							// first, then an earlier like.
							if (user_cai_guo_de.equals("踩")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mContext);
								builder.setItems(
										new String[] { "亲，这个段子您踩过了!" }, null);
								builder.create().show();
							} else {
								if (user_zan_guo_de.equals("赞")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mContext);
									builder.setItems(
											new String[] { "亲，这个段子您不能同时赞和踩!" },
											null);
									builder.create().show();
								} else {
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												String caiTieZiList = Constants
														.getCaiTieZiList(mRundomResult
																.getTid());
												HttpGet mHttpGet = new HttpGet(
														caiTieZiList);
												HttpClient mHttpClient = new DefaultHttpClient();
												HttpResponse httpResponse = mHttpClient
														.execute(mHttpGet);
												HttpEntity httpEntity = httpResponse
														.getEntity();
												byte[] byteArray = EntityUtils
														.toByteArray(httpEntity);
												String jsonText = new String(
														byteArray, "UTF-8");
												JSONObject jsonObject = new JSONObject(
														jsonText);
												String like_count = jsonObject
														.getString("like_count");

												String unlike_count = jsonObject
														.getString("unlike_count");

												RundomLookesZanCaiCount rundomLookesZanCaiCount = new RundomLookesZanCaiCount();
												rundomLookesZanCaiCount
														.setCai_like_count(like_count);
												rundomLookesZanCaiCount
														.setCai_unlike_count(unlike_count);

												android.os.Message message = new android.os.Message();
												message.obj = rundomLookesZanCaiCount;
												rundom_da_mu_zhi_layout_Handler
														.sendMessage(message);

												// The dislike reply is stored under
												// "people_tie_zi_cai" with the same position-based
												// key format as likes.
												SharedPreferences rundom_tie_zi_Preferences = mContext
														.getSharedPreferences(
																"people_tie_zi_cai",
																Context.MODE_PRIVATE);
												SharedPreferences.Editor rundom_tie_zi_cai = rundom_tie_zi_Preferences
														.edit();
												rundom_tie_zi_cai.putString(
														da_mu_zi_button_tag
																+ "---"
																+ "like_count",
														like_count);
												rundom_tie_zi_cai
														.putString(
																da_mu_zi_button_tag
																		+ "---"
																		+ "unlike_count",
																unlike_count);
												rundom_tie_zi_cai.commit();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).start();
									// 记录已踩
									SharedPreferences rundom_tie_zi_cai_position = mContext
											.getSharedPreferences("踩过的段子",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor rundom_tie_zi_cai_position_edit = rundom_tie_zi_cai_position
											.edit();
									rundom_tie_zi_cai_position_edit.putString(
											mRundomResult.getTid(), "踩");
									rundom_tie_zi_cai_position_edit.commit();

									// button 状态改变
									da_mu_zi_button
											.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
								}
							}
						}
					});

			// 展示踩数量
			SharedPreferences rundom_tie_zi_cai_Preferences = mContext
					.getSharedPreferences("people_tie_zi_cai",
							Context.MODE_PRIVATE);
			// This runs after the like restore, so when both replies are stored for a position,
			// the dislike reply's counts are the ones shown. It applies only when unlike_count is
			// non-empty.
			String cai_like_count = rundom_tie_zi_cai_Preferences.getString(
					String.valueOf(position) + "---" + "like_count", "");
			String cai_unlike_count = rundom_tie_zi_cai_Preferences.getString(
					String.valueOf(position) + "---" + "unlike_count", "");
			if (!cai_unlike_count.equals("") && cai_unlike_count != null) {
				hong_tao_xing_text.setText(cai_like_count);
				da_mu_zi_text.setText(cai_unlike_count);
			}

			final TextView rundom_create_item_time = (TextView) convertView
					.findViewById(R.id.rundom_create_item_time);

			final ImageView rundom_photo_item_avatar = (ImageView) convertView
					.findViewById(R.id.rundom_photo_item_avatar);
			final ImageView rundom_title_image_item = (ImageView) convertView
					.findViewById(R.id.rundom_title_image_768_item);

			// 帖子内容
			final Handler rundom_Handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// Fills the row from the freshly fetched post; the istop and islock values go
					// into the two counter texts.
					RundomResult mRundomResult = (RundomResult) msg.obj;

					// 内容
					rundom_image_title_text.setText(mRundomResult.getContent());

					// 时间
					rundom_create_item_time.setText(mRundomResult
							.getCreated_cn());

					// 头像名称
					rundom_page_list_tou_xiang_people_name
							.setText(mRundomResult.getUsername());

					// 评论人数
					rundom_xiang_qing_hui_fu_people_text
							.setText(mRundomResult.getComments());

					// 赞踩数量
					hong_tao_xing_text.setText(mRundomResult.getIstop());
					da_mu_zi_text.setText(mRundomResult.getIslock());
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Requests page number = position with page size "1", so the first element
						// of "jokes" is this row's post. For example, row 4 requests page "4".
						String quRundomTieZiList = Constants
								.getQuPeopleTieZiList(String.valueOf(position),
										"monthly", "popular", "1");
						HttpGet mHttpGet = new HttpGet(quRundomTieZiList);
						HttpClient httpClient = new DefaultHttpClient();
						HttpResponse httpResponse = httpClient.execute(mHttpGet);
						HttpEntity httpEntity = httpResponse.getEntity();
						byte[] byteArray = EntityUtils.toByteArray(httpEntity);
						String jsonText = new String(byteArray, "UTF-8");

						JSONObject rundom_JsonObject = new JSONObject(
								jsonText);
						JSONArray jsonArray = rundom_JsonObject
								.getJSONArray("jokes");
						// An empty "jokes" array throws here. The catch-all only logs it, so the
						// row keeps whatever the cache below supplied.
						JSONObject jsonObject = jsonArray.getJSONObject(0);

						// 内容
						RundomResult mRundomResult = new RundomResult();
						mRundomResult.setAvatar(jsonObject.getString("avatar"));
						mRundomResult.setCid(jsonObject.getString("cid"));
						mRundomResult.setClient(jsonObject.getString("client"));
						mRundomResult.setComments(jsonObject
								.getString("comments"));
						mRundomResult.setContent(jsonObject.getString("content"));
						mRundomResult.setCreated_cn(jsonObject
								.getString("created_cn"));
						mRundomResult.setFormat_date(jsonObject
								.getString("format_date"));
						mRundomResult.setIslock(jsonObject.getString("islock"));
						mRundomResult.setIstop(jsonObject.getString("istop"));
						mRundomResult.setLasttime(jsonObject
								.getString("lasttime"));
						mRundomResult.setMedia_url(jsonObject
								.getString("media_url"));
						mRundomResult.setPosttime(jsonObject
								.getString("posttime"));
						mRundomResult.setShare_url(jsonObject
								.getString("share_url"));
						mRundomResult.setTid(jsonObject.getString("tid"));
						mRundomResult.setTitle(jsonObject.getString("title"));
						mRundomResult.setType(jsonObject.getString("type"));
						mRundomResult.setUid(jsonObject.getString("uid"));
						mRundomResult
								.setUsername(jsonObject.getString("username"));

						// 操作
						android.os.Message message = new android.os.Message();
						message.obj = mRundomResult;
						rundom_Handler.sendMessage(message);

						// 存在 ACache
						ACache rundom_tie_zi_list_cache = ACache.get(mContext,
								"RundomLooks_tie_zi_list_cache");
						// Overwrites the entry for this position. The detail, vote and share
						// handlers read this entry by the same position string.
						rundom_tie_zi_list_cache.put(String.valueOf(position),
								mRundomResult);
						System.out.println("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// 从缓存取值
			ACache rundom_tie_zi_list_cache = ACache.get(mContext,
					"RundomLooks_tie_zi_list_cache");
			// This read runs right after the thread starts, so it normally shows the post stored
			// by an earlier getView at this position. The thread's message replaces it when it
			// arrives.
			RundomResult mRundomResult = (RundomResult) rundom_tie_zi_list_cache
					.getAsObject(String.valueOf(position));
			if (mRundomResult != null) {
				rundom_image_title_text.setText(mRundomResult.getContent());
				rundom_create_item_time.setText(mRundomResult.getCreated_cn());
				rundom_page_list_tou_xiang_people_name.setText(mRundomResult
						.getUsername());
				rundom_xiang_qing_hui_fu_people_text.setText(mRundomResult.getComments());
				hong_tao_xing_text.setText(mRundomResult.getIstop());
				da_mu_zi_text.setText(mRundomResult.getIslock());
			}

			// Button colors come from the tid-keyed vote records, so a post voted on in an earlier
			// session shows as voted.
			if (mRundomResult != null) {
				// 读取 赞 踩 状态
				SharedPreferences rundom_tie_zi_cai_position = mContext
						.getSharedPreferences("踩过的段子",
								Context.MODE_PRIVATE);
				String rundom_tie_zi_cai_data = rundom_tie_zi_cai_position
						.getString(mRundomResult.getTid(), "");
				SharedPreferences rundom_tie_zi_zan_save = mContext
						.getSharedPreferences("点过赞的段子",
								Context.MODE_PRIVATE);
				String rundom_tie_zi_zan_data = rundom_tie_zi_zan_save
						.getString(mRundomResult.getTid(), "");

				// 缓存 踩过的
				if (!rundom_tie_zi_cai_data.equals("")
						&& rundom_tie_zi_cai_data != null) {
					da_mu_zi_button
							.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
				}
				// 缓存 赞过的
				if (!rundom_tie_zi_zan_data.equals("")
						&& rundom_tie_zi_zan_data != null) {
					rundom_hong_tao_xing_button
							.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);
				}
			}

			// 分享信息
			LinearLayout rundom_feng_xiang_layout = (LinearLayout) convertView
					.findViewById(R.id.rundom_feng_xiang_people_layout);
			final Button rundom_feng_xiang_button = (Button) convertView
					.findViewById(R.id.rundom_feng_xiang_people_button);
			// The share click passes this position string to showDialog, which hands it to
			// sectionShare as the cache key.
			rundom_feng_xiang_button.setTag(String.valueOf(position));
			rundom_feng_xiang_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					showDialog("rundom_looks_list", (String) rundom_feng_xiang_button.getTag());
				}
			});

			// 头像
			final Handler avatar_Handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// Shows the rounded avatar bitmap produced by the avatar thread.
					Bitmap rundom_user_avatar_Bitmap = (Bitmap) msg.obj;
					rundom_photo_item_avatar
							.setImageBitmap(rundom_user_avatar_Bitmap);
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Fetches the same one-item page as the content thread. An avatar is
					// downloaded, rounded with PhotoUtil.toRoundBitmap, shown and cached only when
					// the avatar URL is non-empty.
					try {
						String quRundomTieZiList = Constants
								.getQuPeopleTieZiList(String.valueOf(position),
										"monthly", "popular", "1");
						HttpGet mHttpGet = new HttpGet(quRundomTieZiList);
						HttpClient httpClient = new DefaultHttpClient();
						HttpResponse httpResponse = httpClient.execute(mHttpGet);
						HttpEntity httpEntity = httpResponse.getEntity();
						byte[] byteArray = EntityUtils.toByteArray(httpEntity);
						String jsonText = new String(byteArray, "UTF-8");

						JSONObject rundom_JsonObject = new JSONObject(
								jsonText);
						JSONArray jsonArray = rundom_JsonObject
								.getJSONArray("jokes");
						JSONObject jsonObject = jsonArray.getJSONObject(0);

						// 头像
						String avatar = jsonObject.getString("avatar");
						if (!avatar.equals("") && avatar != null) {
							InputStream avatar_input = new URL(avatar)
									.openStream();
							Bitmap avatar_Bitmap = BitmapFactory
									.decodeStream(avatar_input);
							Bitmap rundom_avatar_Bitmap = PhotoUtil
									.toRoundBitmap(avatar_Bitmap);
							android.os.Message message = new android.os.Message();
							message.obj = rundom_avatar_Bitmap;
							avatar_Handler.sendMessage(message);

							// 缓存
							ACache rundom_avatar_BitmapChache = ACache.get(
									mContext, "Rundom_avatar_BitmapChache");
							// Cached per position in "Rundom_avatar_BitmapChache", which the
							// synchronous read below uses on the next draw of this position.
							rundom_avatar_BitmapChache.put(
									String.valueOf(position),
									rundom_avatar_Bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// 缓存 头像 比较
			ACache rundom_avatar_BitmapChache = ACache.get(mContext,
					"Rundom_avatar_BitmapChache");
			// A cached avatar is shown at once; the thread's result replaces it later.
			Bitmap rundom_avatar_Bitmap = rundom_avatar_BitmapChache
					.getAsBitmap(String.valueOf(position));
			if (rundom_avatar_Bitmap != null) {
				rundom_photo_item_avatar.setImageBitmap(rundom_avatar_Bitmap);
			}

			final RelativeLayout rundom_title_image_768_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.rundom_title_image_768_item_layout);

			// 展示多媒体
			final Handler media_Handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// A null bitmap hides the media area and a decoded one shows it. The empty
					// Message sent when media_url is blank carries null and so takes the hide
					// branch.
					Bitmap media_Bitmap = (Bitmap) msg.obj;

					if (media_Bitmap != null) {
						rundom_title_image_768_item_layout
								.setVisibility(View.VISIBLE);
						rundom_title_image_item.setImageBitmap(media_Bitmap);
					}
					if (media_Bitmap == null) {
						rundom_title_image_768_item_layout
								.setVisibility(View.GONE);
					}
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Downloads the post's media image only when media_url is non-empty. Otherwise
					// it removes any cached media for this position, so an older image is not
					// shown again.
					try {
						String quRundomTieZiList = Constants
								.getQuPeopleTieZiList(String.valueOf(position),
										"monthly", "popular", "1");
						HttpGet mHttpGet = new HttpGet(quRundomTieZiList);
						HttpClient httpClient = new DefaultHttpClient();
						HttpResponse httpResponse = httpClient.execute(mHttpGet);
						HttpEntity httpEntity = httpResponse.getEntity();
						byte[] byteArray = EntityUtils.toByteArray(httpEntity);
						String jsonText = new String(byteArray, "UTF-8");

						JSONObject rundom_JsonObject = new JSONObject(
								jsonText);
						JSONArray jsonArray = rundom_JsonObject
								.getJSONArray("jokes");
						JSONObject jsonObject = jsonArray.getJSONObject(0);

						String media_url = jsonObject.getString("media_url");
						if (!media_url.equals("") && media_url != null) {
							HttpClient client = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(media_url);
							HttpResponse response = client.execute(httpGet);
							int code = response.getStatusLine()
									.getStatusCode();
							InputStream is = response.getEntity().getContent();
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// Decodes at reduced size; for example, a 900 by 1200 image comes out
							// near 300 by 400. The decoder may round the factor down to a power of
							// two, which gives 450 by 600 instead.
							opts.inSampleSize = 3;

							final Bitmap media_Bitmap = BitmapFactory
									.decodeStream(is, null, opts);

							// Only a decoded bitmap is cached. An undecodable reply sends null,
							// which hides the media area.
							if (media_Bitmap != null) {
								android.os.Message message = new android.os.Message();
								message.obj = media_Bitmap;
								media_Handler.sendMessage(message);

								ACache rundom_media_BitmapCache = ACache.get(
										mContext, "Rundom_media_BitmapCache");
								rundom_media_BitmapCache.put(
										String.valueOf(position), media_Bitmap);
							}

							if (media_Bitmap == null) {
								android.os.Message message = new android.os.Message();
								message.obj = media_Bitmap;
								media_Handler.sendMessage(message);
							}
						} else {
							ACache.get(mContext, "Rundom_media_BitmapCache").remove(String.valueOf(position));
							media_Handler.sendMessage(new android.os.Message());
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

			// 缓存 多媒体 比较
			ACache Rundom_media_BitmapCache = ACache.get(mContext,
					"Rundom_media_BitmapCache");
			// A cached image shows at once. Without one, the media area keeps its inflated
			// visibility until media_Handler answers.
			Bitmap media_Bitmap = Rundom_media_BitmapCache
					.getAsBitmap(String.valueOf(position));
			if (media_Bitmap != null) {
				rundom_title_image_768_item_layout.setVisibility(View.VISIBLE);
				rundom_title_image_item.setImageBitmap(media_Bitmap);
			}
			// Returns immediately; all three fetch threads finish later and update this row
			// through their Handlers.
			return convertView;
		}
	}

}
