/*
 * Binds a list of share-reward records to a ListView, one row per record, using the
 * people_center_user_share_money_list_item layout. The list given to the constructor drives the
 * row count and item lookup. Each getView call inflates a new row and looks up its six text views
 * into the adapter's fields, so those fields always point at the most recently built row. Item ids
 * are simply the positions.
 */
package cn.melvevex.android.peoplecentersharemoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvevex.android.R;

import java.util.List;

public class PeopleCenterSharedMoneyAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Only the reference is stored, so later changes to the caller's list show up after
	 * notifyDataSetChanged; a null list makes getCount and getItem throw NullPointerException.
	 */
	private List<PeopleCenterSharedMoneyEntity> mPeople_Center_shared_money_List;

	/**
	 * These six fields are overwritten by each getView call and so describe only the last row
	 * built, never a particular position.
	 */
	private TextView people_center_user_share_money_item_share_platform_text_content;
	private TextView people_center_user_share_money_item_created_time_text_content;
	private TextView people_center_user_share_money_item_share_title_text_content;
	private TextView people_center_user_share_money_item_share_time_text_content;
	private TextView people_center_user_share_money_item_get_integral_text_content;
	private TextView people_center_user_share_money_item_update_time_text_content;

	public PeopleCenterSharedMoneyAdapter(Context context,
			List<PeopleCenterSharedMoneyEntity> People_Center_shared_money_List) {
		this.mContext = context;
		this.mPeople_Center_shared_money_List = People_Center_shared_money_List;
	}

	/*
	 * 列表 item 总数量
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mPeople_Center_shared_money_List.size();
	}

	/*
	 * 根据position 获取当前item对应的值
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mPeople_Center_shared_money_List.get(position);
	}

	/*
	 * 获取每一个item的id值
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Because the id is the position, the same record gets a different id when the list is
		// reordered; BaseAdapter reports ids as not stable by default, which matches this.
		return position;
	}

	/*
	 * 根据position获取ListView当前view 该方法是为每一个视图确定View
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null root means the row root's layout_ attributes are not turned into
		// LayoutParams here, so the ListView supplies default row params instead.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.people_center_user_share_money_list_item, null);
		people_center_user_share_money_item_share_platform_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_platform_text_content);
		people_center_user_share_money_item_created_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_created_time_text_content);
		people_center_user_share_money_item_share_title_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_title_text_content);
		people_center_user_share_money_item_share_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_share_time_text_content);
		people_center_user_share_money_item_get_integral_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_get_integral_text_content);
		people_center_user_share_money_item_update_time_text_content = (TextView) view
				.findViewById(R.id.people_center_user_share_money_item_update_time_text_content);

		/** 设置 消息数据内容 start */
		initItemData();
		/** 设置 消息数据内容 end */

		return view;
	}

	// item 数据暂不在此填充
	private void initItemData() {
	}

}
