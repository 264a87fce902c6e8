/*
 * Fills a list of records with sticky section headers. Each row and header reads its data from an
 * ACache store keyed by the position as a decimal string, while `list` only supplies the count and
 * identifies the last position. `getView` binds the cached text and opens `UserTiXianJiRuDetail`
 * on click. It also downloads the avatar on a worker thread, rounds it, shows it through a per-row
 * Handler and stores it in a second ACache. After the last row's download, a SharedPreferences
 * flag can trigger one `notifyDataSetChanged` so that rows redraw with their cached avatars.
 * `init` must run before the list asks for anything.
 */
package cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.activity.UserTiXianJiRuDetail;
import cn.melvevex.android.result.UserTiXianListResult;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StickyListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	/**
	 * Used for the row count, for `getItem` and for detecting the last position; the row text
	 * itself comes from the cache, not from these objects.
	 */
	private List<UserTiXianListResult> list;
	private Context mContext;

	/**
	 * 初始化　StickyListAdapter
	 * 
	 * @param mContext
	 * @param list
	 */
	public void init(Context mContext, List<UserTiXianListResult> list) {
		// Both fields start null, so calling `getCount` or `getView` before `init` throws a
		// NullPointerException.
		this.list = list;
		this.mContext = mContext;
	}

	// 获取item总数
	@Override
	public int getCount() {
		list.size();
		// The count follows `list`, but each row looks up its cache entry by position, so a
		// position without a cache entry shows an unfilled row.
		return list.size();
	}

	// 获取item
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获取item的id
	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it is stable only while the order stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义layout布局
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.user_ti_xian_list_item, null);

		// A new layout is inflated on every call and the incoming convertView is replaced, so
		// these lookups always hit fresh views.
		final RelativeLayout user_with_draw_record_layout = (RelativeLayout) convertView
				.findViewById(R.id.user_with_draw_record_layout);
		final ImageView user_with_draw_record_image = (ImageView) convertView
				.findViewById(R.id.user_with_draw_record_image);
		final TextView with_draw_record_name = (TextView) convertView
				.findViewById(R.id.with_draw_record_name);
		final TextView user_with_draw_record_alipay_name_text = (TextView) convertView
				.findViewById(R.id.user_with_draw_record_alipay_name_text);
		final TextView user_with_draw_record_alipay_text = (TextView) convertView
				.findViewById(R.id.user_with_draw_record_alipay_text);
		final TextView user_with_draw_record_status_text = (TextView) convertView
				.findViewById(R.id.user_with_draw_record_status_text);
		final TextView user_with_draw_record_money_text = (TextView) convertView
				.findViewById(R.id.user_with_draw_record_money_text);
		final TextView user_with_draw_record_time_text = (TextView) convertView
				.findViewById(R.id.user_with_draw_record_time_text);

		// The key is the position as text, for example position 3 gives "3"; the click handler and
		// the worker thread read the same store with the same key.
		ACache people_center_my_withdraw_record_acache = ACache.get(mContext,
				"个人中心我的提现记录缓存");
		UserTiXianListResult userTiXianListResult_acache = (UserTiXianListResult) people_center_my_withdraw_record_acache
				.getAsObject(String.valueOf(position));
		// With no cached record, the text views keep whatever the layout defines.
		if (userTiXianListResult_acache != null) {
			userTiXianListResult_acache.getUid();
			userTiXianListResult_acache.getId();
			userTiXianListResult_acache.getUsername();
			userTiXianListResult_acache.getAlipay();
			userTiXianListResult_acache.getStatus();
			userTiXianListResult_acache.getDtime();
			userTiXianListResult_acache.getReqtime();
			userTiXianListResult_acache.getMoney();
			userTiXianListResult_acache.getRealname();
			userTiXianListResult_acache.getAvatar();

			user_with_draw_record_alipay_text.setText(userTiXianListResult_acache.getAlipay());
			user_with_draw_record_alipay_name_text.setText(userTiXianListResult_acache.getRealname());
			with_draw_record_name.setText(userTiXianListResult_acache
					.getUsername());
			user_with_draw_record_money_text.setText(userTiXianListResult_acache.getMoney());
			// The time column shows the time-difference value, not the raw dtime or reqtime.
			user_with_draw_record_time_text.setText(userTiXianListResult_acache.getTime_Difference());
			user_with_draw_record_status_text.setText(userTiXianListResult_acache.getStatus());

			notifyDataSetChanged();
		}

		// The tag carries the position string into the click listener, for example "7" for
		// position 7, which it uses as the cache key.
		user_with_draw_record_layout.setTag(String.valueOf(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String position_String = (String) user_with_draw_record_layout.getTag();

				ACache people_center_my_withdraw_record_acache = ACache.get(
						mContext, "个人中心我的提现记录缓存");
				UserTiXianListResult userTiXianListResult = (UserTiXianListResult) people_center_my_withdraw_record_acache
						.getAsObject(position_String);
				// If the entry is gone by click time, the click does nothing.
				if (userTiXianListResult != null) {
					Intent intent = new Intent();
					intent.putExtra("uid", userTiXianListResult.getUid());
					intent.putExtra("id", userTiXianListResult.getId());
					intent.putExtra("username",
							userTiXianListResult.getUsername());
					intent.putExtra("alipay", userTiXianListResult.getAlipay());
					intent.putExtra("status", userTiXianListResult.getStatus());
					intent.putExtra("dtime", userTiXianListResult.getDtime());
					intent.putExtra("reqtime",
							userTiXianListResult.getReqtime());
					intent.putExtra("money", userTiXianListResult.getMoney());
					intent.putExtra("realname",
							userTiXianListResult.getRealname());
					intent.putExtra("avatar", userTiXianListResult.getAvatar());
					intent.putExtra("time_day",
							userTiXianListResult.getTime_day());
					intent.putExtra("time_Difference",
							userTiXianListResult.getTime_Difference());
					intent.putExtra("time_month",
							userTiXianListResult.getTime_month());
					intent.putExtra("time_time_farction_second",
							userTiXianListResult.getTime_time_farction_second());
					intent.putExtra("time_year",
							userTiXianListResult.getTime_year());
					intent.putExtra("time_year_month_day",
							userTiXianListResult.getTime_year_month_day());
					intent.putExtra(
							"time_year_month_day_time_farction_second",
							userTiXianListResult
									.getTime_year_month_day_time_farction_second());

					// The position string is passed too, so the detail screen receives the same
					// cache key.
					intent.putExtra("position_String", position_String);
					intent.setClass(mContext, UserTiXianJiRuDetail.class);
					mContext.startActivity(intent);
				}
			}
		});

		// A Handler built with no Looper argument binds to the calling thread, normally the UI
		// thread that runs getView, so handleMessage can touch the ImageView that the worker
		// thread must not.
		final Handler avatar_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bitmap avatar_image_bitmap = (Bitmap) msg.obj;
				if (avatar_image_bitmap != null) {
					user_with_draw_record_image
							.setImageBitmap(avatar_image_bitmap);
				}
			}
		};
		// Each getView call starts its own thread. The whole body sits in one try block, so a
		// missing cache entry (NullPointerException at getAvatar), a network error or a decode
		// failure is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ACache people_center_my_withdraw_record_acache = ACache
							.get(mContext, "个人中心我的提现记录缓存");
					UserTiXianListResult userTiXianListResult = (UserTiXianListResult) people_center_my_withdraw_record_acache
							.getAsObject(String.valueOf(position));
					String avatar = userTiXianListResult.getAvatar();
					// A null or empty avatar URL skips the download and also skips the last-row
					// flag check below.
					if (avatar != null && !avatar.equals("")) {
						HttpClient client = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(avatar);
						HttpResponse response = client.execute(httpGet);
						response.getStatusLine().getStatusCode();
						InputStream is = response.getEntity().getContent();
						// 将获得的图片生成bitmap对象
						// 先用BitmapFactory类来读进bitmap
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// 采样频率：1代表采用bitmap多少个像素作为bitmap1个像素
						opts.inSampleSize = 1;// 数字越大解析度越低
						Bitmap avatar_Bitmap = BitmapFactory.decodeStream(is,
								null, opts);
						is.close();
						client.getConnectionManager().shutdown();
						if (avatar_Bitmap != null) {
							// Rounds the corners with radius 50 before both showing and caching
							// the image.
							Bitmap roundCorner = PhotoUtil.toRoundCorner(
									avatar_Bitmap, 50);// 圆角图片

							Message message = new Message();
							message.obj = roundCorner;
							avatar_handler.sendMessage(message);

							// Caching under the same position key lets the synchronous lookup at
							// the end of getView show this image on the next redraw without
							// waiting for a download.
							ACache people_center_user_withDraw_Record_avatar_Bitmap_cache = ACache
									.get(mContext,
											"people_center_user_withDraw_Record_avatar_Bitmap_cache");
							people_center_user_withDraw_Record_avatar_Bitmap_cache
									.put(String.valueOf(position), roundCorner);
						}

						// This runs only for the last position, for example position 4 in a
						// five-item list, and it runs even when the bitmap failed to decode.
						if ((list.size() - 1) == (position)) {
							SharedPreferences withDraw_record_data_change__ = mContext
									.getSharedPreferences(
											"withDraw_record_data_change",
											Context.MODE_PRIVATE);
							String withDraw_record_data_change_String = withDraw_record_data_change__
									.getString("withDraw_record_data_change",
											"");
							// Only the value "1" passes, and it is then switched to "2", so the
							// refresh below fires once until the flag is set to "1" again.
							if (withDraw_record_data_change_String.equals("1")
									&& withDraw_record_data_change_String != null
									&& !withDraw_record_data_change_String
											.equals("")) {

								SharedPreferences withDraw_record_data_change_ = mContext
										.getSharedPreferences(
												"withDraw_record_data_change",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor withDraw_record_data_change_edit_ = withDraw_record_data_change_
										.edit(); // 实例化Editor对象
								withDraw_record_data_change_edit_.putString(
										"withDraw_record_data_change", "2"); // 存入数据
								withDraw_record_data_change_edit_.commit(); // 提交修改

								Message message = new Message();
								message.obj = "last";
								// The message content is ignored by the receiving handler; the
								// message only triggers a refresh.
								avatar_updata_handler.sendMessage(message);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Runs immediately, before the thread finishes, and shows any avatar already cached for
		// this position from an earlier call.
		ACache people_center_user_withDraw_Record_avatar_Bitmap_cache = ACache
				.get(mContext,
						"people_center_user_withDraw_Record_avatar_Bitmap_cache");
		Bitmap avatar_Bitmap = people_center_user_withDraw_Record_avatar_Bitmap_cache
				.getAsBitmap(String.valueOf(position));
		if (avatar_Bitmap != null) {
			user_with_draw_record_image.setImageBitmap(avatar_Bitmap);
		}

		return convertView;
	}

	/**
	 * The view returned is the inflated header layout; its text is the year-month-day of the
	 * cached record at the given position.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// 创建一个头标题对象
		TextView headView = new TextView(mContext);
		headView.setPadding(20, 3, 0, 3);// 设置横向(x轴)的偏移，像右偏移
		headView.setBackgroundColor(Color.parseColor("#F3F3F3"));// 设置整个bar的背景色

		// 将一个RelativeLayout和一个TextView合并
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		relativeLayout.addView(headView);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		convertView = inflater.inflate(
				R.layout.with_draw_record_item_header_layout, null);

		TextView people_center_my_with_draw_record_header_time_text = (TextView) convertView
				.findViewById(R.id.people_center_my_with_draw_record_header_time_text);

		ACache people_center_my_withdraw_record_acache = ACache
				.get(mContext, "个人中心我的提现记录缓存");
		UserTiXianListResult userTiXianListResult_acache = (UserTiXianListResult) people_center_my_withdraw_record_acache
				.getAsObject(String.valueOf(position));
		if (userTiXianListResult_acache != null) {
			userTiXianListResult_acache.getTime_day();
			userTiXianListResult_acache.getTime_detail();
			userTiXianListResult_acache.getTime_Difference();
			userTiXianListResult_acache.getTime_month();
			userTiXianListResult_acache.getTime_time();
			userTiXianListResult_acache.getTime_time_farction_second();
			userTiXianListResult_acache.getTime_year();
			userTiXianListResult_acache.getTime_year_month_day();
			userTiXianListResult_acache
					.getTime_year_month_day_time_farction_second();

			// The header text is set only when the date is non-null, so otherwise it keeps the
			// layout default.
			if (userTiXianListResult_acache.getTime_year_month_day() != null) {
				userTiXianListResult_acache.getTime_year_month_day();
				people_center_my_with_draw_record_header_time_text
						.setText(userTiXianListResult_acache
								.getTime_year_month_day());
			}
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Ten positions share one header id: positions 0–9 give 0x1234, 10–19 give 0x1235, and so
		// on.
		return position / 10 + 0x1234;// 自定义的规则，这里是10格一组，让相同组数的子项归到同一个头标题中

	}

	/**
	 * Created with the adapter, so on that thread's Looper; each message from the worker thread
	 * redraws the list, which re-runs getView and picks up cached avatars.
	 */
	private Handler avatar_updata_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();// 刷新列表
		}
	};
}
