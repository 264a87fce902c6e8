/*
 * Shows the signed-in user's withdrawal history as a list. onCreate reads the user id and token
 * from shared preferences, wires up the views and the adapter, and then initData fetches the
 * record array on a background thread. The thread turns each entry into a UserTiXianListResult and
 * stores it in an ACache under its index as a string. It reports only the entry count to
 * init_handler, which fills the adapter's list with that many blank placeholders; the adapter then
 * reads each row's data from the cache by position, so the cache, not the list, holds the content.
 * Each row's avatar is downloaded on its own thread, posted back to that row through a handler,
 * and cached as a bitmap under the same position key.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity.StickyListHeadersAdapter;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.UserTiXianListResult;
import cn.melvevex.android.ui.base.withdrawrecord.People_Center_WithDraw_Record_XListView;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the listener of the custom list view. A load-more gesture reruns the same
 * request, built only from the user id and token, instead of asking for a further page.
 */
public class PeopleCenterWithDrawRecordActivity extends Activity implements People_Center_WithDraw_Record_XListView.IXListViewListener{
	private Context mContext;
	/**
	 * This handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and may touch views. msg.obj is the record count as a string, or
	 * null when the fetch failed.
	 */
	private Handler init_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String length=(String) msg.obj;
			if(length!=null&&!(length.equals(""))){
				people_Center_WithDraw_Record_XListView.setVisibility(View.VISIBLE);
				// Clearing first keeps the list at exactly the fetched count across repeated
				// loads. For example, a count of "3" leaves three placeholders for positions 0 to
				// 2.
				mUserTiXianResultLists.clear();
				for(int i=0;i<Integer.valueOf(length);i++){
					// The placeholders stay empty because getView and the click handler read each
					// row's fields from the cache by position, not from this object.
					UserTiXianListResult userTiXianListResult=new UserTiXianListResult();
					mUserTiXianResultLists.add(userTiXianListResult);
				}
				withDrawRecordDataAdapter.notifyDataSetChanged();
			}
			// Hides the loading layout and ends the list view's load-more state after each fetch that
			// delivers a message (a failed fetch sends one with no count).
			no_show_with_draw_record_list_layout();
			people_Center_WithDraw_Record_XListView.stopLoadMore();
		}
	};
	private ProgressBar with_draw_record_list_load_progress_bar;
	private TextView with_draw_record_list_load_progress_text;
	private TextView with_draw_record_list_load_progress_text2;
	private RelativeLayout with_draw_record_list_layout;
	/**
	 * The adapter uses only the size of this list. It is the same reference the adapter holds, so
	 * init_handler changes it in place.
	 */
	private List<UserTiXianListResult> mUserTiXianResultLists;
	private LayoutInflater inflater;
	private WithDrawRecordDataAdapter withDrawRecordDataAdapter;
	private Button user_ti_xian_ji_ru_back;
	private People_Center_WithDraw_Record_XListView people_Center_WithDraw_Record_XListView;
	/**
	 * Read once in onCreate. It is an empty string when nothing is stored, and it is passed
	 * unchanged into the request URL.
	 */
	private String user_id;
	private String user_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_center_with_draw_record);
		mContext=this;
		SharedPreferences  sharedPreferences=getSharedPreferences("user_preference", Context.MODE_PRIVATE);
		user_id=sharedPreferences.getString("id", "");
		user_token=sharedPreferences.getString("token", "");
		
		cureentActivityFindViewById();
		
		setViewListener();
		
		// The list must exist before the adapter is built, because the adapter keeps this
		// reference rather than a copy.
		mUserTiXianResultLists=new ArrayList<UserTiXianListResult>();
		
		withDrawRecordDataAdapter=new WithDrawRecordDataAdapter(PeopleCenterWithDrawRecordActivity.this,mUserTiXianResultLists);
		people_Center_WithDraw_Record_XListView.setAdapter(withDrawRecordDataAdapter);
		
		// Must come after the adapter is created, because init_handler calls notifyDataSetChanged
		// on withDrawRecordDataAdapter when the fetch finishes.
		initData();
	}
	private void show_with_draw_record_list_layout(){
		with_draw_record_list_layout.setVisibility(View.VISIBLE);
	}
	private void no_show_with_draw_record_list_layout(){
		with_draw_record_list_layout.setVisibility(View.GONE);
	}
	
	private void initData(){
		// The loading layout is shown only on the first load. Init_handler hides it again once
		// the fetch ends.
		if(mUserTiXianResultLists.isEmpty()){
			show_with_draw_record_list_layout();
		}
		// The network call runs off the main thread, and its results reach the UI only through
		// init_handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					String tiXianRecord_URL=Constants.getTiXianRecord(user_id,user_token);
					JSONObject jsonObjectData=ConnectionNetObtainData.getJsonObjectData(tiXianRecord_URL);
					
					// A missing Paylog key or a value that is not an array throws JSONException,
					// which ends in an empty message.
					JSONArray paylog_jsonArray=jsonObjectData.getJSONArray("Paylog");
					int length=paylog_jsonArray.length();
					for(int i=0;i<length;i++){
						JSONObject jsonObject2=paylog_jsonArray.getJSONObject(i);
						String uid=jsonObject2.getString("uid");//用户ID
						String id=jsonObject2.getString("id");//提现ID
						String username=jsonObject2.getString("username");//用户邮箱名
						String alipay=jsonObject2.getString("alipay");//支付宝账号
						jsonObject2.getString("status");//状态
						String dtime=jsonObject2.getString("dtime");//请求时间
						String reqtime=jsonObject2.getString("reqtime");//回款时间
						String money=jsonObject2.getString("money");//提现金额
						String realname=jsonObject2.getString("realname");//支付宝姓名
						String avatar=jsonObject2.getString("avatar");//用户头像
						
						// reqtime is turned into a relative label such as "3天之前" before it is
						// stored, so the cached record and the detail screen receive that label
						// rather than the raw timestamp.
						String timeDifference=getTimeDifference(reqtime);
						
						UserTiXianListResult userTiXianListResult=new UserTiXianListResult();
						// Maps the numeric status code to a display label. Any code other than 0,
						// 1, 2 or -1 leaves the status unset.
						if(jsonObject2.getString("status").equals("0")){
							userTiXianListResult.setStatus("审核中");
						}
						if(jsonObject2.getString("status").equals("1")){
							userTiXianListResult.setStatus("付款中");
						}
						if(jsonObject2.getString("status").equals("2")){
							userTiXianListResult.setStatus("付款成功");
						}
						if(jsonObject2.getString("status").equals("-1")){
							userTiXianListResult.setStatus("取消支付");
						}
						
						userTiXianListResult.setUid(uid);
						userTiXianListResult.setId(id);
						userTiXianListResult.setUsername(username);
						userTiXianListResult.setAlipay(alipay);
						userTiXianListResult.setDtime(dtime);
						userTiXianListResult.setMoney(money);
						userTiXianListResult.setRealname(realname);
						userTiXianListResult.setAvatar(avatar);
						userTiXianListResult.setReqtime(timeDifference);
						
						// Each record is written under its index as a string; for example, the
						// third entry goes under "2". getView, the click handler and the avatar
						// thread all read it back with that same key.
						ACache people_center_my_withdraw_record_acache=ACache.get(mContext, "个人中心我的提现记录缓存");
						people_center_my_withdraw_record_acache.put(String.valueOf(i), userTiXianListResult);
					}
					
					// Only the count is sent, and the handler sizes the placeholder list from it.
					Message message=new Message();
					message.obj=String.valueOf(length);
					init_handler.sendMessage(message);
				}catch(ClientProtocolException e){
					// Each failure sends a message with no obj. The handler then skips the list
					// update but still hides the loading layout and stops load-more.
					e.printStackTrace();
					init_handler.sendEmptyMessage(0);
				}catch(IOException e){
					e.printStackTrace();
					init_handler.sendEmptyMessage(0);
				}catch(JSONException e){
					e.printStackTrace();
					init_handler.sendEmptyMessage(0);
				} catch (ParseException e) {
					e.printStackTrace();
					init_handler.sendEmptyMessage(0);
				}
			}
		}).start();		
	}
	/**
	 * 控制层实例化当前activity控件
	 */
	private void cureentActivityFindViewById(){
		// Looks up the views once. It must run before setViewListener and before the adapter is
		// attached, since both use these fields.
		user_ti_xian_ji_ru_back=(Button) findViewById(R.id.user_ti_xian_ji_ru_back);
		with_draw_record_list_layout=(RelativeLayout) findViewById(R.id.with_draw_record_list_layout);
		with_draw_record_list_load_progress_bar=(ProgressBar) findViewById(R.id.with_draw_record_list_load_progress_bar);
		with_draw_record_list_load_progress_text=(TextView) findViewById(R.id.with_draw_record_list_load_progress_text);
		with_draw_record_list_load_progress_text2=(TextView) findViewById(R.id.with_draw_record_list_load_progress_text2);
		people_Center_WithDraw_Record_XListView=(People_Center_WithDraw_Record_XListView) findViewById(R.id.people_Center_WithDraw_Record_XListView);
		// Turns on pull-up load-more and routes its callbacks to this activity's onLoadMore.
		people_Center_WithDraw_Record_XListView.setPullLoadEnable(true);
		people_Center_WithDraw_Record_XListView.setXListViewListener(this);
	}
	/**
	 * 添加控件的监听器
	 */
	private void setViewListener(){
		user_ti_xian_ji_ru_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PeopleCenterWithDrawRecordActivity.this.finish();
			}
		});
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
        // This Handler is bound to the main thread, so initData starts there after 1000 ms. The
        // loading layout stays hidden, because initData shows it only while the list is still
        // empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	initData();
            }
        }, 1000);
	}
	/**得到时间差
	 */
	private String getTimeDifference(String timeStamp) throws ParseException{
        // timeStamp is taken as seconds since the epoch and multiplied by 1000. Both times are
        // formatted and parsed back in the same local pattern, which drops any milliseconds before
        // the subtraction.
        SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String stampTime = stampFormat.format(new Date(Long.valueOf(timeStamp)*1000L));
        
        DateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime=nowFormat.format(new Date(System.currentTimeMillis()));
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date stampDate=df.parse(stampTime);
        Date nowDate=df.parse(nowTime);
        long diff=nowDate.getTime()-stampDate.getTime();//这样得到的差值是毫秒级别
        // Whole units are peeled off in turn. For example, a diff of 93,780,000 ms gives days 1,
        // then hours (7,380,000 / 3,600,000) = 2, then minutes (180,000 / 60,000) = 3.
        long days=diff/(1000 * 60 * 60 * 24);
        long hours=(diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
        long minutes=(diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
        
        // Only the largest non-zero unit is returned, so the example above yields "1天之前". A gap of
        // 7,380,000 ms yields "2小时之前". A gap under one minute leaves minutes at 0 and falls
        // through to "0分钟之前".
        if(days>0){
        	return String.valueOf(days)+"天之前";
        }else if(days==0&&hours>0){
        	return String.valueOf(hours)+"小时之前";
        }else if(days==0&&hours==0&&minutes>0){
        	return String.valueOf(minutes)+"分钟之前";
        }
        return String.valueOf(minutes)+"分钟之前";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.people_center_with_draw_record, menu);
		return true;
	}
	/**
	 * Builds every row from the caches by position rather than from the list's entries, and starts
	 * one avatar download for each getView call.
	 */
	private class WithDrawRecordDataAdapter extends BaseAdapter implements StickyListHeadersAdapter{
		private Context mContext;
		private List<UserTiXianListResult> mUserTiXianResultLists;
		/**
		 * Sets the bitmap on the row whose getView started the download: msg.obj holds that row's
		 * image view and the bitmap, because the row widget fields are reassigned on every getView.
		 */
		private Handler avatar_handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Object[] avatar=(Object[]) msg.obj;
				Bitmap avatar_image_bitmap=(Bitmap) avatar[1];
				if(avatar_image_bitmap!=null){
					no_show_with_draw_record_list_layout();
					((ImageView) avatar[0]).setImageBitmap(avatar_image_bitmap);
				}
			}
		};
		/**
		 * Fires at most once per adapter instance, after the last row's download. Redrawing all
		 * rows then lets each one pick up its avatar from the bitmap cache.
		 */
		private Handler avatar_updata_handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				notifyDataSetChanged();
			}
		};
		public WithDrawRecordDataAdapter(Context context,List<UserTiXianListResult> Lists) {
			super();
			this.mContext=context;
			this.mUserTiXianResultLists=Lists;		
			// Resets the shared flag to "1" whenever an adapter is built, which allows exactly one
			// full refresh after the last row's avatar is handled.
			SharedPreferences  withDraw_record_data_change_sharedPreferences=context.getSharedPreferences("withDraw_record_data_change", Context.MODE_PRIVATE);
			SharedPreferences.Editor withDraw_record_data_change_edit=withDraw_record_data_change_sharedPreferences.edit();
			withDraw_record_data_change_edit.putString("withDraw_record_data_change", "1");
			withDraw_record_data_change_edit.commit();
		}
		@Override	
		public int getCount() {
			return mUserTiXianResultLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mUserTiXianResultLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * These hold the widgets of the most recent getView call and are reassigned on each call.
		 * The helper methods that use them must therefore run inside getView before it returns.
		 */
		private ImageView user_with_draw_record_image;
		private TextView with_draw_record_name;
		private TextView user_with_draw_record_alipay_name_text;
		private TextView user_with_draw_record_alipay_text;
		private TextView user_with_draw_record_status_text;
		private TextView user_with_draw_record_money_text;
		private TextView user_with_draw_record_time_text;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row owns
			// its own widgets and image view.
			View view= LayoutInflater.from(mContext).inflate(R.layout.user_ti_xian_list_item, null);
			final RelativeLayout user_with_draw_record_layout=(RelativeLayout) view.findViewById(R.id.user_with_draw_record_layout);
			
			
			
			user_with_draw_record_image=(ImageView) view.findViewById(R.id.user_with_draw_record_image);
			with_draw_record_name=(TextView) view.findViewById(R.id.with_draw_record_name);
			user_with_draw_record_alipay_name_text=(TextView) view.findViewById(R.id.user_with_draw_record_alipay_name_text);
			user_with_draw_record_alipay_text=(TextView) view.findViewById(R.id.user_with_draw_record_alipay_text);
			user_with_draw_record_status_text=(TextView) view.findViewById(R.id.user_with_draw_record_status_text);
			user_with_draw_record_money_text=(TextView) view.findViewById(R.id.user_with_draw_record_money_text);
			user_with_draw_record_time_text=(TextView) view.findViewById(R.id.user_with_draw_record_time_text);
			
			// Shows any cached avatar straight away, so a redraw does not have to wait for a
			// download.
			ACache people_center_user_withDraw_Record_avatar_Bitmap_cache=ACache.get(mContext, "people_center_user_withDraw_Record_avatar_Bitmap_cache");
			Bitmap avatar_Bitmap=people_center_user_withDraw_Record_avatar_Bitmap_cache.getAsBitmap(String.valueOf(position));
			if(avatar_Bitmap!=null){
				user_with_draw_record_image.setImageBitmap(avatar_Bitmap);
			}
			
			// The position is stored as a string tag, so the click listener looks up the same
			// cache key that the fetch wrote.
			user_with_draw_record_layout.setTag(String.valueOf(position));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String position_String=(String) user_with_draw_record_layout.getTag();
					ACache people_center_my_withdraw_record_acache=ACache.get(mContext, "个人中心我的提现记录缓存");
					// If no cached record exists for this position, the click does nothing.
					UserTiXianListResult userTiXianListResult_acache=(UserTiXianListResult) people_center_my_withdraw_record_acache.getAsObject(position_String);
					if(userTiXianListResult_acache!=null){
						String uid=userTiXianListResult_acache.getUid();//用户ID
						String id=userTiXianListResult_acache.getId();//提现ID
						String username=userTiXianListResult_acache.getUsername();//用户邮箱名
						String alipay=userTiXianListResult_acache.getAlipay();//支付宝账号
						String status=userTiXianListResult_acache.getStatus();//状态
						String dtime=userTiXianListResult_acache.getDtime();//请求时间
						String reqtime=userTiXianListResult_acache.getReqtime();//回款时间
						String money=userTiXianListResult_acache.getMoney();//提现金额
						String realname=userTiXianListResult_acache.getRealname();//支付宝姓名
						String avatar=userTiXianListResult_acache.getAvatar();//用户头像
						
						Intent intent=new Intent();
						intent.putExtra("uid", uid);
						intent.putExtra("id", id);
						intent.putExtra("username", username);
						intent.putExtra("alipay", alipay);
						intent.putExtra("status", status);
						intent.putExtra("dtime", dtime);
						intent.putExtra("reqtime", reqtime);
						intent.putExtra("money", money);
						intent.putExtra("realname", realname);
						intent.putExtra("avatar", avatar);
						// reqtime here is the relative label and status is the display label, not
						// the raw values from the server.
						intent.putExtra("position_String", position_String);
						intent.setClass(mContext, UserTiXianJiRuDetail.class);
						startActivity(intent);
					}
					
				}
			});
			// The order matters: the text fields fill from the cache, then a download starts for
			// this row's image view, and finally the cached bitmap is applied again.
			getUserTiXianListACacheResult(position);
			accessNetWorkObtainImageData(position);
			getAvatarBitmapCache(position);
			return view;
		}
		@Override
		public long getHeaderId(int position) {
			// Every row returns the same header id, 0.
			return 0;
		}
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView headView=new TextView(mContext);
			// position/10 is integer division, so position 23 is labeled "Head:2".
			headView.setText("Head:"+position/10);
			headView.setTextSize(24);
			headView.setTextColor(Color.RED);
			return headView;
		}
		/**
		 *得到提现记录数据
		 */
		private void getUserTiXianListACacheResult(int position){
			// Writes into the row widgets assigned by the current getView. With no cached record,
			// the row keeps its layout's default texts.
			ACache people_center_my_withdraw_record_acache=ACache.get(mContext, "个人中心我的提现记录缓存");
			UserTiXianListResult userTiXianListResult_acache=(UserTiXianListResult) people_center_my_withdraw_record_acache.getAsObject(String.valueOf(position));
			if(userTiXianListResult_acache!=null){
				String uid=userTiXianListResult_acache.getUid();//用户ID
				String id=userTiXianListResult_acache.getId();//提现ID
				String username=userTiXianListResult_acache.getUsername();//用户邮箱名
				String alipay=userTiXianListResult_acache.getAlipay();//支付宝账号
				String status=userTiXianListResult_acache.getStatus();//状态
				String dtime=userTiXianListResult_acache.getDtime();//请求时间
				String reqtime=userTiXianListResult_acache.getReqtime();//回款时间
				String money=userTiXianListResult_acache.getMoney();//提现金额
				String realname=userTiXianListResult_acache.getRealname();//支付宝姓名
				String avatar=userTiXianListResult_acache.getAvatar();//用户头像
				
				user_with_draw_record_alipay_text.setText(alipay);
				user_with_draw_record_alipay_name_text.setText(realname);
				with_draw_record_name.setText(username);
				user_with_draw_record_money_text.setText(money);
				user_with_draw_record_time_text.setText(reqtime);
				user_with_draw_record_status_text.setText(status);
			}
		}
		/**
		 *得到Bitmap缓存
		 */
		private void getAvatarBitmapCache(int position){
			Bitmap avatar_Bitmap;
			// Performs the same lookup in the avatar cache, keyed by position, as the start of
			// getView.
			ACache people_center_user_withDraw_Record_avatar_Bitmap_cache=ACache.get(mContext, "people_center_user_withDraw_Record_avatar_Bitmap_cache");
			avatar_Bitmap=people_center_user_withDraw_Record_avatar_Bitmap_cache.getAsBitmap(String.valueOf(position));
			if(avatar_Bitmap!=null){
				user_with_draw_record_image.setImageBitmap(avatar_Bitmap);
			}
		}
		/**
		 * 访问网络得到图片
		 */
		private void accessNetWorkObtainImageData(final int position){
			// Called from getView, so this is the image view of the row being built.
			final ImageView user_with_draw_record_image_=user_with_draw_record_image;
			// Each call starts its own thread, so any redraw starts new downloads for the rows it
			// builds.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ACache people_center_my_withdraw_record_acache=ACache.get(mContext, "个人中心我的提现记录缓存");
						UserTiXianListResult userTiXianListResult=(UserTiXianListResult) people_center_my_withdraw_record_acache.getAsObject(String.valueOf(position));
						String avatar=userTiXianListResult.getAvatar();
						// Skips the download when the record's avatar URL is empty.
						if(!(avatar.equals(""))&&avatar!=null){
						        HttpClient client=new DefaultHttpClient();  
						        HttpGet getRequest=new HttpGet(avatar);  
						        HttpResponse response=client.execute(getRequest);  
						        response.getStatusLine().getStatusCode();  
						            InputStream inputStream=response.getEntity().getContent();  
						            BitmapFactory.Options opts=new BitmapFactory.Options();  
						            // An inSampleSize of 1 decodes the image at full size.
						            opts.inSampleSize=1;  
						            // decodeStream returns null when the body is not a decodable
						            // image; in that case nothing is sent or cached.
						            final Bitmap avatar_Bitmap = BitmapFactory.decodeStream(inputStream, null, opts); 
						            inputStream.close();
						            client.getConnectionManager().shutdown();
							
								if(avatar_Bitmap!=null){
									// The copy returned by PhotoUtil.toRoundCorner with 50 is both
									// shown and cached, so later draws from the cache match the
									// freshly downloaded look.
									final Bitmap roundCorner = PhotoUtil.toRoundCorner(avatar_Bitmap, 50);
									Message message =new Message();
									// The bitmap is not set from this thread because views may
									// only be changed on the main thread. avatar_handler applies
									// it there.
									message.obj=new Object[]{user_with_draw_record_image_, roundCorner};
									avatar_handler.sendMessage(message);
									
									ACache people_center_user_withDraw_Record_avatar_Bitmap_cache=ACache.get(mContext, "people_center_user_withDraw_Record_avatar_Bitmap_cache");
									people_center_user_withDraw_Record_avatar_Bitmap_cache.put(String.valueOf(position), roundCorner);
								}
								// Only the download for the last position checks the flag. Setting
								// it to "2" before notifying matters: the redraw calls getView for
								// the last row again, and without the change that would start
								// another refresh.
								if(mUserTiXianResultLists.size()-1==position){
									SharedPreferences  withDraw_record_data_change_=mContext.getSharedPreferences("withDraw_record_data_change", Context.MODE_PRIVATE);									String withDraw_record_data_change_String=withDraw_record_data_change_.getString("withDraw_record_data_change", "");
									if(withDraw_record_data_change_String.equals("1")&&withDraw_record_data_change_String!=null&&!(withDraw_record_data_change_String.equals(""))){
										SharedPreferences  withDraw_record_data_change_sharedPreferences=mContext.getSharedPreferences("withDraw_record_data_change", Context.MODE_PRIVATE);
										SharedPreferences.Editor withDraw_record_data_change_edit=withDraw_record_data_change_sharedPreferences.edit();
										withDraw_record_data_change_edit.putString("withDraw_record_data_change", "2");
										withDraw_record_data_change_edit.commit();
										
										Message message=new Message();
										message.obj="last";
										avatar_updata_handler.sendMessage(message);
									}
								}
						}
					} catch (Exception e) {
						// On any failure, including network errors and a missing cache entry, the
						// stack trace is printed and the row keeps whatever image it already had.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
