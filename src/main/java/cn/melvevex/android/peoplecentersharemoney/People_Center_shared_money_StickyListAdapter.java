/*
 * Feeds a sticky-header list with share-reward rows and groups every ten positions under one
 * header. init supplies the context and the list, and the list sets the row count. getView then
 * reads each row's record from the ACache store named PeopleCenterSharedMoneyEntity under the
 * position as key, maps the numeric platform code to a label and formats the add and update
 * timestamps through TimeStampConvert. getHeaderId and getHeaderView let the list group rows and
 * draw each group's header, whose text comes from a private SharedPreferences file.
 */
package cn.melvevex.android.peoplecentersharemoney;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.timestampconvert.TimeStampConvert;

import java.util.List;

/**
 * 带有粘性header的adapter
 */
public class People_Center_shared_money_StickyListAdapter extends
		BaseAdapter implements People_Center_shared_money_StickyListHeadersAdapter {

	/**
	 * Sets only the row count and getItem results; getView does not read row content from this
	 * list.
	 */
	private List<PeopleCenterSharedMoneyEntity> list;
	private Context mContext;

	/**
	 * 
	 * 用于初始化数据源
	 * 
	 */
	public void init(Context context,
			List<PeopleCenterSharedMoneyEntity> list) {
		// init must run before the adapter is attached: getCount and getItem dereference list, and
		// both view methods inflate through mContext, so calling them first throws
		// NullPointerException.
		this.list = list;
		this.mContext = context;
		mContext = context;
	}

	/**
	 * The count comes from the list, while row content comes from the cache by position, so a
	 * position with no cached record still gets a row that keeps the layout's default texts.
	 */
	@Override
	public int getCount() {

		int size = list.size();
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever the list is reordered or an item is inserted
		// earlier.
		return position;
	}

	/**
	 * 每一个item项目的View
	 */
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		// A new row is inflated for every call, so text set on one row never leaks into another
		// row.
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.people_center_user_share_money_list_item, null);
		TextView people_center_user_share_money_item_share_platform_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_platform_text_content);
		TextView people_center_user_share_money_item_created_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_created_time_text_content);
		TextView people_center_user_share_money_item_share_title_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_title_text_content);
		TextView people_center_user_share_money_item_share_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_time_text_content);
		TextView people_center_user_share_money_item_get_integral_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_get_integral_text_content);
		TextView people_center_user_share_money_item_update_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_update_time_text_content);

		/**
		 * 初始化ACache 缓存
		 */
		ACache peopleCenterSharedMoneyEntity_aCache = ACache.get(mContext,
				"PeopleCenterSharedMoneyEntity");
		/**
		 * 按 position 取出缓存的分享记录
		 */
		PeopleCenterSharedMoneyEntity mPeopleCenterSharedMoneyEntity = (PeopleCenterSharedMoneyEntity) peopleCenterSharedMoneyEntity_aCache
				.getAsObject(String.valueOf(position));
		// 读取 Entity 中的各项值
		if (mPeopleCenterSharedMoneyEntity != null) {
			// Uid
			mPeopleCenterSharedMoneyEntity.getUid();
			// Int id
			mPeopleCenterSharedMoneyEntity.getId();
			// String Platform
			mPeopleCenterSharedMoneyEntity.getPlatform();
			// String Point
			mPeopleCenterSharedMoneyEntity.getPoint();
			// String Title
			mPeopleCenterSharedMoneyEntity.getTitle();
			// String Update_time
			mPeopleCenterSharedMoneyEntity.getUpdate_time();
			// String Share_url
			mPeopleCenterSharedMoneyEntity.getShare_url();
			// String Format_date
			mPeopleCenterSharedMoneyEntity.getFormat_date();
			// String Add_time
			mPeopleCenterSharedMoneyEntity.getAdd_time();
			// String Tid
			mPeopleCenterSharedMoneyEntity.getTid();
			// String Type
			mPeopleCenterSharedMoneyEntity.getType();
			// String Created_cn
			mPeopleCenterSharedMoneyEntity.getCreated_cn();
			// String Readnum
			mPeopleCenterSharedMoneyEntity.getReadnum();

			// 自定义的时间字段
			// Time Difference
			mPeopleCenterSharedMoneyEntity.getTime_Difference();
			// String Time_year // 年份
			mPeopleCenterSharedMoneyEntity.getTime_year();
			// String Time_month // 月份
			mPeopleCenterSharedMoneyEntity.getTime_month();
			// String Time_day // 日期
			mPeopleCenterSharedMoneyEntity.getTime_day();
			// String Time_year_month_day // 年月日 合称
			mPeopleCenterSharedMoneyEntity.getTime_year_month_day();
			// String Time_time_farction_second // 时分秒
			mPeopleCenterSharedMoneyEntity.getTime_time_farction_second();
			// String // 年月日 时分秒
			mPeopleCenterSharedMoneyEntity.getTime_year_month_day_time_farction_second();

			/**
			 * 获取Entity 中的Platform分享平台 1 QQ好友 2微信好友 3 新浪微博 4 QQ微博
			 */
			if (mPeopleCenterSharedMoneyEntity.getPlatform() != null
					&& !mPeopleCenterSharedMoneyEntity.getPlatform().equals("")) {
				// A non-empty platform that is not a whole number, such as "qq", makes
				// Integer.valueOf throw NumberFormatException. A number outside 1 to 4 falls to
				// default and leaves the layout's text in place.
				switch (Integer.valueOf(mPeopleCenterSharedMoneyEntity
						.getPlatform())) {
				case 1:
					people_center_user_share_money_item_share_platform_text_content
							.setText("QQ好友");
					break;

				case 2:
					people_center_user_share_money_item_share_platform_text_content
							.setText("微信好友");
					break;

				case 3:
					people_center_user_share_money_item_share_platform_text_content
							.setText("新浪微博");
					break;

				case 4:
					people_center_user_share_money_item_share_platform_text_content
							.setText("QQ微博");
					break;

				default:
					break;
				}
			}
			// 分享平台 可能会没有
			if (mPeopleCenterSharedMoneyEntity.getPlatform() != null
					&& mPeopleCenterSharedMoneyEntity.getPlatform().equals("")) {

				// Only an empty platform string gets this label; a null platform skips both checks
				// and keeps the layout's default text.
				people_center_user_share_money_item_share_platform_text_content
						.setText("未知平台");
			}
			/**
			 * 发布时间 Created_cn
			 */
			people_center_user_share_money_item_created_time_text_content
					.setText(mPeopleCenterSharedMoneyEntity.getCreated_cn());
			/**
			 * 分享标题：Title
			 */
			String Title = mPeopleCenterSharedMoneyEntity.getTitle();
			// Four outcomes follow: a null title and an empty title both leave the layout text;
			// the literal text "null" shows the unknown-title label; any other title is shown as
			// is.
			if (Title != null) {
				// 内容为 "null"
				if (mPeopleCenterSharedMoneyEntity.getTitle().equals("null")
						&& !mPeopleCenterSharedMoneyEntity.getTitle().equals(
								"")) {
					people_center_user_share_money_item_share_title_text_content
							.setText("未知标题");
				} else if ( // 内容不为 "null"
				!mPeopleCenterSharedMoneyEntity.getTitle().equals("null") && !mPeopleCenterSharedMoneyEntity.getTitle().equals("")) {
					people_center_user_share_money_item_share_title_text_content.setText(mPeopleCenterSharedMoneyEntity.getTitle());
				}
			}
			/**
			 * 分享时间 Add_time
			 */
			people_center_user_share_money_item_share_time_text_content.setText(TimeStampConvert.getHeaderTimeYearMonthDay(mPeopleCenterSharedMoneyEntity.getAdd_time()));
			/**
			 * 获得积分 Point
			 */
			people_center_user_share_money_item_get_integral_text_content
					.setText(mPeopleCenterSharedMoneyEntity.getPoint());
			/**
			 * 更新时间 Update_time
			 */
			people_center_user_share_money_item_update_time_text_content
					.setText(TimeStampConvert
							.getHeaderTimeYearMonthDay(mPeopleCenterSharedMoneyEntity
									.getUpdate_time()));
		}

		// The same view is returned whether or not a cached record was found, so a missing cache
		// entry yields a row with unfilled fields rather than an error.
		return view;

	}

	/**
	 * 设置header的内容 header 的view
	 */
	@Override
	public View getHeaderView(int position, View converview,
			ViewGroup parent) {
		// 使用 TextView 去渲染粘性 headerView
		TextView headView = new TextView(mContext);
		// 设置 headerView 背景色
		headView.setBackgroundColor(Color.parseColor("#F3F3F3"));
		// 设置 headerView 内容内边距
		headView.setPadding(20, 3, 0, 3);

		/**
		 * 设置headview 内容
		 */
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.shared_money_item_header_layout, null);
		// The returned header is this freshly inflated shared_money_item_header_layout, looked up
		// fresh on each call.
		TextView people_center_shared_money_header_time_text = (TextView) view
				.findViewById(R.id.people_center_shared_money_header_time_text);
		/**
		 * 初始化 SharedPreferences 读取 headerView 时间
		 */
		SharedPreferences person_center_share_money_header_time = mContext
				.getSharedPreferences("person_center_share_money_header_time",
						Context.MODE_PRIVATE);
		// 获取headerView 时间数据内容
		String header_time = person_center_share_money_header_time
				.getString(
						String.valueOf(position),
						"");

		// Header text comes from the preferences file person_center_share_money_header_time, keyed
		// by the position as a string. A missing or empty value leaves the header layout's text,
		// size and color unchanged.
		if (header_time != null && !header_time.equals("")) {
			// 设置 sectionHeaderView 的字体大小
			people_center_shared_money_header_time_text.setTextSize(24);
			Color color = new Color();
			// 设置 sectionHeaderView 的字体颜色

			people_center_shared_money_header_time_text.setTextColor(Color.RED);
			// setTextSize(24) uses scaled pixels by default, so the header text is 24 sp and shown
			// in red only when a stored time exists.
			people_center_shared_money_header_time_text.setText(header_time);
		}

		return view;
	}

	/**
	 * 获取 headerView 的 id，每 10 条 item 共用一个 header
	 */
	@Override
	public long getHeaderId(int position) {

		// Integer division gives ten rows per group: positions 0 to 9 map to 4660, 10 to 19 map to
		// 4661, and 25 maps to 4662. Rows sharing an id sit under one sticky header.
		return position / 10 + 4660;
	}

}
