/*
 * Builds the home screen, which has two tabs of posts: a popular list and a newest list, each
 * shown in a pull-to-load list view with its own adapter. The first load for each tab runs on a
 * background thread that only counts the posts on the first page. It reports that count, or a zero
 * or negative status code, to a UI-thread Handler, which fills the backing list with that many
 * empty placeholders. Each adapter row then fetches its own post, avatar and media image by
 * position on separate threads, caching them in ACache and SharedPreferences under the position so
 * later rows paint at once. Loading markers, paging cursors and like and tread markers live in
 * SharedPreferences shared across methods, and the tab buttons read them to choose which spinner
 * or retry layout to show.
 */
package cn.melvevex.android.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.tormevan.android.sqldata.DuanZiGouSQLData;
import cn.tormevan.android.sqldata.DuanZiGouSQLDataNew;
import cn.melvevex.android.R;
import cn.melvevex.android.activity.ChatActivity;
import cn.melvevex.android.activity.UserFaBiaoDuaiZiActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.dialog.SharedSectionPlattfromDialog;
import cn.melvevex.android.result.HomePeopleTieZiResult;
import cn.melvevex.android.result.NewTieZiResult;
import cn.melvevex.android.result.UserSectionClickLikeAndTreadData;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.ui.base.HomeNewRefreshListView;
import cn.melvevex.android.ui.base.HomeRefreshListView;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.controller.UMSocialService;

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

/**
  *首页的第一个菜单!
  */
public class Home {
	/**
	 * 用户的首页的人气平面页面!
	 */
	private List<HomePeopleTieZiResult> home_people_tie_zi_item;
	/**
	 * 用户的首页的人气的列表的适配器!
	 */
	public MyPeopleAdapter people_adapter;
	/**
	 * 用户的首页的最新的列表的适配器!
	 */
	public MyNewAdapter new_adapter;
	
	/**
	 * 用户首页的最新的页面的平面
	 */
	private List<NewTieZiResult> mNewTieZiResultsList;
	/**
	 * 这是用户首页的菜单栏页面
	 */
	private RelativeLayout mMenu;
	/**
	 * 用户首页的人气 radiobutton
	 */
	private RadioButton home_top_people_view;
	/**
	 * 用户首页的最新 radiobutton
	 */
	private RadioButton home_top_new_view;
	/**
	 * 用户发表贴子的按钮
	 */
	private Button to_wo_fa_biao_button;
	/**
	 * 这是用户的首页的布局!
	 */
	private RelativeLayout mHome;
	/**
	 * 这是默认的上下文!
	 */
	private Context mContext;
	/**
	 * 这是默认的activity
	 */
	private Activity mActivity;
	/**
	 * 获取的段子的日期的提示语的布局!
	 */
	private RelativeLayout home_people_list_data_hint_text_time_layout;
	
	
	/**
	 * Spinner layout for the popular tab. accessNetWorkObtainPeopleData shows it, and it is hidden
	 * when the first load succeeds, when it fails on the network, or when the confirm button of
	 * the parse-error dialog is pressed.
	 */
	private RelativeLayout home_people_load_data_progress_bar_layout;
	
	
	/**
	 * Spinner layout for the newest tab. It is shown by accessNetWorkObtainNewData, and by the
	 * newest tab button while both loads are still running.
	 */
	private RelativeLayout home_new_load_data_progress_bar_layout;
	
	/**
	 * 首页的断网后的提示语和连续加载的提示语!
	 */
	private RelativeLayout home_people_continue_load_data_layout;
	/**
	 * Retry layout for the newest tab. A click reruns accessNetWorkObtainNewData, which hides this
	 * layout again before starting.
	 */
	private RelativeLayout home_new_continue_load_data_layout;
	
	/**
	 * 返回之前用户刷新的时间!
	 */
	private TextView home_people_list_data_hint_text_time;
	
	/**
	 * Passed on unchanged to SharedSectionPlattfromDialog when the user confirms a share.
	 */
	private UMSocialService mUMSocialService;
	
	/**
	 * 这是listview
	 */
	private HomeRefreshListView listView;
	
	/**
	 * 这是newListView
	 */
	private HomeNewRefreshListView newListView;
	
	private AsyncHttpClient mAsyncHttpClientImage;
	protected AsyncHttpResponseHandler mAsyncHttpResponseHandler;
	
	/**
	 * 这是段子狗的网络请求的异步类!
	 */
	public AsyncHttpClient asyncHttpClient;
	
	/**
	 * 这是段子狗的网络请求完之后的回调类!
	 */
	public AsyncHttpResponseHandler asyncHttpResponseHandler;


	/**
	 * 获取的人气段子的长度的handler
	 */
	private Handler people_list_init_Handler = new Handler(){
		// Runs on the looper of the thread that built Home. msg.obj is a count string: -1 when the
		// first page request threw a network exception, -2 when a load-more page failed to parse,
		// 0 when the first page failed to parse, and otherwise the number of posts on the first
		// page.
		@Override
		public void handleMessage(Message msg) {
			
			
			String people_list_init = (String)msg.obj;
			
			// Every sender in this class puts a decimal string in obj, so this parse does not fail
			// for them. The fill loop below parses the same string again on each pass.
			int people_list_init_size_ = Integer.valueOf(people_list_init);
			
			// -1 stores NO, so a later tap on the popular tab shows retry once both loads have
			// ended. It also shows the popular retry layout and clears both newest indicators.
			if(people_list_init_size_ == -1){
				SharedPreferences people_list_init_size = mActivity.getSharedPreferences("people_list_init_size", Context.MODE_PRIVATE);
				Editor people_list_init_size_edit = people_list_init_size.edit();
				people_list_init_size_edit.putString("people_list_init_size", "NO");
				people_list_init_size_edit.commit();
				home_people_continue_load_data_layout.setVisibility(View.VISIBLE);
				home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
				home_new_continue_load_data_layout.setVisibility(View.GONE);
				home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				Toast.makeText(mActivity, "亲，您可能还没有打开网络!", Toast.LENGTH_LONG).show();
				Toast.makeText(mActivity, "亲，所以从本地直接获取缓存!", Toast.LENGTH_LONG).show();
			}
			
			// -2 only comes from a popular load-more whose response failed to parse. It only shows
			// a toast and leaves the list and the indicators as they were.
			if(people_list_init_size_ == -2){
				Toast.makeText(mActivity, "亲,已经到底了!", Toast.LENGTH_SHORT).show();
			}
			
			// Any count above 0 turns the list into exactly that many empty HomePeopleTieZiResult
			// placeholders, because each row fetches its own post by position in getView. For
			// example, a count of 15 clears the list and adds 15 blanks, giving rows 0 to 14.
			if(people_list_init_size_ > 0){
				listView.setVisibility(View.VISIBLE);
				home_people_tie_zi_item.clear();
				for(int i=0;i<Integer.valueOf(people_list_init);i++){
					HomePeopleTieZiResult mHomePeopleTieZiResult = new HomePeopleTieZiResult();
					home_people_tie_zi_item.add(mHomePeopleTieZiResult);
				}
				home_people_continue_load_data_layout.setVisibility(View.GONE);
				home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
				home_new_continue_load_data_layout.setVisibility(View.GONE);
				home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				// OK is what the popular tab button checks once both loads have ended, and it then
				// hides both the spinner and the retry layout.
				SharedPreferences people_list_init_size = mActivity.getSharedPreferences("people_list_init_size", Context.MODE_PRIVATE);
				Editor people_list_init_size_edit = people_list_init_size.edit();
				people_list_init_size_edit.putString("people_list_init_size", "OK");
				people_list_init_size_edit.commit();
				//首页已是第0页,加载更多从第1页开始
				Editor home_people_url_id_edit = mActivity.getSharedPreferences("home_people_url_id", Context.MODE_PRIVATE).edit();
				// The paging cursor is reset each time a first page loads, so after a retry the
				// next load-more starts again at page 1 instead of going on from an older value.
				home_people_url_id_edit.putInt("home_people_url_id", 1);
				home_people_url_id_edit.commit();
				// Needed because the list was changed in place; the adapter holds this same list
				// instance.
				people_adapter.notifyDataSetChanged();
			}
			
			// 0 means a response arrived but its jokes array could not be read. A dialog that
			// cannot be cancelled explains this, and only its confirm button dismisses it.
			if(people_list_init_size_ == 0){
				/**
				 * 数据解析失败时的提示语!
				 */
				View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.dialog_style_hint, null);
				
				Button dialog_style_hint_confirm_button = (Button)dialog_style_hint.findViewById(R.id.dialog_style_hint_confirm_button);
				//获取json数据的Dialog
				final Dialog json_Dialog = new Dialog(mContext, R.style.dialog_style);
				// 设置它的ContentView
				json_Dialog.setContentView(dialog_style_hint);
				// 设置可点击取消属性
				json_Dialog.setCancelable(false);
				
				dialog_style_hint_confirm_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The popular spinner stays visible under the dialog until this click
						// replaces it with the retry layout.
						home_people_continue_load_data_layout.setVisibility(View.VISIBLE);
						home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
						json_Dialog.cancel();
					}
				});
				
				json_Dialog.show();
			}
			// Runs for every code, including -2 from load-more. It marks the popular connection as
			// ended, which is the value the tab buttons compare against.
			setNetWorkWithTabPeople_ON();
		}
	};
	
	/**
	 * 获取的最新段子的长度的handler
	 */
	private Handler new_list_init_Handler = new Handler(){
		// Takes the same status codes as the popular handler, but for the newest list. Its
		// parse-failure dialog comes from showUserDefinedDialog rather than being built inline.
		@Override
		public void handleMessage(Message msg) {
			String new_list_init = (String)msg.obj;
			int new_list_init_size = Integer.valueOf(new_list_init);
			// -1 means the request threw a network exception. The NO stored below tells the newest
			// tab button to show retry once both loads have ended.
			if(new_list_init_size == -1){
				home_new_continue_load_data_layout.setVisibility(View.VISIBLE);
				home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				home_people_continue_load_data_layout.setVisibility(View.GONE);
				home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
				Toast.makeText(mActivity, "亲，您还没有打开网络!", Toast.LENGTH_LONG).show();
				SharedPreferences new_list_init_size_ = mActivity.getSharedPreferences("new_list_init_size", Context.MODE_PRIVATE);
				Editor new_list_init_size_edit = new_list_init_size_.edit();
				new_list_init_size_edit.putString("new_list_init_size", "NO");
				new_list_init_size_edit.commit();
			}
			
			// -2 only comes from a newest-list load-more whose page failed to parse.
			if(new_list_init_size == -2){
				Toast.makeText(mActivity, "亲，已经到底了", Toast.LENGTH_SHORT).show();
			}
			
			if(new_list_init_size > 0){
				// The list is shown only if the newest tab is still checked, because the user may
				// have switched back to the popular tab while this load ran.
				if (home_top_new_view.isChecked()) newListView.setVisibility(View.VISIBLE);
				mNewTieZiResultsList.clear();
				// Adds one blank NewTieZiResult per post on the first page; each row fetches its
				// own content by position.
				for(int i=0;i<new_list_init_size;i++){
					NewTieZiResult mNewTieZiResult = new NewTieZiResult();
					mNewTieZiResultsList.add(mNewTieZiResult);
				}
				
				home_people_continue_load_data_layout.setVisibility(View.GONE);
				home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
				home_new_continue_load_data_layout.setVisibility(View.GONE);
				home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				SharedPreferences new_list_init_size_ = mActivity.getSharedPreferences("new_list_init_size", Context.MODE_PRIVATE);
				Editor new_list_init_size_edit = new_list_init_size_.edit();
				new_list_init_size_edit.putString("new_list_init_size", "OK");
				new_list_init_size_edit.commit();
				//首页已是第0页,加载更多从第1页开始
				Editor home_new_url_id_edit = mActivity.getSharedPreferences("home_new_url_id", Context.MODE_PRIVATE).edit();
				// Newest paging restarts at page 1 after every successful first load.
				home_new_url_id_edit.putInt("home_new_url_id", 1);
				home_new_url_id_edit.commit();
				new_adapter.notifyDataSetChanged();
			}
			
			// 0 means the jokes array could not be read. The dialog's confirm button shows the
			// newest retry layout.
			if(new_list_init_size == 0){					
					showUserDefinedDialog();
			}
			// Marks the newest connection as ended for every code; the tab buttons compare against
			// this marker.
			setNetWorkWithTabNew_ON();
		}
	};
	 private DuanZiGouSQLData mDuanZiGouSQLData;
	 private DuanZiGouSQLDataNew mDuanZiGouSQLDataNew;
	/**
	 * Must run on a thread with a looper, normally the UI thread, because the Handler fields bind
	 * to the thread that constructs Home and they update views. Order matters here: views are
	 * looked up before listeners are attached, and the lists and adapters exist before the first
	 * load starts, so its handler has something to fill.
	 */
	public Home(Context context,Activity mActivity,UMSocialService mUMSocialService){	
		
		// Screen width and height come from the user_ping_mu_size preferences; both are 0 when
		// nothing was stored.
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("user_ping_mu_size", Context.MODE_PRIVATE);
		user_ping_mu_width = sharedPreferences.getInt("width", 0);
		user_ping_mu_height = sharedPreferences.getInt("height", 0);
		int fifty_five_dp_px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
		// Inflated without a parent; getView returns this root.
		mHome = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.home, null);
		this.mContext = context;
		this.mActivity = mActivity;
		this.mUMSocialService = mUMSocialService;
		findViewById();
		setListener();
		initContext();//初始化列表和适配器
		//从网络获取人气列表的数据!
		accessNetWorkObtainPeopleData();
		
		// NO makes the first tap on the newest tab start its load, so the newest list is not
		// fetched at startup.
		setWhetherOrNotObtainNewDateState("NO");
		
		mDuanZiGouSQLData = new DuanZiGouSQLData(mContext, "home_people_tid");
		mDuanZiGouSQLDataNew = new DuanZiGouSQLDataNew(mContext, "home_new_tid");
		
		// Attaching the adapters after the load thread starts is fine: the handler's message
		// cannot run on this looper until the constructor returns.
		listView.setAdapter(people_adapter);
		// 设置能够下拉刷新和上拉加载更多
		listView.setPullRefreshEnable(true);
		// The popular list allows both pull-to-refresh and load-more; the newest list below only
		// turns on load-more.
		listView.setPullLoadEnable(true);
		
		newListView.setAdapter(new_adapter);
		newListView.setPullLoadEnable(true);
	 
		newListView.setAdapter(new_adapter);
		
	}
	
	/**
	 * 用户手机屏幕的宽和高!
	 */
	
	int user_ping_mu_width;
	int user_ping_mu_height;
	
	/**
	 * 初始化列表的数据和适配器！
	 */
	private void initContext(){
		// The adapters keep these exact list instances, and the handlers and load-more tasks
		// change them in place, so these fields must not be reassigned afterwards.
		mNewTieZiResultsList = new ArrayList<NewTieZiResult>();	
		home_people_tie_zi_item = new ArrayList<HomePeopleTieZiResult>();
		//初始化适配器
		people_adapter = new MyPeopleAdapter(mActivity,home_people_tie_zi_item);
		// The activity is passed both as the adapter's Context and as the Activity from which
		// ChatActivity is started.
		new_adapter = new MyNewAdapter(mActivity,mNewTieZiResultsList,mActivity);
	}
	
	
	
	/**
	 * 用户的首页找到对应的view
	 */
	private void findViewById() {
		
		// Every id must exist in R.layout.home. A missing id gives null, and the calls in
		// setListener would then throw.
		mMenu = (RelativeLayout)mHome.findViewById(R.id.home_menu);
		home_top_people_view = (RadioButton) mHome.findViewById(R.id.home_top_people_view);
		home_top_new_view = (RadioButton)mHome.findViewById(R.id.home_top_new_view);
		to_wo_fa_biao_button = (Button)mHome.findViewById(R.id.to_wo_fa_biao_button);
		
		home_people_list_data_hint_text_time_layout = (RelativeLayout)mHome.findViewById(R.id.home_people_list_data_hint_text_time_layout);
		
		home_people_list_data_hint_text_time = (TextView)mHome.findViewById(R.id.home_people_list_data_hint_text_time);
				
		
		/**
		 * 首页断网时的连续加载的几个提示语!
		 */
		home_people_continue_load_data_layout = (RelativeLayout)mHome.findViewById(R.id.home_people_continue_load_data_layout);
		home_people_load_data_progress_bar_layout = (RelativeLayout)mHome.findViewById(R.id.home_people_load_data_progress_bar_layout);
		home_new_continue_load_data_layout = (RelativeLayout)mHome.findViewById(R.id.home_new_continue_load_data_layout);
		home_new_load_data_progress_bar_layout = (RelativeLayout)mHome.findViewById(R.id.home_new_load_data_progress_bar_layout);
		
		
		// home_display holds the popular list and home_new_refresh_list_view holds the newest
		// list; the tab buttons swap their visibility.
		listView = (HomeRefreshListView)mHome.findViewById(R.id.home_display);
		
		newListView = (HomeNewRefreshListView)mHome.findViewById(R.id.home_new_refresh_list_view);
	}
	
	
    /**
     * 异步获取人气的网络数据！
     */
    private void accessNetWorkObtainPeopleData(){
    	
    	// Puts the screen into a loading state: only the popular spinner is visible, and both
    	// lists stay hidden until the handler reports.
    	home_people_continue_load_data_layout.setVisibility(View.GONE);
		home_new_continue_load_data_layout.setVisibility(View.GONE);
		home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
		home_people_load_data_progress_bar_layout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		newListView.setVisibility(View.GONE);
    	// The request and the parsing run on a plain thread. Results return only through
    	// people_list_init_Handler, which updates views on the looper thread.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The first argument is 0 and the page size is 15. Load-more and each row use
					// the same builder with other page and size values.
					String quPeopleTieZiList = Constants.getQuPeopleTieZiList("0","monthly","popular","15");
					// Marks the popular connection as in progress before the request, so a tab tap
					// during the wait shows the spinner.
					setNetWorkWithTabPeople_OK();
					setWhetherOrNotObtainPeopleDateState("NO");
					// Blocks this thread until the response has been parsed into a JSONObject.
					JSONObject jsonObject_ = ConnectionNetObtainData.getJsonObjectData(quPeopleTieZiList);
					//返回解析正常则开始获得下面的数组
					setWhetherOrNotObtainPeopleDateState("NO");
					// Only the length of jokes is passed on; the item objects are dropped and
					// fetched again row by row.
					JSONArray people_jokes_JsonArray = jsonObject_.getJSONArray("jokes");
					int people_length = people_jokes_JsonArray.length();
					//调用handler
					Message message = new Message();
					message.obj = String.valueOf(people_length);
					people_list_init_Handler.sendMessage(message);
				} catch (ClientProtocolException e) {
					// Protocol and I/O failures both map to -1 and a JSON failure maps to 0, so
					// the handler can tell a dead network from a bad response.
					e.printStackTrace();
					//调用handler
					Message message = new Message();
					message.obj = "-1";
					people_list_init_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					//调用handler
					Message message = new Message();
					message.obj = "-1";
					people_list_init_Handler.sendMessage(message);
				} catch (JSONException e) {
					//调用handler
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					people_list_init_Handler.sendMessage(message);
				}
			}
		}).start();
    }
  //数据解析失败时的提示语!
  private void showUserDefinedDialog(){
		// Builds the newest list's parse-failure dialog from R.layout.dialog_style_hint. It cannot
		// be cancelled by back or by touching outside; only its confirm button closes it.
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.dialog_style_hint, null);
		
		Button dialog_style_hint_confirm_button = (Button)dialog_style_hint.findViewById(R.id.dialog_style_hint_confirm_button);
		//获取json数据的Dialog
		final Dialog json_Dialog = new Dialog(mContext, R.style.dialog_style);
		// 设置它的ContentView
		json_Dialog.setContentView(dialog_style_hint);
		// 设置可点击取消属性
		json_Dialog.setCancelable(false);
		
		dialog_style_hint_confirm_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm replaces the newest spinner with the retry layout before closing, so the
				// user has a way to reload.
				home_new_continue_load_data_layout.setVisibility(View.VISIBLE);
				home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				json_Dialog.cancel();
			}
		});
		
		json_Dialog.show();
	}
  
  /**
   * 异步获取最新的网络数据!
   */
  private void accessNetWorkObtainNewData(){
	  
	  // Mirrors the popular loader: it hides both lists and the popular indicators and shows only
	  // the newest spinner.
	  home_people_continue_load_data_layout.setVisibility(View.GONE);
	  home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
      home_new_continue_load_data_layout.setVisibility(View.GONE);
      home_new_load_data_progress_bar_layout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      newListView.setVisibility(View.GONE);
	  new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The first argument is 0 and the size is 15. The same period argument is also
					// passed by load-more and by the per-row fetches of the newest list.
					String newQuTieZiList = Constants.getNewQuTieZiList("0","mothly","new","15");
					// The in-progress marker and the NO state are written before the request. If
					// the request throws, NO remains, and the next tab tap fetches again.
					setNetWorkWithTabNew_OK();
					setWhetherOrNotObtainNewDateState("NO");
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(newQuTieZiList);
					
					//返回解析正常则开始获得下面的数组
					setWhetherOrNotObtainNewDateState("OK");
					JSONArray new_jokes = jsonObject.getJSONArray("jokes");
					int new_length = new_jokes.length();
					//调用handler
					Message message = new Message();
					message.obj = String.valueOf(new_length);
					new_list_init_Handler.sendMessage(message);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					//调用handler
					Message message = new Message();
					message.obj = "-1";
					new_list_init_Handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					//调用handler
					Message message = new Message();
					message.obj = "-1";
					new_list_init_Handler.sendMessage(message);
				} catch (JSONException e) {
					//调用handler
					e.printStackTrace();
					Message message = new Message();
					message.obj = "0";
					new_list_init_Handler.sendMessage(message);
				}
			}
		}).start();
  }
  
  
  
	/**
	 * 设定是否从网络来获取的"人气"列表的状态！
	 * 根据状态是否为"OK"来推断是否从网络获取到了数据
	 */
	private void setWhetherOrNotObtainPeopleDateState(String whetherOrNot){
		// Stores NO or OK in a private preference file for the popular list; commit writes it
		// synchronously before returning.
		SharedPreferences whetherOrNot_sharedPreferences = mContext.getSharedPreferences("是否从网络获取人气列表的数据", Context.MODE_PRIVATE);
		Editor editor = whetherOrNot_sharedPreferences.edit();
		editor.putString("是否初始化人气的列表数据", whetherOrNot);
		editor.commit();
	}
	
	/**
	 * 得到是否设定从网络来"人气"list
	 * 这个数据的！
	 * @return
	 */
	private String getWhetherOrNotObtainPeopleDateState(){
		SharedPreferences whetherOrNot_sharedPreferences = mContext.getSharedPreferences("是否从网络获取人气列表的数据", Context.MODE_PRIVATE);
		// Returns an empty string when the state was never written.
		return whetherOrNot_sharedPreferences.getString("是否初始化人气的列表数据", "");
	}
	
	
	/**
	 * Newest-list counterpart. The constructor and the loader write NO, the loader writes OK once
	 * a response is parsed, and the newest tab button branches on the value.
	 */
	private void setWhetherOrNotObtainNewDateState(String whetherOrNot){
		SharedPreferences whetherOrNot_sharedPreferences = mContext.getSharedPreferences("是否从网络获取最新列表的数据", Context.MODE_PRIVATE);
		Editor editor = whetherOrNot_sharedPreferences.edit();
		editor.putString("是否初始化最新的列表数据", whetherOrNot);
		editor.commit();
	}
	private String getWhetherOrNotObtainNewDateState(){
		SharedPreferences whetherOrNot_sharedPreferences = mContext.getSharedPreferences("是否从网络获取最新列表的数据", Context.MODE_PRIVATE);
		// Empty if never written, in which case the tab button does nothing. The constructor
		// always writes NO first, though.
		return whetherOrNot_sharedPreferences.getString("是否初始化最新的列表数据", "");
	}
	
	
	
	/**
	 * 是否是人气窗口和最新窗口正在获取数据?
	 */
	public void setNetWorkWithTabPeople_OK(){
		SharedPreferences net_work_Status_sharedPreferences = mActivity.getSharedPreferences("连接人气网络的状态", Context.MODE_PRIVATE);
		Editor editor = net_work_Status_sharedPreferences.edit();
		editor.putString("是否正在访问人气网络", "正在连接人气列表");
		editor.commit();
	}
	
	/**
	 * Reads the same file and key as getNetWorkWithTabPeople_ON, so the two always return the same
	 * value.
	 */
	public String getNetWorkWithTabPeople_OK(){
		SharedPreferences status_data = mActivity.getSharedPreferences("连接人气网络的状态", Context.MODE_PRIVATE);
		return status_data.getString("是否正在访问人气网络", "");
	}
	
	/**
	 * In-progress marker for the newest connection, stored under the key that
	 * setNetWorkWithTabNew_ON later overwrites.
	 */
	public void setNetWorkWithTabNew_OK(){
		SharedPreferences net_work_Status_sharedPreferences = mActivity.getSharedPreferences("连接最新网络的状态", Context.MODE_PRIVATE);
		Editor editor = net_work_Status_sharedPreferences.edit();
		editor.putString("是否正在访问最新网络", "正在连接最新列表");
		editor.commit();
	}
	
	/**
	 * Same key as getNetWorkWithTabNew_ON, so it gives the same result.
	 */
	public String getNetWorkWithTabNew_OK(){
		SharedPreferences status_data = mActivity.getSharedPreferences("连接最新网络的状态", Context.MODE_PRIVATE);
		return status_data.getString("是否正在访问最新网络", "");
	}
	
	/**
	 * Called by people_list_init_Handler after every status code, so the popular marker reads as
	 * ended once any message has been handled.
	 */
	public void setNetWorkWithTabPeople_ON(){
		SharedPreferences net_work_Status_sharedPreferences = mActivity.getSharedPreferences("连接人气网络的状态", Context.MODE_PRIVATE);
		Editor editor = net_work_Status_sharedPreferences.edit();
		editor.putString("是否正在访问人气网络", "人气连接结束");
		editor.commit();
	}
	
	public String getNetWorkWithTabPeople_ON(){
		SharedPreferences status_data = mActivity.getSharedPreferences("连接人气网络的状态", Context.MODE_PRIVATE);
		return status_data.getString("是否正在访问人气网络", "");
	}
	
	/**
	 * Called by new_list_init_Handler after every status code.
	 */
	public void setNetWorkWithTabNew_ON(){
		SharedPreferences net_work_Status_sharedPreferences = mActivity.getSharedPreferences("连接最新网络的状态", Context.MODE_PRIVATE);
		Editor editor = net_work_Status_sharedPreferences.edit();
		editor.putString("是否正在访问最新网络", "最新连接结束");
		editor.commit();
	}
	
	public String getNetWorkWithTabNew_ON(){
		SharedPreferences status_data = mActivity.getSharedPreferences("连接最新网络的状态", Context.MODE_PRIVATE);
		return status_data.getString("是否正在访问最新网络", "");
	}
	
	
	/**
	 * 设置监听事件!
	 */
	private void setListener(){		
		/**
		 * 滑出布局的监听！
		 */
		this.mMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The open listener is set only through setOnOpenListener; a menu tap before that
				// is ignored.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		
		// Opens the publish screen with request code 8, the same code the list rows use when they
		// open ChatActivity.
		this.to_wo_fa_biao_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, UserFaBiaoDuaiZiActivity.class);
				//携带操作!
				mActivity.startActivityForResult(intent, 8);
			}
		});
		
		this.home_people_continue_load_data_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry layout reruns the whole first load. On success this also resets the
				// popular paging cursor to 1.
				accessNetWorkObtainPeopleData();
			}
		});
		
		this.home_new_continue_load_data_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reruns the newest first load, which resets its cursor on success.
				accessNetWorkObtainNewData();
			}
		});
		
		
		/**
		 * 人气列表的刷新和加载更多的事件!
		 */
		listView.setXListViewListener(new HomeRefreshListView.IXListViewListener() {
					
					// Pull-to-refresh is enabled on this list, but this callback has an empty
					// body, so the gesture fetches nothing.
					@Override
					public void onRefresh() {
					}
					@Override
					public void onLoadMore() {
						// Fetching runs in doInBackground, and the shared list is only appended in
						// onPostExecute on the UI thread, so the adapter's data changes only
						// there.
						new AsyncTask<Void, Void, Void>(){
								// A buffer for this task alone. Each load-more creates a new
								// AsyncTask, so results from different calls never mix.
								private List<HomePeopleTieZiResult> mMoreHomePeopleTieZiResults = new ArrayList<HomePeopleTieZiResult>();
								
								@Override
								protected Void doInBackground(Void... params) {
									//获取来自记录的分页标记！
									SharedPreferences home_people_url_id_read = mContext.getSharedPreferences("home_people_url_id", Context.MODE_PRIVATE);
									// The cursor defaults to 0 when no first load has succeeded
									// yet; load-more then requests page 0.
									int home_people_url_id_detail_num = home_people_url_id_read.getInt("home_people_url_id", 0);
									//开启连接网络！
									try {
										String quPeopleTieZiList = Constants.getQuPeopleTieZiList(String.valueOf(home_people_url_id_detail_num),"monthly","popular","15");
										JSONObject jsonObject_ = ConnectionNetObtainData.getJsonObjectData(quPeopleTieZiList);
										JSONArray people_jokes_JsonArray = jsonObject_.getJSONArray("jokes");
										int length = people_jokes_JsonArray.length();
										// One blank placeholder per post. Rows load their own
										// content by position, so the new rows continue the
										// position range.
										for(int j=0;j<length;j++){
											HomePeopleTieZiResult mHomePeopleTieZiResult = new HomePeopleTieZiResult();
											mMoreHomePeopleTieZiResults.add(mHomePeopleTieZiResult);
										}
										//把分页标记递增!
										home_people_url_id_detail_num++;
										SharedPreferences home_people_url_id_write = mContext.getSharedPreferences("home_people_url_id", Context.MODE_PRIVATE);
										Editor home_people_url_id_detail = home_people_url_id_write.edit();
										home_people_url_id_detail.putInt("home_people_url_id", home_people_url_id_detail_num);
										home_people_url_id_detail.commit();
									} catch (ClientProtocolException e) {
										// Network failures are only logged. onPostExecute still
										// runs with an empty buffer, so nothing is added and the
										// footer is stopped.
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										// A parse failure is sent as -2, which the popular handler
										// reports as having reached the end.
										e.printStackTrace();
										//调用handler
										Message message = new Message();
										message.obj = "-2";
										people_list_init_Handler.sendMessage(message);
									}
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result) {
									super.onPostExecute(result);
									home_people_tie_zi_item.addAll(mMoreHomePeopleTieZiResults);
									people_adapter.notifyDataSetChanged();
									// Runs on every outcome and ends the load-more footer state.
									listView.stopLoadMore();
								}		
							}.execute();
					}
		
		
				});
		
		/**
		 * 这是新段子的listview的监听
		 */
		newListView.setNewXListViewListener(new HomeNewRefreshListView.INewXListViewListener() {
			
			// Empty, like the popular refresh callback; pull-to-refresh is not enabled on this
			// list.
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				new AsyncTask<Void, Void, Void>(){
					private List<NewTieZiResult> mMoreNewTieZiResults = new ArrayList<NewTieZiResult>();
					
					@Override
					protected Void doInBackground(Void... params) {
						//获取来自记录的分页标记！
						SharedPreferences home_new_url_id_read = mContext.getSharedPreferences("home_new_url_id", Context.MODE_PRIVATE);
						// Same cursor handling as the popular list, under its own home_new_url_id
						// key.
						int home_new_url_id_detail_num = home_new_url_id_read.getInt("home_new_url_id", 0);
						//开启连接网络！
						try {
							String newQuTieZiList = Constants.getNewQuTieZiList(String.valueOf(home_new_url_id_detail_num),"mothly","new","15");
							JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(newQuTieZiList);
							//服务器的json数据重新解析，并且加到mNewTieZiResultsList集合中
							JSONArray new_jokes_JsonArray = jsonObject.getJSONArray("jokes");
							int length = new_jokes_JsonArray.length();
							// Each element's tid is read, so an element without tid throws
							// JSONException. The cursor then stays put and -2 is sent, yet the
							// placeholders added before that element are still appended in
							// onPostExecute.
							for (int i = 0; i < length; i++) {
								JSONObject new_jokes_JsonObject = new_jokes_JsonArray.getJSONObject(i);
								String tid = new_jokes_JsonObject.getString("tid");
								NewTieZiResult mNewTieZiResult = new NewTieZiResult();
								mMoreNewTieZiResults.add(mNewTieZiResult);
							}
							
							//把分页标记递增!
							home_new_url_id_detail_num++;
							SharedPreferences home_new_url_id_Preferences = mContext.getSharedPreferences("home_new_url_id", Context.MODE_PRIVATE);
							Editor home_new_url_id_edit = home_new_url_id_Preferences.edit();
							home_new_url_id_edit.putInt("home_new_url_id", home_new_url_id_detail_num);
							home_new_url_id_edit.commit();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							//调用handler
							Message message = new Message();
							message.obj = "-2";
							new_list_init_Handler.sendMessage(message);
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// Appends on the UI thread and redraws; stopLoadMore ends the footer
						// whatever the outcome.
						mNewTieZiResultsList.addAll(mMoreNewTieZiResults);
						new_adapter.notifyDataSetChanged();
						newListView.stopLoadMore();
					}		
				}.execute();
				
			}
		});
		
		/**
		 * 首页人气的单选按钮的监听事件!
		 */
		this.home_top_people_view.setOnClickListener(new View.OnClickListener() {
			
			// Always shows the popular list, then picks the indicators from the connection
			// markers. Each _OK and _ON getter pair reads one key, so each condition really tests
			// two values. Combinations no branch matches, such as the popular load still running
			// after the newest ended, or a newest marker never written, leave the indicators as
			// they are.
			@Override
			public void onClick(View v) {
				
				String netWorkWithTabPeople_OK = getNetWorkWithTabPeople_OK();
				String netWorkWithTabNew_OK = getNetWorkWithTabNew_OK();
				
				String netWorkWithTabPeople_ON = getNetWorkWithTabPeople_ON();
				String netWorkWithTabNew_ON = getNetWorkWithTabNew_ON();
				
				
				
				
				newListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
				
				
				// Both loads are still running, so the popular spinner is shown.
				if(netWorkWithTabPeople_OK.equals("正在连接人气列表") && netWorkWithTabNew_OK.equals("正在连接最新列表") && netWorkWithTabPeople_ON.equals("正在连接人气列表") && netWorkWithTabNew_ON.equals("正在连接最新列表")){
					
					//显示正在加载的进度图案，和 界面（继续刷新）隐藏起来
					home_people_continue_load_data_layout.setVisibility(View.GONE);
					home_people_load_data_progress_bar_layout.setVisibility(View.VISIBLE);
					
					
					home_new_continue_load_data_layout.setVisibility(View.GONE);
					home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				}
				
				// Popular has ended while newest is still running. The popular retry layout is
				// shown without checking people_list_init_size.
				if(netWorkWithTabPeople_OK.equals("人气连接结束") && netWorkWithTabNew_OK.equals("正在连接最新列表") && netWorkWithTabPeople_ON.equals("人气连接结束") && netWorkWithTabNew_ON.equals("正在连接最新列表")){
					//隐藏掉正在加载的进度图案，和显示界面（继续加载）
	
					home_people_continue_load_data_layout.setVisibility(View.VISIBLE);
					home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
					
					
					home_new_continue_load_data_layout.setVisibility(View.GONE);
					home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
				}
				
				
				//连接结束,根据list_init的状态显示
				if(netWorkWithTabPeople_OK.equals("人气连接结束") && netWorkWithTabNew_OK.equals("最新连接结束") && netWorkWithTabPeople_ON.equals("人气连接结束") && netWorkWithTabNew_ON.equals("最新连接结束")){
					// Both have ended, so the outcome stored by people_list_init_Handler decides:
					// OK hides both indicators, NO shows retry, and an empty value changes
					// nothing.
					String people_list_init_size_ = mActivity.getSharedPreferences("people_list_init_size", Context.MODE_PRIVATE).getString("people_list_init_size", "");
					if(people_list_init_size_.equals("OK")){
						//隐藏掉正在加载的进度图案和界面（继续加载）
						home_people_continue_load_data_layout.setVisibility(View.GONE);
						home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
						
						
						home_new_continue_load_data_layout.setVisibility(View.GONE);
						home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
					}
					
					
					
					if(people_list_init_size_.equals("NO")){
						//隐藏掉正在加载的进度图案，和显示界面（继续加载）
						home_people_continue_load_data_layout.setVisibility(View.VISIBLE);
						home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
						
						
						home_new_continue_load_data_layout.setVisibility(View.GONE);
						home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
					}
					
				}
				
			}
		});
		
		/**
		 * 首页的最新的单选按钮的事件的监听！
		 */
		this.home_top_new_view.setOnClickListener(new View.OnClickListener() {

			// Branches on the newest load state. NO starts a load; OK switches the lists and picks
			// the indicators the way the popular button does.
			@Override
			public void onClick(View v) {
				
					String whetherOrNotObtainNewDateState = getWhetherOrNotObtainNewDateState();
					
					// NO covers both a list never loaded and a previous request that threw, so
					// tapping the tab also works as a retry.
					if(whetherOrNotObtainNewDateState.equals("NO")){
						 accessNetWorkObtainNewData();
					}
					
					if(whetherOrNotObtainNewDateState.equals("OK")){
						String netWorkWithTabPeople_OK = getNetWorkWithTabPeople_OK();
						String netWorkWithTabNew_OK = getNetWorkWithTabNew_OK();
						
						String netWorkWithTabPeople_ON = getNetWorkWithTabPeople_ON();
						String netWorkWithTabNew_ON = getNetWorkWithTabNew_ON();	
						
						// Only the OK branch switches lists. After a NO tap both lists stay hidden
						// by accessNetWorkObtainNewData until its handler shows the newest one.
						listView.setVisibility(View.GONE);
						newListView.setVisibility(View.VISIBLE);
						
						// Both loads are running, so the newest spinner is shown.
						if(netWorkWithTabPeople_OK.equals("正在连接人气列表") && netWorkWithTabNew_OK.equals("正在连接最新列表") && netWorkWithTabPeople_ON.equals("正在连接人气列表") && netWorkWithTabNew_ON.equals("正在连接最新列表")){
							//显示正在加载的进度图案，和 界面（继续刷新）隐藏起来
							home_people_continue_load_data_layout.setVisibility(View.GONE);
							home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
							home_new_continue_load_data_layout.setVisibility(View.GONE);
							home_new_load_data_progress_bar_layout.setVisibility(View.VISIBLE);
						}
						
						// Newest has ended while popular is still running. The newest retry layout
						// is shown without checking new_list_init_size.
						if(netWorkWithTabPeople_OK.equals("正在连接人气列表") && netWorkWithTabNew_OK.equals("最新连接结束") && netWorkWithTabPeople_ON.equals("正在连接人气列表") && netWorkWithTabNew_ON.equals("最新连接结束")){
							//隐藏掉正在加载的进度图案，和显示界面（继续加载）
							home_people_continue_load_data_layout.setVisibility(View.GONE);
							home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
							home_new_continue_load_data_layout.setVisibility(View.VISIBLE);
							home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
						}
						
						//连接结束,根据list_init的状态显示
						if(netWorkWithTabPeople_OK.equals("人气连接结束") && netWorkWithTabNew_OK.equals("最新连接结束") && netWorkWithTabPeople_ON.equals("人气连接结束") && netWorkWithTabNew_ON.equals("最新连接结束")){
							// Both have ended, so new_list_init_size, written by
							// new_list_init_Handler, picks retry for NO or no indicator for OK; an
							// empty value changes nothing.
							String new_list_init_size_ = mActivity.getSharedPreferences("new_list_init_size", Context.MODE_PRIVATE).getString("new_list_init_size", "");
							
								if(new_list_init_size_.equals("NO")){
									home_new_continue_load_data_layout.setVisibility(View.VISIBLE);
									home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
									
									
									home_people_continue_load_data_layout.setVisibility(View.GONE);
									home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
								}
								
								if(new_list_init_size_.equals("OK")){
									home_new_continue_load_data_layout.setVisibility(View.GONE);
									home_new_load_data_progress_bar_layout.setVisibility(View.GONE);
									
									
									
									home_people_continue_load_data_layout.setVisibility(View.GONE);
									home_people_load_data_progress_bar_layout.setVisibility(View.GONE);
								}		
						}
					}
					
			}
		});
	
	}
    
    private void getNetWorkData(){
    }
    
    /**
     * shareContentDialogInputTitleHint
     */
    private void shareContentDialogInputTitleHint(){
    	// Hint shown when the share title is empty. It cannot be cancelled by back or outside
    	// touches, only by its cancel button.
    	View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.share_title_dialog_input_hint_layout, null);
		Button share_title_dialog_input_text_hint_cancel_button = (Button)dialog_style_hint.findViewById(R.id.share_content_dialog_input_text_title_hint_cancel_button);
		//提示输入标题的Dialog
		final Dialog title_hint_Dialog = new Dialog(mContext, R.style.dialog_style);
		// 设置它的ContentView
		title_hint_Dialog.setContentView(dialog_style_hint);
		// 设置可点击取消属性
		title_hint_Dialog.setCancelable(false);
		share_title_dialog_input_text_hint_cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title_hint_Dialog.cancel();
			}
		});
		
		title_hint_Dialog.show();
    }
    
    /**
     * share_content_dialog_input_content_hint
     */
    private void shareContentDialogInputContentHint(){
    	// Same pattern, shown when the share content is empty.
    	View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.share_content_dialog_input_hint_layout, null);
		Button share_content_dialog_input_text_hint_cancel_button = (Button)dialog_style_hint.findViewById(R.id.share_content_dialog_input_text_hint_cancel_button);
		//提示输入内容的Dialog
		final Dialog content_hint_Dialog = new Dialog(mContext, R.style.dialog_style);
		// 设置它的ContentView
		content_hint_Dialog.setContentView(dialog_style_hint);
		// 设置可点击取消属性
		content_hint_Dialog.setCancelable(false);
		share_content_dialog_input_text_hint_cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content_hint_Dialog.cancel();
			}
		});
		
		content_hint_Dialog.show();
    }
    
    //ShareContentDialogImageSelect
    private void setShareContentDialogImageSelect(){
    	// Image source chooser for a share, offering gallery, camera or cancel. Every choice
    	// closes the dialog after acting.
    	View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.share_content_dialog_image_select, null);
		RelativeLayout share_content_dialog_image_select_local_photo = (RelativeLayout)dialog_style_hint.findViewById(R.id.share_content_dialog_image_select_local_photo);
		RelativeLayout share_content_dialog_image_select_camera = (RelativeLayout)dialog_style_hint.findViewById(R.id.share_content_dialog_image_select_camera);
		RelativeLayout share_content_dialog_image_select_cancel = (RelativeLayout)dialog_style_hint.findViewById(R.id.share_content_dialog_image_select_cancel);
		//选择图片的Dialog
		final Dialog image_select_Dialog = new Dialog(mContext, R.style.dialog_style);
		// 设置它的ContentView
		image_select_Dialog.setContentView(dialog_style_hint);
		// 设置可点击取消属性
		image_select_Dialog.setCancelable(false);
		share_content_dialog_image_select_local_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调用本地的相册
				Uri thisUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				//跳转到系统相册
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The gallery pick comes back through the activity's onActivityResult with request
				// code 6.
				mActivity.startActivityForResult(intent, 6);
				//当在本地的相册选择好图片之后，那么会回调到onActivityResult! 
				image_select_Dialog.cancel();
			}
		});
		
		share_content_dialog_image_select_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//先拍照，将照片的路径存储在sd卡中
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//获取sd卡的目录
				File file = new File("/sdcard/");   
				//判断目录是否存在，如果不存在，创建新的目录
				if (!file.exists())   
				{   
				 file.mkdirs();   
				}
				//通过文件名创建一个新的文件
				String path = "/sdcard/"+System.currentTimeMillis();//将当前的时间作为文件名
				//将path存储起来!
				SharedPreferences share_content_dialog_image_select_local_photo_path = mContext.getSharedPreferences("共享内容输入对话框相机照片路径", Context.MODE_PRIVATE);
				Editor share_content_dialog_image_select_local_photo_path_edit = share_content_dialog_image_select_local_photo_path.edit();
				share_content_dialog_image_select_local_photo_path_edit.putString("share_content_dialog_image_select_local_photo_path", path);
				share_content_dialog_image_select_local_photo_path_edit.commit();
				
				File image_path = new File(path);
				// An empty file is created first. A failure is only logged, and the camera is
				// still launched with the same Uri.
				if(!image_path.exists()) {
				try {
				image_path.createNewFile();
				} catch (IOException e) {
				e.printStackTrace();
				}
				}   
				// The file Uri is passed as EXTRA_OUTPUT so the camera writes the captured image
				// to that path.
				Uri image_path_uri = Uri.fromFile(image_path);
				//存储到path路径下
				intent.putExtra(MediaStore.EXTRA_OUTPUT, image_path_uri);
				// The camera result returns with request code 7.
				mActivity.startActivityForResult(intent, 7);
				//拍照完成之后，那么会回调到onActivityResult! 
				image_select_Dialog.cancel();
			}
		});
		
		share_content_dialog_image_select_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				image_select_Dialog.cancel();
			}
		});
		image_select_Dialog.show();
    }
	
    
    /**
     * 图片的帮助图片的imageView
     */
    
    public ImageView share_content_dialog_input_image_hint_;
    /**
     * 共享内容的输入对话框
     */
    private void showDialog(final String section_list,final String position) {
		// Empties the share_content_dialog_input_image cache before the dialog is built, so each
		// share dialog starts with that cache empty.
		ACache.get(mContext, "share_content_dialog_input_image").clear();
		// 自定义dialog的样式
		View dialog_style_hint = LayoutInflater.from(mContext).inflate(R.layout.share_content_dialog_input_layout, null);
		// Kept in a public field instead of a local, so the image view stays reachable after this
		// method returns.
		share_content_dialog_input_image_hint_ = (ImageView)dialog_style_hint.findViewById(R.id.share_content_dialog_input_image_hint_);
		
		share_content_dialog_input_image_hint_.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the image placeholder opens the gallery and camera chooser.
				setShareContentDialogImageSelect();
			}
		});
		
		final EditText share_content_dialog_input_title_text = (EditText)dialog_style_hint.findViewById(R.id.share_content_dialog_input_title_text);
		final EditText share_content_dialog_style_input_content_text = (EditText)dialog_style_hint.findViewById(R.id.share_content_dialog_style_input_content_text);
		Button share_content_dialog_style_input_hint_platform_select_button = (Button)dialog_style_hint.findViewById(R.id.share_content_dialog_style_input_hint_platform_select_button);
		Button share_content_dialog_style_input_hint_cancle_share_button = (Button)dialog_style_hint.findViewById(R.id.share_content_dialog_style_input_hint_cancle_share_button);
		//输入分享内容的Dialog
		final Dialog share_content_Dialog = new Dialog(mContext, R.style.dialog_style);
		// 设置它的ContentView
		share_content_Dialog.setContentView(dialog_style_hint);
		// 设置可点击取消属性
		share_content_Dialog.setCancelable(false);
		share_content_dialog_style_input_hint_platform_select_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果title或内容为空，那么进行提示
				String title_text = share_content_dialog_input_title_text.getText().toString();
				// Lengths count every character, so a title of three spaces (length 3) passes.
				// With both fields empty, both hint dialogs are shown, one over the other.
				int title_text_length = title_text.length();
				String content_text = share_content_dialog_style_input_content_text.getText().toString();
				int content_text_length = content_text.length();
				
				if(title_text_length == 0){
					//显示提示语
					shareContentDialogInputTitleHint();
				}
				
				if(content_text_length == 0){
					shareContentDialogInputContentHint();
				}
				
				// The share continues only when both fields are non-empty, and the input dialog
				// closes right after the platform dialog is opened.
				if(title_text_length > 0 && content_text_length > 0){
					showSharedSectionPlattfrom(section_list,position,title_text,content_text);
					share_content_Dialog.cancel();
				}
			}
		});
		share_content_dialog_style_input_hint_cancle_share_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share_content_Dialog.cancel();
			}
		});
		
		share_content_Dialog.show();
	}
    
    /**
     * Opens the platform chooser with the list name, the row's position string and the entered
     * title and content.
     */
    private void showSharedSectionPlattfrom(String section_list,String position,String title_text,String content_text){
    	 new SharedSectionPlattfromDialog(mContext,mActivity,mUMSocialService,section_list,position,title_text,content_text).show();
    }
  
    /**
     * Root view of the home screen, built once in the constructor.
     */
    public View getView() {
		return mHome;
	}

	/**
	 * Set from outside through setOnOpenListener; null until then.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;

	/**
	 * 侧滑打开监听
	 * 
	 * @param onOpenListener
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}	
    
    /**
     * 人气列表的适配器
     * 
     */
    public class MyPeopleAdapter extends BaseAdapter{
    	
    	private Context mContext;
    	private LayoutInflater mInflater;
    	
    	/**
    	 * The same list object as home_people_tie_zi_item in Home. getView never reads its items,
    	 * so only its size matters.
    	 */
    	public List<HomePeopleTieZiResult> mHomePeopleTieZiResults;
    	
    	
    	
    	public MyPeopleAdapter(Context context,List<HomePeopleTieZiResult> list){  
    		mInflater = LayoutInflater.from(context);
    		mHomePeopleTieZiResults = list;    
    		mContext = context;    
    		 
        }    

		@Override
		public int getCount() {
			return mHomePeopleTieZiResults.size();
		}

		@Override
		public Object getItem(int position) {
			return mHomePeopleTieZiResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a row in three passes. First it paints whatever ACache and the preferences hold
		 * for this position. Then it wires the open, like, tread and share actions. Finally it
		 * starts three threads that fetch the post, the avatar and the media image again and
		 * update the row through Handlers created here on the UI thread.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new view is inflated on every call and convertView is not used, so each call also
			// starts its own three fetch threads.
			final View view = mInflater.inflate(R.layout.home_people_item, null);
			
			RelativeLayout shou_page_qi_pao_people_center_right_layout = (RelativeLayout)view.findViewById(R.id.shou_page_qi_pao_people_center_right_layout);
			
			final TextView home_image_title_text = (TextView)view.findViewById(R.id.home_image_title_people_text);
			// Tags hold the position as a String; the click listeners read it back to find the
			// cached post.
			home_image_title_text.setTag(String.valueOf(position));
			shou_page_qi_pao_people_center_right_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String item_position = (String)home_image_title_text.getTag();
					ACache home_people_tie_zi_list_cache = ACache.get(mContext, "home_people_tie_zi_list_cache");
					// Opening works only after this row's fetch thread has cached the post. Before
					// that the lookup returns null and the click does nothing.
					HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult)home_people_tie_zi_list_cache.getAsObject(item_position);
					
					//点击跳转到显示贴子的数据的详情界面!	
					SharedPreferences people_tie_zi_zan_Preferences = mContext.getSharedPreferences("people_tie_zi_zan", Context.MODE_PRIVATE);
					// Counts saved by earlier like clicks are keyed by position; position 4, for
					// example, uses 4---like_count and 4---unlike_count. Missing values are passed
					// as empty strings.
					String zan_like_count = people_tie_zi_zan_Preferences.getString(item_position+"---"+"like_count", "");
					String zan_unlike_count = people_tie_zi_zan_Preferences.getString(item_position+"---"+"unlike_count", "");
					
					
					SharedPreferences people_tie_zi_cai_Preferences = mContext.getSharedPreferences("people_tie_zi_cai", Context.MODE_PRIVATE);
					String cai_like_count = people_tie_zi_cai_Preferences.getString(item_position+"---"+"like_count", "");
					String cai_unlike_count = people_tie_zi_cai_Preferences.getString(item_position+"---"+"unlike_count", "");
					
					if(homePeopleTieZiResult != null){
					Intent intent = new Intent();
					intent.setClass(mActivity, ChatActivity.class);
					
					intent.putExtra("zan_like_count", zan_like_count);
					intent.putExtra("zan_unlike_count", zan_unlike_count);
					
					intent.putExtra("cai_like_count", cai_like_count);
					intent.putExtra("cai_unlike_count", cai_unlike_count);
					
					
					
					
					intent.putExtra("tid", homePeopleTieZiResult.getTid());
					intent.putExtra("istop", homePeopleTieZiResult.getIstop());
					intent.putExtra("avatar", homePeopleTieZiResult.getAvatar());
					intent.putExtra("client", homePeopleTieZiResult.getClient());
					intent.putExtra("content", homePeopleTieZiResult.getContent());
					intent.putExtra("create_cn", homePeopleTieZiResult.getCreate_cn());
					intent.putExtra("format_date", homePeopleTieZiResult.getFormat_date());
					intent.putExtra("islock", homePeopleTieZiResult.getIslock());
					intent.putExtra("lasttime", homePeopleTieZiResult.getLasttime());
					intent.putExtra("posttime", homePeopleTieZiResult.getPosttime());
					intent.putExtra("comments", homePeopleTieZiResult.getComments());
					intent.putExtra("share_url", homePeopleTieZiResult.getShare_url());
					intent.putExtra("title", homePeopleTieZiResult.getTitle());
					intent.putExtra("type", homePeopleTieZiResult.getType());
					intent.putExtra("uid", homePeopleTieZiResult.getUid());
					intent.putExtra("username", homePeopleTieZiResult.getUsername());
					intent.putExtra("media_url", homePeopleTieZiResult.getMedia_url());
					// Marks the source list and passes the cache position string to the screen
					// being opened.
					intent.putExtra("home_people", "home_people");
					intent.putExtra("home_people_tid_cache_position", item_position);
					intent.putExtra("section_list", "home_people_list_section");
					//携带操作!
					mActivity.startActivityForResult(intent, 8);
				}
			}});
		
			
			final TextView home_create_item_time = (TextView)view.findViewById(R.id.home_page_qi_pao_create_people_time);
			
			
			final ImageView home_photo_item_avatar = (ImageView)view.findViewById(R.id.home_photo_item_people_avatar);
			
			final TextView first_page_list_tou_xiang_name = (TextView)view.findViewById(R.id.home_page_list_tou_xiang_people_name);
			//image!
			final ImageView home_title_image_item = (ImageView)view.findViewById(R.id.home_title_image_people_768_item);

			//红色跳动的心!
			LinearLayout home_hong_xing_layout = (LinearLayout)view.findViewById(R.id.home_hong_xing_people_layout);
			final Button hong_tao_xing_button = (Button)view.findViewById(R.id.home_hong_tao_xin_people_button);
			hong_tao_xing_button.setTag(String.valueOf(position));
			
			final TextView home_hong_tao_xing_people_text = (TextView)view.findViewById(R.id.home_hong_tao_xin_people_text);

			final LinearLayout home_da_mu_zhi_layout = (LinearLayout)view.findViewById(R.id.home_da_mu_zhi_people_layout);
			final Button da_mu_zi_button = (Button)view.findViewById(R.id.home_da_mu_zi_people_button);
			da_mu_zi_button.setTag(String.valueOf(position));
			
			final TextView home_da_mu_zi_people_text = (TextView)view.findViewById(R.id.home_da_mu_zi_people_text);
			
			
			
			
			final LinearLayout layout = (LinearLayout)view.findViewById(R.id.home_xiang_qing_hui_fu_people_layout);
			final Button button = (Button)view.findViewById(R.id.home_xiang_qing_hui_fu_people_button);
			
			final TextView xiang_qing_hui_fu_text = (TextView)view.findViewById(R.id.home_xiang_qing_hui_fu_people_text);
			
			// The comment count from the cached post, if there is one, is shown before any fetch.
			ACache home_people_tie_zi_list_cache = ACache.get(mContext, "home_people_tie_zi_list_cache");
			HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult)home_people_tie_zi_list_cache.getAsObject(String.valueOf(position));
			if(homePeopleTieZiResult != null){
				xiang_qing_hui_fu_text.setText(homePeopleTieZiResult.getComments());
			}
			
			
			// Created inside getView on the UI thread, so its handleMessage can update this row's
			// views. It fills them from the freshly fetched post.
			final Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult)msg.obj;
					home_image_title_text.setText(homePeopleTieZiResult.getContent());
					home_create_item_time.setText(homePeopleTieZiResult.getCreate_cn());
					first_page_list_tou_xiang_name.setText(homePeopleTieZiResult.getUsername());
					xiang_qing_hui_fu_text.setText(homePeopleTieZiResult.getComments());
					// istop and islock are written into the like and tread count views, replacing
					// any counts restored from preferences once the fetch completes.
					home_hong_tao_xing_people_text.setText(homePeopleTieZiResult.getIstop());
					home_da_mu_zi_people_text.setText(homePeopleTieZiResult.getIslock());
				}
			};
			
			
			// First paint from the cache for this position; the fetch below refreshes it.
			ACache home_people_tie_zi_list_cache_ = ACache.get(mContext, "home_people_tie_zi_list_cache");
			HomePeopleTieZiResult homePeopleTieZiResult_ = (HomePeopleTieZiResult)home_people_tie_zi_list_cache_.getAsObject(String.valueOf(position));
			if(homePeopleTieZiResult_ != null){
				home_image_title_text.setText(homePeopleTieZiResult_.getContent());
				home_create_item_time.setText(homePeopleTieZiResult_.getCreate_cn());
				first_page_list_tou_xiang_name.setText(homePeopleTieZiResult_.getUsername());
				home_hong_tao_xing_people_text.setText(homePeopleTieZiResult_.getIstop());
				home_da_mu_zi_people_text.setText(homePeopleTieZiResult_.getIslock());
			}
			// For example, position 7 requests the popular list with first argument 7 and size 1
			// and takes element 0. An empty jokes array throws JSONException, which is logged, and
			// the cached values stay on screen.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String position_ = String.valueOf(position);
					try {
						String quPeopleTieZiList = Constants.getQuPeopleTieZiList(String.valueOf(position),"monthly","popular","1");
						JSONArray people_jokes_JsonArray = ConnectionNetObtainData.getJsonObjectData(quPeopleTieZiList).getJSONArray("jokes");
						int people_length = people_jokes_JsonArray.length();
						JSONObject people_jsonObject = people_jokes_JsonArray.getJSONObject(0);									
						HomePeopleTieZiResult homePeopleTieZiResult = new HomePeopleTieZiResult();
						String avatar = people_jsonObject
								.getString("avatar");
						String client = people_jsonObject
								.getString("client");
						String comments = people_jsonObject
								.getString("comments");
						String content = people_jsonObject
								.getString("content");
						String created_cn = people_jsonObject
								.getString("created_cn");
						String format_date = people_jsonObject
								.getString("format_date");
						String islock = people_jsonObject
								.getString("islock");
						String istop = people_jsonObject
								.getString("istop");
						String lasttime = people_jsonObject
								.getString("lasttime");
						String media_url = people_jsonObject
								.getString("media_url");
						String posttime = people_jsonObject
								.getString("posttime");
						String share_url = people_jsonObject
								.getString("share_url");
						String tid = people_jsonObject
								.getString("tid");
						String title = people_jsonObject
								.getString("title");
						String type = people_jsonObject
								.getString("type");
						String uid = people_jsonObject
								.getString("uid");
						String username = people_jsonObject
								.getString("username");
						homePeopleTieZiResult.setAvatar(avatar);
						homePeopleTieZiResult.setClient(client);
						homePeopleTieZiResult.setComments(comments);
						homePeopleTieZiResult.setContent(content);
						homePeopleTieZiResult.setCreate_cn(created_cn);
						homePeopleTieZiResult.setFormat_date(format_date);
						homePeopleTieZiResult.setIslock(islock);
						homePeopleTieZiResult.setIstop(istop);
						homePeopleTieZiResult.setLasttime(lasttime);
						homePeopleTieZiResult.setMedia_url(media_url);
						homePeopleTieZiResult.setPosttime(posttime);
						homePeopleTieZiResult.setShare_url(share_url);
						homePeopleTieZiResult.setTid(tid);
						homePeopleTieZiResult.setTitle(title);
						homePeopleTieZiResult.setType(type);
						homePeopleTieZiResult.setUid(uid);
						homePeopleTieZiResult.setUsername(username);
						Message message = new Message();
						message.obj = homePeopleTieZiResult;
						// The UI update is posted before the post is cached, so for a short time a
						// click can still find no cache entry.
						mHandler.sendMessage(message);
						
						ACache home_people_tie_zi_list_cache = ACache.get(mContext, "home_people_tie_zi_list_cache");
						// Cached under the position string, where the click listeners and later
						// getView calls look it up.
						home_people_tie_zi_list_cache.put(String.valueOf(position), homePeopleTieZiResult);		
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			/**
			 * 这是红心跳动的handler!
			 */
			final Handler home_hong_xing_layout_Handler = new Handler(){
				// Shows the like and tread counts returned by the like request.
				@Override
				public void handleMessage(Message msg) {
					UserSectionClickLikeAndTreadData homePeopleZanCaiCount = (UserSectionClickLikeAndTreadData)msg.obj;
	                String user_like_count = homePeopleZanCaiCount.getUser_like_count();
	                String user_unlike_count = homePeopleZanCaiCount.getUser_unlike_count();
	                home_hong_tao_xing_people_text.setText(user_like_count);
	                home_da_mu_zi_people_text.setText(user_unlike_count);
				}
			};
			
			
			//给"红心跳动"按钮设置的监听事件!
			home_hong_xing_layout.setOnClickListener(new OnClickListener() {

			// Refuses a second like and a like on a trodden post, using markers keyed by tid.
			// Otherwise it sends the like in the background and marks the post as liked right
			// away.
			@Override
			public void onClick(View v) {
				/**
				 * 这是人气列表的红心跳动!
				 */
				final String item_position = (String)hong_tao_xing_button.getTag();
				ACache home_people_tie_zi_list_cache = ACache.get(mContext, "home_people_tie_zi_list_cache");
				final HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult)home_people_tie_zi_list_cache.getAsObject(item_position);
				// Without a cached post there is no tid, so the click is ignored.
				if(homePeopleTieZiResult == null){
					return;
				}
				String tid = homePeopleTieZiResult.getTid();
				SharedPreferences people_tie_zi_zan_read = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
				String zan_guo = people_tie_zi_zan_read.getString(homePeopleTieZiResult.getTid(),"");
				
				SharedPreferences people_tie_zi_cai_read = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
				String user_cai_guo_de = people_tie_zi_cai_read.getString(homePeopleTieZiResult.getTid(),"");
				// Already liked is checked first, so a post that is both liked and trodden shows
				// the liked message.
				if(zan_guo.equals("赞")){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setItems(new String[]{"亲，这个段子您已经赞过了!"}, null);
					builder.create().show();
				}else{
					if(user_cai_guo_de.equals("踩")){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setItems(new String[]{"亲，这个段子您不能同时赞和踩!"}, null);
						builder.create().show();
					}else{
						//将数据进行存储!
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// The like request returns the post's new counts; these update
									// the row and are saved under the position keys.
									String zanTieZiList = Constants.getZanTieZiList(homePeopleTieZiResult.getTid());
									JSONObject jsonObjectData = ConnectionNetObtainData.getJsonObjectData(zanTieZiList);
									String like_count = jsonObjectData.getString("like_count");
									String unlike_count = jsonObjectData.getString("unlike_count");
									UserSectionClickLikeAndTreadData homePeopleZanCaiCount = new UserSectionClickLikeAndTreadData();
									homePeopleZanCaiCount.setUser_like_count(like_count);
									homePeopleZanCaiCount.setUser_unlike_count(unlike_count);
									Message message = new Message();
									message.obj = homePeopleZanCaiCount;
									home_hong_xing_layout_Handler.sendMessage(message);
									//将数据进行存储，下次显示时直接从存储中取出数据
									SharedPreferences people_tie_zi_Preferences = mContext.getSharedPreferences("people_tie_zi_zan", Context.MODE_PRIVATE);
									Editor people_tie_zi_zan = people_tie_zi_Preferences.edit();
									// Keyed by position, for example 2---like_count, which matches
									// what getView and the open click read.
									people_tie_zi_zan.putString(item_position+"---"+"like_count", like_count);
									people_tie_zi_zan.putString(item_position+"---"+"unlike_count", unlike_count);
									people_tie_zi_zan.commit();
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// The red heart and the liked marker are set on the UI thread at once,
						// whether or not the background request succeeds.
						hong_tao_xing_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);	
						SharedPreferences people_tie_zi_zan_save = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
						Editor people_tie_zi_zan_position = people_tie_zi_zan_save.edit();
						people_tie_zi_zan_position.putString(homePeopleTieZiResult.getTid(), "赞");
						people_tie_zi_zan_position.commit();	
					}
				}
			}
		});			
						
		/**
		 * 这是人气列表的点赞的数据存储!
		 */
		SharedPreferences people_tie_zi_Preferences = mContext.getSharedPreferences("people_tie_zi_zan", Context.MODE_PRIVATE);
		// Restores the like counts saved for this position. Tread counts are applied later, so
		// when both exist the tread values are the ones shown.
		String zan_like_count = people_tie_zi_Preferences.getString(position+"---"+"like_count", "");
		String zan_unlike_count = people_tie_zi_Preferences.getString(position+"---"+"unlike_count", "");
		if(!zan_like_count.equals("") && zan_like_count != null){
			home_hong_tao_xing_people_text.setText(zan_like_count);
			home_da_mu_zi_people_text.setText(zan_unlike_count);
		}
		
		/**
		 * 如果之前点过赞或踩，那么显示出来!
		 */
		if(homePeopleTieZiResult_ != null){
			// Button backgrounds reflect the like and tread markers, keyed by tid, of the cached
			// post.
			SharedPreferences people_tie_zi_zan_save = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
			String zan_preferences = people_tie_zi_zan_save.getString(homePeopleTieZiResult_.getTid(), "");
			if(!zan_preferences.equals("") && zan_preferences != null){
				hong_tao_xing_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);
			}
			
			SharedPreferences people_tie_zi_cai_position = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
			String cai_preferences = people_tie_zi_cai_position.getString(homePeopleTieZiResult.getTid(), "");
			if(!cai_preferences.equals("") && cai_preferences != null){
				da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
			}
		}
						
							
			//给"大拇指"按钮设置的监听事件!
			final Handler home_da_mu_zhi_layout_Handler = new Handler(){
				// Same display as the like handler, but for the counts returned by the tread
				// request.
				@Override
				public void handleMessage(Message msg) {
					UserSectionClickLikeAndTreadData homePeopleZanCaiCount = (UserSectionClickLikeAndTreadData)msg.obj;
	                String user_like_count = homePeopleZanCaiCount.getUser_like_count();
	                String user_unlike_count = homePeopleZanCaiCount.getUser_unlike_count();
	                home_hong_tao_xing_people_text.setText(user_like_count);
	                home_da_mu_zi_people_text.setText(user_unlike_count);
				}
			};
			// Refuses a tread when the post was already trodden or already liked, checking trodden
			// first. Otherwise the tread request runs in the background, and the marker and button
			// background are set at once.
			home_da_mu_zhi_layout.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(View v) {
					final String item_position = (String)da_mu_zi_button.getTag();
					ACache home_people_tie_zi_list_cache = ACache.get(mContext, "home_people_tie_zi_list_cache");
					final HomePeopleTieZiResult homePeopleTieZiResult = (HomePeopleTieZiResult)home_people_tie_zi_list_cache.getAsObject(item_position);
					if(homePeopleTieZiResult == null){
						return;
					}
					String tid = homePeopleTieZiResult.getTid();
					
					SharedPreferences people_tie_zi_zan_read = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
					String user_zan_guo_de = people_tie_zi_zan_read.getString(homePeopleTieZiResult.getTid(),"");
					
					SharedPreferences people_tie_zi_cai_position_Preferences = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
					String user_cai_guo_de = people_tie_zi_cai_position_Preferences.getString(homePeopleTieZiResult.getTid(), "");
					
					if(user_cai_guo_de.equals("踩")){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setItems(new String[]{"亲，这个段子您踩过了!"}, null);
						builder.create().show();
					}else{
						if(user_zan_guo_de.equals("赞")){
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setItems(new String[]{"亲，这个段子您不能同时赞和踩!"}, null);
							builder.create().show();
						}else{
							//将数据进行存储!
							new Thread(new Runnable() {
								
								@Override
								public void run() {
								
										try {
											String caiTieZiList = Constants.getCaiTieZiList(homePeopleTieZiResult.getTid());
											// This request uses its own HttpClient and decodes the
											// body as UTF-8 before parsing. Every exception is
											// caught and logged.
											HttpGet mHttpGet = new HttpGet(caiTieZiList);
											HttpClient mHttpClient = new DefaultHttpClient();
											HttpResponse httpResponse = mHttpClient.execute(mHttpGet);
											
											HttpEntity httpEntity = httpResponse.getEntity();
											byte[] byteArray = EntityUtils.toByteArray(httpEntity);
											String response_string = new String(byteArray,"UTF-8");
											JSONObject jsonObject = new JSONObject(response_string);
											String like_count = jsonObject.getString("like_count");
											String unlike_count = jsonObject.getString("unlike_count");

											UserSectionClickLikeAndTreadData homePeopleZanCaiCount = new UserSectionClickLikeAndTreadData();
											homePeopleZanCaiCount.setUser_like_count(like_count);
											homePeopleZanCaiCount.setUser_unlike_count(unlike_count);
											Message message = new Message();
											message.obj = homePeopleZanCaiCount;
											home_da_mu_zhi_layout_Handler.sendMessage(message);

											SharedPreferences people_tie_zi_Preferences = mContext.getSharedPreferences("people_tie_zi_cai", Context.MODE_PRIVATE);
											Editor people_tie_zi_cai_edit = people_tie_zi_Preferences.edit();
											// Saved in the people_tie_zi_cai file with the same
											// position keys as the like counts.
											people_tie_zi_cai_edit.putString(item_position+"---"+"like_count", like_count);
											people_tie_zi_cai_edit.putString(item_position+"---"+"unlike_count", unlike_count);
											people_tie_zi_cai_edit.commit();
										} catch (Exception e) {
											e.printStackTrace();
										}
								}

							}).start();
							
							SharedPreferences people_tie_zi_cai_position = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
							Editor people_tie_zi_cai_position_edit = people_tie_zi_cai_position.edit();
							people_tie_zi_cai_position_edit.putString(homePeopleTieZiResult.getTid(), "踩");
							people_tie_zi_cai_position_edit.commit();
							
							da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
						}
					}
				}
			});
			
			/**
			 * 这是人气列表的点踩的数据存储!
			 */
			SharedPreferences people_tie_zi_cai_Preferences = mContext.getSharedPreferences("people_tie_zi_cai", Context.MODE_PRIVATE);
			// Tread counts for this position are applied after the like counts, so they win when
			// both exist.
			String cai_like_count = people_tie_zi_cai_Preferences.getString(position+"---"+"like_count", "");
			String cai_unlike_count = people_tie_zi_cai_Preferences.getString(position+"---"+"unlike_count", "");
			if(!cai_unlike_count.equals("") && cai_unlike_count != null){
				home_hong_tao_xing_people_text.setText(cai_like_count);
				home_da_mu_zi_people_text.setText(cai_unlike_count);
			}
		
			/*-----------------------------转发------------------------------------*/
			//获取组件
			final LinearLayout home_feng_xiang_layout = (LinearLayout)view.findViewById(R.id.home_feng_xiang_people_layout);
			final Button feng_xiang_button = (Button)view.findViewById(R.id.home_feng_xiang_people_button);
			
			feng_xiang_button.setTag(String.valueOf(position));
			final TextView feng_xiang_text = (TextView)view.findViewById(R.id.home_feng_xiang_people_text);
			
			home_feng_xiang_layout.setTag(position);
			
			home_feng_xiang_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Share opens the input dialog with the list name home_people_list and this
					// row's position string.
					showDialog("home_people_list",(String)feng_xiang_button.getTag());
				}
			});
			
			
			/*****avatar*****/		
			final Handler avatar_Handler = new Handler(){
				// Puts the rounded avatar into this row's image view.
				@Override
				public void handleMessage(Message msg) {
					Bitmap avatar_roundBitmap = (Bitmap)msg.obj;
				    home_photo_item_avatar.setImageBitmap(avatar_roundBitmap);
				}
			};
			
		    // The cached round avatar for this position is shown before the new fetch.
		    ACache userBitmapChache = ACache.get(mContext, "home_people_avatar_BitmapChache");
		    Bitmap avatar_roundBitmap = userBitmapChache.getAsBitmap(String.valueOf(position));
			if(avatar_roundBitmap != null){
				home_photo_item_avatar.setImageBitmap(avatar_roundBitmap);
			}
			
			// Repeats the per-position post request only to read avatar, then downloads, decodes
			// and rounds the image.
			new Thread(new Runnable() {
				
				@Override
				public void run() {			
						try {
							String quPeopleTieZiList = Constants.getQuPeopleTieZiList(String.valueOf(position),"monthly","popular","1");

								JSONArray people_jokes_JsonArray = ConnectionNetObtainData.getJsonObjectData(quPeopleTieZiList).getJSONArray("jokes");
								int people_length = people_jokes_JsonArray.length();
								JSONObject people_jsonObject = people_jokes_JsonArray.getJSONObject(0);
								//头像的加载!
								String avatar = people_jsonObject.getString("avatar");
								if(avatar != null){
								URL mUrl_avatar = new URL(avatar);
								// A URL that cannot be opened throws IOException, which is logged,
								// and any cached avatar stays.
								InputStream avatar_stream = mUrl_avatar.openStream();
								
								//变成bitmap
								Bitmap avatar_Bitmap = BitmapFactory.decodeStream(avatar_stream);
								//将得到的bitmap图片进行简单加工，变成圆的！
								Bitmap avatar_roundBitmap = PhotoUtil.toRoundBitmap(avatar_Bitmap);
								Message message = new Message();
								message.obj = avatar_roundBitmap;
								avatar_Handler.sendMessage(message);
								
								ACache userBitmapChache = ACache.get(mContext, "home_people_avatar_BitmapChache");
							    // The rounded bitmap is cached per position for the next getView.
							    userBitmapChache.put(String.valueOf(position), avatar_roundBitmap);
								}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (JSONException e) {
							e.printStackTrace();
						}	
				}
			}).start();
			
			/**
			 * 根据处理的handler的而不同显示
			 */
			final RelativeLayout home_image_title_people_image_item_layout = (RelativeLayout)view.findViewById(R.id.home_image_title_people_image_item_layout);
			// A non-null bitmap shows the image area and sizes the image view from the stored
			// original dimensions; a null bitmap hides the area.
			final Handler media_handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Bitmap media_Bitmap = (Bitmap)msg.obj;
					if(media_Bitmap != null){
						home_image_title_people_image_item_layout.setVisibility(View.VISIBLE);
						SharedPreferences home_people_section_media_image_dimension = mContext.getSharedPreferences("home_people_section_media_image_dimension", Context.MODE_PRIVATE);
						String image_dimension = home_people_section_media_image_dimension.getString(String.valueOf(position), "");
						// The stored value is the original width, a plus sign, then the height.
						// For example 640+480 gives substring1 640 and substring2 480, so the view
						// becomes 640 by 480 pixels. With no stored value, the area is shown but
						// no bitmap is set.
						if(!image_dimension.equals("") && image_dimension != null && image_dimension.contains("+")){
							int substring_position = image_dimension.indexOf("+");
							int length = image_dimension.length();
							String substring1 = image_dimension.substring(0, substring_position);
							String substring2 = image_dimension.substring(substring_position+1, length);
							LayoutParams layoutParams = home_title_image_item.getLayoutParams();
							layoutParams.height = Integer.valueOf(substring2);
							layoutParams.width = Integer.valueOf(substring1);
							home_title_image_item.setLayoutParams(layoutParams);
							home_title_image_item.setImageBitmap(media_Bitmap);
						}
					}
					if(media_Bitmap == null){
						home_image_title_people_image_item_layout.setVisibility(View.GONE);
					}
						
				}
			};
			
			// The cached media bitmap is painted first, using the same sizing rule.
			ACache home_people_media_bitmap_cache = ACache.get(mContext, "home_people_media_BitmapCache");
			Bitmap media_Bitmap = home_people_media_bitmap_cache.getAsBitmap(String.valueOf(position));
			if(media_Bitmap != null){
				home_image_title_people_image_item_layout.setVisibility(View.VISIBLE);
				SharedPreferences home_people_section_media_image_dimension = mContext.getSharedPreferences("home_people_section_media_image_dimension", Context.MODE_PRIVATE);
				String image_dimension = home_people_section_media_image_dimension.getString(String.valueOf(position), "");
				if(!image_dimension.equals("") && image_dimension != null && image_dimension.contains("+")){
					int substring_position = image_dimension.indexOf("+");
					int length = image_dimension.length();
					String substring1 = image_dimension.substring(0, substring_position);
					String substring2 = image_dimension.substring(substring_position+1, length);
					LayoutParams layoutParams = home_title_image_item.getLayoutParams();
					layoutParams.height = Integer.valueOf(substring2);
					layoutParams.width = Integer.valueOf(substring1);
					home_title_image_item.setLayoutParams(layoutParams);
					home_title_image_item.setImageBitmap(media_Bitmap);
				}
			}
			
			// Fetches the post again to get media_url, then downloads the image twice: once to
			// learn its size and once to decode it.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String quPeopleTieZiList = Constants.getQuPeopleTieZiList(String.valueOf(position),"monthly","popular","1");

						JSONObject jsonObjectData = ConnectionNetObtainData.getJsonObjectData(quPeopleTieZiList);
						JSONArray people_jokes_JsonArray = jsonObjectData.getJSONArray("jokes");
						int people_length = people_jokes_JsonArray.length();
						JSONObject people_jsonObject = people_jokes_JsonArray.getJSONObject(0);
						String media_url = people_jsonObject.getString("media_url");
						// An empty media_url takes the else branch below, which clears the cache
						// entry and hides the area.
						if(media_url != null && !media_url.equals("")){
							Bitmap media_Bitmap;
							HttpClient client = new DefaultHttpClient();  
							HttpGet httpGet = new HttpGet(media_url);
							HttpResponse response = client.execute(httpGet);
							int statusCode = response.getStatusLine().getStatusCode();
							InputStream is = response.getEntity().getContent();
							BitmapFactory.Options opts = new BitmapFactory.Options();  
		                    // With inJustDecodeBounds only outWidth and outHeight are filled and
		                    // no bitmap is returned. The stream is used up by then, which is why
		                    // the second request below is needed.
		                    opts.inJustDecodeBounds = true;  //只取图片的属性
		                    opts.inSampleSize = 1;  //图片的缩放
		                    Bitmap decodeStream = BitmapFactory.decodeStream(is, null, opts);
		                    int imageWidth = opts.outWidth;
		                    int imageHeight = opts.outHeight;
		                    SharedPreferences home_people_section_media_image_dimension = mContext.getSharedPreferences("home_people_section_media_image_dimension", Context.MODE_PRIVATE);
		                    Editor home_people_section_media_image_dimension_edit = home_people_section_media_image_dimension.edit();
		                    // Saved as width+height, for example 640+480, under the position, for
		                    // the handler and for later getView calls.
		                    home_people_section_media_image_dimension_edit.putString(String.valueOf(position), String.valueOf(imageWidth)+"+"+String.valueOf(imageHeight));
		                    home_people_section_media_image_dimension_edit.commit();
		                    
		                    HttpClient client_ = new DefaultHttpClient();  
							HttpGet httpGet_ = new HttpGet(media_url);
							HttpResponse response_ = client_.execute(httpGet_);
							int statusCode_ = response_.getStatusLine().getStatusCode();
							InputStream is_ = response_.getEntity().getContent();
							BitmapFactory.Options opts_ = new BitmapFactory.Options();  
		                    // inSampleSize 4 shrinks each side by four, so a 640x480 image decodes
		                    // to about 160x120 while the view is still sized to the stored 640 by
		                    // 480.
		                    opts_.inSampleSize = 4;   
		                    media_Bitmap = BitmapFactory.decodeStream(is_, null, opts_);
		                    
		                    int outWidth = opts_.outWidth;
	                        int outHeight = opts_.outHeight;
	                        if(media_Bitmap != null){
	                        	int image_width = media_Bitmap.getWidth();
								int image_height = media_Bitmap.getHeight();
	                        	Message message = new Message();
								message.obj = media_Bitmap;
								media_handler.sendMessage(message);
								ACache home_people_media_BitmapCache = ACache.get(mContext, "home_people_media_BitmapCache");
								home_people_media_BitmapCache.put(String.valueOf(position), media_Bitmap);	
	                        }
	                        // A failed decode sends a null bitmap, which hides the image area.
	                        if(media_Bitmap == null){
								Message message = new Message();
								message.obj = media_Bitmap;
								media_handler.sendMessage(message);
							}

						}else{
							// new Message() carries a null obj, which the handler treats as having
							// no image.
							ACache.get(mContext, "home_people_media_BitmapCache").remove(String.valueOf(position));
							media_handler.sendMessage(new Message());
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

			return view;
		}
    }
   
    
    /**
     * 最新页面的listview的adapter
     *
     */
    public class MyNewAdapter extends BaseAdapter{
    	
    	
    	private Context mContext;
    	private LayoutInflater mInflater;
    	/**
    	 * 最新贴子的集合
    	 */
    	public List<NewTieZiResult> mNewTieZiResults;
    	/**
    	 * Used to start ChatActivity. Home passes this same activity as the adapter's context.
    	 */
    	private Activity mActivity;
    	
    	public MyNewAdapter(Context context,List<NewTieZiResult> mNewTieZiResults,Activity mActivity){           
    		mInflater = LayoutInflater.from(context);
    		this.mNewTieZiResults = mNewTieZiResults;  
    		mContext = context;
    		this.mActivity = mActivity;
        }    
		@Override
		public int getCount() {
			return mNewTieZiResults.size();
		}
		@Override
		public Object getItem(int position) {
			return mNewTieZiResults.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Builds each row the same way as the popular adapter, but for the newest list. It has its
		 * own cache folders and preference files (home_new_* and new_tie_zi_*) and decodes media
		 * with a sample size of 3.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			/**
			 * 读取用户的基本的信息
			 */
			SharedPreferences user_preference = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
			String user_id = user_preference.getString("id", "");
			String user_token = user_preference.getString("token", "");
			String user_phone = user_preference.getString("phone", "");
			String user_password = user_preference.getString("password", "");
			String user_username = user_preference.getString("username", "");
			String user_Score = user_preference.getString("score", "");
			
			final View view = mInflater.inflate(R.layout.home_new_item, null);
			
			final TextView home_image_title_new_text = (TextView)view.findViewById(R.id.home_image_title_new_text);
		
			RelativeLayout shou_page_qi_pao_people_center_right_layout = (RelativeLayout)view.findViewById(R.id.shou_page_qi_pao_people_center_right_layout);
			
			
			// Here the tag is an Integer, unlike the String tags in the popular adapter; the open
			// click casts it back to Integer.
			home_image_title_new_text.setTag(Integer.valueOf(position));//点击第几个段子
			
			shou_page_qi_pao_people_center_right_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int item_position = (Integer)home_image_title_new_text.getTag();
					ACache home_new_tie_zi_list_cache = ACache.get(mContext, "home_new_tie_zi_list_cache");
					NewTieZiResult mNewTieZiResult = (NewTieZiResult)home_new_tie_zi_list_cache.getAsObject(String.valueOf(item_position));
					
					//点击跳转到显示贴子的数据的详情界面!	
					SharedPreferences new_tie_zi_zan_Preferences = mContext.getSharedPreferences("new_tie_zi_zan", Context.MODE_PRIVATE);
					// Counts are read with the captured position, which equals the tagged
					// item_position.
					String zan_like_count = new_tie_zi_zan_Preferences.getString(String.valueOf(position)+"---"+"like_count", "");
					String zan_unlike_count = new_tie_zi_zan_Preferences.getString(String.valueOf(position)+"---"+"unlike_count", "");
					
					
					SharedPreferences new_tie_zi_cai_Preferences = mContext.getSharedPreferences("new_tie_zi_cai", Context.MODE_PRIVATE);
					String cai_like_count = new_tie_zi_cai_Preferences.getString(String.valueOf(position)+"---"+"like_count", "");
					String cai_unlike_count = new_tie_zi_cai_Preferences.getString(String.valueOf(position)+"---"+"unlike_count", "");
						
					if(mNewTieZiResult != null){
						Intent intent = new Intent();
						intent.setClass(mActivity, ChatActivity.class);
						intent.putExtra("tid", mNewTieZiResult.getTid());
						
						intent.putExtra("zan_like_count", zan_like_count);
						intent.putExtra("zan_unlike_count", zan_unlike_count);
						
						intent.putExtra("cai_like_count", cai_like_count);
						intent.putExtra("cai_unlike_count", cai_unlike_count);
						
						intent.putExtra("istop", mNewTieZiResult.getIstop());
						intent.putExtra("avatar", mNewTieZiResult.getAvatar());
						intent.putExtra("client", mNewTieZiResult.getClient());
						intent.putExtra("content", mNewTieZiResult.getContent());
						intent.putExtra("create_cn", mNewTieZiResult.getCreated_cn());
						intent.putExtra("format_date", mNewTieZiResult.getFormat_date());
						intent.putExtra("islock", mNewTieZiResult.getIslock());
						intent.putExtra("lasttime", mNewTieZiResult.getLasttime());
						intent.putExtra("posttime", mNewTieZiResult.getPosttime());
						intent.putExtra("comments", mNewTieZiResult.getComments());
						intent.putExtra("share_url", mNewTieZiResult.getShare_url());
						intent.putExtra("title", mNewTieZiResult.getTitle());
						intent.putExtra("type", mNewTieZiResult.getType());
						intent.putExtra("uid", mNewTieZiResult.getUid());
						intent.putExtra("username", mNewTieZiResult.getUsername());
						intent.putExtra("media_url", mNewTieZiResult.getMedia_url());
						// The cache position is sent as a String, even though the tag held an
						// Integer.
						intent.putExtra("home_new_tid_cache_position", String.valueOf(item_position));
						intent.putExtra("home_new", "home_new");
						intent.putExtra("section_list", "home_new_list_section");
						//携带操作!
						mActivity.startActivityForResult(intent, 8);
					}
					
				}
			});
			
			final TextView home_create_item_time = (TextView)view.findViewById(R.id.home_page_qi_pao_create_new_time);
			
			final ImageView home_photo_item_avatar = (ImageView)view.findViewById(R.id.home_photo_item_new_avatar);
			
			/**
			 * 用户的昵称!
			 */
			final TextView first_page_list_tou_xiang_name = (TextView)view.findViewById(R.id.home_page_list_tou_xiang_new_name);
			//image!
			final ImageView home_title_image_item = (ImageView)view.findViewById(R.id.home_title_image_new_720_item);
			
			
			//大拇指的按钮
			final LinearLayout home_da_mu_zhi_layout = (LinearLayout)view.findViewById(R.id.home_da_mu_zhi_new_layout);
	
	
			final Button da_mu_zi_button = (Button)view.findViewById(R.id.home_da_mu_zi_new_button);
			final TextView da_mu_zi_text = (TextView)view.findViewById(R.id.home_da_mu_zi_new_text);
			//给按钮添加标记位置!
			home_da_mu_zhi_layout.setTag(position);

			//红色跳动的心!
			LinearLayout home_hong_xing_layout = (LinearLayout)view.findViewById(R.id.home_hong_xing_new_layout);
			final Button hong_tao_xing_button = (Button)view.findViewById(R.id.home_hong_tao_xin_new_button);
			// The heart button's String tag is read by both the like click and the tread click of
			// this row.
			hong_tao_xing_button.setTag(String.valueOf(position));
			final TextView hong_tao_xin_text = (TextView)view.findViewById(R.id.hong_tao_xin_new_text);

			home_hong_xing_layout.setTag(position);
			
			
			// Shows the counts returned by the like request in the heart and thumb text views.
			final Handler home_hong_xing_layout_Handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					UserSectionClickLikeAndTreadData homeNewZanCaiCount = (UserSectionClickLikeAndTreadData)msg.obj;
					String user_like_count = homeNewZanCaiCount.getUser_like_count();
					String user_unlike_count = homeNewZanCaiCount.getUser_unlike_count();
					hong_tao_xin_text.setText(user_like_count);
					da_mu_zi_text.setText(user_unlike_count);
				}
			};
			// Same like rules as the popular list. The tid markers are stored in the same
			// preference files, so a post liked or trodden in one list counts as such in the
			// other.
			home_hong_xing_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 这是最新列表的红心跳动!
				 */
				final String item_position = (String)hong_tao_xing_button.getTag();
				ACache home_new_tie_zi_list_cache = ACache.get(mContext, "home_new_tie_zi_list_cache");
				final NewTieZiResult mNewTieZiResult = (NewTieZiResult)home_new_tie_zi_list_cache.getAsObject(item_position);
				if(mNewTieZiResult == null){
					return;
				}
				String newId = mNewTieZiResult.getTid();
				
				//判断是否已经点过赞了
				SharedPreferences new_tie_zi_zan_read = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
				String zan_guo = new_tie_zi_zan_read.getString(mNewTieZiResult.getTid(),"");
				
				
				SharedPreferences new_tie_zi_cai_read = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
				String user_cai_guo_de = new_tie_zi_cai_read.getString(mNewTieZiResult.getTid(),"");
				if(zan_guo.equals("赞")){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setItems(new String[]{"亲，这个段子您已经赞过了!"}, null);
					builder.create().show();
				}else{
					if(user_cai_guo_de.equals("踩")){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setItems(new String[]{"亲，这个段子您不能同时赞和踩!"}, null);
						builder.create().show();
					}else{
						//将数据进行存储!
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									String zanTieZiList = Constants.getZanTieZiList(mNewTieZiResult.getTid());
									JSONObject jsonObjectData = ConnectionNetObtainData.getJsonObjectData(zanTieZiList);
									String like_count = jsonObjectData.getString("like_count");
									String unlike_count = jsonObjectData.getString("unlike_count");
									UserSectionClickLikeAndTreadData homeNewZanCaiCount = new UserSectionClickLikeAndTreadData();
									homeNewZanCaiCount.setUser_like_count(like_count);
									homeNewZanCaiCount.setUser_unlike_count(unlike_count);
									Message message = new Message();
									message.obj = homeNewZanCaiCount;
									home_hong_xing_layout_Handler.sendMessage(message);
									SharedPreferences new_tie_zi_Preferences = mContext.getSharedPreferences("new_tie_zi_zan", Context.MODE_PRIVATE);
									Editor new_tie_zi_zan = new_tie_zi_Preferences.edit();
									// Counts are saved in new_tie_zi_zan under position keys, such
									// as 0---like_count.
									new_tie_zi_zan.putString(String.valueOf(item_position)+"---"+"like_count", jsonObjectData.getString("like_count"));
									new_tie_zi_zan.putString(String.valueOf(item_position)+"---"+"unlike_count", jsonObjectData.getString("unlike_count"));
									new_tie_zi_zan.commit();
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// The heart and the marker are set right away, whether or not the
						// background request succeeds.
						hong_tao_xing_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);	
						SharedPreferences new_tie_zi_zan_save = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
						Editor new_tie_zi_zan_position = new_tie_zi_zan_save.edit();
						new_tie_zi_zan_position.putString(mNewTieZiResult.getTid(), "赞");
						new_tie_zi_zan_position.commit();
					}
				}
			}
		});
		
		
		
		// Restores the saved like counts for this position; saved tread counts below take their
		// place when present.
		SharedPreferences new_tie_zi_Preferences = mContext.getSharedPreferences("new_tie_zi_zan", Context.MODE_PRIVATE);
		String zan_like_count = new_tie_zi_Preferences.getString(String.valueOf(position)+"---"+"like_count", "");
		String zan_unlike_count = new_tie_zi_Preferences.getString(String.valueOf(position)+"---"+"unlike_count", "");
		// The guard checks that the saved like count is not empty.
		if(!zan_like_count.equals("") && zan_unlike_count != null){
			hong_tao_xin_text.setText(zan_like_count);
			da_mu_zi_text.setText(zan_unlike_count);
		}
					
			/**
			 * 这是大拇指踩的handler
			 */
			final Handler home_da_mu_zhi_layout_Handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					UserSectionClickLikeAndTreadData homeNewZanCaiCount = (UserSectionClickLikeAndTreadData)msg.obj;
					String user_like_count = homeNewZanCaiCount.getUser_like_count();
					String user_unlike_count = homeNewZanCaiCount.getUser_unlike_count();
					hong_tao_xin_text.setText(user_like_count);
					da_mu_zi_text.setText(user_unlike_count);
				}
			};
			// Takes the position from the heart button's tag, which holds the same position as a
			// String.
			home_da_mu_zhi_layout.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(View v) {
					//找到数据的位置!
					final String item_position = (String)hong_tao_xing_button.getTag();
					ACache home_new_tie_zi_list_cache = ACache.get(mContext, "home_new_tie_zi_list_cache");
					final NewTieZiResult mNewTieZiResult = (NewTieZiResult)home_new_tie_zi_list_cache.getAsObject(item_position);
					if(mNewTieZiResult == null){
						return;
					}
					String newId = mNewTieZiResult.getTid();
					
					
					// Markers are read through the activity here; it is the same object the
					// adapter uses as its Context.
					SharedPreferences new_tie_zi_zan_read = mActivity.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
					String user_zan_guo_de = new_tie_zi_zan_read.getString(mNewTieZiResult.getTid(),"");
					
					SharedPreferences new_tie_zi_cai_position_Preferences = mActivity.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
					String user_cai_guo_de = new_tie_zi_cai_position_Preferences.getString(mNewTieZiResult.getTid(), "");
					
					//点过赞的段子不能再踩
					
					if(user_cai_guo_de.equals("踩")){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setItems(new String[]{"亲，这个段子您踩过了!"}, null);
						builder.create().show();
					}else{
						if(user_zan_guo_de.equals("赞")){
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setItems(new String[]{"亲，这个段子您不能同时赞和踩!"}, null);
							builder.create().show();
						}else{
							//将数据进行存储!
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Own HttpClient and UTF-8 decoding, as in the popular
										// tread, but here only protocol, I/O and JSON exceptions
										// are caught.
										String caiTieZiList = Constants.getCaiTieZiList(mNewTieZiResult.getTid());
										HttpGet mHttpGet = new HttpGet(caiTieZiList);
										HttpClient mHttpClient = new DefaultHttpClient();
										HttpResponse httpResponse = mHttpClient.execute(mHttpGet);
										HttpEntity httpEntity = httpResponse.getEntity();
										byte[] byteArray = EntityUtils.toByteArray(httpEntity);
										String response_string = new String(byteArray,"UTF-8");
										JSONObject jsonObject = new JSONObject(response_string);
										String like_count = jsonObject.getString("like_count");
										String unlike_count = jsonObject.getString("unlike_count");
										UserSectionClickLikeAndTreadData homeNewZanCaiCount = new UserSectionClickLikeAndTreadData();
										homeNewZanCaiCount.setUser_like_count(like_count);
										homeNewZanCaiCount.setUser_unlike_count(unlike_count);
										Message message = new Message();
										message.obj = homeNewZanCaiCount;
										home_da_mu_zhi_layout_Handler.sendMessage(message);
										SharedPreferences new_tie_zi_cai = mContext.getSharedPreferences("new_tie_zi_cai", Context.MODE_PRIVATE);
										Editor new_tie_zi_cai_edit = new_tie_zi_cai.edit();
										new_tie_zi_cai_edit.putString(String.valueOf(item_position)+"---"+"like_count", like_count);
										new_tie_zi_cai_edit.putString(String.valueOf(item_position)+"---"+"unlike_count", unlike_count);
										new_tie_zi_cai_edit.commit();
									} catch (ClientProtocolException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}).start();
							
							
							// The tread marker is keyed by tid and shared with the popular list;
							// it is written at once on the UI thread.
							SharedPreferences new_tie_zi_cai_position = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
							Editor new_tie_zi_cai_position_edit = new_tie_zi_cai_position.edit();
							//记录踩过的段子，下次再进来就显示踩过的图标!
							new_tie_zi_cai_position_edit.putString(mNewTieZiResult.getTid(), "踩");
							new_tie_zi_cai_position_edit.commit();
							
							da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
						}
						
						
					}
				}
			});
			
			/**
			 * 这是最新列表的点踩的数据存储!
			 */
			SharedPreferences new_tie_zi_cai_Preferences = mContext.getSharedPreferences("new_tie_zi_cai", Context.MODE_PRIVATE);
			// Tread counts win over like counts when both exist for this position.
			String cai_like_count = new_tie_zi_cai_Preferences.getString(String.valueOf(position)+"---"+"like_count", "");
			String cai_unlike_count = new_tie_zi_cai_Preferences.getString(String.valueOf(position)+"---"+"unlike_count", "");
			if(!cai_unlike_count.equals("") && cai_unlike_count != null){
				hong_tao_xin_text.setText(cai_like_count);
				da_mu_zi_text.setText(cai_unlike_count);
			}
			

			/*---------------评论的布局------------------------*/
			//获取组件
			final LinearLayout layout = (LinearLayout)view.findViewById(R.id.home_xiang_qing_hui_fu_new_layout);
			
			final Button button = (Button)view.findViewById(R.id.xiang_qing_hui_fu_new_button);
			
			final TextView xiang_qing_hui_fu_text = (TextView)view.findViewById(R.id.xiang_qing_hui_fu_new_text);
			
			// The cached post for this position supplies the comment count before the new fetch.
			ACache home_new_tie_zi_list_cache = ACache.get(mContext, "home_new_tie_zi_list_cache");
			NewTieZiResult mNewTieZiResult = (NewTieZiResult)home_new_tie_zi_list_cache.getAsObject(String.valueOf(position));
			if(mNewTieZiResult != null){
				xiang_qing_hui_fu_text.setText(mNewTieZiResult.getComments());
			}
			
			/**
			 * 更新显示之前缓存的数据
			 */
			final Handler mHandler = new Handler(){
				// Fills the row from a freshly fetched post, including istop and islock in the two
				// count views.
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					NewTieZiResult mNewTieZiResult = (NewTieZiResult)msg.obj;
					
					first_page_list_tou_xiang_name.setText(mNewTieZiResult.getUsername());
					
					home_image_title_new_text.setText(mNewTieZiResult.getContent());
					home_create_item_time.setText(mNewTieZiResult.getCreated_cn());
					
					xiang_qing_hui_fu_text.setText(mNewTieZiResult.getComments());
					hong_tao_xin_text.setText(mNewTieZiResult.getIstop());
					da_mu_zi_text.setText(mNewTieZiResult.getIslock());
					
				}
			};
					
							
							// Painted from the cache only when the earlier lookup found an entry.
							ACache home_new_tie_zi_list_cache_ = ACache.get(mContext, "home_new_tie_zi_list_cache");
							NewTieZiResult mNewTieZiResult_ = (NewTieZiResult)home_new_tie_zi_list_cache_.getAsObject(String.valueOf(position));
							if(mNewTieZiResult != null){
								first_page_list_tou_xiang_name.setText(mNewTieZiResult_.getUsername());
								home_image_title_new_text.setText(mNewTieZiResult_.getContent());
								home_create_item_time.setText(mNewTieZiResult_.getCreated_cn());
								xiang_qing_hui_fu_text.setText(mNewTieZiResult_.getComments());
								hong_tao_xin_text.setText(mNewTieZiResult.getIstop());
								da_mu_zi_text.setText(mNewTieZiResult.getIslock());
							}
							
							
							// Per-row fetch with the position as first argument and size 1.
							// Element 0 becomes this row's post and is cached under the position.
							new Thread(new Runnable() {								
								@Override
								public void run() {									
										try {
											String newQuTieZiList = Constants.getNewQuTieZiList(String.valueOf(position),"mothly","new","1");
											// A missing or empty jokes array throws JSONException,
											// which is only logged.
											JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(newQuTieZiList).getJSONArray("jokes").getJSONObject(0);
												
												NewTieZiResult mNewTieZiResult = new NewTieZiResult();
												
												String avatar = jsonObject.getString("avatar");
												String client = jsonObject.getString("client");
												String comments = jsonObject.getString("comments");
												String content = jsonObject.getString("content");
												String created_cn = jsonObject.getString("created_cn");
												String format_date = jsonObject.getString("format_date");
												String islock = jsonObject.getString("islock");
												String istop = jsonObject.getString("istop");
												String lasttime = jsonObject.getString("lasttime");
												String media_url = jsonObject.getString("media_url");
												String posttime = jsonObject.getString("posttime");
												String share_url = jsonObject.getString("share_url");
												String tid = jsonObject.getString("tid");
												String title = jsonObject.getString("title");
												String type = jsonObject.getString("type");
												String uid = jsonObject.getString("uid");
												String username = jsonObject.getString("username");
												
												mNewTieZiResult.setAvatar(avatar);
												mNewTieZiResult.setClient(client);
												mNewTieZiResult.setComments(comments);
												mNewTieZiResult.setContent(content);
												mNewTieZiResult.setCreated_cn(created_cn);
												mNewTieZiResult.setFormat_date(format_date);
												mNewTieZiResult.setIslock(islock);
												mNewTieZiResult.setIstop(istop);
												mNewTieZiResult.setLasttime(lasttime);
												mNewTieZiResult.setMedia_url(media_url);
												mNewTieZiResult.setPosttime(posttime);
												mNewTieZiResult.setShare_url(share_url);
												mNewTieZiResult.setTid(tid);
												mNewTieZiResult.setTitle(title);
												mNewTieZiResult.setType(type);
												mNewTieZiResult.setUid(uid);
												mNewTieZiResult.setUsername(username);
													
												Message message = new Message();
												message.obj = mNewTieZiResult;
												mHandler.sendMessage(message);
												// home_new_page_data缓存
												ACache home_new_tie_zi_list_cache = ACache.get(mContext, "home_new_tie_zi_list_cache");
												home_new_tie_zi_list_cache.put(String.valueOf(position), mNewTieZiResult);	

										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

						}).start();
						
						// Button states come from the tid markers shared with the popular list.
						if(mNewTieZiResult != null){
							//如果这个贴子已经点过赞了，then继续显示
							SharedPreferences new_tie_zi_zan_save = mContext.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE);
							String new_tie_zi_zan_data = new_tie_zi_zan_save.getString(mNewTieZiResult.getTid(), "");
							if(!new_tie_zi_zan_data.equals("") && new_tie_zi_zan_data != null){
								hong_tao_xing_button.setBackgroundResource(R.drawable.hong_tao_xin_button_hong);
							}
							
							//如果这个贴子已经点过踩了，then继续显示
							SharedPreferences new_tie_zi_cai_position = mContext.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE);
							String new_tie_zi_cai_data = new_tie_zi_cai_position.getString(mNewTieZiResult.getTid(), "");
							if(!new_tie_zi_cai_data.equals("") && new_tie_zi_cai_data != null){
								da_mu_zi_button.setBackgroundResource(R.drawable.cai_dian_ji_zhuang_tai);
							}
						}
						
						
						/*-----------------------------转发------------------------------------*/
						//获取组件
						final LinearLayout home_feng_xiang_layout = (LinearLayout)view.findViewById(R.id.home_feng_xiang_new_layout);
						final Button feng_xiang_button = (Button)view.findViewById(R.id.home_new_feng_xiang_new_button);
						
						feng_xiang_button.setTag(String.valueOf(position));
						final TextView feng_xiang_text = (TextView)view.findViewById(R.id.home_new_feng_xiang_new_text);
						
						home_feng_xiang_layout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {					
								// Share with the list name home_new_list and this row's position
								// string.
								showDialog("home_new_list",(String)feng_xiang_button.getTag());
							}
						});
						
						/****************************
						 * 用户的头像的加载!
						 */
						//处理这个头像的handler!
						final Handler avatar_Handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								Bitmap mBitmap = (Bitmap)msg.obj;
							    home_photo_item_avatar.setImageBitmap(mBitmap);
							}
						};
						
						// The cached round avatar for this position is painted before the fetch.
						ACache home_new_avatar_bitmap_cache = ACache.get(mContext, "home_new_avatar_BitmapCache");
						Bitmap home_new_avatar_Bitmap = home_new_avatar_bitmap_cache.getAsBitmap(String.valueOf(position));
						if(home_new_avatar_Bitmap != null){
							home_photo_item_avatar.setImageBitmap(home_new_avatar_Bitmap);
						}
						
						//获取头像
						new Thread(new Runnable() {
							
							@Override
							public void run() {
									// The URL is built outside the try; the fetch, decoding and
									// rounding all happen inside it.
									String newQuTieZiList = Constants.getNewQuTieZiList(String.valueOf(position),"mothly","new","1");
									try {
										String avatar_URL = ConnectionNetObtainData.getJsonObjectData(newQuTieZiList).getJSONArray("jokes").getJSONObject(0).getString("avatar");
										// An empty avatar URL skips the download and leaves any
										// cached avatar in place.
										if(avatar_URL != null && !avatar_URL.equals("")){
											URL mUrl = new URL(avatar_URL);
											InputStream avatar_stream = mUrl.openStream();                                                              
											//变成bitmap
											Bitmap avatar_Bitmap = BitmapFactory.decodeStream(avatar_stream);
											//将得到的bitmap图片进行简单加工，变成圆的！
											Bitmap avatar_roundBitmap = PhotoUtil.toRoundBitmap(avatar_Bitmap);
											Message message = new Message();
											message.obj = avatar_roundBitmap;
											avatar_Handler.sendMessage(message);
											ACache home_new_avatar_bitmap_cache = ACache.get(mContext, "home_new_avatar_BitmapCache");
											home_new_avatar_bitmap_cache.put(String.valueOf(position), avatar_roundBitmap);
										}
										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}catch (JSONException e) {
											e.printStackTrace();
										}catch (IllegalStateException e) {
											e.printStackTrace();
										}

							}
						}).start();

						/******************************** 
						 * 显示的图片的!
						 *******************************/
						
						final RelativeLayout home_image_title_new_image_item_layout = (RelativeLayout)view.findViewById(R.id.home_image_title_new_image_item_layout);
						// A non-null bitmap shows the image area and sizes the view from the
						// stored dimensions; null hides the area.
						final Handler media_handler = new Handler(){
    						@Override
    						public void handleMessage(Message msg) {
    							super.handleMessage(msg);
    							Bitmap media_Bitmap = (Bitmap)msg.obj;
    							if(media_Bitmap != null){
    								
    							home_image_title_new_image_item_layout.setVisibility(View.VISIBLE);
	    						/**
	    						 * 从本地获取从网络获取的图片尺寸!
	    						 */
	    						
	    						SharedPreferences home_new_section_media_image_dimension = mContext.getSharedPreferences("home_new_section_media_image_dimension", Context.MODE_PRIVATE);
	    						String image_dimension = home_new_section_media_image_dimension.getString(String.valueOf(position), "");
	    						// Same width+height split as the popular list; 720+1280, for
	    						// example, gives width 720 and height 1280.
	    						if(!image_dimension.equals("") && image_dimension != null && image_dimension.contains("+")){
	    							int substring_position = image_dimension.indexOf("+");
	    							String substring1 = image_dimension.substring(0, substring_position);
	    							String substring2 = image_dimension.substring(substring_position+1, image_dimension.length());
	    							LayoutParams layoutParams = home_title_image_item.getLayoutParams();
	    							layoutParams.height = Integer.valueOf(substring2);
	    							layoutParams.width = Integer.valueOf(substring1);
	    							home_title_image_item.setLayoutParams(layoutParams);
	    							home_title_image_item.setImageBitmap(media_Bitmap);
	    						}
    							
    						}else{
    							home_image_title_new_image_item_layout.setVisibility(View.GONE);
    						}
    						}
						};
						
						// The cached media bitmap is shown first, with the same sizing rule.
						ACache home_new_tie_zi_list_bitmap_cache = ACache.get(mContext, "home_new_media_BitmapCache");
						Bitmap home_new_media_Bitmap = home_new_tie_zi_list_bitmap_cache.getAsBitmap(String.valueOf(position));
						if(home_new_media_Bitmap != null){
							home_image_title_new_image_item_layout.setVisibility(View.VISIBLE);
							
							/**
							 * 从本地获取从网络获取的图片尺寸!
							 */
							
							SharedPreferences home_new_section_media_image_dimension = mContext.getSharedPreferences("home_new_section_media_image_dimension", Context.MODE_PRIVATE);
							String image_dimension = home_new_section_media_image_dimension.getString(String.valueOf(position), "");
							if(!image_dimension.equals("") && image_dimension != null && image_dimension.contains("+")){
								int substring_position = image_dimension.indexOf("+");
								String substring1 = image_dimension.substring(0, substring_position);
								String substring2 = image_dimension.substring(substring_position+1, image_dimension.length());
								LayoutParams layoutParams = home_title_image_item.getLayoutParams();
								layoutParams.height = Integer.valueOf(substring2);
								layoutParams.width = Integer.valueOf(substring1);
								home_title_image_item.setLayoutParams(layoutParams);
								home_title_image_item.setImageBitmap(home_new_media_Bitmap);
							}
							
						}
						// Two downloads of the same media_url: the first learns the original size,
						// the second decodes a smaller bitmap.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								//最新请求
								String newQuTieZiList = Constants.getNewQuTieZiList(String.valueOf(position),"mothly","new","1");
								try {
									JSONObject jsonObjectData = ConnectionNetObtainData.getJsonObjectData(newQuTieZiList);
									JSONArray new_jokes = jsonObjectData.getJSONArray("jokes");
									JSONObject jsonObject = new_jokes.getJSONObject(0);
									String media_url = jsonObject.getString("media_url");
									
									//媒体地址可能为空的字符串，那么进行判断
									if(!media_url.equals("") && media_url != null){					
										HttpClient client_ = new DefaultHttpClient();  
										HttpGet httpGet = new HttpGet(media_url);
										HttpResponse response = client_.execute(httpGet);
										int statusCode = response.getStatusLine().getStatusCode();
										InputStream is = response.getEntity().getContent();
									    BitmapFactory.Options opts = new BitmapFactory.Options();  
					                    // Bounds-only decoding: no bitmap is returned and the
					                    // stream is used up, so the image must be requested again.
					                    opts.inJustDecodeBounds = true;  //只取图片的属性
					                    opts.inSampleSize = 1;  //图片的缩放
					                    Bitmap decodeStream = BitmapFactory.decodeStream(is, null, opts);
					                    int imageWidth = opts.outWidth;
					                    int imageHeight = opts.outHeight;
					                    SharedPreferences home_new_section_media_image_dimension = mContext.getSharedPreferences("home_new_section_media_image_dimension", Context.MODE_PRIVATE);
					                    Editor home_new_section_media_image_dimension_edit = home_new_section_media_image_dimension.edit();
					                    home_new_section_media_image_dimension_edit.putString(String.valueOf(position), String.valueOf(imageWidth)+"+"+String.valueOf(imageHeight));
					                    home_new_section_media_image_dimension_edit.commit();		
					                    
					                    
					                    /**
					                     * 再次请求，加载缩小的图片!
					                     */
					                    
					                    HttpClient client_1 = new DefaultHttpClient();  
										HttpGet httpGet_ = new HttpGet(media_url);
										HttpResponse response_ = client_1.execute(httpGet_);
										int statusCode_ = response_.getStatusLine().getStatusCode();
										InputStream is_ = response_.getEntity().getContent();
									    BitmapFactory.Options opts_ = new BitmapFactory.Options();  
					                    // inSampleSize 3 here, against 4 in the popular list; the
					                    // decoded bitmap is smaller than the original, while the
					                    // view keeps the original size.
					                    opts_.inSampleSize = 3;   
					                    Bitmap media_Bitmap = BitmapFactory.decodeStream(is_, null, opts_);
					                    	if(media_Bitmap != null){
												int image_width = media_Bitmap.getWidth();
												int image_height = media_Bitmap.getHeight();
												Message message = new Message();
												message.obj = media_Bitmap;
												media_handler.sendMessage(message);
												
												ACache home_new_tie_zi_list_bitmap_cache = ACache.get(mContext, "home_new_media_BitmapCache");
												home_new_tie_zi_list_bitmap_cache.put(String.valueOf(position), media_Bitmap);	
					                    	}
					                    	if(media_Bitmap == null){
												Message message = new Message();
												message.obj = media_Bitmap;
												media_handler.sendMessage(message);
											}
										}else{
											// Without a media URL the cached bitmap is removed,
											// and a message with a null obj hides the image area.
											ACache.get(mContext, "home_new_media_BitmapCache").remove(String.valueOf(position));
											media_handler.sendMessage(new Message());
										}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}catch (IllegalStateException e) {
									e.printStackTrace();
								}
								
							}
						}).start();
				
			// The row is returned at once; the fetch threads update it later through the Handlers.
			return view;
		}
    }
}
