/*
 * Shows one withdrawal record whose values all arrive as string extras in the launching Intent,
 * plus an avatar bitmap taken from a disk cache. onCreate binds the views, wires the back button
 * and then fills the views. That order is required because both later steps use fields set by the
 * binding step. The record's status string decides the status text, the status icon and whether
 * the amount is shown.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvevex.android.R;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.PhotoUtil;

public class UserTiXianJiRuDetail extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_ti_xian_ji_ru_detail);
		// A private no-argument overload of Activity.findViewById; the calls inside it pass an id
		// and so resolve to the framework version, not back to this method.
		findViewById();
		setOnClickListener();
		// Must come after the binding call, since init writes into the bound view fields.
		init();
		System.out.println("");
	}
	private Button user_ti_xian_ji_ru_detail_back;
	private TextView user_ti_xian_ji_ru_jin_er_num;
	private TextView user_ti_xian_ji_ru_alipay_account_num;
	private TextView user_ti_xian_ji_ru_alipay_name_detail;
	private TextView user_ti_xian_ji_ru_time_detail;
	private TextView user_ti_xian_ji_ru_status;
	private ImageView user_ti_xian_ji_ru_detail_image;
	private TextView user_ti_xian_ji_ru_detail_name;
	private ImageView user_ti_xian_ji_ru_detail_status;
	private void findViewById(){
		user_ti_xian_ji_ru_detail_back = (Button)findViewById(R.id.user_ti_xian_ji_ru_detail_back);
		user_ti_xian_ji_ru_detail_image = (ImageView)findViewById(R.id.user_ti_xian_ji_ru_detail_image);
		user_ti_xian_ji_ru_detail_name = (TextView)findViewById(R.id.user_ti_xian_ji_ru_detail_name);
		user_ti_xian_ji_ru_jin_er_num = (TextView)findViewById(R.id.user_ti_xian_ji_ru_jin_er_num);
		user_ti_xian_ji_ru_alipay_account_num = (TextView)findViewById(R.id.user_ti_xian_ji_ru_alipay_account_num);
		user_ti_xian_ji_ru_alipay_name_detail = (TextView)findViewById(R.id.user_ti_xian_ji_ru_alipay_name_detail);
		user_ti_xian_ji_ru_time_detail = (TextView)findViewById(R.id.user_ti_xian_ji_ru_time_detail);
		user_ti_xian_ji_ru_status = (TextView)findViewById(R.id.user_ti_xian_ji_ru_status);
		user_ti_xian_ji_ru_detail_status = (ImageView)findViewById(R.id.user_ti_xian_ji_ru_detail_status);
	}
	private void setOnClickListener(){
		user_ti_xian_ji_ru_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserTiXianJiRuDetail.this.finish();
			}
		});
	}
	private void init() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the Intent carries no extras, which would make this first
		// read throw.
		String uid = bundle.getString("uid");
		String id = bundle.getString("id");
		String username = bundle.getString("username");
		String alipay = bundle.getString("alipay");
		String status = bundle.getString("status");
		String dtime = bundle.getString("dtime");
		String reqtime = bundle.getString("reqtime");
		String money = bundle.getString("money");
		String realname = bundle.getString("realname");
		String avatar = bundle.getString("avatar");
		String position_String = bundle.getString("position_String");
		String time_day = bundle.getString("time_day");
		String time_Difference = bundle.getString("time_Difference");
		String time_month = bundle.getString("time_month");
		String time_time_farction_second = bundle.getString("time_time_farction_second");
		String time_year = bundle.getString("time_year");
		String time_year_month_day = bundle.getString("time_year_month_day");
		String time_year_month_day_time_farction_second = bundle.getString("time_year_month_day_time_farction_second");
		
		
		
		// The avatar is looked up under the record's position_String key in a named cache; on a
		// miss the image view keeps whatever the layout gives it.
		ACache people_center_user_withDraw_Record_avatar_Bitmap_cache = ACache.get(this, "people_center_user_withDraw_Record_avatar_Bitmap_cache");
		Bitmap user_withDraw_record_bitmap = people_center_user_withDraw_Record_avatar_Bitmap_cache.getAsBitmap(position_String);
		if(user_withDraw_record_bitmap != null){
			// Corners are rounded with radius 50 before display.
			Bitmap net_roundBitmap = PhotoUtil.toRoundCorner(user_withDraw_record_bitmap, 50) ;
			int net_bitmap_width = net_roundBitmap.getWidth();
			int net_bitmap_height = net_roundBitmap.getHeight();
			user_ti_xian_ji_ru_detail_image.setImageBitmap(net_roundBitmap);
		}
		
		user_ti_xian_ji_ru_alipay_name_detail.setText(realname);
		user_ti_xian_ji_ru_alipay_account_num.setText(alipay);
		// The time view is only overwritten when that extra exists, otherwise its layout text
		// remains.
		if(bundle.getString("time_year_month_day_time_farction_second") != null){
			user_ti_xian_ji_ru_time_detail.setText(bundle.getString("time_year_month_day_time_farction_second"));
		}
		// A status of "审核中", "付款中" or "付款成功" takes the same path: status text, the success icon
		// and the amount prefixed with a plus, so money "12.50" shows as "+12.50". A null status
		// throws here.
		if(status.equals("审核中")){
			user_ti_xian_ji_ru_status.setText(status);
			user_ti_xian_ji_ru_detail_status.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
			user_ti_xian_ji_ru_jin_er_num.setText("+" + money);
		}
		if(status.equals("付款中")){
			user_ti_xian_ji_ru_status.setText(status);
			user_ti_xian_ji_ru_detail_status.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
			user_ti_xian_ji_ru_jin_er_num.setText("+" + money);
		}
		if(status.equals("付款成功")){
			user_ti_xian_ji_ru_status.setText(status);
			user_ti_xian_ji_ru_detail_status.setBackgroundResource(R.drawable.cheng_gong_zhuang_tai);
			user_ti_xian_ji_ru_jin_er_num.setText("+" + money);
		}
		// "取消支付" sets the text and the failure icon but leaves the amount view untouched; any
		// status matching none of the four strings leaves all three status-related views as laid
		// out.
		if(status.equals("取消支付")){
			user_ti_xian_ji_ru_status.setText(status);
			user_ti_xian_ji_ru_detail_status.setBackgroundResource(R.drawable.shi_bai_zhuang_tai);
		}
		System.out.println("");
	}
}
