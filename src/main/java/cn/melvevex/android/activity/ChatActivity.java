/*
 * Shows one post's detail screen: the post from the Intent extras as the ListView header, and its
 * comments as rows loaded a page at a time. Background threads fetch comments, avatars, the media
 * picture and the results of publish, like/unlike and collect calls, then hand each result to
 * mHandler under one of the MSG_ codes, so every view change runs on the UI thread.
 * comment_start_id and comment_loading are shared by the scroll listener, loadComments and the
 * handler, and together they decide when the next page is fetched. Like/unlike marks live in two
 * SharedPreferences files keyed by tid, and fresh counts are written back under cache_position
 * keys.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;
import cn.melvevex.android.utils.Signature;
import cn.tormevan.android.net.ConnectionNetObtainData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 段子详情界面：显示段子，网友评论列表，发表评论，赞，踩，收藏
 */
public class ChatActivity extends Activity {

	// 每次获取的评论条数
	private static final String COMMENT_LIMIT = "20";

	/**
	 * Message codes for mHandler's switch; each worker thread posts exactly one of them per
	 * result, and MSG_COMMENTS also carries the requested page in arg1.
	 */
	private static final int MSG_COMMENTS = 1;
	private static final int MSG_AVATAR = 2;
	private static final int MSG_MEDIA = 3;
	private static final int MSG_COMMENT_AVATAR = 4;
	private static final int MSG_PUBLISH_COMMENT = 5;
	private static final int MSG_ZAN_CAI = 6;
	private static final int MSG_COLLECT = 7;
	private static final int MSG_NET_ERROR = 8;

	private Context mContext;
	private ListView duan_zi_xiang_qing_wang_you_ping_run_list;
	private EditText wang_you_chat_input_content;
	private ImageView duan_zi_xiang_qing_top_head_image;
	private ImageView duan_zi_detail_top_image;
	private TextView item_detail_hong_tao_xin_text;
	private TextView item_detail_da_mu_zi_text;
	private TextView item_detail_xiang_qing_hui_fu_text;
	private Button item_detail_hong_tao_xin_chat_button;
	private Button item_detail_da_mu_zi_button;

	private String tid;
	private String type;
	private String section_list;
	/**
	 * Key under which the list screen cached this post; onCreate picks it by section_list, and it
	 * prefixes the stored count keys and names the ACache entry for the zoom screen.
	 */
	private String cache_position;
	/**
	 * Stays null until MSG_MEDIA arrives, and toImageZoom does nothing while it is null.
	 */
	private Bitmap media_bitmap;

	/**
	 * Rows of the comment list, changed only on the UI thread by the handler, whose changes the
	 * adapter reads.
	 */
	private ArrayList<HashMap<String, String>> mCommentList = new ArrayList<HashMap<String, String>>();
	/**
	 * Maps an avatar URL to its round bitmap; a null value means the download has started or
	 * failed, so the key's presence alone stops a second download.
	 */
	private HashMap<String, Bitmap> mCommentAvatars = new HashMap<String, Bitmap>();
	private ChatCommentAdapter mChatCommentAdapter;
	// 下一页评论的 startid，-1 表示没有更多
	private int comment_start_id = 0;
	/**
	 * Set true by loadComments and false on MSG_COMMENTS or MSG_NET_ERROR; while it is true, the
	 * scroll listener starts no new fetch.
	 */
	private boolean comment_loading = false;

	/**
	 * Created while the activity is built on the main thread, so its messages and posted runnables
	 * run there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMMENTS:
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> comments = (ArrayList<HashMap<String, String>>) msg.obj;
				// arg1 is the page that was requested: page 0 (first load, or a reload after
				// publishing) replaces the list, and later pages append to it.
				if (msg.arg1 == 0) {
					mCommentList.clear();
				}
				mCommentList.addAll(comments);
				// A short page means the last page. With a limit of 20, page 0 returning 20 rows
				// gives a next id of 1, and page 1 returning 7 rows gives -1, which the scroll
				// listener's > 0 test treats as no more pages.
				comment_start_id = comments.size() < Integer.parseInt(COMMENT_LIMIT) ? -1 : msg.arg1 + 1;
				comment_loading = false;
				mChatCommentAdapter.notifyDataSetChanged();
				break;
			case MSG_AVATAR:
				duan_zi_xiang_qing_top_head_image.setImageBitmap((Bitmap) msg.obj);
				break;
			case MSG_MEDIA:
				media_bitmap = (Bitmap) msg.obj;
				duan_zi_detail_top_image.setImageBitmap(media_bitmap);
				duan_zi_detail_top_image.setVisibility(View.VISIBLE);
				break;
			case MSG_COMMENT_AVATAR:
				// The posted runnable has already stored the bitmap in mCommentAvatars, so
				// redrawing the rows lets getView find it.
				mChatCommentAdapter.notifyDataSetChanged();
				break;
			case MSG_PUBLISH_COMMENT:
				String[] published = (String[]) msg.obj;
				// published[0] is the server status, where "1" means success, and published[1] is
				// the new comment count shown in the header; page 0 is then reloaded so the new
				// comment appears.
				if ("1".equals(published[0])) {
					wang_you_chat_input_content.setText("");
					item_detail_xiang_qing_hui_fu_text.setText(published[1]);
					Toast.makeText(mContext, "评论成功!", Toast.LENGTH_SHORT).show();
					loadComments(0);
				} else {
					Toast.makeText(mContext, "亲，评论失败了!", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_ZAN_CAI:
				// counts[0] is the like count and counts[1] the unlike count, as returned by the
				// server.
				String[] counts = (String[]) msg.obj;
				item_detail_hong_tao_xin_text.setText(counts[0]);
				item_detail_da_mu_zi_text.setText(counts[1]);
				break;
			case MSG_COLLECT:
				String status = (String) msg.obj;
				if ("1".equals(status)) {
					Toast.makeText(mContext, "收藏成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "亲，收藏失败了!", Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent for comment-load failures and for IO failures in publish and collect; resetting
			// comment_loading lets a later scroll try again.
			case MSG_NET_ERROR:
				comment_loading = false;
				Toast.makeText(mContext, "亲，您可能还没有打开网络!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		mContext = this;
		// The launching Intent must carry extras, because every later field and the header text
		// are read from this bundle.
		Bundle extras = getIntent().getExtras();
		tid = extras.getString("tid");
		type = extras.getString("type");
		section_list = extras.getString("section_list");
		// section_list selects which extra holds the cache position; any other value, null
		// included, falls through to the random-looks key.
		if ("home_people_list_section".equals(section_list)) {
			cache_position = extras.getString("home_people_tid_cache_position");
		} else if ("home_new_list_section".equals(section_list)) {
			cache_position = extras.getString("home_new_tid_cache_position");
		} else {
			cache_position = extras.getString("rundom_looks_tid_cache_position");
		}

		// Runs before loadComments(0) so that mChatCommentAdapter exists before any MSG_COMMENTS
		// can reach the handler.
		duan_zi_xiang_qing_ping_run_list_init(extras);

		Button duan_zi_xiang_qing_top_back = (Button) findViewById(R.id.duan_zi_xiang_qing_top_back);
		duan_zi_xiang_qing_top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button duan_zi_xiang_qing_top_collect = (Button) findViewById(R.id.duan_zi_xiang_qing_top_collect);
		duan_zi_xiang_qing_top_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collectSection();
			}
		});
		wang_you_chat_input_content = (EditText) findViewById(R.id.wang_you_chat_input_content);
		Button wang_you_chat_send_button = (Button) findViewById(R.id.wang_you_chat_send_button);
		wang_you_chat_send_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishComment();
			}
		});
		// First page of comments; an arg1 of 0 makes the handler replace the list.
		loadComments(0);
	}

	/**
	 * 段子内容作为列表的头，评论作为列表的行
	 */
	private void duan_zi_xiang_qing_ping_run_list_init(Bundle extras) {
		// Builds the post header from extras, restores like/unlike marks and counts, wires the
		// header buttons and the paging scroll listener, and starts the avatar and media
		// downloads.
		duan_zi_xiang_qing_wang_you_ping_run_list = (ListView) findViewById(R.id.duan_zi_xiang_qing_wang_you_ping_run_list);
		View header = LayoutInflater.from(this).inflate(R.layout.tie_zi_item_detail_720_layout, null);
		((TextView) header.findViewById(R.id.duan_zi_xiang_qing_top_head_text_720)).setText(extras.getString("username"));
		((TextView) header.findViewById(R.id.duan_zi_xiang_qing_top_time_text_720)).setText(extras.getString("create_cn"));
		((TextView) header.findViewById(R.id.duan_zi_xiang_qing_text_content_720)).setText(extras.getString("content"));
		duan_zi_xiang_qing_top_head_image = (ImageView) header.findViewById(R.id.duan_zi_xiang_qing_top_head_image_720);
		duan_zi_detail_top_image = (ImageView) header.findViewById(R.id.duan_zi_detail_top_720_image_720);
		duan_zi_detail_top_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toImageZoom();
			}
		});
		item_detail_hong_tao_xin_text = (TextView) header.findViewById(R.id.item_detail_hong_tao_xin_text_720);
		item_detail_da_mu_zi_text = (TextView) header.findViewById(R.id.item_detail_da_mu_zi_text_720);
		item_detail_xiang_qing_hui_fu_text = (TextView) header.findViewById(R.id.item_detail_xiang_qing_hui_fu_text_720);
		item_detail_hong_tao_xin_chat_button = (Button) header.findViewById(R.id.item_detail_hong_tao_xin_chat_button_720);
		item_detail_da_mu_zi_button = (Button) header.findViewById(R.id.item_detail_da_mu_zi_button_720);
		item_detail_xiang_qing_hui_fu_text.setText(extras.getString("comments"));

		// 列表上显示的是 istop / islock，在列表里赞或踩过之后，以存下来的赞踩数为准
		String like_count = extras.getString("istop");
		String unlike_count = extras.getString("islock");
		if (getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE).getString(tid, "").equals("赞")) {
			item_detail_hong_tao_xin_chat_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong_chat_hong);
			if (!"".equals(extras.getString("zan_like_count"))) {
				like_count = extras.getString("zan_like_count");
				unlike_count = extras.getString("zan_unlike_count");
			}
		}
		if (getSharedPreferences("踩过的段子", Context.MODE_PRIVATE).getString(tid, "").equals("踩")) {
			item_detail_da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai_chat_blou);
			if (!"".equals(extras.getString("cai_like_count"))) {
				like_count = extras.getString("cai_like_count");
				unlike_count = extras.getString("cai_unlike_count");
			}
		}
		item_detail_hong_tao_xin_text.setText(like_count);
		item_detail_da_mu_zi_text.setText(unlike_count);

		LinearLayout item_detail_hong_tao_xin_chat_layout = (LinearLayout) header.findViewById(R.id.item_detail_hong_tao_xin_chat_layout);
		item_detail_hong_tao_xin_chat_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zanOrCai(true);
			}
		});
		LinearLayout item_detail_da_mu_zi_layout = (LinearLayout) header.findViewById(R.id.item_detail_da_mu_zi_layout);
		item_detail_da_mu_zi_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zanOrCai(false);
			}
		});

		// The header is added before setAdapter, which older ListView versions require.
		duan_zi_xiang_qing_wang_you_ping_run_list.addHeaderView(header);
		mChatCommentAdapter = new ChatCommentAdapter();
		duan_zi_xiang_qing_wang_you_ping_run_list.setAdapter(mChatCommentAdapter);
		duan_zi_xiang_qing_wang_you_ping_run_list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部时加载下一页评论
				if (firstVisibleItem + visibleItemCount >= totalItemCount && comment_start_id > 0 && !comment_loading) {
					loadComments(comment_start_id);
				}
			}
		});

		final String avatar = extras.getString("avatar");
		final String media_url = extras.getString("media_url");
		// A single thread downloads the avatar and then the media picture, posting each only if it
		// decoded to a non-null bitmap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap avatar_bitmap = downloadBitmap(avatar);
				if (avatar_bitmap != null) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_AVATAR, PhotoUtil.toRoundBitmap(avatar_bitmap)));
				}
				Bitmap bitmap = downloadBitmap(media_url);
				if (bitmap != null) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_MEDIA, bitmap));
				}
			}
		}).start();
	}

	/**
	 * Returns null for a null or empty URL, on IOException, or when decodeStream cannot decode the
	 * data, so every caller checks for null; it does network I/O and is only called from worker
	 * threads.
	 */
	private static Bitmap downloadBitmap(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		try {
			InputStream inputStream = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取评论列表，startid 为页号
	 */
	private void loadComments(final int startid) {
		// Set before the thread starts, so that scroll events during the request cannot start a
		// second fetch.
		comment_loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(
							Constants.getCommentsTieZiList(tid, String.valueOf(startid), COMMENT_LIMIT));
					// Each comment becomes a map of four strings; a missing field throws
					// JSONException, and the whole page is then reported as MSG_NET_ERROR.
					JSONArray jsonArray = jsonObject.getJSONArray("comments");
					ArrayList<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						HashMap<String, String> comment = new HashMap<String, String>();
						comment.put("username", item.getString("username"));
						comment.put("avatar", item.getString("avatar"));
						comment.put("content", item.getString("content"));
						comment.put("created_cn", item.getString("created_cn"));
						comments.add(comment);
					}
					// startid goes into arg1 so the handler can decide between replacing and
					// appending.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMENTS, startid, 0, comments));
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_NET_ERROR);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_NET_ERROR);
				}
			}
		}).start();
	}

	/**
	 * 已登录返回用户 id 和 token，否则提示先登录并返回 null
	 */
	private String[] getLoginUser() {
		// Logged in means a non-empty "id" in user_preference; otherwise it offers LoginActivity
		// (request code 1) and returns null, so the caller stops and the user must tap again after
		// logging in.
		SharedPreferences user_preference = getSharedPreferences("user_preference", Activity.MODE_PRIVATE);
		String user_id = user_preference.getString("id", "");
		if (user_id.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("亲，请您先登入");
			builder.setItems(new String[] { "好的，马上", "稍后再去" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						startActivityForResult(intent, 1);
					}
				}
			});
			builder.create().show();
			return null;
		}
		// Returns {id, token}; the token is "" if none is stored.
		return new String[] { user_id, user_preference.getString("token", "") };
	}

	/**
	 * 发表评论
	 */
	private void publishComment() {
		// Trimmed first, so input made only of whitespace is rejected as empty.
		final String comment = wang_you_chat_input_content.getText().toString().trim();
		if (comment.equals("")) {
			Toast.makeText(mContext, "亲，评论内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		final String[] user = getLoginUser();
		if (user == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("tid", tid);
					params.put("uid", user[0]);
					params.put("comment", comment);
					// The signature covers tid, uid and the raw comment, while the URL carries the
					// comment URL-encoded as UTF-8.
					String sign = Signature.getSignature(params, "SIGNATURE_KEY_PLACEHOLDER");
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(
							Constants.toPublishComments(tid, user[0], URLEncoder.encode(comment, "UTF-8"), sign));
					String[] published = { jsonObject.getString("status"), jsonObject.getString("comments") };
					mHandler.sendMessage(mHandler.obtainMessage(MSG_PUBLISH_COMMENT, published));
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_NET_ERROR);
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply counts as a failed publish (status "0"), not as a network
					// error.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_PUBLISH_COMMENT, new String[] { "0", "" }));
				}
			}
		}).start();
	}

	/**
	 * 赞(like)或踩(unlike)，规则和存储与列表相同
	 */
	private void zanOrCai(final boolean zan) {
		// Rules: liking an already liked post, or unliking an already unliked one, shows a hint;
		// so does doing either one when the other mark exists. For example, a post liked earlier
		// and then unliked has cai_guo "" and zan_guo "赞", so it hits the third branch.
		SharedPreferences zan_read = getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
		SharedPreferences cai_read = getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
		String zan_guo = zan_read.getString(tid, "");
		String cai_guo = cai_read.getString(tid, "");
		String hint = null;
		if (zan && zan_guo.equals("赞")) {
			hint = "亲，这个段子您已经赞过了!";
		} else if (!zan && cai_guo.equals("踩")) {
			hint = "亲，这个段子您踩过了!";
		} else if (zan_guo.equals("赞") || cai_guo.equals("踩")) {
			hint = "亲，这个段子您不能同时赞和踩!";
		}
		if (hint != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// A one-row dialog with no click handler shows the hint, and no request is sent.
			builder.setItems(new String[] { hint }, null);
			builder.create().show();
			return;
		}
		// 列表存放赞踩数的文件：人气和随便看看共用 people_tie_zi_*，最新用 new_tie_zi_*
		final String count_preferences = ("home_new_list_section".equals(section_list) ? "new_tie_zi_" : "people_tie_zi_")
				+ (zan ? "zan" : "cai");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(
							zan ? Constants.getZanTieZiList(tid) : Constants.getCaiTieZiList(tid));
					String like_count = jsonObject.getString("like_count");
					String unlike_count = jsonObject.getString("unlike_count");
					// The counts go to the handler first, then are stored as cache_position +
					// "---like_count" and "---unlike_count", so the list can show them later.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_ZAN_CAI, new String[] { like_count, unlike_count }));
					Editor editor = getSharedPreferences(count_preferences, Context.MODE_PRIVATE).edit();
					editor.putString(cache_position + "---" + "like_count", like_count);
					editor.putString(cache_position + "---" + "unlike_count", unlike_count);
					editor.commit();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
		// The mark and button background are set at once on the UI thread, without waiting for the
		// request; request errors only print a stack trace, so the mark stays and the counts stay
		// as they were.
		if (zan) {
			item_detail_hong_tao_xin_chat_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong_chat_hong);
			zan_read.edit().putString(tid, "赞").commit();
		} else {
			item_detail_da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai_chat_blou);
			cai_read.edit().putString(tid, "踩").commit();
		}
	}

	/**
	 * 收藏段子
	 */
	private void collectSection() {
		// Needs a logged-in user; the collect URL takes the user id, tid, type and token.
		final String[] user = getLoginUser();
		if (user == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(
							Constants.getMyCollectURL(user[0], tid, type, user[1]));
					mHandler.sendMessage(mHandler.obtainMessage(MSG_COLLECT, jsonObject.getString("status")));
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_NET_ERROR);
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is shown as a failed collect rather than as a network
					// error.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_COLLECT, "0"));
				}
			}
		}).start();
	}

	/**
	 * 点击图片放大查看：先把图片放进查看界面读取的缓存
	 */
	private void toImageZoom() {
		// Does nothing until the media picture has been downloaded.
		if (media_bitmap == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, ImageAndBitmapZoomActivity.class);
		// Each section writes to its own ACache name under cache_position and passes that key as
		// an extra to the zoom screen.
		if ("home_people_list_section".equals(section_list)) {
			ACache.get(mContext, "home_people_section_detail_media_BitmapCache").put(cache_position, media_bitmap);
			intent.putExtra("home_people_tid_cache_position", cache_position);
		} else if ("home_new_list_section".equals(section_list)) {
			ACache.get(mContext, "home_New_section_detail_media_BitmapCache").put(cache_position, media_bitmap);
			intent.putExtra("home_new_tid_cache_position", cache_position);
		} else {
			ACache.get(mContext, "Rundom_looks_item_section_detail_media_BitmapCache").put(cache_position, media_bitmap);
			intent.putExtra("home_rundom_tid_cache_position", cache_position);
		}
		startActivity(intent);
	}

	/**
	 * 评论列表，白色和灰色的行交替
	 */
	private class ChatCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, String> comment = mCommentList.get(position);
			View view;
			ImageView avatar_image;
			// The two layouts use different view ids, so each branch looks up its own.
			if (position % 2 == 0) {
				view = LayoutInflater.from(mContext).inflate(R.layout.chat_activity_item_bai, null);
				avatar_image = (ImageView) view.findViewById(R.id.chat_item_in_avatar);
				((TextView) view.findViewById(R.id.net_friends_commends_user_name)).setText(comment.get("username"));
				((TextView) view.findViewById(R.id.net_friends_commends_user_time)).setText(comment.get("created_cn"));
				((TextView) view.findViewById(R.id.net_friends_item_in_content)).setText(comment.get("content"));
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.chat_activity_item_hui, null);
				avatar_image = (ImageView) view.findViewById(R.id.wang_you_chat_item_in_avatar);
				((TextView) view.findViewById(R.id.wang_you_chat_item_in_name)).setText(comment.get("username"));
				((TextView) view.findViewById(R.id.wang_you_chat_item_in_time)).setText(comment.get("created_cn"));
				((TextView) view.findViewById(R.id.chat_item_in_content2)).setText(comment.get("content"));
			}
			final String avatar = comment.get("avatar");
			// A stored bitmap is shown; a stored null (download pending or failed) leaves the
			// layout's default image; an unseen URL is marked null and downloaded once.
			if (mCommentAvatars.containsKey(avatar)) {
				if (mCommentAvatars.get(avatar) != null) {
					avatar_image.setImageBitmap(mCommentAvatars.get(avatar));
				}
			} else {
				// 每个头像地址只下载一次
				mCommentAvatars.put(avatar, null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = downloadBitmap(avatar);
						if (bitmap != null) {
							// The map write is posted to the handler, so it happens on the UI
							// thread where getView reads the map; MSG_COMMENT_AVATAR then redraws
							// the rows.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mCommentAvatars.put(avatar, PhotoUtil.toRoundBitmap(bitmap));
									mHandler.sendEmptyMessage(MSG_COMMENT_AVATAR);
								}
							});
						}
					}
				}).start();
			}
			return view;
		}
	}
}
