/*
 * Shows the user's withdrawal records in a list with sticky date headers and a pull-up load-more
 * action. onCreate resets the stored record count to zero, wires the list to the adapter and
 * starts initData. initData runs on a worker thread: it reads the user id and token from
 * preferences and fetches the records. It caches each parsed record in ACache under its index and
 * stores the record count and a header date for each index in SharedPreferences, then posts the
 * count to init_handler. The handler runs on the UI thread and refills the adapter list with that
 * many placeholders. onLoadMore repeats the whole fetch.
 */
package cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.result.UserTiXianListResult;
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

/****
 * 用户提现记录列表
 */
public class PeopleCenterMyWithDrawRecordActivity extends Activity implements StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.IXListViewListener {

    StickyListHeadersListView stickyLV;
    private Button user_ti_xian_ji_ru_back;
    private Context context;
    private StickyListAdapter adapter; // 适配器
    /**
     * Holds one blank placeholder per fetched record, so its size matches the record count; the
     * record contents are cached in ACache under the keys "0", "1", and so on.
     */
    private List<UserTiXianListResult> list;
    private Activity mActivity;
    /**
     * Loading overlay; it is visible from onCreate until the first handler message arrives,
     * whether the fetch succeeded or failed.
     */
    private RelativeLayout people_center_with_draw_record_list_layout;
    //上拉刷新布局
    private RelativeLayout moredata;
    /**
     * Views from the inflated moredata footer; loadingFinished stops and hides them.
     */
    private TextView progressBarTextView;
    private View progressBarView;
    private AnimationDrawable loadingAnimation;
    private boolean isLoading = false;
    private LayoutInflater inflater;
    // 网络操作初始化
    private Handler init_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success msg.obj carries the record count as a string. The failure paths use
            // sendEmptyMessage, which leaves obj null, so they take the else branch.
            String length = (String) msg.obj;
            if (length != null && !length.equals("")) {
                // 清空重新获取数据
                list.clear();
                // Adds one blank entry per record: for example, obj "3" gives a list of three
                // entries, and the notify below then redraws three rows.
                for (int i = 0; i < Integer.valueOf(length).intValue(); i++) {
                    UserTiXianListResult userTiXianListResult = new UserTiXianListResult();
                    list.add(userTiXianListResult);
                }
                people_center_with_draw_record_list_layout.setVisibility(View.GONE);
                // 停止上拉加载
                stickyLV.stopLoadMore();
                // 刷新数据
                adapter.notifyDataSetChanged();
            } else {
                // 获取失败: 列表保持原样
                people_center_with_draw_record_list_layout.setVisibility(View.GONE);
                stickyLV.stopLoadMore();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_money_main);
        //初始化全局的提现列表的数量
        SharedPreferences person_center_my_with_draw_record_number = getSharedPreferences("person_center_my_with_draw_record_number", Context.MODE_PRIVATE);
        SharedPreferences.Editor person_center_my_with_draw_record_number_edit = person_center_my_with_draw_record_number.edit();
        // The count is reset on every opening of the screen. It is written again only after a
        // successful fetch, so a failed fetch leaves it at 0 rather than a stale value.
        person_center_my_with_draw_record_number_edit.putInt("person_center_my_with_draw_record_number", 0);
        //执行更新
        person_center_my_with_draw_record_number_edit.commit();
        user_ti_xian_ji_ru_back = (Button) findViewById(R.id.user_ti_xian_ji_ru_back);
        user_ti_xian_ji_ru_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = this;
        list = new ArrayList<>();
        people_center_with_draw_record_list_layout = (RelativeLayout) findViewById(R.id.people_center_with_draw_record_list_layout);
        // Stays visible until init_handler hides it.
        people_center_with_draw_record_list_layout.setVisibility(View.VISIBLE);
        adapter = new StickyListAdapter();
        adapter.init(context, list);
        inflater = LayoutInflater.from(context);
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        stickyLV = (StickyListHeadersListView) findViewById(R.id.stickyList);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The progress view's background must be an AnimationDrawable or this cast fails.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        // 下拉,上拉数据刷新
        stickyLV.setPullRefreshEnable(true);
        stickyLV.setPullLoadEnable(true);
        // The activity itself receives item clicks, header clicks and the refresh and load-more
        // callbacks.
        stickyLV.setAdapter(adapter);
        stickyLV.setOnItemClickListener(this);
        stickyLV.setOnHeaderClickListener(this);
        stickyLV.setXListViewListener(this);
        // 数据初始化
        initData();
    }

    private void initData() {
        // Each call starts its own thread so the network call and JSON parsing stay off the UI
        // thread; results reach the UI only through init_handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("user_preference", Context.MODE_PRIVATE);
                // Missing preferences give empty strings, which are still passed on to build the
                // URL.
                final String user_id = sharedPreferences.getString("id", "");
                final String user_token = sharedPreferences.getString("token", "");
                try {
                    String getTiXianRecord_URL = Constants.getTiXianRecord(user_id, user_token);
                    JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(getTiXianRecord_URL);
                    if (jsonObject != null) {
                        // 数据列表操作
                        JSONArray paylog_jsonArray = jsonObject.getJSONArray("Paylog");
                        final int paylog_jsonArray_length = paylog_jsonArray.length();
                        // 历史累计提现记录存储
                        SharedPreferences person_center_my_with_draw_record_number = context.getSharedPreferences("person_center_my_with_draw_record_number", Context.MODE_PRIVATE);
                        SharedPreferences.Editor person_center_my_with_draw_record_number_edit = person_center_my_with_draw_record_number.edit();
                        // The count is stored before the loop, so it is written even if a later
                        // record fails to parse.
                        person_center_my_with_draw_record_number_edit.putInt("person_center_my_with_draw_record_number", paylog_jsonArray_length);
                        //执行更新
                        person_center_my_with_draw_record_number_edit.commit();
                        // 上一条记录的日期，用于判断是否显示头部时间
                        String year_month_day_next = null;
                        // Each record is parsed and its time fields are derived from reqtime. A
                        // header date is stored for its index, and the record is cached before the
                        // next one is read.
                        for (int i = 0; i < paylog_jsonArray_length; i++) {
                            JSONObject elementjsonObject = paylog_jsonArray.getJSONObject(i);
                            String uid = elementjsonObject.getString("uid");
                            String id = elementjsonObject.getString("id");
                            String username = elementjsonObject.getString("username");
                            String alipay = elementjsonObject.getString("alipay");
                            String status = elementjsonObject.getString("status");
                            String dtime = elementjsonObject.getString("dtime");
                            String reqtime = elementjsonObject.getString("reqtime");
                            String money = elementjsonObject.getString("money");
                            String realname = elementjsonObject.getString("realname");
                            String avatar = elementjsonObject.getString("avatar");
                            // 时间操作
                            final String year_month_day;
                            // 当前时间和提现时间差
                            final String time_Difference = TimeStampConvert.getItemTimeDifference(reqtime);
                            final String time_Header_Difference = TimeStampConvert.getHeaderTimeDifference(reqtime);
                            year_month_day = TimeStampConvert.getHeaderTimeYearMonthDay(reqtime);
                            final String year = TimeStampConvert.getHeaderTimeYear(reqtime);
                            final String month = TimeStampConvert.getHeaderTimeMonth(reqtime);
                            final String day = TimeStampConvert.getHeaderTimeDay(reqtime);
                            final String year_month_day_time_farction_second = TimeStampConvert.getHeaderTimeYearMonthDayTimeFarctionSecond(reqtime);
                            String time_farction_second = TimeStampConvert.getHeaderTimeFarctionSecond(reqtime);
                            UserTiXianListResult userTiXianListResult = new UserTiXianListResult();
                            // Maps the numeric status to a display label: "0" under review, "1"
                            // paying, "2" paid, "-1" payment cancelled. Any other value leaves the
                            // status unset.
                            if (elementjsonObject.getString("status").equals("0")) {
                                userTiXianListResult.setStatus("审核中");
                            }
                            if (elementjsonObject.getString("status").equals("1")) {
                                userTiXianListResult.setStatus("付款中");
                            }
                            if (elementjsonObject.getString("status").equals("2")) {
                                userTiXianListResult.setStatus("付款成功");
                            }
                            if (elementjsonObject.getString("status").equals("-1")) {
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
                            userTiXianListResult.setReqtime(reqtime);
                            userTiXianListResult.setTime_Difference(time_Difference);
                            userTiXianListResult.setTime_year(year);
                            userTiXianListResult.setTime_month(month);
                            userTiXianListResult.setTime_day(day);
                            userTiXianListResult.setTime_year_month_day(year_month_day);
                            userTiXianListResult.setTime_time_farction_second(time_farction_second);
                            userTiXianListResult.setTime_year_month_day_time_farction_second(year_month_day_time_farction_second);
                            // The header date is kept only on the first record of each day. For
                            // days D1, D1, D2: index 0 gets D1 here. Index 1 matches D1 and gets
                            // "". Index 2 differs, so it gets D2 and the tracker is cleared, and
                            // the block below then sets the tracker to D2.
                            if (year_month_day_next == null) {
                                // 第一条显示
                                year_month_day_next = year_month_day;
                                setPerson_center_with_draw_record_header_time(i, TimeStampConvert.getHeaderTimeYearMonthDay(reqtime));
                            }
                            if (i > 0 && year_month_day_next != null) {
                                boolean result = year_month_day_next.equals(TimeStampConvert.getHeaderTimeYearMonthDay(reqtime));
                                if (result == true) {
                                    setPerson_center_with_draw_record_header_time(i, "");
                                }
                                if (result == false) {
                                    setPerson_center_with_draw_record_header_time(i, TimeStampConvert.getHeaderTimeYearMonthDay(reqtime));
                                    year_month_day_next = null;
                                }
                            }
                            // 当前时间复制给相邻下一个判断
                            if (year_month_day_next == null) {
                                year_month_day_next = year_month_day;
                            }
                            // 把数据加入缓存
                            ACache people_center_my_withdraw_record_acache = ACache.get(context, "个人中心我的提现记录缓存");
                            // The index is the cache key, so each fetch writes to the same keys,
                            // starting from "0".
                            people_center_my_withdraw_record_acache.put(String.valueOf(i), userTiXianListResult);
                        }
                        // 通知界面按记录数量刷新列表 (records are cached by now)
                        Message init_message = new Message();
                        // The count is sent as a string because the handler tells success from
                        // failure by testing obj for null or empty.
                        init_message.obj = String.valueOf(paylog_jsonArray_length);
                        init_handler.sendMessage(init_message);
                    }
                } catch (ClientProtocolException e1) {
                    // Every failure path sends an empty message so the handler still hides the
                    // loading layout and stops load-more. The current list is left as it is.
                    e1.printStackTrace();
                    init_handler.sendEmptyMessage(0);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    init_handler.sendEmptyMessage(0);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    init_handler.sendEmptyMessage(0);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    init_handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    // 保存列表中每个位置对应的头部时间，同一天的后续记录保存为空
    private void setPerson_center_with_draw_record_header_time(int position, String header_time) {
        SharedPreferences person_center_with_draw_record_header_time = getSharedPreferences("person_center_with_draw_record_header_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor person_center_with_draw_record_header_time_edit = person_center_with_draw_record_header_time.edit();
        // The key is the list position as a string; the value is a date or "" for a record on the
        // same day as the one before.
        person_center_with_draw_record_header_time_edit.putString(String.valueOf(position), header_time);
        // commit writes synchronously and runs once per record, on the worker thread.
        person_center_with_draw_record_header_time_edit.commit();
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    /**
     * Pull-down refresh is enabled on the list but does not fetch; only load-more calls initData.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches the full record list again rather than a further page; the handler
        // then clears and rebuilds the list.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Stops the footer animation if it is running, hides the footer progress views and redraws the
     * list.
     */
    public void loadingFinished() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        adapter.notifyDataSetChanged();
    }
}
