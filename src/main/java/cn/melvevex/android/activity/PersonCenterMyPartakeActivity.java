/*
 * Shows a list of entries fetched page by page from a server, with pull-up loading of further
 * pages. onCreate wires the list and adapter, and getData then fetches the first page on a worker
 * thread. It passes the response's count to a main-thread Handler, which appends that many blank
 * entries, stores 2 as the next page in a private preferences file and hides the progress layout.
 * A pull-up load-more waits two seconds, and getPersonCenterMyPartakeSection then reads the stored
 * page and requests it. On an array response it appends one blank entry per element and stores the
 * page plus one. The back control and the back key both clear the stored page before finishing.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.ui.base.personcentermypartake.XListView;
import cn.melvevex.android.ui.base.personcentermypartake.adapter.ListViewAdapter;
import cn.melvevex.android.ui.base.personcentermypartake.adapter.TopViewPagerAdapter;
import cn.melvevex.android.ui.base.personcentermypartake.entity.PersonCenterMyPartake;

import java.io.IOException;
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
 * Acts as its own item-click, page-change and XListView refresh/load-more listener; the
 * page-change callbacks have empty bodies.
 */
public class PersonCenterMyPartakeActivity extends Activity implements AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener,XListView.IXListViewListener{
	
	private Context mContext=this;
	private LayoutInflater mInflater;
	private XListView mListView;
	private ViewPager mTopViewPager;
	
	/**
	 * Backing list handed to mAdapter; every handler appends to this same instance on the main
	 * thread and then calls notifyDataSetChanged.
	 */
	private ArrayList<PersonCenterMyPartake> mPersonCenterMyPartake_list;/////基本的实体类
	
	private RelativeLayout person_my_partake_section_top_back_layout;

	
	private ListViewAdapter mAdapter;
	private TopViewPagerAdapter mTopViewPagerAdapter;
	private List<PersonCenterMyPartake> mInformationList;
	private List<String> mImageList;
	private Handler mHandler;
	private int start=0;
	private static int refreshCnt = 0;
	private View mHeaderView;
	/**
	 * Stays visible until the first-page handler sets it to GONE, whether that load succeeded or
	 * failed.
	 */
	private RelativeLayout person_center_my_partake_section_load_data_progress_bar_layout;//读取数据的布局
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center_my_partake);
		
	
		mPersonCenterMyPartake_list = new ArrayList<PersonCenterMyPartake>();
		getView();//获取View
		getData();//获取数据
		setListener();//设置监听
	}

	private void getView() {
		if(mInflater==null){
			mInflater=(LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//一款布局加载LayoutInfater的服务方法
		
		}
		mListView=(XListView)findViewById(R.id.person_center_my_partake_listview);
		person_my_partake_section_top_back_layout=(RelativeLayout)findViewById(R.id.person_my_partake_section_top_back_layout);
		
		// Enables the pull-up footer, which is what makes XListView call onLoadMore.
		mListView.setPullLoadEnable(true);/////加载更多
		mAdapter=new ListViewAdapter(this.mContext, mPersonCenterMyPartake_list);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		// Created on the main thread, so the runnables posted by onRefresh and onLoadMore run
		// there.
		mHandler=new Handler();
		
		 person_center_my_partake_section_load_data_progress_bar_layout = (RelativeLayout) findViewById(R.id.person_center_my_partake_section_load_data_progress_bar_layout);// 获取加载数据进度条
		
	}

	private void setListener() {
		mListView.setOnItemClickListener(this);
		person_my_partake_section_top_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clearing the page preferences removes my_partake_page, so a later load-more
				// reads the default 0 until a new first load stores 2 again.
				SharedPreferences sharedata =mContext.getSharedPreferences("个人中心我参与的页数", Context.MODE_PRIVATE); 
     			SharedPreferences.Editor editor = sharedata.edit();
     			editor.clear();
     			editor.commit();
				PersonCenterMyPartakeActivity.this.finish();
			}
		});
	
	}
	
	public void getData(){////////数据读取方法
		
		// The network call runs off the main thread; its result reaches the views only through
		// my_paretake_data_Handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 读取账户信息
				String my_paretake_url;
				
				// Only id and token from these preferences go into the request.
				SharedPreferences data = getSharedPreferences("user_preference", Context.MODE_PRIVATE);
				String id = data.getString("id", "");
				String token = data.getString("token", "");
				String phone = data.getString("phone", "");
				String password = data.getString("password", "");
				String username = data.getString("username", "");
				String score = data.getString("score", "");

				// The last argument is the page number: the first load always asks for page "1",
				// and load-more passes the stored page in the same position.
				my_paretake_url=Constants.getMyPartakeSection(id, "15", token, "1");
				
				HttpGet httpGet = new HttpGet(my_paretake_url);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] data_bytes = EntityUtils.toByteArray(httpEntity);
					String my_paretake_data = new String(data_bytes);//////拿到从服务器返回的json数据
					JSONObject my_paretake_jsonObject = new JSONObject(my_paretake_data);
					// Only the count field of the first response is used; if it is absent,
					// getString throws JSONException, which takes the "0" path below.
					String count = my_paretake_jsonObject.getString("count");
					///////加到listView集合中/////////////////////////////////////////
					Message message = new Message();
					message.obj = count;
					my_paretake_data_Handler.sendMessage(message);
					System.out.println("");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Every failure still posts "0", so the handler runs, hides the progress
					// layout and stores page 2 exactly as on success.
					Message message = new Message();
					message.obj = "0";
					my_paretake_data_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					my_paretake_data_Handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					my_paretake_data_Handler.sendMessage(message);
				}
			}
		}).start();

	}
	
	/**
	 * Built as a field, so it binds to the looper of the thread constructing the activity, the
	 * main thread, and may touch views.
	 */
	private Handler my_paretake_data_Handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg!=null){
				
				String count=(String) msg.obj;
				////////////加载数据
				
				for(int i=0;i<Integer.valueOf(count);i++){
					PersonCenterMyPartake mPersonCenterMyPartake = new PersonCenterMyPartake();
					
					mPersonCenterMyPartake_list.add(mPersonCenterMyPartake);
					
					
				}
				mAdapter.notifyDataSetChanged();
				
				
			}
			
			SharedPreferences sharedata =mContext.getSharedPreferences("个人中心我参与的页数", Context.MODE_PRIVATE); 
 			SharedPreferences.Editor editor = sharedata.edit();
 			// Page 2 is stored even when count was 0 or the request failed, and that value is what
 			// lets getPersonCenterMyPartakeSection pass its page check.
 			editor.putInt("my_partake_page", 2);
 			editor.commit();
			
 	        person_center_my_partake_section_load_data_progress_bar_layout.setVisibility(View.GONE);// 加载进度条消失
			
			
		};
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object object=parent.getAdapter().getItem(position);
		showItemTitle(object);
	}

	private void showItemTitle(Object object) {
		// Entries come from new PersonCenterMyPartake objects whose fields this code never sets,
		// so the toast shows whatever getTitle returns for such an object.
		Toast.makeText(this, ((PersonCenterMyPartake)object).getTitle(), 1000).show();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	/**
	 * Ends both the pull-down and pull-up indicators; both load-more handlers call it, whatever
	 * the result.
	 */
	private void onLoad() {
    	mListView.stopRefresh();//下拉停止刷新
    	mListView.stopLoadMore();//上拉加载更多停止刷新
    	mListView.setRefreshTime("刚刚");
   }
	@Override
	public void onRefresh() {
		// Posts a runnable with an empty body after one second; nothing on this path calls onLoad.
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {//下拉刷新暂不加载数据
			}
		},1000);
	}

	@Override
	public void onLoadMore() {//////////加载更多
		// After a two-second delay on the main thread, starts the worker thread that fetches the
		// next page.
		mHandler.postDelayed(new Runnable(){///利用Handler来设置加载更多数据

			@Override
			public void run() {//读取数据
				getPersonCenterMyPartakeSection();
		}
	},2000);
	}
	private void getPersonCenterMyPartakeSection() {
		
		new Thread(new Runnable(){///////加载下一页我参与的数据

			@Override
			public void run() {
				
				String my_paretake_url;
				
				SharedPreferences data = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
				String id = data.getString("id", "");
				String token = data.getString("token", "");
				String phone = data.getString("phone", "");
				String password = data.getString("password", "");
				String username = data.getString("username", "");
				String score = data.getString("score", "");

				////////////获取用户的请求页数
				
				SharedPreferences sharedata =mContext.getSharedPreferences("个人中心我参与的页数", Context.MODE_PRIVATE);
				// Reads 0 when the preferences were cleared or the first load has not yet
				// finished.
				int page_number = sharedata.getInt("my_partake_page", 0);
		
				// Only pages above 1 are requested; for example, a stored 0 skips the request and
				// posts an empty message, so onLoad still closes the footer.
				if((!Integer.valueOf(page_number).equals(""))&&(page_number>1)&&Integer.valueOf(page_number)!=null){
					
				
				
				my_paretake_url=Constants.getMyPartakeSection(id, "15", token, String.valueOf(page_number));
				
				
				HttpGet httpGet = new HttpGet(my_paretake_url);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] data_bytes = EntityUtils.toByteArray(httpEntity);
					String my_paretake_data = new String(data_bytes);//////拿到从服务器返回的json数据
					JSONObject my_paretake_jsonObject = new JSONObject(my_paretake_data);
					
				  // A msg that is not an array marks the end of the data. "not_exist" is forwarded
				  // as obj and any other value posts an empty message; both reach onLoad without
				  // changing the stored page.
				  if(!(my_paretake_jsonObject.get("msg") instanceof JSONArray)){///////msg不是数组时是"not_exist",已无更多
						String not_exist=my_paretake_jsonObject.getString("msg");
						if((not_exist.equals("not_exist")&&!not_exist.equals("")&&(not_exist!=null))) {
							Message message = new Message();
							message.obj = not_exist;
							my_paretake_data_continue_load_not_exist_Handler.sendMessage(message);
						} else {
							my_paretake_data_continue_load_not_exist_Handler.sendMessage(new Message());
						}
					} else {
				
					String count = my_paretake_jsonObject.getString("count");
					///////加到listView集合中/////////////////////////////////////////
					 JSONArray jsonArray=my_paretake_jsonObject.getJSONArray("msg");
					 int length = jsonArray.length();
					
				Message message = new Message();
				// The array length, not count, decides how many entries are appended; obj is an
				// Integer here, which the continue handler casts.
				message.obj = length;
				my_paretake_data_continue_load_Handler.sendMessage(message);
				// Advances only after a page returned an array, so a stored 2 becomes 3, while a
				// failed or non-array response leaves the same page for the next load-more.
				page_number=page_number+1;
				////////////////更新page_number//////使用SharedPreferences存储下一次请求的页数//////////////////////////////////////
				SharedPreferences spf = mContext.getSharedPreferences("个人中心我参与的页数", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();// 获取Editor对象
				editor.putInt("my_partake_page", page_number);// 保存下一页的页数
				editor.commit();// 提交数据到SharedPreferences
				//////////////////////////////////////////////////////////////////////////////////////////////////////
			}
			}catch (ClientProtocolException e) {
					e.printStackTrace();
					// Network and parse failures all end the footer through the not-exist handler.
					my_paretake_data_continue_load_not_exist_Handler.sendMessage(new Message());
				} catch (IOException e) {
					e.printStackTrace();
					my_paretake_data_continue_load_not_exist_Handler.sendMessage(new Message());
				} catch (JSONException e) {
					e.printStackTrace();
					my_paretake_data_continue_load_not_exist_Handler.sendMessage(new Message());
				}

			} else {
				my_paretake_data_continue_load_not_exist_Handler.sendMessage(new Message());
			}
			}
		}).start();
		
	}
	private Handler my_paretake_data_continue_load_Handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg!=null){
				
				// On this handler obj is always the Integer array length; each unit adds one blank
				// entry before the adapter is notified.
				int length=(Integer) msg.obj;
				////////////加载数据
				
				for(int i=0;i<length;i++){
					PersonCenterMyPartake mPersonCenterMyPartake = new PersonCenterMyPartake();
					
					mPersonCenterMyPartake_list.add(mPersonCenterMyPartake);
					
					
				}
				mAdapter.notifyDataSetChanged();
				onLoad();///刷新完成
			}
		};
	};
	private Handler my_paretake_data_continue_load_not_exist_Handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg!=null){
				
				// obj is "not_exist" or null depending on the sender; nothing reads it after the
				// cast.
				String   my_paretake_data=(String) msg.obj;
			onLoad();///刷新完成
			}
		};
	};
	@Override
	   public boolean onKeyUp(int keyCode, KeyEvent event) {//////返回键抬起时清除页数并退出
		   if(keyCode==KeyEvent.KEYCODE_BACK){
	       SharedPreferences sharedata =mContext.getSharedPreferences("个人中心我参与的页数", Context.MODE_PRIVATE); 
 			SharedPreferences.Editor editor = sharedata.edit();
 			editor.clear();
 			editor.commit();
		   PersonCenterMyPartakeActivity.this.finish();
		   }
	       return super.onKeyUp(keyCode, event);
	   }
	private class mAsyncTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
	}
	
}
