/*
 * Fetches the invite-friend page address on a worker thread and shows it in a WebView. The thread
 * reads a JSON object from the URL that Constants builds. When that object has a "url" field, the
 * thread hands the string to handler, which loads it on the main thread and hides the progress
 * layout. A null response, a missing field or any caught exception posts nothing, so the progress
 * layout stays visible.
 */
package cn.melvevex.android.peoplecenterinvitefriend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友页面
 *
 */
public class PeopleCenterInviteFriendActivity extends Activity {
	
	private Button user_invite_friend_back;
	private WebView people_center_invite_friend_web;
	private RelativeLayout person_center_invite_friend_load_data_progress_bar_layout;
	

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views; msg.obj must be the page URL as a String.
	 */
	Handler handler = new Handler() {      
        public void handleMessage(Message msg) {   
        	 String url = (String) msg.obj;
        	 people_center_invite_friend_web.loadUrl(url);
        	person_center_invite_friend_load_data_progress_bar_layout.setVisibility(View.GONE);
        }   
  };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_center_invite_friend);	
		// Views are bound before initData starts, since handler uses the WebView and the progress
		// layout.
		findViewById();
		
		user_invite_friend_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				PeopleCenterInviteFriendActivity.this.finish();
				
			}
		});
		
		
		 initData();
		
	}
	
	/**
	 * 获取控件
	 */
	private void findViewById() {
		
		user_invite_friend_back = (Button) findViewById(R.id.user_invite_friend_back);
		people_center_invite_friend_web = (WebView) findViewById(R.id.people_center_invite_friend_web);
		person_center_invite_friend_load_data_progress_bar_layout = (RelativeLayout) findViewById(R.id.person_center_invite_friend_load_data_progress_bar_layout);
		
	}
	
	private void initData() {

		
		// Android does not allow network calls on the main thread, so the request runs here and
		// the result goes back through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					String mURL = Constants.getInviteFriendURL();
		
						JSONObject mJSONObjectData = ConnectionNetObtainData.getJsonObjectData(mURL);
						if (mJSONObjectData != null) {
							
							if (mJSONObjectData.has("url")) {

								String url_string = mJSONObjectData.getString("url");
							
								Message msg = new Message();
								msg.obj = url_string;
								handler.sendMessage(msg);
								System.out.println("");
							}
							
							
						}

				}  catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.people_center_invite_friend, menu);
		return true;
	}

}
