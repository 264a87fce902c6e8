/*
 * Builds a daily recommendation screen: a load-more list whose header is an auto-scrolling image
 * pager with one dot per page. Background threads and an AsyncTask fetch JSON with Apache
 * HttpClient and post results through Handlers. Those handlers append placeholder rows and cover
 * URLs to shared lists, then notify the adapters. Each list row fetches and caches its own text
 * and cover by position in ACache, showing any cached copy first, and header pages do the same for
 * their images. SharedPreferences carry the first fetch's cover URLs and the next load-more page
 * number between threads and calls, while a scheduled executor advances the pager every three
 * seconds.
 */
package cn.melvevex.android.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.activity.EveryDayTuiJianItemDetail;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.EveryDayTuiJianResult;
import cn.melvevex.android.ui.base.EveryDayHeaderViewPager;
import cn.melvevex.android.ui.base.EveryDayTuiJianRefreshListView;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.utils.ACache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
 * Everything is wired in the constructor. Callers take the root with getView and may register an
 * open listener that the menu button calls.
 */
public class Viewed {
	private Context mContext;
	private View mViewed;
	private ViewedAdapter mViewedAdapter;
	private RelativeLayout mMenu;
	private Button mHot;
	/**
	 * Header pager, also used as the monitor the auto-scroll task synchronizes on.
	 */
	private EveryDayHeaderViewPager mViewPager;
	private EveryDayTuiJianRefreshListView mEveryDayTuiJianRefreshListView;
	private boolean mIsFriends = true;
	Bitmap decode_top_cover_Bitmap;
	Bitmap decode_cover_Bitmap;
	private LinearLayout every_day_tui_jian_top_dot_list;
	/**
	 * The TopViewPagerAdapter holds this same list, so it sets the page count and the auto-scroll
	 * modulus. Every path that appends a cover also appends a dot, keeping the dot children in
	 * step with the pages.
	 */
	private List<String> every_day_tui_jian_top_cover_list;
	/**
	 * Written by the scheduler thread and by the page listener, and read by the handler that moves
	 * the pager, so auto-scroll continues from the page the user last chose.
	 */
	public int currentItemPosition = 0;// 当前页面
	public ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Stays null until setOnOpenListener is called. The menu click checks for null before calling
	 * it.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public Viewed(final Context context) {
		mContext = context;
		mViewed = LayoutInflater.from(context).inflate(R.layout.viewed, null);
		// Rows are empty EveryDayTuiJianResult objects; only their count matters, because getView
		// loads each row's content by its position.
		final List<EveryDayTuiJianResult> every_day_tui_jian_data_list = new ArrayList<EveryDayTuiJianResult>();
		every_day_tui_jian_top_cover_list = new ArrayList<String>();
		mMenu = (RelativeLayout) mViewed.findViewById(R.id.viewed_menu);
		mEveryDayTuiJianRefreshListView = (EveryDayTuiJianRefreshListView) mViewed
				.findViewById(R.id.viewed_display);
		final RelativeLayout every_day_tui_jian_continue_load_data_layout = (RelativeLayout) mViewed
				.findViewById(R.id.every_day_tui_jian_continue_load_data_layout);
		final RelativeLayout every_day_tui_jian_load_data_progress_bar_layout = (RelativeLayout) mViewed
				.findViewById(R.id.every_day_tui_jian_load_data_progress_bar_layout);
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.every_day_tui_jian_top_image, null);
		mViewPager = (EveryDayHeaderViewPager) headerView
				.findViewById(R.id.every_day_tui_jian_view_pager);
		// Hands the pager its parent from the header layout, so the header must be inflated first.
		mViewPager
				.setNestedParent((ViewGroup) mViewPager.getParent());
		every_day_tui_jian_top_dot_list = (LinearLayout) headerView
				.findViewById(R.id.every_day_tui_jian_top_dot_list);
		// The adapter keeps this list reference, so appends made by the handlers below show after
		// notifyDataSetChanged.
		mViewedAdapter = new ViewedAdapter(every_day_tui_jian_data_list);
		// Built over the shared cover list, which is empty until the first fetch reports covers.
		final TopViewPagerAdapter mDaoHangPageAdapter = new TopViewPagerAdapter(
				mContext, every_day_tui_jian_top_cover_list);
		// --------------Handler
		final Handler every_day_init_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is either "NO" after a failed first fetch, or the decimal count of
				// recommend items. For example, "10" adds ten placeholder rows.
				String every_day_init = (String) msg.obj;
				// On failure the retry layout replaces the progress bar, so a tap can start the
				// retry request below.
				if (every_day_init.equals("NO")) {
					every_day_tui_jian_continue_load_data_layout
							.setVisibility(View.VISIBLE);
					every_day_tui_jian_load_data_progress_bar_layout
							.setVisibility(View.GONE);
					Toast.makeText(mContext, "亲，您的手机可能没有联网!",
							Toast.LENGTH_LONG).show();
					// If the every_day_cache directory exists and holds at least one entry, one
					// placeholder row is added. That row's getView can then read key "0" from the
					// ACache store of the same name.
					File every_day_cache_list_cache_File = new File(
							"/data/data/cn.melvevex.android/cache/every_day_cache");
					boolean is_have_cache = every_day_cache_list_cache_File
							.exists();
					String[] file_list = every_day_cache_list_cache_File.list();
					if (every_day_cache_list_cache_File.exists()) {
						if (every_day_cache_list_cache_File.list().length > 0) {
							EveryDayTuiJianResult mEveryDayTuiJianResult = new EveryDayTuiJianResult();
							every_day_tui_jian_data_list
									.add(mEveryDayTuiJianResult);
							mViewedAdapter.notifyDataSetChanged();
						}
					}

				}
				// Success hides both the retry layout and the progress bar before rows and covers
				// are added.
				if (!every_day_init.equals("NO")) {
					every_day_tui_jian_continue_load_data_layout
							.setVisibility(View.GONE);
					every_day_tui_jian_load_data_progress_bar_layout
							.setVisibility(View.GONE);
					// Integer.valueOf parses the count sent by the worker. A count of "0" adds no
					// rows.
					for (int i = 0; i < Integer.valueOf(every_day_init)
							.intValue(); i++) {
						EveryDayTuiJianResult mEveryDayTuiJianResult = new EveryDayTuiJianResult();
						every_day_tui_jian_data_list.add(mEveryDayTuiJianResult);
						System.out.println("");
					}

					// “每日推荐”的顶部滚动的图片
					SharedPreferences every_day_list_top_cover_count = mContext
							.getSharedPreferences(
									"every_day_list_top_cover_count",
									Context.MODE_PRIVATE);
					// The loop below reads keys "0" to size - 1, so it depends on the contiguous
					// keys written by the worker, which first removes the keys of an earlier run.
					Map<String, ?> every_day_list_top_cover_count_all = every_day_list_top_cover_count
							.getAll();
					// The key count equals the number of non-empty covers the worker stored. For
					// example, ten items with covers only on items 1 and 4 give two keys, "0" and
					// "1".
					int every_day_list_top_cover_size = every_day_list_top_cover_count_all
							.size();
					// getString falls back to "" if a key is absent. An empty URL would still add
					// a page and a dot.
					for (int i = 0; i < every_day_list_top_cover_size; i++) {

						String every_day_tui_jian_top_cover = every_day_list_top_cover_count
								.getString(String.valueOf(i), "");
						every_day_tui_jian_top_cover_list
								.add(every_day_tui_jian_top_cover);
						// One dot layout is inflated per cover. DaoHangPageListener later recolors
						// child 0 of each one by page index.
						View every_day_tui_jian_dao_hang_dot_view_layout = LayoutInflater
								.from(mContext).inflate(
										R.layout.every_day_tui_jian_dao_hang_dot_view_layout,
										null);
						every_day_tui_jian_dao_hang_dot_view_layout
								.findViewById(R.id.every_day_tui_jian_yuan_dian);

						every_day_tui_jian_top_dot_list
								.addView(every_day_tui_jian_dao_hang_dot_view_layout);
						System.out.println("");
					}
					// Notifies the pager once, after all covers are in. Pages whose position
					// already exists keep their views.
					mDaoHangPageAdapter.notifyDataSetChanged();
					// -----notifyData
					mViewedAdapter.notifyDataSetChanged();
					// -------下次加载更多从第2页开始
					SharedPreferences every_day_tui_jian_loading_more_page_write = mContext
							.getSharedPreferences(
									"every_day_tui_jian_loading_more_page",
									Context.MODE_PRIVATE);
					// Stores 2 so that the first onLoadMore builds its request with "2", this
					// first request having used "1". It is written only when the first fetch
					// succeeds.
					SharedPreferences.Editor every_day_tui_jian_loading_more_page_edit = every_day_tui_jian_loading_more_page_write
							.edit();
					every_day_tui_jian_loading_more_page_edit.putInt(
							"every_day_tui_jian_loading_more_page", 2);
					every_day_tui_jian_loading_more_page_edit.commit();

				}
			}
		};
		// --------------初始化执行线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker runs off the main thread. Any protocol, I/O or JSON failure posts
				// "NO" to the init handler; otherwise it posts the item count, which includes
				// items without a cover.
				String recommendList = Constants.getRecommendList("1", "10");
				HttpGet mHttpGet1 = new HttpGet(recommendList);
				HttpClient mHttpClient1 = new DefaultHttpClient();
				HttpResponse httpResponse;
				try {
					httpResponse = mHttpClient1.execute(mHttpGet1);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] recommendList_result = EntityUtils
							.toByteArray(httpEntity);
					String recommendList_String = new String(
							recommendList_result, "UTF-8");
					// ---------------解析成JsonObject
					try {
						JSONObject everyDayJsonObject = new JSONObject(
								recommendList_String);
						JSONArray recommend_JsonArray = everyDayJsonObject
								.getJSONArray("recommend");
						final int every_day_length = recommend_JsonArray.length();
						final ArrayList<String> top_cover_list = new ArrayList<String>();
						// Clears before writing so keys from an earlier run cannot remain. Without
						// it, three old keys and two new covers would make getAll report three.
						mContext.getSharedPreferences("every_day_list_top_cover_count",
								Context.MODE_PRIVATE).edit().clear().commit();
						for (int i = 0; i < every_day_length; i++) {
							JSONObject item_jsonObject = recommend_JsonArray
									.getJSONObject(i);
							String top_cover = item_jsonObject
									.getString("top_cover");
							// Skips covers that are empty or the text "null", which is how a JSON
							// null reads through getString.
							if (top_cover.equals("")||top_cover.equals("null")) {
								
							} else {
								top_cover_list.add(top_cover);
								// -------top_cover图片存储在本地
								int every_day_top_cover_count = top_cover_list
										.size() - 1;
								SharedPreferences every_day_list_top_cover_count = mContext
										.getSharedPreferences(
												"every_day_list_top_cover_count",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor every_day_list_top_cover_count_edit = every_day_list_top_cover_count
										.edit();
								every_day_list_top_cover_count_edit.putString(
										String.valueOf(every_day_top_cover_count),
										top_cover);
								// Each key is committed before the count message is sent, so the
								// handler's getAll sees every stored cover.
								every_day_list_top_cover_count_edit.commit();
							}

						}
						// The count is sent only after the loop finishes, so a JSON error inside
						// the loop sends "NO" instead.
						Message message = new Message();
						message.obj = String.valueOf(every_day_length);
						every_day_init_Handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
						Message message = new Message();
						message.obj = "NO";
						every_day_init_Handler.sendMessage(message);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "NO";
					every_day_init_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "NO";
					every_day_init_Handler.sendMessage(message);
				}

			}
		}).start();
		// --------------继续加载时,topCover的图片也要刷新一下
		final Handler every_day_top_cover_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cast assumes msg.obj is an ArrayList of URL strings. The retry worker sends
				// a one-element list per cover.
				ArrayList<String> every_day_tui_jian_top_cover = (ArrayList<String>) msg.obj;
				for (int i = 0; i < every_day_tui_jian_top_cover.size(); i++) {
					String every_day_tui_jian_top_cover_ = every_day_tui_jian_top_cover
							.get(i);
					every_day_tui_jian_top_cover_list
							.add(every_day_tui_jian_top_cover_);
					View every_day_tui_jian_dao_hang_dot_view_layout = LayoutInflater
							.from(mContext).inflate(
									R.layout.every_day_tui_jian_dao_hang_dot_view_layout,
									null);
					every_day_tui_jian_dao_hang_dot_view_layout
							.findViewById(R.id.every_day_tui_jian_yuan_dian);
					every_day_tui_jian_top_dot_list
							.addView(every_day_tui_jian_dao_hang_dot_view_layout);
					System.out.println("");
				}
				// Notifies once per message. With one cover per message, the pager grows one page
				// at a time.
				mDaoHangPageAdapter.notifyDataSetChanged();
			}
		};
		final Handler every_day_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Same contract as the init handler, "NO" or a decimal count, but with no cache
				// fallback and no cover handling.
				String every_day = (String) msg.obj;
				if (every_day.equals("NO")) {
					every_day_tui_jian_continue_load_data_layout
							.setVisibility(View.VISIBLE);
					every_day_tui_jian_load_data_progress_bar_layout
							.setVisibility(View.GONE);
					Toast.makeText(mContext, "亲，您的手机可能没有联网!",
							Toast.LENGTH_LONG).show();
				}
				if (!every_day.equals("NO")) {
					every_day_tui_jian_continue_load_data_layout
							.setVisibility(View.GONE);
					every_day_tui_jian_load_data_progress_bar_layout
							.setVisibility(View.GONE);
					// Appends placeholder rows only. Their content arrives later through getView
					// by position.
					for (int i = 0; i < Integer.valueOf(every_day).intValue(); i++) {
						EveryDayTuiJianResult mEveryDayTuiJianResult = new EveryDayTuiJianResult();
						every_day_tui_jian_data_list.add(mEveryDayTuiJianResult);
					}
					// -----notifyData
					mViewedAdapter.notifyDataSetChanged();
				}
			}
		};
		// --------继续加载设置单击事件
		every_day_tui_jian_continue_load_data_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Swaps the retry layout for the progress bar before the request starts,
						// so the tap cannot be repeated while it runs.
						every_day_tui_jian_continue_load_data_layout
								.setVisibility(View.GONE);
						every_day_tui_jian_load_data_progress_bar_layout
								.setVisibility(View.VISIBLE);
						// ---------开启子线程
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Builds the request with "1" and "15". It does not read or
								// advance the stored load-more page.
								String recommendList = Constants
										.getRecommendList("1", "15");
								HttpGet mHttpGet1 = new HttpGet(recommendList);
								HttpClient mHttpClient1 = new DefaultHttpClient();
								HttpResponse httpResponse;
								try {
									httpResponse = mHttpClient1
											.execute(mHttpGet1);
									HttpEntity httpEntity = httpResponse
											.getEntity();
									byte[] recommendList_result = EntityUtils
											.toByteArray(httpEntity);
									String recommendList_String = new String(
											recommendList_result, "UTF-8");
									// ---------------解析成JsonObject
									try {
										JSONObject everyDayJsonObject = new JSONObject(
												recommendList_String);
										JSONArray recommend_JsonArray = everyDayJsonObject
												.getJSONArray("recommend");
										final int every_day_length = recommend_JsonArray
												.length();
										final ArrayList<String> top_cover_list = new ArrayList<String>();
										for (int i = 0; i < every_day_length; i++) {
											JSONObject item_jsonObject = recommend_JsonArray
													.getJSONObject(i);
											String top_cover = item_jsonObject
													.getString("top_cover");
											if (top_cover.equals("")||top_cover.equals("null")) {

											} else {
												top_cover_list.add(top_cover);
												int every_day_top_cover_count = top_cover_list
														.size();
												Message message = new Message();
												// Each message carries only this cover, so the
												// handler adds one page and one dot per cover.
												message.obj = new ArrayList<String>(Arrays.asList(top_cover));
												every_day_top_cover_Handler
														.sendMessage(message);
											}
										}
										// Sent after all cover messages from the same thread to
										// handlers on one looper, so the covers are handled before
										// the rows are added.
										Message message = new Message();
										message.obj = String
												.valueOf(every_day_length);
										every_day_Handler.sendMessage(message);
									} catch (JSONException e) {
										e.printStackTrace();
										Message message = new Message();
										message.obj = "NO";
										every_day_Handler.sendMessage(message);
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									Message message = new Message();
									message.obj = "NO";
									every_day_Handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									Message message = new Message();
									message.obj = "NO";
									every_day_Handler.sendMessage(message);
								}

							}
						}).start();
					}
				});

		// --------------设置图片的单击事件
		mMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener makes the menu tap do nothing.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		// Enables the list's load-more behaviour, which calls onLoadMore below.
		mEveryDayTuiJianRefreshListView.setPullLoadEnable(true);
		mEveryDayTuiJianRefreshListView
				.setXListViewListener(new EveryDayTuiJianRefreshListView.IXListViewListener() {
					// Left empty, so a pull-to-refresh changes nothing.
					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
						// A new AsyncTask is created for every load-more call, since an AsyncTask
						// instance can execute only once.
						new AsyncTask<Void, Void, Void>() {
							// Filled in doInBackground; onPostExecute hands them to the lists and
							// their adapters on the main thread.
							private List<String> more_top_cover_list = new ArrayList<String>();
							private List<EveryDayTuiJianResult> more_data_list = new ArrayList<EveryDayTuiJianResult>();

							@Override
							protected Void doInBackground(Void... params) {
								// Waits 500 ms on the background thread before the request.
								SystemClock.sleep(500);
								try {
									// ---读取加载更多的页数
									SharedPreferences every_day_tui_jian_loading_more_page_read = mContext
											.getSharedPreferences(
													"every_day_tui_jian_loading_more_page",
													Context.MODE_PRIVATE);
									// Defaults to 0 when the initial fetch never succeeded and so
									// never stored 2.
									int every_day_tui_jian_loading_more_page = every_day_tui_jian_loading_more_page_read
											.getInt(
													"every_day_tui_jian_loading_more_page",
													0);
									// The stored page number is the first argument and "10" the
									// second.
									String recommendList = Constants
											.getRecommendList(
													String.valueOf(every_day_tui_jian_loading_more_page),
													"10");
									HttpGet mHttpGet1 = new HttpGet(
											recommendList);
									HttpClient mHttpClient1 = new DefaultHttpClient();
									HttpResponse httpResponse1 = mHttpClient1
											.execute(mHttpGet1);
									HttpEntity httpEntity1 = httpResponse1
											.getEntity();
									byte[] recommendList_result1 = EntityUtils
											.toByteArray(httpEntity1);
									String recommendList_String1 = new String(
											recommendList_result1, "UTF-8");
									try {
										JSONObject everyDayJsonObject1 = new JSONObject(
												recommendList_String1);
										JSONArray everyDayJsonArray1 = everyDayJsonObject1
												.getJSONArray("recommend");
										int everyDayLength1 = everyDayJsonArray1
												.length();
										// Rows added here are empty placeholders whose content
										// comes from getView. A non-empty top_cover extends the
										// header's list with a page and a dot.
										for (int i = 0; i < everyDayLength1; ++i) {
											JSONObject jsonObject = everyDayJsonArray1
													.getJSONObject(i);
											EveryDayTuiJianResult mEveryDayTuiJianResult = new EveryDayTuiJianResult();
											String istop = jsonObject
													.getString("istop");
											String summary = jsonObject
													.getString("summary");
											String id = jsonObject
													.getString("id");
											String cover = jsonObject
													.getString("cover");
											String title = jsonObject
													.getString("title");
											String top_cover = jsonObject
													.getString("top_cover");
											String share_url = jsonObject
													.getString("share_url");
											String posttime = jsonObject
													.getString("posttime");
											String format_date = jsonObject
													.getString("format_date");
											String created_cn = jsonObject
													.getString("created_cn");
											String comments = jsonObject
													.getString("comments");
											if (top_cover.equals("")||top_cover.equals("null")) {

											} else {
												more_top_cover_list.add(top_cover);
											}
											more_data_list
													.add(mEveryDayTuiJianResult);
											// ----------每加载页数了就+1
											int new_page_number = every_day_tui_jian_loading_more_page + 1;
											SharedPreferences every_day_tui_jian_loading_more_page_write = mContext
													.getSharedPreferences(
															"every_day_tui_jian_loading_more_page",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor every_day_tui_jian_loading_more_number_edit = every_day_tui_jian_loading_more_page_write
													.edit();
											every_day_tui_jian_loading_more_number_edit
													.putInt(
															"every_day_tui_jian_loading_more_page",
															new_page_number);
											every_day_tui_jian_loading_more_number_edit
													.commit();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Returning null on every path means onPostExecute always runs,
								// even after a failure.
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								// ----每加载一次就notifyData一次
								every_day_tui_jian_data_list.addAll(more_data_list);
								mViewedAdapter.notifyDataSetChanged();
								for (int i = 0; i < more_top_cover_list.size(); i++) {
									every_day_tui_jian_top_cover_list.add(more_top_cover_list.get(i));
									every_day_tui_jian_top_dot_list.addView(LayoutInflater.from(mContext).inflate(
											R.layout.every_day_tui_jian_dao_hang_dot_view_layout, null));
								}
								mDaoHangPageAdapter.notifyDataSetChanged();
								mEveryDayTuiJianRefreshListView.stopLoadMore();
							};
						}.execute();

					}

				});
		// --------顶部滚动的图片
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the constructor's thread and moves the pager to the index the scheduler
				// computed.
				mViewPager.setCurrentItem(currentItemPosition);
			}
		};
		// ------线程池
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The task first runs after one second, then every three seconds at a fixed rate.
		mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				synchronized (mViewPager) {
					// 还没有图片时跳过,避免除零异常终止定时任务
					if (every_day_tui_jian_top_cover_list.size() == 0) {
						return;
					}
					// Wraps around the cover count. For example, with three covers and position 2,
					// (2 + 1) % 3 gives 0.
					currentItemPosition = (currentItemPosition + 1)
							% (every_day_tui_jian_top_cover_list.size());
					mHandler.obtainMessage().sendToTarget();
				}
			}
		}, 1, 3, TimeUnit.SECONDS);
		// -----添加Adpter
		mViewPager.setAdapter(mDaoHangPageAdapter);
		mViewPager.setOnPageChangeListener(new DaoHangPageListener());
		// The header view is added to the list before setAdapter is called.
		mEveryDayTuiJianRefreshListView.addHeaderView(headerView);
		mEveryDayTuiJianRefreshListView.setAdapter(mViewedAdapter);
	}

	public View getView() {
		return mViewed;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
		mOnOpenListener = listener;
	}

	/**
	 * Each row is built from the network and ACache by position, ignoring the placeholder objects
	 * in the list.
	 */
	private class ViewedAdapter extends BaseAdapter {
		private List<EveryDayTuiJianResult> mEveryDayTuiJianResults;

		public ViewedAdapter(List<EveryDayTuiJianResult> mEveryDayResults) {
			// Keeps the caller's list itself so appends elsewhere are seen. A null list gives an
			// empty list.
			if (mEveryDayResults != null) {
				mEveryDayTuiJianResults = mEveryDayResults;
				System.out.println("");
			} else {
				mEveryDayTuiJianResults = new ArrayList<EveryDayTuiJianResult>();
				System.out.println("");
			}
		}

		@Override
		public int getCount() {
			return mEveryDayTuiJianResults.size();
		}

		@Override
		public Object getItem(int position) {
			return mEveryDayTuiJianResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since the placeholders carry no id of their own.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int i = position + 1;
			// A fresh row is inflated on every call and convertView is ignored. Each row owns its
			// views, which the handlers and click listener below close over.
			View view = (View) LayoutInflater.from(mContext).inflate(
					R.layout.viewed_white_background_item, null);
			final TextView viewed_item_title = (TextView) view
					.findViewById(R.id.viewed_item_title);
			final TextView every_day_tui_jian_item_create_time = (TextView) view
					.findViewById(R.id.every_day_tui_jian_item_create_time);
			final ImageView every_day_tui_jian_item_image = (ImageView) view
					.findViewById(R.id.every_day_tui_jian_item_image);
			final TextView every_day_tui_jian_item_content = (TextView) view
					.findViewById(R.id.every_day_tui_jian_item_content);
			// -----先画Title
			final Handler text_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Runs on the thread that called getView and fills this row's title, time and
					// summary. It also sets the tags the click listener reads.
					EveryDayTuiJianResult mEveryDayTuiJianResult = (EveryDayTuiJianResult) msg.obj;
					String comments = mEveryDayTuiJianResult.getComments();
					String cover_String = mEveryDayTuiJianResult
							.getCover_String();
					String format_date = mEveryDayTuiJianResult
							.getFormat_date();
					String istop = mEveryDayTuiJianResult.getIstop();
					String posttime = mEveryDayTuiJianResult.getPosttime();
					String share_url = mEveryDayTuiJianResult.getShare_url();
					String summary = mEveryDayTuiJianResult.getSummary();
					String top_cover_String = mEveryDayTuiJianResult
							.getTop_cover_String();
					// -------TextView设置内容是Summary
					every_day_tui_jian_item_content
							.setText(mEveryDayTuiJianResult.getSummary());
					// The content view's tag holds the item id, passed on click as
					// every_day_tui_jian_item_id.
					every_day_tui_jian_item_content
							.setTag(mEveryDayTuiJianResult.getId());
					// -----
					every_day_tui_jian_item_create_time
							.setText(mEveryDayTuiJianResult.getCreated_cn());
					every_day_tui_jian_item_create_time
							.setTag(mEveryDayTuiJianResult.getCreated_cn());
					// ---------
					viewed_item_title
							.setText(mEveryDayTuiJianResult.getTitle());
					viewed_item_title.setTag(mEveryDayTuiJianResult.getTitle());
				}
			};
			// ----开启子线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// --------------加载在线每日推荐的文字部分
						int new_position = position + 1;
						String recommendList = Constants.getRecommendList(
								String.valueOf(new_position), "1");
						HttpGet mHttpGet = new HttpGet(recommendList);
						HttpClient mHttpClient = new DefaultHttpClient();
						HttpResponse httpResponse = mHttpClient
								.execute(mHttpGet);
						HttpEntity httpEntity = httpResponse.getEntity();
						byte[] recommendList_result = EntityUtils
								.toByteArray(httpEntity);
						String recommendList_String = new String(
								recommendList_result, "UTF-8");
						JSONObject everyDayJsonObject = new JSONObject(
								recommendList_String);
						JSONArray recommend_jsonArray = everyDayJsonObject
								.getJSONArray("recommend");
						int every_day_tui_jian_jsonArray_length = recommend_jsonArray
								.length();
						JSONObject recommend_item_jsonObject = recommend_jsonArray
								.getJSONObject(0);
						EveryDayTuiJianResult mEveryDayTuiJianResult = new EveryDayTuiJianResult();
						mEveryDayTuiJianResult
								.setComments(recommend_item_jsonObject
										.getString("comments"));
						mEveryDayTuiJianResult
								.setCover_String(recommend_item_jsonObject
										.getString("cover"));
						mEveryDayTuiJianResult
								.setCreated_cn(recommend_item_jsonObject
										.getString("created_cn"));
						mEveryDayTuiJianResult
								.setFormat_date(recommend_item_jsonObject
										.getString("format_date"));
						mEveryDayTuiJianResult
								.setId(recommend_item_jsonObject
										.getString("id"));
						mEveryDayTuiJianResult
								.setIstop(recommend_item_jsonObject
										.getString("istop"));
						mEveryDayTuiJianResult
								.setPosttime(recommend_item_jsonObject
										.getString("posttime"));
						mEveryDayTuiJianResult
								.setShare_url(recommend_item_jsonObject
										.getString("share_url"));
						mEveryDayTuiJianResult
								.setSummary(recommend_item_jsonObject
										.getString("summary"));
						mEveryDayTuiJianResult
								.setTitle(recommend_item_jsonObject
										.getString("title"));
						mEveryDayTuiJianResult
								.setTop_cover_String(recommend_item_jsonObject
										.getString("top_cover"));
						Message message = new Message();
						message.obj = mEveryDayTuiJianResult;
						// The result goes to the UI before caching, so the row updates even if the
						// cache write fails.
						text_Handler.sendMessage(message);

						// --如果联网了就缓存在本地
						ACache every_day_cache = ACache.get(mContext,
								"every_day_cache");
						// The cache key is the row position, not p + 1. The same key is read below
						// and by the click listener.
						every_day_cache.put(String.valueOf(position),
								mEveryDayTuiJianResult);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
			// -----先从本地缓存读取文字
			ACache every_day_cache = ACache.get(mContext, "every_day_cache");
			// This synchronous read happens while the thread is still fetching. A cached row shows
			// at once, and the network result overwrites it when text_Handler runs.
			EveryDayTuiJianResult mEveryDayTuiJianResult = (EveryDayTuiJianResult) every_day_cache
					.getAsObject(String.valueOf(position));
			if (mEveryDayTuiJianResult != null) {
				// -------TextView设置内容是Summary
				every_day_tui_jian_item_content
						.setText(mEveryDayTuiJianResult.getSummary());
				every_day_tui_jian_item_content
						.setTag(mEveryDayTuiJianResult.getId());
				// -----
				every_day_tui_jian_item_create_time
						.setText(mEveryDayTuiJianResult.getCreated_cn());
				every_day_tui_jian_item_create_time
						.setTag(mEveryDayTuiJianResult.getCreated_cn());
				// ---------
				viewed_item_title.setText(mEveryDayTuiJianResult.getTitle());
				viewed_item_title.setTag(mEveryDayTuiJianResult.getTitle());
			}
			// --------再缓存每日推荐的图片
			final Handler image_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bitmap image_Bitmap = (Bitmap) msg.obj;
					every_day_tui_jian_item_image.setImageBitmap(image_Bitmap);
				}
			};
			// ----每日推荐
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This is a second, separate request built the same way, used only for the
						// item's cover URL.
						int new_position = position + 1;
						String recommendList = Constants.getRecommendList(
								String.valueOf(new_position), "1");
						HttpGet mHttpGet = new HttpGet(recommendList);
						HttpClient mHttpClient = new DefaultHttpClient();
						HttpResponse httpResponse = mHttpClient
								.execute(mHttpGet);
						HttpEntity httpEntity = httpResponse.getEntity();
						byte[] recommendList_result = EntityUtils.toByteArray(httpEntity);
						String recommendList_String = new String(
								recommendList_result, "UTF-8");
						JSONObject everyDayJsonObject = new JSONObject(
								recommendList_String);
						JSONArray recommend_jsonArray = everyDayJsonObject
								.getJSONArray("recommend");
						int every_day_tui_jian_jsonArray_length = recommend_jsonArray
								.length();
						// --------------加载在线每日推荐的图片部分
						JSONObject recommend_item_jsonObject = recommend_jsonArray
								.getJSONObject(0);
						String cover_url = recommend_item_jsonObject
								.getString("cover");
						URL cover_URL = new URL(cover_url);
						InputStream cover_Stream = cover_URL.openStream();
						Bitmap cover_Bitmap = BitmapFactory
								.decodeStream(cover_Stream);
						// ----利用Handler调用这个UI线程
						Message message = new Message();
						message.obj = cover_Bitmap;
						// The bitmap is posted to the row's image view first, then cached under
						// the row position.
						image_Handler.sendMessage(message);
						// ---------在这个地方把Bitmap缓存to this position
						ACache every_tui_jian_cover_cache = ACache.get(
								mContext, "every_tui_jian_cover_bitmapCache");
						every_tui_jian_cover_cache.put(
								String.valueOf(position), cover_Bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
			// ------从本地缓存读取图片,并设置ImageView的Tag
			ACache every_tui_jian_cover_cache = ACache.get(mContext,
					"every_tui_jian_cover_bitmapCache");
			Bitmap every_tui_jian_cover_bitmap = every_tui_jian_cover_cache
					.getAsBitmap(String.valueOf(position));
			// A cached cover shows immediately; a later download replaces it through
			// image_Handler.
			if (every_tui_jian_cover_bitmap != null) {
				every_day_tui_jian_item_image
						.setImageBitmap(every_tui_jian_cover_bitmap);
			}
			// The tag is the position as a string, passed on click as postionString.
			every_day_tui_jian_item_image.setTag(String.valueOf(position));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id comes from the content tag, which is set only once text has been
					// shown from the cache or the network.
					String postionString = (String) every_day_tui_jian_item_image
							.getTag();
					String id_ = (String) every_day_tui_jian_item_content
							.getTag();
					String tag = (String) every_day_tui_jian_item_create_time
							.getTag();
					ACache every_day_cache = ACache.get(mContext,
							"every_day_cache");
					// Reads the same cache key the text thread writes. A row whose text has never
					// been cached does not open details.
					EveryDayTuiJianResult mEveryDayTuiJianResult = (EveryDayTuiJianResult) every_day_cache
							.getAsObject(String.valueOf(position));
					// 内容还没有加载到时不打开详情
					if (mEveryDayTuiJianResult == null) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(mContext, EveryDayTuiJianItemDetail.class);
					intent.putExtra("title", mEveryDayTuiJianResult.getTitle());
					intent.putExtra("created_cn",
							mEveryDayTuiJianResult.getCreated_cn());
					intent.putExtra("cover",
							mEveryDayTuiJianResult.getCover_String());
					intent.putExtra("every_day_tui_jian_item_id", id_);
					intent.putExtra("postionString", postionString);
					mContext.startActivity(intent);
				}
			});
			// Odd positions such as 1, 3 and 5 get this background, and even positions keep the
			// layout's own, so rows alternate.
			if (position % 2 == 1) {
				view.setBackgroundResource(R.drawable.new_bai_se_background);
			}
			return view;
		}
	}

	/**
	 * Keeps one highlighted dot matching the selected header page and feeds the selection back to
	 * auto-scroll.
	 */
	private class DaoHangPageListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0, matching the pager's first page, so the first selection resets dot 0.
		 */
		private int oldItemPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			System.out.println("");
		}

		@Override
		public void onPageSelected(int position) {
			// Writing the shared position lets the next scheduled tick advance from the page the
			// user swiped to.
			currentItemPosition = position;
			// -------onPageSelected
			// 移走
			LinearLayout old_dot_view = (LinearLayout) every_day_tui_jian_top_dot_list
					.getChildAt(oldItemPosition);
			// Each dot layout is a LinearLayout whose child 0 is the dot. The dot count must cover
			// both indices for getChildAt to return a view.
			old_dot_view.getChildAt(0).setBackgroundResource(
					R.drawable.huan_deng_pian_background_dot);
			// 进来
			LinearLayout new_dot_view = (LinearLayout) every_day_tui_jian_top_dot_list
					.getChildAt(position);
			new_dot_view.getChildAt(0).setBackgroundResource(
					R.drawable.huan_deng_pian_qian_dot);
			// Remembered so the next selection can reset this dot.
			oldItemPosition = position;
			System.out.println("");
		}
	}

	// ---------------装载多个分页资源.图片资源　ViewPaget的容器PageView
	public class TopViewPagerAdapter extends PagerAdapter {
		/**
		 * This Context parameter and field shadow the outer mContext. mImageList is the caller's
		 * list itself, so appends there change getCount after notifyDataSetChanged.
		 */
		private Context mContext;
		private List<String> mImageList;
		// ---还需要装载View的容器
		private ArrayList<View> mPageViewList;
		private LayoutInflater mInflater;

		// ---如果你的数据源不是资源图片.
		public TopViewPagerAdapter(Context mContext, List<String> mImageList) {
			this.mContext = mContext;
			this.mImageList = mImageList;
			// ----装载View的容器初始化
			this.mPageViewList = new ArrayList<View>();
			// Fields start null, so this test always passes and the inflater is always fetched
			// from the system service.
			if (mInflater == null) {
				mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		// -----PageViewSize==ImageListSize
		@Override
		public int getCount() {
			mImageList.size();
			// One page per cover URL, matching the dots added alongside each URL.
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegates to the PagerAdapter default, which keeps existing pages on
			// notifyDataSetChanged, so only newly added positions are built.
			return super.getItemPosition(object);
		}

		// ---在ViewPaget里面GetView用，其实就是把调用ViewPaget.remove
		@Override
		public void destroyItem(View container, int position, Object object) {
			// The object is the page view returned by instantiateItem, and it is removed from the
			// pager here.
			System.out.println("");
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// The page's image URL is read by position from the shared cover list.
			final String image_ip = mImageList.get(position);
			// ----加载到ViewPader里面的View
			View view = mInflater.inflate(R.layout.header_item, null);
			final ImageView image = (ImageView) view.findViewById(R.id.image);
			// --------处理Bitmap
			final Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bitmap top_cover_bitmap = (Bitmap) msg.obj;
					image.setImageBitmap(top_cover_bitmap);
				}
			};
			// -------首先从网络中获取图片，缓存到本地
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Downloads and decodes the cover on a new thread for every instantiation,
						// even when a cached copy exists.
						URL top_cover_URL = new URL(image_ip);
						InputStream top_cover_stream = top_cover_URL
								.openStream();
						Bitmap decode_top_cover_bitmap = BitmapFactory
								.decodeStream(top_cover_stream);
						int decode_nei_bitmap_width = decode_top_cover_bitmap
								.getWidth();
						int decode_nei_bitmap_height = decode_top_cover_bitmap
								.getHeight();
						Message message = new Message();
						message.obj = decode_top_cover_bitmap;
						mHandler.sendMessage(message);
						// ---把这个Bitmap-----Cache
						ACache every_day_recommend_top_cover_BitmapCache = ACache
								.get(mContext,
										"every_day_recommend_top_cover_BitmapCache");
						// Caches under the page position with a third argument of 24 * 60 * 60,
						// which is 86400.
						every_day_recommend_top_cover_BitmapCache.put(
								String.valueOf(position),
								decode_top_cover_bitmap, 24 * 60 * 60);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
			// --如果设置了此viewPage在Cache中的Tag直接去读取本地的图片
			ACache every_day_recommend_top_cover_BitmapCache = ACache.get(
					mContext, "every_day_recommend_top_cover_BitmapCache");
			// -----------试着从本地取
			Bitmap top_cover_Bitmap = every_day_recommend_top_cover_BitmapCache
					.getAsBitmap(String.valueOf(position));
			// The cached bitmap shows at once, keyed only by position. If the URL at a position
			// changed, the older picture shows until the download replaces it.
			if (top_cover_Bitmap != null) {
				image.setImageBitmap(top_cover_Bitmap);
			}
			// ---------------将其加入到ViewGroup,只是一个空的ViewGroup.
			((ViewPager) container).addView(view);
			// The returned view doubles as the key object that isViewFromObject compares.
			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

}
