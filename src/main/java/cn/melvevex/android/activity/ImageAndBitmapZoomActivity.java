/*
 * Shows one cached bitmap in a DragImageView, choosing it by which extra the launching intent
 * carries, and gives that view the usable screen size once layout has happened. Four extras are
 * checked in a fixed order and each present one loads its bitmap from its own ACache store, so
 * when several are present the last one found wins. The status bar height comes from the window's
 * visible frame, known only after layout, and is subtracted from the display height. Any key press
 * closes the activity.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import cn.melvevex.android.R;
import cn.melvevex.android.ui.base.bitmapzoom.DragImageView;
import cn.melvevex.android.utils.ACache;

import java.io.IOException;
import java.io.InputStream;

public class ImageAndBitmapZoomActivity extends Activity{
	
	  private DragImageView image_and_bitmap_zoom;
	  private ViewTreeObserver viewTreeObserver;
	  private int window_width;
	  private int window_height;
	  /**
	   * Top of the visible display frame, taken as the status bar height; 0 means it has not been
	   * measured yet.
	   */
	  private int state_height;
	
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView or Android throws.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    this.setContentView(R.layout.image_bitmap_zoom_layout);
	    WindowManager manager = getWindowManager();
	    // Full display size in pixels, including the status bar, which is subtracted from the
	    // height once layout has run.
	    window_width = manager.getDefaultDisplay().getWidth();
	    window_height = manager.getDefaultDisplay().getHeight();

		image_and_bitmap_zoom = (DragImageView) findViewById(R.id.image_and_bitmap_zoom);
		
		// Extras are used without a null check, so the intent must carry at least one extra.
		Bundle extras = getIntent().getExtras();
		String home_people_tid_cache_position = (String) extras.get("home_people_tid_cache_position");
		String home_new_tid_cache_position = (String) extras.get("home_new_tid_cache_position");
		String home_rundom_tid_cache_position = (String) extras.get("home_rundom_tid_cache_position");
		String user_FaBiao_DuaiZi_Activity = (String)extras.get("UserFaBiaoDuaiZiActivity");
		// The publish case reads one fixed key, while the three home cases use the passed value
		// itself as the cache key.
		if(user_FaBiao_DuaiZi_Activity != null){
			ACache my_now_publish_section_image_Cache = ACache.get(this, "my_now_publish_section_image");
			Bitmap my_now_publish_section_image_bitmap = my_now_publish_section_image_Cache.getAsBitmap("my_now_publish_section_image");
			if(my_now_publish_section_image_bitmap != null){
				image_and_bitmap_zoom.setImageBitmap(my_now_publish_section_image_bitmap);
			}
		}
		if(home_people_tid_cache_position != null){
			ACache home_people_section_detail_media_BitmapCache = ACache.get(this, "home_people_section_detail_media_BitmapCache");
			Bitmap home_people_media_Bitmap = home_people_section_detail_media_BitmapCache.getAsBitmap((String)extras.get("home_people_tid_cache_position"));
			if(home_people_media_Bitmap != null){
				image_and_bitmap_zoom.setImageBitmap(home_people_media_Bitmap);
			}
		}
		if(home_new_tid_cache_position != null){
			ACache home_New_section_detail_media_BitmapCache = ACache.get(this, "home_New_section_detail_media_BitmapCache");
			Bitmap home_new_media_Bitmap = home_New_section_detail_media_BitmapCache.getAsBitmap((String)extras.get("home_new_tid_cache_position"));
			if(home_new_media_Bitmap != null){
				image_and_bitmap_zoom.setImageBitmap(home_new_media_Bitmap);
			}
		}
		if(home_rundom_tid_cache_position != null){
			ACache Rundom_looks_item_section_detail_media_BitmapCache = ACache.get(this, "Rundom_looks_item_section_detail_media_BitmapCache");
			Bitmap rundom_media_Bitmap = Rundom_looks_item_section_detail_media_BitmapCache.getAsBitmap((String)extras.get("home_rundom_tid_cache_position"));
			if(rundom_media_Bitmap != null){
				image_and_bitmap_zoom.setImageBitmap(rundom_media_Bitmap);
			}
		}
		
		image_and_bitmap_zoom.setmActivity(this);

		viewTreeObserver = image_and_bitmap_zoom.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout fires repeatedly, so the zero check lets the sizes be set once;
				// with a 720x1280 display and frame top 50 the view gets height 1230 and width
				// 720. If frame.top is 0 the check stays true and the sizes are set again on later
				// layouts.
				if (state_height == 0) {
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					state_height = frame.top;
					image_and_bitmap_zoom.setScreen_H(window_height - state_height);
					image_and_bitmap_zoom.setScreen_W(window_width);
				}
			}
		});
	}
	
	/**
	 * Decodes a raw resource at 2 bytes per pixel with the purgeable and input-shareable options
	 * set; a failure to close the stream is only logged and the decoded bitmap, possibly null, is
	 * still returned.
	 */
	public static Bitmap ReadBitmapById(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 表示16位位图
														// 565代表对应三原色占的位数
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Finishes on any key, not only Back, and then still passes the event to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		finish();
		return super.onKeyDown(keyCode, event);
	}
}
