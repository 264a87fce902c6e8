/*
 * Shows one recommended article: the title, date and cover come from the launching intent's
 * extras, and the body is fetched as JSON on a worker thread and laid out as alternating text and
 * image views. Each network read runs on its own thread and hands its result to a Handler created
 * on the main thread in init, so views are changed only inside handleMessage. The body handler
 * first records the article's image addresses in a shared-preferences file numbered from 1. It
 * then splits the HTML at its img tags and pairs segment i with address i+1. Text segments and
 * downloaded bitmaps are also kept in ACache stores named after the article id, so a later visit
 * can show them before new downloads finish.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormevan.android.sqldata.EveryDayTuiJianXiangQingImageURL;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.EveryDayDetailListItemResult;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EveryDayTuiJianItemDetail extends Activity{
	
	private Button every_day_recommend_detail_back;
	private ListView every_day_tui_jian_item_detail_list;
	private TextView every_day_recommend_top_title;
	private EveryDayTuiJianXiangQingImageURL everyDayTuiJianXiangQingImageDetail;
	private Context mContext;
	private List<EveryDayDetailListItemResult> every_day_tui_jian_list_data;
	private int user_ping_mu_width;
	private int user_ping_mu_height;
	private ImageView every_day_xiang_qing_top_head_image;
	private ImageView every_day_xiang_qing_top_head_image_720_1280;
	private TextView every_day_xiang_qing_top_head_text;
	private TextView every_day_xiang_qing_top_time_text;
	private TextView every_day_xiang_qing_text_content;
	/**
	 * Extras of the launching intent; init reads created_cn, title, cover and
	 * every_day_tui_jian_item_id from it without a null check, so the intent must carry extras.
	 */
	private Bundle mBundle;
	private TextView every_day_hong_tao_xin_text;
	private Button every_day_hong_tao_xin_button;
	private Button every_day_da_mu_zi_button;
	private TextView every_day_da_mu_zi_text;
	private RelativeLayout every_day_tui_jian_bottom_da_mu_zhi_layout;
	private RelativeLayout every_day_xiang_qing_hong_tao_layout;
	private RelativeLayout every_day_tui_tui_jian_xian_qing_hui_layout;
	private Button every_day_xiang_qing_hui_fu_button;
	private TextView every_day_xiang_qing_hui_fu_text;
	private Button every_day_feng_xiang_button;
	/**
	 * Container in the 720x1280 layout that receives one TextView followed by one image layout per
	 * body segment, in HTML order.
	 */
	private LinearLayout every_day_item_detail_linear_list_view_720_1280;
	private RelativeLayout xiang_qing_feng_xiang_layout;
	private ScrollView every_day_item_detail_ScrollView_720_1280;
	
	/**
	 * Binds the 720x1280 layout's views and keeps the extras before calling init, because init's
	 * handlers write into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		everyDayTuiJianXiangQingImageDetail = new EveryDayTuiJianXiangQingImageURL(mContext, "image_detail");
		
		getSharedPreferences("user_ping_mu_size", Context.MODE_PRIVATE);
		
		setContentView(R.layout.every_day_tui_jian_item_detail_720_1280_layout);
		every_day_recommend_detail_back = (Button)findViewById(R.id.every_day_recommend_detail_back_720_1280);
		every_day_recommend_top_title = (TextView)findViewById(R.id.every_day_recommend_top_title_720_1280);
		every_day_xiang_qing_top_head_text = (TextView)findViewById(R.id.every_day_xiang_qing_top_head_text_720_1280);
		every_day_xiang_qing_top_time_text = (TextView)findViewById(R.id.every_day_xiang_qing_top_time_text_720_1280);
		every_day_xiang_qing_top_head_image_720_1280 = (ImageView)findViewById(R.id.every_day_xiang_qing_top_head_image_720_1280);
		every_day_tui_jian_item_detail_list = (ListView)findViewById(R.id.every_day_item_detail_list_view);
		every_day_item_detail_ScrollView_720_1280 = (ScrollView)findViewById(R.id.every_day_item_detail_list_view_720_1280);
		every_day_item_detail_linear_list_view_720_1280 = (LinearLayout)findViewById(R.id.every_day_item_detail_linear_list_view_720_1280);
		
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		
		init();
		
		setOnClickListener();
	}
	
	
	/**
	 * Fills the header from the extras and starts two background loads, the cover and the body;
	 * the article views are built only when the body message reaches its handler.
	 */
	private void init(){
		
		every_day_xiang_qing_top_time_text.setText(mBundle.getString("created_cn"));
		
		every_day_xiang_qing_top_head_text.setText(mBundle.getString("title"));
		
		// Created on the main thread, so handleMessage runs there and may touch the ImageView; the
		// worker thread below only posts the decoded bitmap.
		final Handler cover_Handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bitmap cover_Bitmap = (Bitmap)msg.obj;
				every_day_xiang_qing_top_head_image_720_1280.setImageBitmap(cover_Bitmap);
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				URL url;
				try {
					url = new URL(mBundle.getString("cover"));
					InputStream cover_stream = url.openStream();
					// If the URL or stream fails, the exception goes to the catch and is printed,
					// so no message is sent and the cover is never set.
					Bitmap cover_Bitmap = BitmapFactory.decodeStream(cover_stream);
					cover_stream.close();
					Message message = new Message();
					message.obj = cover_Bitmap;
					cover_Handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// Receives the article's HTML body on the main thread and appends the text and image views
		// for each segment to the linear container.
		final Handler every_day_detail_content_text_Handler = new Handler(){
			@Override
            public void handleMessage(Message msg) {
				final String every_day_detail_content_text = (String)msg.obj;
				
				final List<String> image_url = new ArrayList<String>();
				// Addresses left by an earlier article (closed with the Back key) must not be paired
				// with this article's segments.
				mContext.getSharedPreferences("every_day_tui_jian_detail_image_ip_list", Context.MODE_PRIVATE).edit().clear().commit();
				
				// Collect the image addresses of the article, numbered from 1 in their order
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                       
                    	image_url.add(source);
                    	
                    	int image_ip_size = image_url.size();
                    	try {
                    		SharedPreferences sharedPreferences = mContext.getSharedPreferences("every_day_tui_jian_detail_image_ip_list", Context.MODE_PRIVATE);
                        	SharedPreferences.Editor every_day_tui_jian_detail_image_ip_list_edit = sharedPreferences.edit();
                        	every_day_tui_jian_detail_image_ip_list_edit.putString(String.valueOf(image_ip_size), source);
							// commit writes synchronously, so the address is stored before the
							// loop below reads it back by number. Keys stay until the next article
							// or the back button in this class clears the file.
							every_day_tui_jian_detail_image_ip_list_edit.commit();
							System.out.println("");
							
						} catch (Exception e) {
							e.printStackTrace();
						}
                    	
                        // No drawable is wanted from the getter; only the address it is given is
                        // recorded.
                        return null;
                    }
                };
                // The returned Spanned is discarded; the call is made only so the getter above
                // runs for each img tag in document order, filling the list and the numbered
                // preferences.
                Html.fromHtml(every_day_detail_content_text, imageGetter, null);
                
                // Splitting at each img tag leaves the text between images: "a<img src=x>b<img
                // src=y>c" gives ["a","b","c"] while the getter stored 1=x and 2=y. split drops
                // trailing empty strings, so with "a<img src=x>b<img src=y>" only ["a","b"] remain
                // and each still meets its address.
                Pattern pattern = Pattern.compile("<img.*?src=(.*?)[^>]*?>");
                
                String[] split = pattern.split(every_day_detail_content_text);
                
                final int split_length = split.length;
                
                final List<String> img_content_list = new ArrayList<String>();
                
                for (int i = 0; i < split_length; i++) {
                	
                	int image_index = i;
                	final int text_index = i;
                	
					String detail_content_item = split[i];
					
					// Segment text is cached in a store named after the article id, under the id
					// followed by the index; id 42 and index 1 give key "421".
					ACache detail_content_item_cache1 = ACache.get(mContext, "every_day_tui_jian_"+mBundle.getString("every_day_tui_jian_item_id")+"_detail_content_item_cache");
					
					detail_content_item_cache1.put(mBundle.getString("every_day_tui_jian_item_id")+String.valueOf(text_index), detail_content_item);
					
					img_content_list.add(detail_content_item);
					
					// After the add the size is i+1, so segment 0 looks up address "1", segment 1
					// address "2", and so on.
					int img_content_size = img_content_list.size();
					
					SharedPreferences every_day_tui_jian_detail_image_ip_list = mContext.getSharedPreferences("every_day_tui_jian_detail_image_ip_list", Context.MODE_PRIVATE);
					
					// The image that follows this text segment
					final String every_day_tui_jian_detail_image_ip_item = every_day_tui_jian_detail_image_ip_list.getString(String.valueOf(img_content_size), "");
					
					TextView every_day_tui_jian_text_content = new TextView(mContext);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int gravity = layoutParams.gravity;
					every_day_tui_jian_text_content.setLayoutParams(layoutParams);
					every_day_tui_jian_text_content.setTextSize(20);
					every_day_tui_jian_text_content.setTextColor(Color.parseColor("#000000"));
					every_day_tui_jian_text_content.setText(detail_content_item);
					
					
					ACache detail_content_item_cache_ = ACache.get(mContext, "every_day_tui_jian_"+mBundle.getString("every_day_tui_jian_item_id")+"_detail_content_item_cache");
					
					// Reads back the value stored under the same key at the top of this loop; when
					// the cache returns null the text set above stays.
					String detail_content_String = detail_content_item_cache_.getAsString(mBundle.getString("every_day_tui_jian_item_id")+String.valueOf(text_index));
					
					if(detail_content_String != null){
						every_day_tui_jian_text_content.setText(detail_content_String);
					}
					
					View every_day_detail_content_image_layout = LayoutInflater.from(mContext).inflate(R.layout.every_day_detail_content_image_layout, null);
					
					final ImageView every_day_tui_jian_image = (ImageView)every_day_detail_content_image_layout.findViewById(R.id.every_day_detail_content_image);
					
					// One handler per segment, bound to that segment's ImageView, which widens and
					// heightens the bitmap by 200 pixels before showing it, so a 300x200 download
					// asks BitmapUtils.zoomBitmap for 500x400. A null bitmap, from bytes that do
					// not decode, is ignored.
					final Handler image_handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							Bitmap content_Bitmap = (Bitmap)msg.obj;
							if (content_Bitmap != null) {  
								int width = content_Bitmap.getWidth();
								int height = content_Bitmap.getHeight();
		                        Bitmap zoomBitmap = BitmapUtils.zoomBitmap(content_Bitmap, width+200, height+200);  
		                        every_day_tui_jian_image.setImageBitmap(zoomBitmap);
		                    }  
						}
					};
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							URL url;
							try {  
								// On a failing address or stream the exception is only printed, so
								// no message is sent and nothing is cached for this segment.
								url = new URL(every_day_tui_jian_detail_image_ip_item);
								InputStream image_stream = url.openStream();
								Bitmap xian_qing_image_Bitmap = BitmapFactory.decodeStream(image_stream);
								image_stream.close();
								
								Message message = new Message();
								message.obj = xian_qing_image_Bitmap;
								image_handler.sendMessage(message);
								
								// The bitmap is cached under the article id plus the segment index
								// after it has been posted, for the read-back below on a later
								// visit.
								ACache every_day_tui_jian_item_detail_Biamp_cache = ACache.get(mContext, "every_day_tui_jian_"+mBundle.getString("every_day_tui_jian_item_id")+"_item_detail_Biamp_cache");
								
								every_day_tui_jian_item_detail_Biamp_cache.put(mBundle.getString("every_day_tui_jian_item_id")+String.valueOf(image_index), xian_qing_image_Bitmap);
								
							} catch (Exception e) {
								e.printStackTrace(); 
							}
							
						}
					}).start();
						
					
					// A bitmap cached by an earlier visit is shown at once; the download started
					// above replaces it when its message arrives.
					ACache every_day_tui_jian_item_detail_Biamp_cache = ACache.get(mContext, "every_day_tui_jian_"+mBundle.getString("every_day_tui_jian_item_id")+"_item_detail_Biamp_cache");
					
					Bitmap xian_qing_image_Bitmap = every_day_tui_jian_item_detail_Biamp_cache.getAsBitmap(mBundle.getString("every_day_tui_jian_item_id")+String.valueOf(image_index));
					
					if(xian_qing_image_Bitmap != null){
						every_day_tui_jian_image.setImageBitmap(xian_qing_image_Bitmap);
					}
					
					// Adding the text before its image keeps the order of the HTML.
					every_day_item_detail_linear_list_view_720_1280.addView(every_day_tui_jian_text_content);
					every_day_item_detail_linear_list_view_720_1280.addView(every_day_detail_content_image_layout);
				}
            }
		};
			
		// Fetches the article JSON from the address Constants.getRecommendDetail builds from the
		// item id, decodes the body as UTF-8 and posts article.content to the body handler. HTTP
		// and JSON failures are only printed, leaving the body empty.
		new Thread(new Runnable() {
				
			@Override
			public void run() {
				
				List<String> every_day_tui_jian_detail_list_data = new ArrayList<String>();
				
				String recommendDetail = Constants.getRecommendDetail(mBundle.getString("every_day_tui_jian_item_id"));
				
				HttpGet mHttpGet = new HttpGet(recommendDetail);
				HttpClient mHttpClient = new DefaultHttpClient();
				
				try {
					HttpResponse httpResponse = mHttpClient.execute(mHttpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] byteArray = EntityUtils.toByteArray(httpEntity);
					String recommendDetail_String = new String(byteArray, "UTF-8");
					try {
						JSONObject jsonObject = new JSONObject(recommendDetail_String);
						JSONObject article = jsonObject.getJSONObject("article");
						String detail_content = article.getString("content");
						
						Message message = new Message();
						message.obj = detail_content;
						
						every_day_detail_content_text_Handler.sendMessage(message);
							
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
						
			}
		}).start();
	}
	
	/**
	 * The header back button empties the numbered address file before closing the activity, in
	 * addition to the clear done on each body load.
	 */
	private void setOnClickListener(){
		every_day_recommend_detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharedPreferences every_day_tui_jian_detail_image_ip_list = mContext.getSharedPreferences("every_day_tui_jian_detail_image_ip_list", Context.MODE_PRIVATE);
				SharedPreferences.Editor every_day_tui_jian_detail_image_ip_list_edit = every_day_tui_jian_detail_image_ip_list.edit();
				every_day_tui_jian_detail_image_ip_list_edit.clear();
				every_day_tui_jian_detail_image_ip_list_edit.commit();
				
				finish();
			}
		});
	}
	
}
