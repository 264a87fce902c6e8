/*
 * Builds one row per adapter position for a list of collected posts, fetching each row's content
 * from the server rather than from the list passed in. Each call to getView inflates a new row and
 * starts three background threads. Each thread builds the same collection request for page
 * position+1, using the id and token stored in "user_preference". Each reads entry 0 of the "msg"
 * array and posts its result to a Handler made in getView, which updates that row: one thread
 * supplies the text fields, one the rounded avatar, and one the media image after first recording
 * its pixel size. Results are also stored in ACache areas keyed by the zero-based position, and
 * getView reads those keys right after starting the threads, so earlier results appear at once and
 * are overwritten when replies arrive.
 */
package cn.melvevex.android.personcenter_my_collect;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

import java.io.IOException;
import java.io.InputStream;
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
 * The list only decides the row count and what getItem returns; getView never reads its entries,
 * so what a row shows comes from the server reply for that position.
 */
public class PeopleCenterMyCollectAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Kept by plain reference, so later changes the caller makes to this list change getCount and
     * getItem.
     */
    private List<PeopleCenterMyCollectSectionEntity> mPeopleCenterMyCollectSectionEntity_list;
    public PeopleCenterMyCollectAdapter(Context mContext,List<PeopleCenterMyCollectSectionEntity> mPeopleCenterMyCollectSectionEntity_list) {
        this.mContext = mContext;
        this.mPeopleCenterMyCollectSectionEntity_list = mPeopleCenterMyCollectSectionEntity_list;
    }
    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView and its network threads never run.
        return mPeopleCenterMyCollectSectionEntity_list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException, as List.get does.
        return mPeopleCenterMyCollectSectionEntity_list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, if entries are
        // inserted or removed ahead of it.
        return position;
    }

    /**
     * convertView is ignored and a new row is inflated on every call, so each display of a row,
     * including scrolling back to it, starts three new threads and their requests; position and
     * the views are final so the threads and handlers can capture them.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //动态加载布局文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.people_center_my_collect_item, null);
        //头像
        final ImageView people_center_my_collect_photo_item_people_avatar = (ImageView) view.findViewById(R.id.people_center_my_collect_photo_item_people_avatar);
        //创建时间
        final TextView people_center_my_collect_create_people_time = (TextView) view.findViewById(R.id.people_center_my_collect_create_people_time);
        //用户昵称
        final TextView people_center_my_collect_list_tou_xiang_name = (TextView) view.findViewById(R.id.people_center_my_collect_list_tou_xiang_name);
        //鸿讯内容
        final TextView people_center_my_collect_image_title_people_text = (TextView) view.findViewById(R.id.people_center_my_collect_image_title_people_text);
        //鸿讯图片
        final RelativeLayout people_center_my_collect_image_title_people_image_item_layout = (RelativeLayout) view.findViewById(R.id.people_center_my_collect_image_title_people_image_item_layout);
        // The container is made visible when a media image arrives, while a missing image hides
        // only this inner ImageView.
        final ImageView people_center_my_collect_title_image_people_item = (ImageView) view.findViewById(R.id.people_center_my_collect_title_image_people_item);

        Button hong_tao_xin_people_button = (Button) view.findViewById(R.id.people_center_my_collect_hong_tao_xin_people_button);
        // Filled with the entry's istop value, which the handler's comment labels as likes.
        final TextView people_center_my_collect_hong_tao_xin_people_text = (TextView) view.findViewById(R.id.people_center_my_collect_hong_tao_xin_people_text);
        Button da_mu_zi_people_button = (Button) view.findViewById(R.id.people_center_my_collect_da_mu_zi_people_button);
        // Filled with the entry's islock value, which the handler's comment labels as dislikes.
        final TextView people_center_my_collect_da_mu_zi_people_text = (TextView) view.findViewById(R.id.people_center_my_collect_da_mu_zi_people_text);
        // Filled with the entry's comments value.
        final TextView people_center_my_collect_xiang_qing_hui_fu_people_text = (TextView) view.findViewById(R.id.people_center_my_collect_xiang_qing_hui_fu_people_text);
        LinearLayout people_center_my_collect_feng_xiang_people_layout = (LinearLayout) view.findViewById(R.id.people_center_my_collect_feng_xiang_people_layout);



        //-----------------------------------------------初始化数据-----------------------------------------------
        //初始化出版时间,名字,人信息，鸿讯内容-Handler
        final Handler myCollectSection_init_Handler = new Handler(){
            // The no-argument Handler binds to the looper of the thread that called getView, so
            // these view updates run there and not on the worker thread; any message whose obj is
            // not an entity, such as the "-1" string sent for status "2", leaves the row as it is.
            @Override
            public void handleMessage(Message msg) {
                //没有数据时传来的是"-1"
                if(!(msg.obj instanceof PeopleCenterMyCollectSectionEntity)){
                    return;
                }
                // The cast cannot fail after the instanceof check; of the fields read from the
                // entity, only content, created_cn, username, istop, islock and comments reach the
                // views.
                PeopleCenterMyCollectSectionEntity mPeopleCenterMyCollectSection = (PeopleCenterMyCollectSectionEntity) msg.obj;
                String avatar = mPeopleCenterMyCollectSection.getAvatar();
                String cid = mPeopleCenterMyCollectSection.getCid();
                String client = mPeopleCenterMyCollectSection.getClient();
                String format_date = mPeopleCenterMyCollectSection.getFormat_date();
                String lasttime = mPeopleCenterMyCollectSection.getLasttime();
                String media_url = mPeopleCenterMyCollectSection.getMedia_url();
                String posttime = mPeopleCenterMyCollectSection.getPosttime();
                String tid = mPeopleCenterMyCollectSection.getTid();
                String title = mPeopleCenterMyCollectSection.getTitle();
                String type = mPeopleCenterMyCollectSection.getType();
                String uid = mPeopleCenterMyCollectSection.getUid();
                //鸿讯内容
                people_center_my_collect_image_title_people_text.setText(mPeopleCenterMyCollectSection.getContent());
                //创建时间
                people_center_my_collect_create_people_time.setText(mPeopleCenterMyCollectSection.getCreated_cn());
                //名字
                people_center_my_collect_list_tou_xiang_name.setText(mPeopleCenterMyCollectSection.getUsername());
                //赞(istop)
                people_center_my_collect_hong_tao_xin_people_text.setText(mPeopleCenterMyCollectSection.getIstop());
                //踩(islock)
                people_center_my_collect_da_mu_zi_people_text.setText(mPeopleCenterMyCollectSection.getIslock());
                //评论
                people_center_my_collect_xiang_qing_hui_fu_people_text.setText(mPeopleCenterMyCollectSection.getComments());

            }
        };
        //初始化数据-Thread
        new Thread(new Runnable() {
            // Runs off the calling thread because it performs a blocking HTTP request; its only
            // link back to the row is the handler above.
            @Override
            public void run() {

                // The server page is one ahead of the adapter position: row 0 asks for "1", row 4
                // for "5", while every cache key below stays the zero-based position.
                final int new_position = position+1;
                // When no id or token has been stored, the getString defaults are passed on
                // unchanged and the request is still sent.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
                //取得用户id
                String user_id = sharedPreferences.getString("id", "");
                //取得用户token
                String user_token = sharedPreferences.getString("token", "");
                // getString throws JSONException if "msg" or "status" is absent; that and any
                // ClientProtocolException or IOException are only printed below, so no message is
                // sent and the row keeps its cached or layout values.
                try {
                    //获得我的收藏接口
                    String string_myCollectSection = Constants.getMyCollectSection(user_id,user_token,String.valueOf(new_position),"1");
                    //初始化GET
                    HttpGet get_people_center_my_collect = new HttpGet(string_myCollectSection);
                    //执行GET
                    HttpClient client_my_collect_section = new DefaultHttpClient();
                    //获取返回响应
                    HttpResponse response = client_my_collect_section.execute(get_people_center_my_collect);
                    //获取返回响应实体
                    HttpEntity entity = response.getEntity();
                    //获取二进流
                    byte[] data = EntityUtils.toByteArray(entity);
                    //格式化UTF－8
                    String json = new String(data, "UTF-8");
                    //格式化Josn
                    JSONObject jsonObject_my_collect_section = new JSONObject(json);
                    //读取msg标签内容
                    String string_msg = jsonObject_my_collect_section.getString("msg");
                    //读取status的内容
                    String status = jsonObject_my_collect_section.getString("status");
                    // Status "1" requires "msg" to be an array; only index 0 is used, and an empty
                    // array makes getJSONObject(0) throw JSONException. A status other than "1" or
                    // "2" sends nothing.
                    if(status.equals("1")){
                        //解析第一条数据
                        JSONArray array = jsonObject_my_collect_section.getJSONArray("msg");
                        JSONObject jsonObject_for_my_collect_section_content = array.getJSONObject(0);
                        PeopleCenterMyCollectSectionEntity mPeopleCenterMyCollectSection = new PeopleCenterMyCollectSectionEntity();
                        // Every field is read with getString, which throws JSONException on a
                        // missing key, so one absent field drops the whole entry: nothing is
                        // posted and nothing is cached.
                        mPeopleCenterMyCollectSection.setIstop(jsonObject_for_my_collect_section_content.getString("istop"));
                        mPeopleCenterMyCollectSection.setUid(jsonObject_for_my_collect_section_content.getString("uid"));
                        mPeopleCenterMyCollectSection.setClient(jsonObject_for_my_collect_section_content.getString("client"));
                        mPeopleCenterMyCollectSection.setPosttime(jsonObject_for_my_collect_section_content.getString("posttime"));
                        mPeopleCenterMyCollectSection.setMedia_url(jsonObject_for_my_collect_section_content.getString("media_url"));
                        mPeopleCenterMyCollectSection.setFormat_date(jsonObject_for_my_collect_section_content.getString("format_date"));
                        mPeopleCenterMyCollectSection.setAvatar(jsonObject_for_my_collect_section_content.getString("avatar"));
                        mPeopleCenterMyCollectSection.setType(jsonObject_for_my_collect_section_content.getString("type"));
                        mPeopleCenterMyCollectSection.setCid(jsonObject_for_my_collect_section_content.getString("cid"));
                        mPeopleCenterMyCollectSection.setCreated_cn(jsonObject_for_my_collect_section_content.getString("created_cn"));
                        mPeopleCenterMyCollectSection.setIslock(jsonObject_for_my_collect_section_content.getString("islock"));
                        mPeopleCenterMyCollectSection.setContent(jsonObject_for_my_collect_section_content.getString("content"));
                        mPeopleCenterMyCollectSection.setUsername(jsonObject_for_my_collect_section_content.getString("username"));
                        mPeopleCenterMyCollectSection.setTitle(jsonObject_for_my_collect_section_content.getString("title"));
                        mPeopleCenterMyCollectSection.setLasttime(jsonObject_for_my_collect_section_content.getString("lasttime"));
                        mPeopleCenterMyCollectSection.setTid(jsonObject_for_my_collect_section_content.getString("tid"));
                        mPeopleCenterMyCollectSection.setComments(jsonObject_for_my_collect_section_content.getString("comments"));
                        int length = array.length();
                        //传递信息
                        Message message = new Message();
                        // sendMessage queues the entity for the handler's thread and returns at
                        // once, so the worker goes on to cache the same object while the views
                        // update.
                        message.obj = mPeopleCenterMyCollectSection;
                        myCollectSection_init_Handler.sendMessage(message);
                        //-----------im缓存-----------
                        ACache people_center_my_collect_section_aCache = ACache.get(mContext, "people_center_my_collect_section");
                        // Stored under the zero-based position, the same key getView reads with
                        // getAsObject, so a later call for this row shows the entry immediately.
                        people_center_my_collect_section_aCache.put(String.valueOf(position), mPeopleCenterMyCollectSection);
                    }
                    if(status.equals("2")){
                        //传递信息
                        Message message = new Message();
                        // A marker for status "2", which the handler's comment calls the no-data
                        // case; the handler's instanceof check discards it.
                        message.obj = "-1";
                        myCollectSection_init_Handler.sendMessage(message);
                    }
                } catch (ClientProtocolException e) {
                    // After a failure, no message is sent and nothing is cached for this row.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //-----------im缓存-----------
        ACache people_center_my_collect_section_aCache = ACache.get(mContext,"people_center_my_collect_section");
        // This read runs right after the worker starts, so a cached entry fills the row at once
        // and the network result later overwrites the same views; on a row's first display the
        // lookup returns null and the text views keep their layout defaults until the handler
        // runs.
        PeopleCenterMyCollectSectionEntity mPeopleCenterMyCollectSection = (PeopleCenterMyCollectSectionEntity) people_center_my_collect_section_aCache.getAsObject(String.valueOf(position));
        if(mPeopleCenterMyCollectSection!=null){
            String username = mPeopleCenterMyCollectSection.getUsername();
            //鸿讯内容
            people_center_my_collect_image_title_people_text.setText(mPeopleCenterMyCollectSection.getContent());
            //创建时间
            people_center_my_collect_create_people_time.setText(mPeopleCenterMyCollectSection.getCreated_cn());
            //名字
            people_center_my_collect_list_tou_xiang_name.setText(mPeopleCenterMyCollectSection.getUsername());
            //赞(istop)
            people_center_my_collect_hong_tao_xin_people_text.setText(mPeopleCenterMyCollectSection.getIstop());
            //踩(islock)
            people_center_my_collect_da_mu_zi_people_text.setText(mPeopleCenterMyCollectSection.getIslock());
            //评论
            people_center_my_collect_xiang_qing_hui_fu_people_text.setText(mPeopleCenterMyCollectSection.getComments());
        }








        //-----------------------------------------------初始化头像-----------------------------------------------
        //初始化头像-Handler
        final Handler myCollectSection_init_Avatar_Handler = new Handler(){
            // Expects the avatar as a Bitmap; any other obj, such as the "-1" from status "2",
            // becomes null and leaves the avatar view untouched.
            @Override
            public void handleMessage(Message msg) {
                //没有数据时传来的是"-1"
                Bitmap avatar_Bitmap = msg.obj instanceof Bitmap ? (Bitmap) msg.obj : null;
                if(avatar_Bitmap!=null){
                    // Rounding is applied here and also in the worker before posting, so the
                    // bitmap arriving here is already round.
                    Bitmap avatar_roundBitmap = PhotoUtil.toRoundBitmap(avatar_Bitmap);
                    people_center_my_collect_photo_item_people_avatar.setImageBitmap(avatar_roundBitmap);
                }
            }
        };
        //初始化头像-Thread
        new Thread(new Runnable() {
            // Sends the same collection request as the text thread, separately, only to get entry
            // 0's avatar URL, which it then fetches with a second GET.
            @Override
            public void run() {

                final int new_position = position + 1;
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
                //取得用户id
                String user_id = sharedPreferences.getString("id", "");
                //取得用户token
                String user_token = sharedPreferences.getString("token", "");
                try {
                    //获得我的收藏接口
                    String string_myCollectSection = Constants.getMyCollectSection(user_id,user_token,String.valueOf(new_position),"1");
                    //初始化GET
                    HttpGet get_people_center_my_collect = new HttpGet(string_myCollectSection);
                    //执行GET
                    HttpClient client_my_collect_section = new DefaultHttpClient();
                    //获取返回响应
                    HttpResponse response = client_my_collect_section.execute(get_people_center_my_collect);
                    //获取返回响应实体
                    HttpEntity entity = response.getEntity();
                    //获取二进流
                    byte[] data = EntityUtils.toByteArray(entity);
                    //格式化UTF－8
                    String json = new String(data, "UTF-8");
                    //格式化Josn
                    JSONObject jsonObject_my_collect_section = new JSONObject(json);
                    //读取msg标签内容
                    jsonObject_my_collect_section.getString("msg");
                    //读取status的内容
                    String status = jsonObject_my_collect_section.getString("status");
                    if (status.equals("1")) {
                        //解析第一条数据
                        JSONArray array = jsonObject_my_collect_section.getJSONArray("msg");
                        JSONObject jsonObject_for_my_collect_section_content = array.getJSONObject(0);
                        // The avatar field is used directly as the URL of the image request.
                        String avatar = jsonObject_for_my_collect_section_content.getString("avatar");
                        HttpGet http_get_avatar = new HttpGet(avatar);
                        HttpClient http_client_avatar =  new DefaultHttpClient();
                        HttpResponse  http_response_avatar = http_client_avatar.execute(http_get_avatar);
                        HttpEntity entity_avatar = http_response_avatar.getEntity();
                        InputStream is_avatar = entity_avatar.getContent();
                        // Decodes the full image with no sampling options, so its memory use
                        // follows the downloaded image's size.
                        Bitmap avatar_Bitmap  =   BitmapFactory.decodeStream(is_avatar);
                        // The round version is both posted and cached, so cached avatars are round
                        // and getView rounds them again when reading them back.
                        Bitmap avatar_roundBitmap = PhotoUtil.toRoundBitmap(avatar_Bitmap);
                        Message message = new Message();
                        message.obj = avatar_roundBitmap;
                        myCollectSection_init_Avatar_Handler.sendMessage(message);
                        //-----------im缓存-----------
                        ACache people_center_my_collect_section_avatar = ACache.get(mContext, "people_center_my_collect_section_avatar");
                        // Zero-based key, matching the getAsBitmap lookup after this thread is
                        // started.
                        people_center_my_collect_section_avatar.put(String.valueOf(position),avatar_roundBitmap);
                    }

                    // Sends "-1", which the handler turns into null and ignores, leaving any
                    // cached avatar in place.
                    if(status.equals("2")){
                        //传递信息
                        Message message = new Message();
                        message.obj = "-1";
                        // The handler receives a message even when there is no avatar, but it
                        // changes nothing.
                        myCollectSection_init_Avatar_Handler.sendMessage(message);
                    }
                } catch (ClientProtocolException e) {
                    // A failed request or parse leaves the avatar view with its cached or layout
                    // image.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }  catch (JSONException e) {
                    e.printStackTrace();
                }


            }}).start();

        //-----------im缓存-----------
        ACache people_center_my_collect_section_avatar = ACache.get(mContext,"people_center_my_collect_section_avatar");
        // A cached avatar shows immediately and is replaced if the worker later posts a new one.
        Bitmap avatar = people_center_my_collect_section_avatar.getAsBitmap(String.valueOf(position));
        if(avatar!=null){
            Bitmap avatar_roundBitmap = PhotoUtil.toRoundBitmap(avatar);
            people_center_my_collect_photo_item_people_avatar.setImageBitmap(avatar_roundBitmap);
        }


        //-----------------------------------------------初始化媒体-----------------------------------------------
        //初始化媒体-Handler
        final Handler myCollectSection_init_media_Handler = new Handler(){
            // A Bitmap shows the container and sets the image; null hides only the inner
            // ImageView. The direct cast holds because the media thread posts only a Bitmap or
            // null.
            @Override
            public void handleMessage(Message msg) {
                //数据回来了
                Bitmap media_Bitmap = (Bitmap) msg.obj;
                if(media_Bitmap!=null){
                    people_center_my_collect_image_title_people_image_item_layout.setVisibility(View.VISIBLE);
                    people_center_my_collect_title_image_people_item.setImageBitmap(media_Bitmap);

                    // The worker commits the size for this position before it downloads the
                    // displayed image, so by the time a bitmap is posted here its size entry has
                    // been written.
                    SharedPreferences my_collect_section_media_image_dimension = mContext.getSharedPreferences("people_center_my_collect_section_media_image_dimension", Context.MODE_PRIVATE);
                    String image_dimension = my_collect_section_media_image_dimension.getString(String.valueOf(position),"");
                    // An empty string means no size was recorded; the bitmap set above then keeps
                    // the ImageView's layout size.
                    if(!image_dimension.equals("")&&image_dimension!=null){
                        if(image_dimension.contains("+")){
                            // Splits at the first "+": for "900+600", indexOf gives 3, width is
                            // substring(0,3) "900" and height is substring(4,7) "600".
                            int substring_position = image_dimension.indexOf("+");
                            int length = image_dimension.length();
                            String width = image_dimension.substring(0, substring_position);
                            String height = image_dimension.substring(substring_position+1, length);
                            //按保存的尺寸设置图片的布局
                            ViewGroup.LayoutParams layoutParams = people_center_my_collect_title_image_people_item.getLayoutParams();
                            // The stored size comes from the bounds pass on the original image,
                            // not from the subsampled bitmap, so the view takes the full pixel
                            // size and the ImageView's scale type decides how the smaller bitmap
                            // fills it.
                            layoutParams.height = Integer.valueOf(height);
                            layoutParams.width = Integer.valueOf(width);
                            people_center_my_collect_title_image_people_item.setLayoutParams(layoutParams);
                            // Set again after the new layout params, with the same bitmap as
                            // above.
                            people_center_my_collect_title_image_people_item.setImageBitmap(media_Bitmap);
                        }
                    }
                }
                // Only the ImageView is hidden; the container keeps whatever visibility it already
                // had.
                if(media_Bitmap==null){
                    //隐藏
                    people_center_my_collect_title_image_people_item.setVisibility(View.GONE);
                }
            }
        };
        //初始化媒体-Thread
        new Thread(new Runnable() {
            // Sends the same collection request; when entry 0 has a non-empty media_url it fetches
            // that URL twice, first only to measure the image and then to decode a reduced bitmap
            // for display.
            @Override
            public void run() {

                final int new_position = position + 1;
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
                //取得用户id
                String user_id = sharedPreferences.getString("id", "");
                //取得用户token
                String user_token = sharedPreferences.getString("token", "");
                try {
                    //获得我的收藏接口
                    String string_myCollectSection = Constants.getMyCollectSection(user_id,user_token,String.valueOf(new_position),"1");
                    //初始化GET
                    HttpGet get_people_center_my_collect = new HttpGet(string_myCollectSection);
                    //执行GET
                    HttpClient client_my_collect_section = new DefaultHttpClient();
                    //获取返回响应
                    HttpResponse response = client_my_collect_section.execute(get_people_center_my_collect);
                    //获取返回响应实体
                    HttpEntity entity = response.getEntity();
                    //获取二进流
                    byte[] data = EntityUtils.toByteArray(entity);
                    //格式化UTF－8
                    String json = new String(data, "UTF-8");
                    //格式化Josn
                    JSONObject jsonObject_my_collect_section = new JSONObject(json);
                    //读取msg标签内容
                    jsonObject_my_collect_section.getString("msg");
                    //读取status的内容
                    String status = jsonObject_my_collect_section.getString("status");
                    if (status.equals("1")) {
                        //解析第一条数据
                        JSONArray array = jsonObject_my_collect_section.getJSONArray("msg");
                        JSONObject jsonObject_for_my_collect_section_content = array.getJSONObject(0);
                        // getString returns the value as a string; an empty one skips every media
                        // request.
                        String media_url = jsonObject_for_my_collect_section_content.getString("media_url");

                        // With an empty media_url no size is written and no message is sent, so
                        // the media views keep their layout state.
                        if(media_url!=null&&!media_url.equals("")){
                            //获得媒体地址
                            HttpGet http_get_media = new HttpGet(media_url);
                            HttpClient http_client_media =  new DefaultHttpClient();

                            //-----------获得媒体的尺寸-----------
                            HttpResponse  http_response_media = http_client_media.execute(http_get_media);
                            // The body is decoded whatever this status code is.
                            int status_media = http_response_media.getStatusLine().getStatusCode();
                            HttpEntity entity_media = http_response_media.getEntity();
                            InputStream is_media = entity_media.getContent();
                            //创建Bitmap选项
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            //只返回Bitmap尺寸而不返回真实的Bitmap对象，对于内存紧缺的手机来说非常有用
                            opts.inJustDecodeBounds = true;
                            // With inJustDecodeBounds, decodeStream returns null and fills only
                            // outWidth and outHeight, so this pass allocates no pixels; that is
                            // why the same URL is requested again below.
                            opts.inSampleSize = 1;
                            //解析Bitmap尺寸
                            Bitmap media_Bitmap_to_dimension  =   BitmapFactory.decodeStream(is_media,null,opts);
                            //获取尺寸
                            int width = opts.outWidth;
                            // If the body cannot be decoded, BitmapFactory sets these to -1, and
                            // "-1+-1" is what gets stored.
                            int height = opts.outHeight;
                            //存多大小
                            SharedPreferences.Editor my_collect_section_media_image_dimension_edit = mContext.getSharedPreferences("people_center_my_collect_section_media_image_dimension",Context.MODE_PRIVATE).edit();
                            // Stored as width, "+", height under the zero-based position, for
                            // example 900 by 600 becomes "900+600"; both the handler and getView
                            // split on this "+".
                            my_collect_section_media_image_dimension_edit.putString(String.valueOf(position), String.valueOf(width)+"+"+String.valueOf(height));
                            // commit writes synchronously, so the size is saved before the second
                            // download begins.
                            my_collect_section_media_image_dimension_edit.commit();

                            //-----------获得媒体-----------
                            HttpClient http_client_media_ =  new DefaultHttpClient();
                            HttpGet http_get_media_ = new HttpGet(media_url);
                            HttpResponse  http_response_media_ = http_client_media_.execute(http_get_media_);
                            Integer status_media_ = http_response_media_.getStatusLine().getStatusCode();
                            HttpEntity entity_media_ = http_response_media_.getEntity();
                            InputStream is_media_ = entity_media_.getContent();
                            //创建Bitmap选项
                            BitmapFactory.Options opts_ = new BitmapFactory.Options();
                            // A sample size of 3 asks the decoder to shrink each side, so the
                            // displayed bitmap is smaller than the size recorded above and uses
                            // less memory.
                            opts_.inSampleSize = 3;
                            Bitmap media_Bitmap_  =   BitmapFactory.decodeStream(is_media_,null,opts_);
                            int opts_width = opts_.outWidth;
                            int opts_height = opts_.outHeight;
                            //判断是否成功
                            if(media_Bitmap_!=null){
                                //返回宽度和高度
                                int newbitmapWidth = media_Bitmap_.getWidth();
                                int newbitmapHeight = media_Bitmap_.getHeight();
                                //传递信息
                                Message message = new Message();
                                // Posted for display, then cached under the zero-based position
                                // for the next getView call on this row.
                                message.obj = media_Bitmap_;
                                myCollectSection_init_media_Handler.sendMessage(message);
                                //-----------im缓存-----------
                                ACache people_center_my_collect_section_media = ACache.get(mContext, "people_center_my_collect_section_media");
                                people_center_my_collect_section_media.put(String.valueOf(position),media_Bitmap_);

                            }

                            //判断返回状态
                            if(media_Bitmap_==null){
                                // A failed decode still posts a message, with obj null, which
                                // makes the handler hide the ImageView.
                                Message message = new Message();
                                message.obj = media_Bitmap_;
                                myCollectSection_init_media_Handler.sendMessage(message);
                            }
                        }
                    }


                } catch (ClientProtocolException e) {
                    // A failure during the second download can come after the size was already
                    // committed, so a size may be stored without a cached bitmap.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }  catch (JSONException e) {
                    e.printStackTrace();
                }


            }}).start();

        //-----------im缓存-----------
        ACache people_center_my_collect_section_media = ACache.get(mContext, "people_center_my_collect_section_media");
        // Read right after starting the media thread; a cache miss changes nothing here, unlike a
        // null from the worker, which hides the image.
        final Bitmap media_bitmap = people_center_my_collect_section_media.getAsBitmap(String.valueOf(position));
        if(media_bitmap!=null){
            // The container is shown as soon as a cached bitmap exists, whether or not a size was
            // stored.
            people_center_my_collect_image_title_people_image_item_layout.setVisibility(View.VISIBLE);
            SharedPreferences my_collect_section_media_image_dimension = mContext.getSharedPreferences("people_center_my_collect_section_media_image_dimension", Context.MODE_PRIVATE);
            String image_dimension = my_collect_section_media_image_dimension.getString(String.valueOf(position),"");
            // Same parsing as in the handler: "900+600" gives width "900" and height "600".
            if(!image_dimension.equals("")&&image_dimension!=null){
                if(image_dimension.contains("+")){
                    int substring_position = image_dimension.indexOf("+");
                    int length = image_dimension.length();
                    String width = image_dimension.substring(0, substring_position);
                    String height = image_dimension.substring(substring_position+1, length);
                    //按保存的尺寸设置图片的布局
                    ViewGroup.LayoutParams layoutParams = people_center_my_collect_title_image_people_item.getLayoutParams();
                    // Integer.valueOf throws NumberFormatException on a non-numeric part; values
                    // written by the worker are always two ints joined by "+".
                    layoutParams.height = Integer.valueOf(height);
                    layoutParams.width = Integer.valueOf(width);
                    people_center_my_collect_title_image_people_item.setLayoutParams(layoutParams);
                    // The cached bitmap is set only inside this branch, so without a stored size
                    // containing "+" the container is visible but no image is set here.
                    people_center_my_collect_title_image_people_item.setImageBitmap(media_bitmap);
                }
            }
        }



        // Returned before any worker finishes; the handlers keep references to this row's views
        // and fill them in as replies arrive, even after the row has left the screen.
        return view;
    }

}
