/*
 * Builds the personal-center screen as a plain object rather than an Activity. The constructor
 * inflates R.layout.recommend, looks up the header views and eight menu rows, and gives every view
 * in each row a click handler that calls onSkipInSection with a target activity class and that
 * row's label. onSkipInSection reads the stored user id from the "user_preference" file. An empty
 * id leads to a login prompt that starts LoginActivity through mActivity and saves the label; any
 * other id starts the target activity with the label as the "name" extra. The constructor also
 * starts a worker thread that fetches the withdrawal-record JSON over HTTP GET and walks its
 * "Paylog" array. The host gets the inflated tree from getView and supplies the menu-open callback
 * through setOnOpenListener.
 */
package cn.melvevex.android.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity.PeopleCenterMyWithDrawRecordActivity;
import cn.melvevex.android.R;
import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.PersonCenterDetailActivity;
import cn.melvevex.android.activity.PersonCenterMyPartakeActivity;
import cn.melvevex.android.activity.PersonCenterMyPublishSectionActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.peoplecenterinvitefriend.PeopleCenterInviteFriendActivity;
import cn.melvevex.android.peoplecentersharemoney.PeopleCenterSharedMoneyActivity;
import cn.melvevex.android.personcenter_my_collect.PersonCenterMyCollectSectionActivity;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class Recommend {
	
	/**
	 * Tapping this view calls mOnOpenListener.open(), but only once a listener has been set.
	 */
	private RelativeLayout mMenu;
	/** 此界面总的显示层 */
	private ScrollView mDisplay;
	/**
	 * Stays null until setOnOpenListener is called, and the click handler checks for null, so menu
	 * taps before then do nothing.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;
	/**
	 * Used for shared preferences, dialogs, toasts, cache access and starting section activities;
	 * mActivity is used only to start the login screen for a result.
	 */
	private Context mContext;
	/** 此界面总视图 */
	private View mRecommend;
	private Activity mActivity;
	private Button mAppDownLoad;
	private Button mOfficial;
	private boolean mIsOfficial = true;
	
	/**
	 * Header views are public, so code outside this class can reach them. init sets the image from
	 * the avatar cache and the name text from preferences; the points text view is looked up but
	 * not written in this class.
	 */
	public ImageView person_center_head_image;
	public TextView person_center_head_text;
	public TextView person_center_head_text_ji_fen_num;
	
	/**
	 * Each menu row has six views: the outer layout, the item layout, the title container, the
	 * icon, the name and the arrow. setListener gives all six the same handler, so a tap anywhere
	 * in the row leads to the same section, and a new row needs all six wired the same way.
	 */
	private RelativeLayout person_center_my_publish_layout;
	private RelativeLayout person_center_item_my_publish;
	private LinearLayout person_center_list_item_title_my_publish;
	private ImageView recommend_item_icon_my_publish ;
	private TextView recommend_item_name_my_publish ;
	private ImageView recommend_item_skip_my_publish ;
	
	private RelativeLayout person_center_my_partake_layout;
	private RelativeLayout person_center_item_my_partake;
	private LinearLayout person_center_list_item_my_partake;
	private ImageView recommend_item_iconmy_partake ;
	private TextView recommend_item_name_my_partake ;
	private ImageView recommend_item_skip_my_partake ;
	
	private RelativeLayout person_center_my_collect_layout;
	private RelativeLayout person_center_item_my_collect;
	private LinearLayout person_center_list_item_my_collect;
	private ImageView recommend_item_iconmy_collect ;
	private TextView recommend_item_name_my_collect ;
	private ImageView recommend_item_skip_my_collect ;
	
	private RelativeLayout person_center_share_money_layout;
	private RelativeLayout person_center_item_share_money;
	private LinearLayout person_center_list_item_title_share_money;
	private ImageView recommend_item_icon_share_money ;
	private TextView recommend_item_name_share_money ;
	private ImageView recommend_item_skip_share_money ;
	
	private RelativeLayout person_center_request_hail_fellow_layout;
	private RelativeLayout person_center_item_request_hail_fellow;
	private LinearLayout person_center_list_item_title_request_hail_fellow;
	private ImageView recommend_item_icon_request_hail_fellow ;
	private TextView recommend_item_name_request_hail_fellow ;
	private ImageView recommend_item_skip_request_hail_fellow ;

	/**
	 * The withdraw row and the feedback row both open PersonCenterDetailActivity; only the label
	 * passed to onSkipInSection differs between them.
	 */
	private RelativeLayout person_center_my_yao_carry_now_layout;
	private RelativeLayout person_center_item_my_yao_carry_now;
	private LinearLayout person_center_list_item_title_my_yao_carry_now;
	private ImageView recommend_item_icon_my_yao_carry_now ;
	private TextView recommend_item_name_my_yao_carry_now ;
	private ImageView recommend_item_skip_my_yao_carry_now ;
	
	private RelativeLayout person_center_carry_now_take_notes_layout;
	private RelativeLayout person_center_item_carry_now_take_notes;
	private LinearLayout person_center_list_item_title_carry_now_take_notes;
	private ImageView recommend_item_icon_carry_now_take_notes ;
	private TextView recommend_item_name_carry_now_take_notes;
	private ImageView recommend_item_skip_carry_now_take_notes;
	
	private RelativeLayout person_center_question_feed_back_layout;
	private RelativeLayout person_center_item_question_feed_back;
	private LinearLayout person_center_list_item_title_question_feed_back;
	private ImageView recommend_item_icon_question_feed_back ;
	private TextView recommend_item_name_question_feed_back ;
	private ImageView recommend_item_skip_question_feed_back;
	
	private View person_center_scroll_view_item;
	
	/**
	 * The order of steps matters: the layout must be inflated before findViewById, because every
	 * lookup searches mRecommend. findViewById must run before setListener and init, since both
	 * use the fields it fills and would throw NullPointerException on unset views.
	 */
	public Recommend(Context context, Activity activity) {
		this.mContext = context;
		mActivity = activity;
		mRecommend = LayoutInflater.from(context).inflate(R.layout.recommend, null);
		
		findViewById();
		
		setListener();
		
		init();
	
		// Id and token are read once on the calling thread and kept in final locals so the worker
		// thread can capture them. Both default to "" when nothing is stored, and the request is
		// sent without checking for that case.
		SharedPreferences user_preference = mContext.getSharedPreferences("user_preference", Activity.MODE_PRIVATE);
		final String user_id = user_preference.getString("id", "");
		final String user_token = user_preference.getString("token", "");
		
		// The HTTP call runs on its own thread because Android does not allow network I/O on the
		// main thread. The thread is started and not kept, so nothing here waits for it or cancels
		// it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Constants builds the request URL from the user id and token.
					String tiXianRecord_URL = Constants.getTiXianRecord(user_id,user_token);
					HttpGet getRequest = new HttpGet(tiXianRecord_URL);
					HttpClient getClient = new DefaultHttpClient();
					HttpResponse getResponse = getClient.execute(getRequest);
					HttpEntity getEntity = getResponse.getEntity();
					// The whole response body is read into memory before parsing, so an empty body
					// gives an empty array and then fails at the JSON step.
					byte[] getByte = EntityUtils.toByteArray(getEntity);  //将字节流装到字节数组中
					// The connection manager is shut down once the bytes are read, so the client
					// is not used again after this point.
					getClient.getConnectionManager().shutdown();
					// new String(byte[]) decodes with the platform default charset, not a charset
					// taken from the response.
					String getString = new String(getByte);
					// The body must be a JSON object holding a "Paylog" array. A missing key or a
					// body that is not JSON throws JSONException, which the catch below handles.
					JSONObject paylog = new JSONObject(getString);
					JSONArray paylogArray = paylog.getJSONArray("Paylog");
					int length = paylogArray.length();
					for (int i = 0; i < length; i++) {
						// getString throws JSONException when a key is missing. So the first
						// record that lacks any of these ten keys ends the loop at that record and
						// goes straight to the catch.
						JSONObject paylogObject = paylogArray.getJSONObject(i);
						paylogObject.getString("uid");
						paylogObject.getString("id");
						paylogObject.getString("username");
						paylogObject.getString("alipay");
						paylogObject.getString("status");
						paylogObject.getString("dtime");
						paylogObject.getString("reqtime");
						paylogObject.getString("money");
						paylogObject.getString("realname");
						paylogObject.getString("avatar");
						
						System.out.println("");
					}
				} catch (Exception e) {
					// Network, I/O and JSON failures are all caught here and only printed. Nothing
					// is shown to the user, and the screen built by the constructor is not
					// affected.
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Every lookup searches the inflated mRecommend tree, not the activity. An id missing from
	 * R.layout.recommend gives null, and a view whose type differs from its cast throws
	 * ClassCastException here.
	 */
	private void findViewById(){
		mMenu = (RelativeLayout) mRecommend.findViewById(R.id.recommend_menu);
		mDisplay = (ScrollView) mRecommend.findViewById(R.id.recommend_display);
		
		person_center_head_image = (ImageView) mRecommend.findViewById(R.id.person_center_head_image);
		person_center_head_text = (TextView) mRecommend.findViewById(R.id.person_center_head_text);
		person_center_head_text_ji_fen_num = (TextView) mRecommend.findViewById(R.id.person_center_head_text_ji_fen_num);
				
		person_center_my_publish_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_my_publish_layout);
		person_center_item_my_publish = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_my_publish);
		person_center_list_item_title_my_publish = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_my_publish);
		recommend_item_icon_my_publish = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_my_publish);
		recommend_item_name_my_publish = (TextView) mRecommend.findViewById(R.id.recommend_item_name_my_publish);
		recommend_item_skip_my_publish = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_my_publish);
				
		person_center_my_partake_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_my_partake_layout);
		person_center_item_my_partake = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_my_partake);
		person_center_list_item_my_partake = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_my_partake);
		recommend_item_iconmy_partake = (ImageView) mRecommend.findViewById(R.id.recommend_item_iconmy_partake);
		recommend_item_name_my_partake = (TextView) mRecommend.findViewById(R.id.recommend_item_name_my_partake);
		recommend_item_skip_my_partake = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_my_partake);
				
		person_center_my_collect_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_my_collect_layout);
		person_center_item_my_collect = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_my_collect);
		person_center_list_item_my_collect = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_my_collect);
		recommend_item_iconmy_collect = (ImageView) mRecommend.findViewById(R.id.recommend_item_iconmy_collect);
		recommend_item_name_my_collect = (TextView) mRecommend.findViewById(R.id.recommend_item_name_my_collect);
		recommend_item_skip_my_collect = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_my_collect);
				
		person_center_share_money_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_share_money_layout);
		person_center_item_share_money = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_share_money);
		person_center_list_item_title_share_money = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_share_money);
		recommend_item_icon_share_money = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_share_money);
		recommend_item_name_share_money = (TextView) mRecommend.findViewById(R.id.recommend_item_name_share_money);
		recommend_item_skip_share_money = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_share_money);
				
		person_center_request_hail_fellow_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_request_hail_fellow_layout);
		person_center_item_request_hail_fellow = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_request_hail_fellow);
		person_center_list_item_title_request_hail_fellow = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_request_hail_fellow);
		recommend_item_icon_request_hail_fellow = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_request_hail_fellow);
		recommend_item_name_request_hail_fellow = (TextView) mRecommend.findViewById(R.id.recommend_item_name_request_hail_fellow);
		recommend_item_skip_request_hail_fellow = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_request_hail_fellow);
				
		person_center_my_yao_carry_now_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_my_yao_carry_now_layout);
		person_center_item_my_yao_carry_now = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_my_yao_carry_now);
		person_center_list_item_title_my_yao_carry_now = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_my_yao_carry_now);
		recommend_item_icon_my_yao_carry_now = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_my_yao_carry_now);
		recommend_item_name_my_yao_carry_now = (TextView) mRecommend.findViewById(R.id.recommend_item_name_my_yao_carry_now);
		recommend_item_skip_my_yao_carry_now = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_my_yao_carry_now);
				
		person_center_carry_now_take_notes_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_carry_now_take_notes_layout);
		person_center_item_carry_now_take_notes = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_carry_now_take_notes);
		person_center_list_item_title_carry_now_take_notes = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_carry_now_take_notes);
		recommend_item_icon_carry_now_take_notes = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_carry_now_take_notes);
		recommend_item_name_carry_now_take_notes = (TextView) mRecommend.findViewById(R.id.recommend_item_name_carry_now_take_notes);
		recommend_item_skip_carry_now_take_notes = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_carry_now_take_notes);
				
		person_center_question_feed_back_layout = (RelativeLayout) mRecommend.findViewById(R.id.person_center_question_feed_back_layout);
		person_center_item_question_feed_back = (RelativeLayout) mRecommend.findViewById(R.id.person_center_item_question_feed_back);
		person_center_list_item_title_question_feed_back = (LinearLayout) mRecommend.findViewById(R.id.person_center_list_item_title_question_feed_back);
		recommend_item_icon_question_feed_back = (ImageView) mRecommend.findViewById(R.id.recommend_item_icon_question_feed_back);
		recommend_item_name_question_feed_back = (TextView) mRecommend.findViewById(R.id.recommend_item_name_question_feed_back);
		recommend_item_skip_question_feed_back = (ImageView) mRecommend.findViewById(R.id.recommend_item_skip_question_feed_back);
				
				
	}
	
	/**
	 * 事件监听
	 */
	private void setListener() {
		
		// The menu view only forwards the tap to the host's listener; the host decides what
		// opening the menu means.
		mMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 打开菜单
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		
		// Any listener, even an empty one, makes the view clickable. Taps on the head image are
		// therefore taken here and do nothing.
		person_center_head_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Publish row: all six views call onSkipInSection with
		// PersonCenterMyPublishSectionActivity and the same label.
		person_center_my_publish_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		person_center_item_my_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		person_center_list_item_title_my_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		recommend_item_icon_my_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		recommend_item_name_my_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		recommend_item_skip_my_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPublishSectionActivity.class,"我发表过的段子");
			}
		});
		
		// Partake row: every view in the row opens PersonCenterMyPartakeActivity with one shared
		// label.
		person_center_my_partake_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		person_center_item_my_partake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		person_center_list_item_my_partake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		recommend_item_iconmy_partake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		recommend_item_name_my_partake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		recommend_item_skip_my_partake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyPartakeActivity.class,"我参与过的段子");
			}
		});
		
		// Collect row: each view opens PersonCenterMyCollectSectionActivity with one shared label.
		person_center_my_collect_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		person_center_item_my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		person_center_list_item_my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		recommend_item_iconmy_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		recommend_item_name_my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		recommend_item_skip_my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterMyCollectSectionActivity.class,"我收藏的");
			}
		});
		
		// Share-money row: the order in which the six views are wired does not matter, since each
		// gets its own identical handler.
		person_center_item_share_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		person_center_share_money_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		person_center_list_item_title_share_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		recommend_item_icon_share_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		recommend_item_name_share_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		recommend_item_skip_share_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterSharedMoneyActivity.class,"分享赚钱");
			}
		});
		
		// Invite row: each view opens PeopleCenterInviteFriendActivity with one shared label.
		person_center_request_hail_fellow_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		person_center_item_request_hail_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		person_center_list_item_title_request_hail_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		recommend_item_icon_request_hail_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		recommend_item_name_request_hail_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		recommend_item_skip_request_hail_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterInviteFriendActivity.class,"邀请好友");
			}
		});
		
		// Withdraw row: it opens PersonCenterDetailActivity, the same class the feedback row uses,
		// so only the label tells the two apart.
		person_center_my_yao_carry_now_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		person_center_item_my_yao_carry_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		person_center_list_item_title_my_yao_carry_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		recommend_item_icon_my_yao_carry_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		recommend_item_name_my_yao_carry_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		recommend_item_skip_my_yao_carry_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"我要提现");
			}
		});
		
		// Withdraw-record row: each of its six views opens PeopleCenterMyWithDrawRecordActivity
		// with one shared label.
		person_center_carry_now_take_notes_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The withdraw-record row opens a class from the cn.tormevan package, not
				// cn.melvevex. The import has to keep that spelling.
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		person_center_item_carry_now_take_notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		person_center_list_item_title_carry_now_take_notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		recommend_item_icon_carry_now_take_notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		recommend_item_name_carry_now_take_notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		recommend_item_skip_carry_now_take_notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PeopleCenterMyWithDrawRecordActivity.class,"提现记录");
			}
		});
		
		// Feedback row: it reuses PersonCenterDetailActivity with its own label, so that activity
		// gets the label through the "name" extra.
		person_center_question_feed_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		person_center_item_question_feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		person_center_list_item_title_question_feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		recommend_item_icon_question_feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		recommend_item_name_question_feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		recommend_item_skip_question_feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipInSection(PersonCenterDetailActivity.class,"问题反馈");
			}
		});
		
	}
	
	/**
	 * 已登录时跳转到对应页面，否则提示先登录
	 */
	protected void onSkipInSection(Class<?> object_class,final String concrete_section) {
		// Login state is judged only by the stored "id". getString returns the "" default when the
		// key is absent, so a missing id and an empty id both count as logged out.
		SharedPreferences user_preference = mContext.getSharedPreferences("user_preference",Activity.MODE_PRIVATE);
		String user_id = user_preference.getString("id", "");
		user_preference.getString("token", "");
		if (user_id.equals("")||user_id == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mContext);
			builder.setTitle("亲，请您先登入");
			// This is a two-entry list dialog: which is 0 for the first entry (go to login now)
			// and 1 for the second (later).
			builder.setItems(new String[]{"好的，马上", "稍后再去"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
						case 0:
							Intent intent = new Intent();
							intent.setClass(mActivity,
										LoginActivity.class);
							// Starts login for a result with request code 3. The result is
							// delivered to mActivity, not to this class, so code that handles the
							// return has to match code 3 in that activity.
							mActivity
							.startActivityForResult(intent, 3);
							// Only the requested row label is saved, under "people_center" in the
							// "user_people_center_menu_item_text" file, where other code can read
							// it after login. The target class is not saved.
							SharedPreferences prefs = mContext
									.getSharedPreferences(
											"user_people_center_menu_item_text",
											Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("people_center", concrete_section);
							// commit() writes to disk synchronously on the UI thread before the
							// dialog handler returns.
							editor.commit();
							break;
						// Choosing the second entry does nothing more, since a list dialog closes
						// itself when an item is tapped.
						case 1:
							break;
					}
				}
			});
			builder.create().show();
		} else {
			Intent intent = new Intent();
			// The row label travels as the "name" extra. For the two rows that open
			// PersonCenterDetailActivity, this extra is the only thing that differs.
			intent.putExtra("name", concrete_section);
			// The intent's package comes from the static MainActivity.mInstance, which must be
			// non-null when a row is tapped, while the start itself goes through mContext.
			intent.setClass(MainActivity.mInstance, object_class);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 初始化设置
	 */
	private void init() {
		// The header treats an empty "username" as logged out, while onSkipInSection checks "id",
		// so the header and the row taps may judge login state differently if only one of the two
		// values is stored.
		SharedPreferences user_preference = mContext.getSharedPreferences("user_preference", Activity.MODE_PRIVATE);
		String user_name = user_preference.getString("username", "");
		user_preference.getString("avatar", "");
		user_preference.getString("token", "");
		user_preference.getString("id", "");
		
		// A null bitmap means nothing is cached under this key, and the layout's default image
		// stays. A cached bitmap passes through PhotoUtil.toRoundBitmap before it is shown.
		Bitmap menu_user_avatar_bitmap = ACache.get(mContext, "menu_user_avatar").getAsBitmap("menu_user_tou_xiang");
		if (menu_user_avatar_bitmap != null) {
			menu_user_avatar_bitmap = PhotoUtil.toRoundBitmap(menu_user_avatar_bitmap);
			person_center_head_image.setImageBitmap(menu_user_avatar_bitmap);
		}
		
		if (user_name.equals("")) {
			// Both long toasts are queued and shown one after the other each time this screen is
			// built while no username is stored.
			Toast.makeText(mContext, "亲, 您还没有登录", Toast.LENGTH_LONG).show();
			Toast.makeText(mContext, "您可以去菜单界面登录",Toast.LENGTH_LONG).show();
		} else {
			// The header name is set once at construction; a later login does not update it unless
			// init runs again.
			person_center_head_text.setText(user_name);
			
		}
	}
	
	/**
	 * 获取视图
	 * 
	 * @return 此界面总视图
	 */
	public View getView() {
		// Returns the same view tree inflated in the constructor on every call, so the host must
		// add it to at most one parent.
		return mRecommend;
	}
	
	/**
	 * 设置监听
	 * 
	 * @param onOpenListener
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		// Replaces any earlier listener; passing null makes menu taps do nothing again.
		this.mOnOpenListener = onOpenListener;
	}
}
