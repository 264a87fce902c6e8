/*
 * Shows the user's collected sections in a list that has pull refresh and pull load enabled.
 * onCreate binds the views, attaches an adapter over an empty list, and starts
 * getMyCollectSectionData, which reads the user's id and token from preferences, sends an HTTP GET
 * on a worker thread and parses the JSON reply. The worker passes only a count string to a
 * Handler. On the main thread, the Handler either appends that many blank entities and refreshes
 * the adapter, or, on "-1", shows a dialog that cannot be dismissed by other means and offers a
 * retry. Both the back key and the top back area finish the activity.
 */
package cn.melvevex.android.personcenter_my_collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;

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
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterMyCollectSectionActivity extends Activity implements PeopleCenterMyCollectListView.IpeopleCenterMyCollectListViewListener{
	
	/**
	 * The activity itself serves as the context for preferences, the dialog and inflation.
	 */
	private Context mContext = PersonCenterMyCollectSectionActivity.this;
	private PeopleCenterMyCollectListView person_center_my_collect_center_listview;
	private RelativeLayout person_center_my_collect_top_back_layout;	
	private RelativeLayout person_center_my_collect_section_load_data_progress_bar_layout;
	protected Button person_center_my_collect_dialog_style_hint_cancel_button;
	protected Button person_center_my_collect_dialog_style_hint_confirm_button;	
	//my collect section entity and adapter			
	private	PeopleCenterMyCollectListView mPeopleCenterMyCollectListView;
	private	PeopleCenterMyCollectAdapter mPeopleCenterMyCollectAdapter;
	/**
	 * Backing list shared with the adapter; only the main-thread handler adds to it, and it
	 * notifies the adapter afterwards.
	 */
	private	List<PeopleCenterMyCollectSectionEntity> mPeopleCenterMyCollectSection_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center_my_collect_section);	
		// Must run before the adapter is set, because it assigns the list view used on the
		// following lines.
		findViewById();	
		mPeopleCenterMyCollectSection_list = new ArrayList<PeopleCenterMyCollectSectionEntity>();
		mPeopleCenterMyCollectAdapter = new PeopleCenterMyCollectAdapter(this, mPeopleCenterMyCollectSection_list);
        person_center_my_collect_center_listview.setAdapter(mPeopleCenterMyCollectAdapter);
        person_center_my_collect_center_listview.setPullRefreshEnable(true);
        person_center_my_collect_center_listview.setPullLoadEnable(true);
		// Loading starts on a worker thread and its result comes back later through the handler,
		// so the order with setListener does not matter.
		getMyCollectSectionData();
		setListener();
	}

	private void setListener() {
		person_center_my_collect_top_back_layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void findViewById() {
		person_center_my_collect_top_back_layout = (RelativeLayout) findViewById(R.id.person_center_my_collect_top_back_layout);
		person_center_my_collect_section_load_data_progress_bar_layout = (RelativeLayout) findViewById(R.id.person_center_my_collect_section_load_data_progress_bar_layout);
		person_center_my_collect_center_listview = (PeopleCenterMyCollectListView) findViewById(R.id.person_center_my_collect_center_listview);
	}
	// Receives the section count from the loader thread; -1 means loading failed
	private Handler myCollectSection_init_Handler = new Handler(){
		public void handleMessage(Message msg) {
			String count_string = (String)msg.obj;
			// Every sender in this class passes a decimal string, e.g. "5" gives 5 and "-1" gives
			// the failure value.
			int myCollectSection_count = Integer.valueOf(count_string).intValue();
			if(myCollectSection_count == -1){
				person_center_my_collect_section_load_data_progress_bar_layout.setVisibility(View.GONE);
				// A new dialog is built on each failure; with setCancelable(false), only its two
				// buttons close it.
				final Dialog dialog = new Dialog(mContext, R.style.dialog_style);				
				// dialog布局	
				View person_center_my_collect_dialog_hint = LayoutInflater.from(mContext).inflate(R.layout.person_center_my_collect_dialog_hint, null);
				person_center_my_collect_dialog_style_hint_cancel_button = (Button) person_center_my_collect_dialog_hint.findViewById(R.id.person_center_my_collect_dialog_style_hint_cancel_button);
				person_center_my_collect_dialog_style_hint_cancel_button.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						person_center_my_collect_section_load_data_progress_bar_layout.setVisibility(View.GONE);
						dialog.cancel();
					}
				});				
				person_center_my_collect_dialog_style_hint_confirm_button = (Button) person_center_my_collect_dialog_hint.findViewById(R.id.person_center_my_collect_dialog_style_hint_confirm_button);
				person_center_my_collect_dialog_style_hint_confirm_button.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						// Retry closes the dialog, shows the progress layout again, and reruns the
						// load, which posts a new message back to this handler.
						dialog.cancel();
						person_center_my_collect_section_load_data_progress_bar_layout.setVisibility(View.VISIBLE);
						getMyCollectSectionData();
					}
				});	
				//将布局设置给dialog		
				dialog.setContentView(person_center_my_collect_dialog_hint);				
				dialog.setCancelable(false);
				dialog.show();
			}
			// Entities are created empty, so only the count decides how many rows appear; e.g. a
			// count of 3 appends three blank rows after any already in the list, and 0 adds none
			// but still hides the progress layout.
			if (myCollectSection_count >= 0) {
				for (int i = 0; i < myCollectSection_count; i++) {
					PeopleCenterMyCollectSectionEntity mPeopleCenterMyCollectSection = new PeopleCenterMyCollectSectionEntity();
					mPeopleCenterMyCollectSection_list.add(mPeopleCenterMyCollectSection);
				}
				mPeopleCenterMyCollectAdapter.notifyDataSetChanged();
				person_center_my_collect_section_load_data_progress_bar_layout.setVisibility(View.GONE);
			}	
		};
	};
	private void getMyCollectSectionData() {
		new Thread(new Runnable() {			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Read on the worker thread; missing values fall back to empty strings, which are
				// passed into the URL unchanged.
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
				String user_id = sharedPreferences.getString("id", "");
				String user_token = sharedPreferences.getString("token","");
				try {
					String myCollectSectionURL = Constants.getMyCollectSection(user_id,user_token,"1","1");
					
					HttpGet httpGet = new HttpGet(myCollectSectionURL);
					HttpClient httpClient = new DefaultHttpClient();
					// A blocking network call, which Android does not allow on the main thread;
					// this is why it runs on a worker.
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] contentBt = EntityUtils.toByteArray(httpEntity);
					// The body is decoded as UTF-8 before JSON parsing.
					String content = new String(contentBt, "UTF-8");	
					JSONObject jsonObject = new JSONObject(content);
					// The value is discarded, but getString throws JSONException when "msg" is
					// absent, which sends the failure path.
					jsonObject.getString("msg");
					String msg_status = jsonObject.getString("status");
					// Only a status of exactly "1" counts as success; getInt throws JSONException
					// if "count" is missing or is not a number, which also reports "-1".
					if(msg_status.equals("1")){
						int section_length = jsonObject.getInt("count");
						Message msg = new Message();
						msg.obj = String.valueOf(section_length);
						myCollectSection_init_Handler.sendMessage(msg);						
					}	
					// Any other status reports failure, so the handler shows the retry dialog.
					if(!msg_status.equals("1")){
						Message msg = new Message();
						msg.obj = "-1";
						myCollectSection_init_Handler.sendMessage(msg);
					}					
					
					System.out.println("");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "-1";
					myCollectSection_init_Handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "-1";
					myCollectSection_init_Handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "-1";
					myCollectSection_init_Handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the activity when the key is released; the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.person_center_my_collect_section, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				
			}
		}).start();
	}
}
