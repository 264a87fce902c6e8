/*
 * Shows the user's shared-money records as a paged list grouped by day. initData, on a worker
 * thread, reads the user id, token and stored page number, fetches that page's "shares" array, and
 * stores each record's day header in preferences and its entity in ACache, both keyed by list
 * position. It then posts the record count to init_handler and stores the next page number.
 * init_handler, on the main thread, appends that many empty entities to the adapter's list.
 * onLoadMore repeats initData, and setListPageAndItemNumber puts the page back to "1" on create,
 * back, finish and destroy.
 */
package cn.melvevex.android.peoplecentersharemoney;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.timestampconvert.TimeStampConvert;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleCenterSharedMoneyActivity extends Activity implements People_Center_shared_money_ListView_.IXListViewListener {

	/**
	 * Set to this activity in onCreate; setListPageAndItemNumber and the worker thread read
	 * preferences through it, so it must be assigned before either runs.
	 */
	private Context mContext;
	private People_Center_shared_money_ListView_ people_center_share_money_sticky_list;
	private Button user_shared_money_back;
	private People_Center_shared_money_StickyListAdapter mPeople_Center_shared_money_StickyListAdapter;
	/**
	 * The adapter gets this same list in initContext; init_handler appends to it, and its size
	 * gives the first cache and header key for the next page.
	 */
	private List<PeopleCenterSharedMoneyEntity>mPeople_Center_shared_money_List;
	private RelativeLayout person_center_share_money_load_data_progress_bar_layout;
	
	
	/**
	 * Finishing or destroying the screen (and a stop while it finishes) resets the page to "1" and
	 * the item count to 0, so the next visit starts from the first page. A stop that keeps the screen
	 * keeps the page, since the list keeps its rows.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		if(isFinishing()){
			setListPageAndItemNumber();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Resets again even if onStop or finish already did; each call writes the same two values,
		// so repeats leave the same state.
		setListPageAndItemNumber();
		
	}
	
	@Override
	public void finish() {
		super.finish();
		
		
		setListPageAndItemNumber();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_center_shared_money);
		
		mContext = this;
		
		//设置第一次加载列表大小
		setListPageAndItemNumber();
		
		// Views are bound before initContext, which attaches the adapter and listener to the list
		// view.
		findViewById();
		
		// The list and adapter must exist before initData, because init_handler appends to the
		// list and notifies the adapter.
		initContext();
		
		
		user_shared_money_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setListPageAndItemNumber();
				
				PeopleCenterSharedMoneyActivity.this.finish();
				
			}
		});
		
		// Loads page "1", since the reset earlier in onCreate stored it.
		initData();
	}
	
	/**
	 * 获取控件
	 */
	private void findViewById() {
		
		people_center_share_money_sticky_list = (People_Center_shared_money_ListView_) findViewById(R.id.people_center_share_money_sticky_list);
		user_shared_money_back = (Button) findViewById(R.id.user_shared_money_back);
		person_center_share_money_load_data_progress_bar_layout = (RelativeLayout) findViewById(R.id.person_center_share_money_load_data_progress_bar_layout);
	}
	
	/**
	 * 添加适配器
	 */
	private void initContext() {

		mPeople_Center_shared_money_List = new ArrayList<PeopleCenterSharedMoneyEntity>();
		mPeople_Center_shared_money_StickyListAdapter = new People_Center_shared_money_StickyListAdapter();
		mPeople_Center_shared_money_StickyListAdapter.init(mContext, mPeople_Center_shared_money_List);
		people_center_share_money_sticky_list.setAdapter(mPeople_Center_shared_money_StickyListAdapter);
		people_center_share_money_sticky_list.setXListViewListener(this);
		// Pull-up load-more calls onLoadMore, which fetches the next stored page; pull-to-refresh
		// is enabled but onRefresh does nothing.
		people_center_share_money_sticky_list.setPullLoadEnable(true);
		people_center_share_money_sticky_list.setPullRefreshEnable(true);
		
		

	}
	
	/**
	 * msg.obj is the item count of the page just fetched, as a decimal string. That many empty
	 * entities are appended to the list, while the filled entities go to ACache under their list position.
	 * A count of 0 adds nothing but still hides the progress layout and stops load-more; a failed
	 * load sends "0" too, so the footer can ask for the same page again.
	 */
	private Handler init_handler = new Handler() {
	        // The Handler is created with the activity on the main thread, so this runs there and
	        // may touch the views and the adapter's list.
	        public void handleMessage(Message msg) { 
	        	 String length = (String) msg.obj;
	        	 // A null or empty obj is skipped outright, leaving the progress layout and
	        	 // load-more as they are.
	        	 if (length!=null&&!length.equals("")) {
					
	        		 int list_length=Integer.valueOf(length);
	        		 if(list_length>0){
	        			 
	        			 // Example: with 5 rows already listed and 3 records in the page, rows 5,
	        			 // 6 and 7 are added, matching the cache keys 5 to 7 that the worker
	        			 // wrote.
	        			 for(int i=0; i<list_length;i++){
	        			 PeopleCenterSharedMoneyEntity mPeopleCenterSharedMoneyEntity = new PeopleCenterSharedMoneyEntity();
	        			 mPeople_Center_shared_money_List.add(mPeopleCenterSharedMoneyEntity);
	        		 }
	        		 
	        		 mPeople_Center_shared_money_StickyListAdapter.notifyDataSetChanged();
	        		 }
	        		 person_center_share_money_load_data_progress_bar_layout.setVisibility(View.GONE);
	        		 people_center_share_money_sticky_list.stopLoadMore();
				}
	        	 
	         
	        }   
	  };
	
	
	/**
	 * 请求服务器数据
	 */
	private void initData() {

		
		new Thread(new Runnable() {

			@Override
			public void run() {

					// Preferences are read on the worker thread; only the id, token and page feed
					// the request.
					SharedPreferences mSharedPreferencesFile = getSharedPreferences("user_preference", Context.MODE_PRIVATE);
					String uid_= mSharedPreferencesFile.getString("id", "");
					String token_= mSharedPreferencesFile.getString("token", "");
					String phone_= mSharedPreferencesFile.getString("phone", "");
					String password_= mSharedPreferencesFile.getString("password", "");
					String username_= mSharedPreferencesFile.getString("username", "");
					String user_score_= mSharedPreferencesFile.getString("score", "");
					
					SharedPreferences mSharedPreferencesFile_page = mContext.getSharedPreferences("people_center_share_money_page_number", Context.MODE_PRIVATE);
					String page= mSharedPreferencesFile_page.getString("page", "");
				
					// Without a stored user id the thread ends before any request and posts
					// nothing, so the progress layout stays and load-more is not stopped.
					if(uid_.equals("")||uid_==null){
						
						return;
						
					}
					// An absent page, read as "", means the first page.
					if(page!= null && page.equals("")){
						page ="1";
					}

				try {

				String mURL = Constants.getSharedMoneyURL(uid_, token_, page);
				
						JSONObject mJSONObjectData = ConnectionNetObtainData.getJsonObjectData(mURL);
						// The value is not kept: the call only makes org.json throw JSONException
						// when "count" is absent, which sends "0" to the handler.
						mJSONObjectData.getString("count");
		
					// getJSONArray likewise throws when "shares" is missing or not an array.
					JSONArray mShares_jsonArray = mJSONObjectData.getJSONArray("shares");
					int list_length = -1;
					
					list_length = mShares_jsonArray.length();
					
					
					
					//将item个数存储在Preferences 
					SharedPreferences mPerson_center_share_money_item_number = mContext.getSharedPreferences("person_center_share_money_item_number", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor_Perference = mPerson_center_share_money_item_number.edit();
					// Stores this page's record count, not a running total;
					// setListPageAndItemNumber sets it back to 0.
					mEditor_Perference.putInt("person_center_share_money_item_number", list_length);
					mEditor_Perference.commit();

					// This page's rows follow those already listed: the cache and header keys are list positions.
					int list_start = mPeople_Center_shared_money_List.size();
						
					String group_header_time =null;
					for(int i=0; i<list_length;i++){
					
						JSONObject mJSONObject =  mShares_jsonArray.getJSONObject(i);
						String uid= mJSONObject.getString("uid");
						String id= mJSONObject.getString("id");
						String platform= mJSONObject.getString("platform");
						String point= mJSONObject.getString("point");
						String title= mJSONObject.getString("title");
						String time_update= mJSONObject.getString("update_time");
						String share_url= mJSONObject.getString("share_url");
						String format_date= mJSONObject.getString("format_date");
						String add_time= mJSONObject.getString("add_time");
						String tid= mJSONObject.getString("tid");
						String type= mJSONObject.getString("type");
						String created_cn= mJSONObject.getString("created_cn");
						String readnum= mJSONObject.getString("readnum");
						
						
						// These conversions can throw ParseException, which ends the loop and
						// sends "0" to the handler.
						String time_add_temporary  = TimeStampConvert.getHeaderTimeYearMonthDayTimeFarctionSecond(add_time);
						String time_update_temporary_ = TimeStampConvert.getHeaderTimeYearMonthDayTimeFarctionSecond(time_update);
						// Header_Time is the add_time day, the value group_header_time tracks.
						String Header_Time =  TimeStampConvert.getHeaderTimeYearMonthDay(add_time);
						
					
						String Header_Time_ = TimeStampConvert.getHeaderTimeYearMonthDay(time_update);
						
						
					    PeopleCenterSharedMoneyEntity mPeopleCenterSharedMoneyEntity = new PeopleCenterSharedMoneyEntity();
						
						mPeopleCenterSharedMoneyEntity.setUid(mJSONObject.getString("uid"));
						mPeopleCenterSharedMoneyEntity.setId(mJSONObject.getString("id"));
						mPeopleCenterSharedMoneyEntity.setPlatform(mJSONObject.getString("platform"));
						mPeopleCenterSharedMoneyEntity.setPoint(mJSONObject.getString("point"));
						mPeopleCenterSharedMoneyEntity.setTitle(mJSONObject.getString("title"));
						mPeopleCenterSharedMoneyEntity.setUpdate_time(mJSONObject.getString("update_time"));
						mPeopleCenterSharedMoneyEntity.setShare_url(mJSONObject.getString("share_url"));
						mPeopleCenterSharedMoneyEntity.setFormat_date(mJSONObject.getString("format_date"));
						mPeopleCenterSharedMoneyEntity.setAdd_time(mJSONObject.getString("add_time"));
						mPeopleCenterSharedMoneyEntity.setTid(mJSONObject.getString("tid"));
						mPeopleCenterSharedMoneyEntity.setType(mJSONObject.getString("type"));
						mPeopleCenterSharedMoneyEntity.setCreated_cn(mJSONObject.getString("created_cn"));
						mPeopleCenterSharedMoneyEntity.setReadnum(mJSONObject.getString("readnum"));
						// The row's time fields all come from add_time, not update_time.
						mPeopleCenterSharedMoneyEntity.setTime_Difference(TimeStampConvert.getItemTimeDifference(mJSONObject.getString("add_time")));
						mPeopleCenterSharedMoneyEntity.setTime_year(TimeStampConvert.getHeaderTimeYear(mJSONObject.getString("add_time")));
						mPeopleCenterSharedMoneyEntity.setTime_month(TimeStampConvert.getHeaderTimeMonth((mJSONObject.getString("add_time"))));
						mPeopleCenterSharedMoneyEntity.setTime_day(TimeStampConvert.getHeaderTimeDay((mJSONObject.getString("add_time"))));
						mPeopleCenterSharedMoneyEntity.setTime_year_month_day(TimeStampConvert.getHeaderTimeYearMonthDay(mJSONObject.getString("add_time")));
						mPeopleCenterSharedMoneyEntity.setTime_time_farction_second(TimeStampConvert.getHeaderTimeFarctionSecond(mJSONObject.getString("add_time")));
						mPeopleCenterSharedMoneyEntity.setTime_year_month_day_time_farction_second(TimeStampConvert.getHeaderTimeYearMonthDayTimeFarctionSecond(mJSONObject.getString("add_time")));
						 
						
						//分组头
						if(group_header_time==null){
							
							// Only true for i == 0, because the end of every pass leaves
							// group_header_time set. The first entry always gets its day as
							// header.
							group_header_time = Header_Time;
							// Because keys start at list_start, a page whose first record falls on
							// the previous page's last day repeats that day's header.
							setPerson_center_share_money_header_time(list_start + i, TimeStampConvert.getHeaderTimeYearMonthDay(add_time));
						}
						// Trace for days A, A, B, B: row 0 gets "A"; row 1 matches and gets "";
						// row 2 differs, gets "B" and the tracker moves to B; row 3 matches and
						// gets "". An empty string means the row continues the group above it.
						if(i>0&&group_header_time!=null){
							
							String time_add_day_temporary= TimeStampConvert.getHeaderTimeYearMonthDay(add_time);
							
							
							boolean is_on_group = group_header_time.equals(TimeStampConvert.getHeaderTimeYearMonthDay(add_time));
							
							if(is_on_group){
								
								setPerson_center_share_money_header_time(list_start + i, "");
							}
							
							if(!is_on_group){
								
								setPerson_center_share_money_header_time(list_start + i, TimeStampConvert.getHeaderTimeYearMonthDay(add_time));
								// Cleared here so the check below sets the tracker to this row's
								// day, which starts the new group.
								group_header_time = null;
							}
						}
						if(group_header_time == null){
							
							group_header_time = Header_Time;
						}
						
						
						//建议缓存对象
						ACache mCache = ACache.get(mContext, "PeopleCenterSharedMoneyEntity");
						// Keyed by list position, as are the header-time keys.
						mCache.put(String.valueOf(list_start + i), mPeopleCenterSharedMoneyEntity);
						
			    	}
					Message msg = new Message();
					// Only this page's count is sent; appending that many rows makes the list size
					// line up with the keys written above.
					msg.obj = String.valueOf(list_length);
					// Posted once the loop has filled the cache and header times.
					init_handler.sendMessage(msg);
					
					
					// Reached only when the whole page parsed, so the page advances only on
					// success; for example "2" is stored as "3" for the next onLoadMore.
					int  int_page =  Integer.valueOf(page);
					int new_int_page = int_page+1;
					SharedPreferences mSharedPreferencesFile_ = mContext.getSharedPreferences("people_center_share_money_page_number", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor_page = mSharedPreferencesFile_.edit();
					mEditor_page.putString("page", String.valueOf(new_int_page));
					mEditor_page.commit();

				}  catch (ClientProtocolException e) {
					e.printStackTrace();
					// obtainMessage(0, "0") carries a zero count, so the handler hides the
					// progress layout and stops load-more without adding rows; the same holds for
					// each catch below.
					init_handler.sendMessage(init_handler.obtainMessage(0, "0"));
				} catch (IOException e) {
					e.printStackTrace();
					init_handler.sendMessage(init_handler.obtainMessage(0, "0"));
				}catch (JSONException e) {
					e.printStackTrace();
					init_handler.sendMessage(init_handler.obtainMessage(0, "0"));
				}catch (ParseException e) {
					e.printStackTrace();
					init_handler.sendMessage(init_handler.obtainMessage(0, "0"));
				}

			}
		}).start();

	}
	
	/**
	 * Writes page "1" and item count 0 with commit, which saves synchronously. Header-time entries
	 * and the ACache are not cleared; a new visit starts its list at position 0 and overwrites
	 * those keys from there.
	 */
	private void setListPageAndItemNumber(){
		
		SharedPreferences mSharedPreferencesFile_page = mContext.getSharedPreferences("people_center_share_money_page_number", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor_page = mSharedPreferencesFile_page.edit();
		mEditor_page.putString("page", "1");
		mEditor_page.commit();
		
		SharedPreferences mSharedPreferencesFile_item_number = mContext.getSharedPreferences("person_center_share_money_item_number", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor_item_number = mSharedPreferencesFile_item_number.edit();
		mEditor_item_number.putInt("person_center_share_money_item_number", 0);
		mEditor_item_number.commit();
		
	}
	
	/**
	 * One preferences entry per list position: a day string starts a group, "" continues one. Each
	 * call commits on its own, so a page of n records makes n synchronous writes.
	 */
	private void setPerson_center_share_money_header_time(int position,String header_time){
		
	
		SharedPreferences mSharedPreferencesFile_header_time = getSharedPreferences("person_center_share_money_header_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor_header_time = mSharedPreferencesFile_header_time.edit();
		mEditor_header_time.putString(String.valueOf(position), header_time);
		mEditor_header_time.commit();
		
		
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.people_center_shared_money, menu);
		return true;
	}


	/**
	 * Left empty, so pull-to-refresh neither reloads nor resets the page.
	 */
	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		
		
		// Uses the page stored by the previous successful load, or the same page again after a
		// failure.
		initData();
		
	}

}
