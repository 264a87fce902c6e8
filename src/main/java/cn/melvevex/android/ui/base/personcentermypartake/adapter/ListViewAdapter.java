/*
 * Fills each row of a list with one post's text, author avatar and attached image, fetching them
 * from the server and from on-device caches. Each getView call inflates a fresh row and starts
 * three background threads. All three request the same page (position + 1) and read element 0 of
 * the reply's "msg" array. Each thread sends its result to a Handler created on the calling
 * thread, which writes it into the row's views. Meanwhile the row is painted at once from
 * per-position ACache entries and stored image sizes. The backing list only supplies the row count
 * and getItem; all displayed content comes from the network or the caches, keyed by the row
 * position.
 */
package cn.melvevex.android.ui.base.personcentermypartake.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.ui.base.personcentermypartake.entity.PersonCenterMyPartake;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

public class ListViewAdapter extends BaseAdapter{
	/**
	 * Used for the inflater, SharedPreferences and ACache lookups, and captured by every
	 * background thread that getView starts.
	 */
	private Context mContext = null;
	private LayoutInflater mLayoutInflater;
	/**
	 * Must be non-null before getCount runs, because getCount calls size() without a null check.
	 */
	private List<PersonCenterMyPartake> mInformationList;
	/**
	 * The inflater is fetched once from the context's system service and reused for every row this
	 * adapter inflates.
	 */
	public ListViewAdapter(Context context,List<PersonCenterMyPartake> informationList){
		mContext = context;
		this.mInformationList = informationList;
		if(mLayoutInflater ==null){
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		}
	}
	/**
	 * The row count is the list size, so an empty list shows no rows and starts no threads.
	 */
	@Override
	public int getCount() {
		return mInformationList.size();
	}
	/**
	 * A null list yields null here, but a position outside the list still throws
	 * IndexOutOfBoundsException from List.get.
	 */
	@Override
	public Object getItem(int position) {
		return mInformationList != null ? mInformationList.get(position) : null;
	}
	/**
	 * The id is just the position, so ids change whenever the list is reordered or items are
	 * inserted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A new row is inflated on every call instead of reusing convertView. This means the final
	 * locals captured by the handlers below always belong to this call's own views. Every call,
	 * including a call made when a row scrolls back into view, starts three new network threads.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = mLayoutInflater.inflate(R.layout.person_center_my_partake_section_item, null);	
		// These views are declared final so the anonymous Handler and Runnable classes below can
		// capture them.
		final ImageView person_center_my_partake_photo_item_avatar =(ImageView)convertView.findViewById(R.id.person_center_my_partake_photo_item_avatar);
		final TextView person_center_my_partake_qi_pao_create_time = (TextView)convertView.findViewById(R.id.person_center_my_partake_qi_pao_create_time);
		final TextView person_center_my_partake_list_tou_xiang_name = (TextView)convertView.findViewById(R.id.person_center_my_partake_list_tou_xiang_name);
		final TextView person_center_my_partake_image_title_text = (TextView)convertView.findViewById(R.id.person_center_my_partake_image_title_text);
		final ImageView person_center_my_partake_title_image_768_item = (ImageView)convertView.findViewById(R.id.person_center_my_partake_title_image_768_item);
		final RelativeLayout person_center_my_partake_title_image_768_item_layout = (RelativeLayout)convertView.findViewById(R.id.person_center_my_partake_title_image_768_item_layout);
		LinearLayout hong_xing_layout = (LinearLayout)convertView.findViewById(R.id.person_center_my_partake_hong_xing_layout);
		final TextView person_center_my_partake_hong_tao_xin_text = (TextView)convertView.findViewById(R.id.person_center_my_partake_hong_tao_xin_text);
		LinearLayout da_mu_zhi_layout = (LinearLayout)convertView.findViewById(R.id.person_center_my_partake_da_mu_zhi_layout);
		final TextView person_center_my_partake_da_mu_zi_text = (TextView)convertView.findViewById(R.id.person_center_my_partake_da_mu_zi_text);
		LinearLayout xiang_qing_hui_fu_layout = (LinearLayout)convertView.findViewById(R.id.person_center_my_partake_xiang_qing_hui_fu_layout);
		final TextView person_center_my_partake_xiang_qing_hui_fu_text = (TextView)convertView.findViewById(R.id.person_center_my_partake_xiang_qing_hui_fu_text);
		LinearLayout feng_xiang_layout = (LinearLayout)convertView.findViewById(R.id.person_center_my_partake_feng_xiang_layout);
		TextView feng_xiang_text = (TextView)convertView.findViewById(R.id.person_center_my_partake_feng_xiang_text);		
		// 从网络上下载相关的文字,或者从Cache中读取相关的数据	
		// 接下来访问网络下载相关的数据
					 Handler my_paretake_data_Handler = new Handler(){
						 // The Handler was built without a Looper argument, so it is bound to the
						 // thread running getView, the UI thread. handleMessage therefore runs
						 // there and may touch views.
						 @Override
						public void handleMessage(Message msg) {
							// msg.obj is cast to PersonCenterMyPartake; the text thread only ever
							// sends one of these, already filled from the reply.
							if(msg!=null){ 
								PersonCenterMyPartake mPersonCenterMyPartake = (PersonCenterMyPartake)msg.obj;
				                String istop = mPersonCenterMyPartake.getIstop();
				                String uid = mPersonCenterMyPartake.getUid();
				                String client = mPersonCenterMyPartake.getClient();
				                String status = mPersonCenterMyPartake.getStatus();
				                String posttime =mPersonCenterMyPartake.getPosttime();
				                String media_url = mPersonCenterMyPartake.getMedia_url();
				                String format_date = mPersonCenterMyPartake.getFormat_date();
				                String avatar = mPersonCenterMyPartake.getAvatar();
				                String type = mPersonCenterMyPartake.getType();
				                String cid = mPersonCenterMyPartake.getCid();
				                String created_cn = mPersonCenterMyPartake.getCreated_cn();
				                String islock = mPersonCenterMyPartake.getIslock();
				                String content = mPersonCenterMyPartake.getContent();
				                String username =mPersonCenterMyPartake.getUsername();
				                String title = mPersonCenterMyPartake.getTitle();
				                String lasttime = mPersonCenterMyPartake.getLasttime();
				                String newtime = mPersonCenterMyPartake.getNewtime();
				                String tid = mPersonCenterMyPartake.getTid();
				                String comments = mPersonCenterMyPartake.getComments();	      
								// The same six fields go to the same six TextViews as in the cache
								// path further down, so a network result simply overwrites the
								// cached text.
								person_center_my_partake_qi_pao_create_time.setText(created_cn);
								person_center_my_partake_list_tou_xiang_name.setText(username);
								person_center_my_partake_image_title_text.setText(content);
								person_center_my_partake_hong_tao_xin_text.setText(istop);
								person_center_my_partake_da_mu_zi_text.setText(islock);
								person_center_my_partake_xiang_qing_hui_fu_text.setText(comments);
							}							
						}
					};
					// Network work runs on a separate thread because blocking I/O is not allowed
					// on Android's main thread.
					new Thread(new Runnable() {						
						@Override
						public void run() {
							// Credentials are read from "user_preference"; a missing key falls
							// back to "", so an unsigned-in user still sends a request, with empty
							// id and token.
							SharedPreferences non_image_and_avatar_SharedPreferences_ = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE); 
							String id = non_image_and_avatar_SharedPreferences_.getString("id", "");
							String token = non_image_and_avatar_SharedPreferences_.getString("token", "");
							String phone = non_image_and_avatar_SharedPreferences_.getString("phone", "");
							String password = non_image_and_avatar_SharedPreferences_.getString("password", "");
							String username = non_image_and_avatar_SharedPreferences_.getString("username", "");
							String score = non_image_and_avatar_SharedPreferences_.getString("score", "");
							// The row position + 1 is sent as the page argument (pages start at
							// 1), and each reply is
							// expected to hold this row's entry as element 0 of "msg". An empty
							// "msg" array throws JSONException, and nothing is posted.
							String url = Constants.getMyPartakeSection(id, "1", token, String.valueOf(position + 1));
							HttpGet httpGet = new HttpGet(url);
							HttpClient httpClient = new DefaultHttpClient();
							HttpResponse httpResponse;
							try {
								// This call blocks the worker thread until the server replies or
								// the connection fails.
								httpResponse = httpClient.execute(httpGet);
								HttpEntity httpEntity = httpResponse.getEntity();
								byte[] byteArray = EntityUtils.toByteArray(httpEntity);
								// The bytes are decoded with the platform default charset before
								// being parsed as JSON.
								String string = new String(byteArray);
								JSONObject my_paretake_jsonObject = new JSONObject(string);
								// A missing "count" key throws JSONException here. When that
								// happens the row keeps its cached text and nothing is posted.
								String count = my_paretake_jsonObject.getString("count");
								JSONArray msg_jsonArray = my_paretake_jsonObject.getJSONArray("msg");
								JSONObject jsonObject = msg_jsonArray.getJSONObject(0);							
								PersonCenterMyPartake mPersonCenterMyPartake = new PersonCenterMyPartake();
								//将这些转换好的数据放置到Cache当中
								mPersonCenterMyPartake.setIstop(jsonObject.getString("istop"));
								mPersonCenterMyPartake.setUid(jsonObject.getString("uid"));
								mPersonCenterMyPartake.setClient(jsonObject.getString("client"));
								mPersonCenterMyPartake.setPosttime(jsonObject.getString("posttime"));
								mPersonCenterMyPartake.setMedia_url(jsonObject.getString("media_url"));
								mPersonCenterMyPartake.setFormat_date(jsonObject.getString("format_date"));
								mPersonCenterMyPartake.setAvatar(jsonObject.getString("avatar"));
								mPersonCenterMyPartake.setType(jsonObject.getString("type"));
								mPersonCenterMyPartake.setCid(jsonObject.getString("cid"));
								mPersonCenterMyPartake.setCreated_cn(jsonObject.getString("created_cn"));
								mPersonCenterMyPartake.setIslock(jsonObject.getString("islock"));
								mPersonCenterMyPartake.setContent(jsonObject.getString("content"));
								mPersonCenterMyPartake.setUsername(jsonObject.getString("username"));
								mPersonCenterMyPartake.setTitle(jsonObject.getString("title"));
								mPersonCenterMyPartake.setLasttime(jsonObject.getString("lasttime"));
								mPersonCenterMyPartake.setNewtime(jsonObject.getString("newtime"));
								mPersonCenterMyPartake.setTid(jsonObject.getString("tid"));
								mPersonCenterMyPartake.setComments(jsonObject.getString("comments"));
								// This cache name matches the one read on the UI thread below,
								// which is how this result reaches later getView calls for the
								// same position.
								ACache person_certer_my_partake_section_text_content_Cache = ACache.get(mContext, "person_certer_my_partake_section_text_content");
								// Text is cached per position, like the avatars, so each row
								// reads back its own post.
								person_certer_my_partake_section_text_content_Cache.put(String.valueOf(position), mPersonCenterMyPartake);
								// sendMessage from the worker queues the message on the UI
								// thread's looper, where handleMessage applies it.
								Message message = new Message();
								message.obj = mPersonCenterMyPartake;
								my_paretake_data_Handler.sendMessage(message);
								System.out.println("");
							} catch (ClientProtocolException e) {
								// Failures are only printed; the row keeps whatever the cache put
								// in it, or blank text if the cache was empty.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
					//首先读取Cache中的数据
					ACache person_certer_my_partake_section_text_content_Cache = ACache.get(mContext, "person_certer_my_partake_section_text_content");
					// This read runs on the UI thread right after the thread starts. The handler's
					// message cannot be processed until getView returns, so cached text is always
					// shown first and fresh text replaces it later. getAsObject returns null on a
					// cache miss.
					PersonCenterMyPartake mPersonCenterMyPartake = (PersonCenterMyPartake)person_certer_my_partake_section_text_content_Cache.getAsObject(String.valueOf(position));
					if(mPersonCenterMyPartake!=null){
						person_center_my_partake_qi_pao_create_time.setText(mPersonCenterMyPartake.getCreated_cn());
						person_center_my_partake_list_tou_xiang_name.setText(mPersonCenterMyPartake.getUsername());
						person_center_my_partake_image_title_text.setText(mPersonCenterMyPartake.getContent());
						person_center_my_partake_hong_tao_xin_text.setText(mPersonCenterMyPartake.getIstop());
						person_center_my_partake_da_mu_zi_text.setText(mPersonCenterMyPartake.getIslock());
						person_center_my_partake_xiang_qing_hui_fu_text.setText(mPersonCenterMyPartake.getComments());
					}		
					// 从网络上下载头像,并存入Cache当中
					 Handler my_paretake_data_head_image_Handler = new Handler(){
						 @Override
						public void handleMessage(Message msg) {
								// No null check is done because this handler is only sent a
								// message after a round bitmap has been built.
								Bitmap roundBitmap = (Bitmap)msg.obj;
								person_center_my_partake_photo_item_avatar.setImageBitmap(roundBitmap);		
						}
					};
					// The avatar thread asks for the same page again and uses only the "avatar"
					// field of element 0.
					new Thread(new Runnable(){
						@Override
						public void run() {
							SharedPreferences non_image_and_avatar_SharedPreferences_ = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE); 
							String id = non_image_and_avatar_SharedPreferences_.getString("id", "");
							String token = non_image_and_avatar_SharedPreferences_.getString("token", "");
							String phone = non_image_and_avatar_SharedPreferences_.getString("phone", "");
							String password = non_image_and_avatar_SharedPreferences_.getString("password", "");
							String username = non_image_and_avatar_SharedPreferences_.getString("username", "");
							String score = non_image_and_avatar_SharedPreferences_.getString("score", "");
							String url = Constants.getMyPartakeSection(id, "1", token, String.valueOf(position + 1));
							HttpGet httpGet = new HttpGet(url);
							HttpClient httpClient = new DefaultHttpClient();
							HttpResponse httpResponse;
							try {							
								httpResponse = httpClient.execute(httpGet);	
								HttpEntity httpEntity = httpResponse.getEntity();
								byte[] byteArray = EntityUtils.toByteArray(httpEntity);
								String my_paretake_String = new String(byteArray);
								JSONObject my_paretake_jsonObject = new JSONObject(my_paretake_String);
								JSONArray msg_jsonArray = my_paretake_jsonObject.getJSONArray("msg");
								JSONObject my_paretake_jsonObject_ = msg_jsonArray.getJSONObject(0);
								String avatar = my_paretake_jsonObject_.getString("avatar");
								// An empty avatar value skips the download and sends no message,
								// so the row keeps the cached avatar or the layout's default
								// image.
								if(!avatar.equals("")&& avatar!=null){
									URL avatar_url=new URL(avatar);  
								    // The avatar is fetched with a plain URL stream, separate from
								    // the HttpClient used for the JSON request.
								    InputStream in=avatar_url.openStream();
								    Bitmap bitmap_=BitmapFactory.decodeStream(in);  
								    in.close();
								    // The rounded bitmap is both cached and posted, so the cache
								    // read below gets an image that is already round.
								    Bitmap roundBitmap = PhotoUtil.toRoundBitmap(bitmap_);
								    ACache person_center_my_partake_section_Head_avatar_acache = ACache.get(mContext, "person_center_my_partake_section_Head_avatar_acache");
								    // Avatars are cached per position, as the text is, so each
								    // row reads back its own image.
								    person_center_my_partake_section_Head_avatar_acache.put(String.valueOf(position), roundBitmap);
								    //使用Handler发送消息
									Message message = new Message();
									message.obj = roundBitmap;
									my_paretake_data_head_image_Handler.sendMessage(message);									
									}
								} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}		
						}	
					}).start();
					//从Cache加载头像
					ACache person_center_my_partake_section_Head_avatar_acache = ACache.get(mContext, "person_center_my_partake_section_Head_avatar_acache");
					// getAsBitmap returns null on a miss; in that case the layout's default avatar
					// stays until the handler delivers one.
					Bitmap bitmap =	person_center_my_partake_section_Head_avatar_acache.getAsBitmap(String.valueOf(position));
					if(bitmap!=null){
						person_center_my_partake_photo_item_avatar.setImageBitmap(bitmap);
					}
					 // The attached-image handler shows the image area and sizes the image from
					 // stored dimensions when it gets a bitmap; a null bitmap hides the whole
					 // area.
					 Handler my_paretake_data_attach_image_Handler = new Handler(){
						 @Override
						public void handleMessage(Message msg) {
							Bitmap media_Bitmap_ = (Bitmap)msg.obj;
							if(media_Bitmap_!=null){
								person_center_my_partake_title_image_768_item_layout.setVisibility(View.VISIBLE);
								// The dimensions are stored under the row position as
								// "width+height". The worker commits them before it posts the
								// bitmap, so they are normally present here.
								SharedPreferences my_partake_section_media_image_dimension = mContext.getSharedPreferences("people_center_my_partake_section_media_image_dimension", Context.MODE_PRIVATE); 
								String image_dimension = my_partake_section_media_image_dimension.getString(String.valueOf(position), "");
								// If there is no entry or no "+" separator, the area is made
								// visible but no bitmap is set on it.
								if(!image_dimension.equals("")&&image_dimension!=null){
									if(image_dimension.contains("+")){
									// Example: "640+480" gives indexOf 3, so the width is "640"
									// and the height is "480".
									int substring_position = image_dimension.indexOf("+");
									// 获取图像的宽度
									String image_width = image_dimension.substring(0, substring_position);
									// 获取图像的高度
									String image_height = image_dimension.substring(substring_position + 1, image_dimension.length());
	                                //设置图像的属性
									ViewGroup.LayoutParams layoutParams =person_center_my_partake_title_image_768_item.getLayoutParams();
									// The values are applied as pixels; a non-numeric part throws
									// NumberFormatException on the UI thread. The view takes the
									// full-resolution size, not the sampled bitmap's own size.
									layoutParams.height = Integer.valueOf(image_height);
									layoutParams.width = Integer.valueOf(image_width);
									person_center_my_partake_title_image_768_item.setLayoutParams(layoutParams);
									person_center_my_partake_title_image_768_item.setImageBitmap(media_Bitmap_);
									}
								}						
							}
							// A null bitmap means the download or decode failed, so the image area
							// is removed from the layout with GONE.
							if(media_Bitmap_==null){
								person_center_my_partake_title_image_768_item_layout.setVisibility(View.GONE);
							}
						}
					};
					// The third thread fetches the same page again and uses only "media_url",
					// downloading the image twice: once for its size, once for its pixels.
					new Thread(new Runnable() {						
						@Override
						public void run() {
							SharedPreferences non_image_and_avatar_SharedPreferences_ = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE); 
							String id = non_image_and_avatar_SharedPreferences_.getString("id", "");
							String token = non_image_and_avatar_SharedPreferences_.getString("token", "");
							String phone = non_image_and_avatar_SharedPreferences_.getString("phone", "");
							String password = non_image_and_avatar_SharedPreferences_.getString("password", "");
							String username = non_image_and_avatar_SharedPreferences_.getString("username", "");
							String score = non_image_and_avatar_SharedPreferences_.getString("score", "");
							String url = Constants.getMyPartakeSection(id, "1", token, String.valueOf(position + 1));
							HttpGet httpGet = new HttpGet(url);
							HttpClient httpClient = new DefaultHttpClient();
							HttpResponse httpResponse;
							try {							
								httpResponse = httpClient.execute(httpGet);	
								HttpEntity httpEntity = httpResponse.getEntity();
								byte[] byteArray = EntityUtils.toByteArray(httpEntity);
								String my_paretake_String = new String(byteArray);
								JSONObject my_paretake_jsonObject = new JSONObject(my_paretake_String);
								JSONArray msg_jsonArray = my_paretake_jsonObject.getJSONArray("msg");
								JSONObject my_paretake_jsonObject_ = msg_jsonArray.getJSONObject(0);
								String media_url = my_paretake_jsonObject_.getString("media_url");
								// An empty media_url sends no message, so the image area keeps
								// whatever state the cache path gave it.
								if(!media_url.equals("")&& media_url!=null){
								    //获得图像的长和宽
								    HttpClient client = new DefaultHttpClient();
								    HttpGet download = new HttpGet(media_url);
								    HttpResponse response = client.execute(download);
								    // 获取响应的序列码
								    int statusCode = response.getStatusLine().getStatusCode();
								    HttpEntity entity = response.getEntity();
								    InputStream in = entity.getContent();
								    BitmapFactory.Options options = new BitmapFactory.Options();
								    // With inJustDecodeBounds set, decodeStream reads only the
								    // image header into outWidth and outHeight and returns no
								    // bitmap.
								    options.inJustDecodeBounds = true; // 只解析图像的尺寸
								    options.inSampleSize = 1; // 设置缩放比例
								    BitmapFactory.decodeStream(in, null, options);
								    in.close();
								    // The connection is shut down because the first stream has
								    // been consumed by the bounds decode and cannot be reused for
								    // the real download.
								    client.getConnectionManager().shutdown();
								    int width = options.outWidth;
								    int height = options.outHeight;
								    //获取图像的宽度,长度后置于SharedPreferences当中
								    SharedPreferences.Editor my_partake_section_media_image_dimension_edit = mContext.getSharedPreferences("people_center_my_partake_section_media_image_dimension", Context.MODE_PRIVATE).edit();
								    // Example: a 1200 by 900 image is stored as "1200+900" under
								    // the row position, later split by the handler and by the
								    // cache path.
								    my_partake_section_media_image_dimension_edit.putString(String.valueOf(position), String.valueOf(width)+"+"+String.valueOf(height));
								    // commit writes synchronously, so the dimensions are on disk
								    // before the bitmap message is sent below.
								    my_partake_section_media_image_dimension_edit.commit();
								    //接下来正式下载图像
								    HttpClient client_ = new DefaultHttpClient();
								    // A second request to the same URL fetches the full image data
								    // for the real decode.
								    HttpGet download_ = new HttpGet(media_url);
								    HttpResponse response_ = client_.execute(download_);
								    // 获取响应的序列码
								    int statusCode_ = response_.getStatusLine().getStatusCode();
								    HttpEntity entity_ = response_.getEntity();
								    InputStream in_ = entity_.getContent();
								    BitmapFactory.Options options_ = new BitmapFactory.Options();
								    // A sample size above 1 makes the decoder skip pixels on each
								    // side, so the bitmap uses less memory than the full image.
								    options_.inSampleSize = 3; // 设置缩放比例
								    // 根据文件流解析生成Bitmap对象
								    Bitmap media_Bitmap_ = BitmapFactory.decodeStream(in_, null, options_);		
								    in_.close();
								    client_.getConnectionManager().shutdown();
								    // A decoded bitmap is posted first and then cached under the
								    // row position for later getView calls.
								    if(media_Bitmap_!=null){
								    Message message = new Message();
								    message.obj = media_Bitmap_;
								    my_paretake_data_attach_image_Handler.sendMessage(message);	
								    ACache person_center_my_partake_section_attach_image_acache = ACache.get(mContext, "person_center_my_partake_section_attach_image_acache");
								    person_center_my_partake_section_attach_image_acache.put(String.valueOf(position), media_Bitmap_);
								    }						
								    // A failed decode still posts a null message, so the handler
								    // hides the image area instead of leaving it empty.
								    if(media_Bitmap_==null){
								    	Message message = new Message();
								    	message.obj = media_Bitmap_;
								    	my_paretake_data_attach_image_Handler.sendMessage(message);	
								    }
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
					// On the UI thread the cached attached image is applied with the same
					// dimension rules as the handler. A cache miss leaves the area as the layout
					// defines it until the worker reports.
					ACache person_center_my_partake_section_attach_image_acache = ACache.get(mContext, "person_center_my_partake_section_attach_image_acache");
					Bitmap bitmap_= person_center_my_partake_section_attach_image_acache.getAsBitmap(String.valueOf(position));
					if(bitmap_!=null){
						person_center_my_partake_title_image_768_item_layout.setVisibility(View.VISIBLE);
						SharedPreferences my_partake_section_media_image_dimension = mContext.getSharedPreferences("people_center_my_partake_section_media_image_dimension", Context.MODE_PRIVATE); 
						String image_dimension = my_partake_section_media_image_dimension.getString(String.valueOf(position), "");
						// Without a stored "width+height" entry the area is shown but no bitmap is
						// set on it.
						if(!image_dimension.equals("")&&image_dimension!=null){
							if(image_dimension.contains("+")){
							int substring_position = image_dimension.indexOf("+");
							// 获取图像的宽度
							String image_width = image_dimension.substring(0, substring_position);
							// 获取图像的高度
							String image_height = image_dimension.substring(substring_position + 1, image_dimension.length());
							//设置图像的属性
							ViewGroup.LayoutParams layoutParams =person_center_my_partake_title_image_768_item.getLayoutParams();
							// Same pixel sizing as in the handler, for example "1200+900" gives a
							// width of 1200 and a height of 900.
							layoutParams.height = Integer.valueOf(image_height);
							layoutParams.width = Integer.valueOf(image_width);
							person_center_my_partake_title_image_768_item.setLayoutParams(layoutParams);
							person_center_my_partake_title_image_768_item.setImageBitmap(bitmap_);
							}
						}						
					}
		// The row is returned at once, filled from the caches; the handlers fill in network
		// results after getView has returned.
		return convertView;				
	}
}
