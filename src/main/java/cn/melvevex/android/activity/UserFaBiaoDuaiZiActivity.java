/*
 * Lets the user write a text post, optionally attach one picture from the gallery or the camera,
 * and publish it. The picture dialog starts the picker or the camera for a result.
 * onActivityResult decodes the image into publish_bitmap, shows it and stores it in an ACache
 * entry. publishSection checks for text and a stored user id, then works on a background thread:
 * it uploads the picture if there is one to get its URL, signs the parameters and calls the
 * publish URL. The resulting status string goes to publish_Handler, which hides the progress
 * layout and reports the outcome on the UI thread.
 */
package cn.melvevex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melvevex.android.R;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.melvevex.android.utils.Signature;
import cn.tormevan.android.net.ConnectionNetObtainData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户发表段子界面：写段子，添加图片（相册或拍照），发表
 */
public class UserFaBiaoDuaiZiActivity extends Activity {

	// 相册和相机的请求码
	private static final int ALBUM_REQUEST = 3;
	/**
	 * onActivityResult matches these two codes to choose how the returned picture is read: from a
	 * content Uri or from a file.
	 */
	private static final int CAMERA_REQUEST = 4;

	private Context mContext;
	private EditText user_fa_biao_duan_zi_text;
	private RelativeLayout user_fa_biao_duan_zi_add_image_layout;
	private ImageView user_fa_biao_duan_zi_add_image;
	private View user_publish_section_progress_bar_layout;
	// 本次选中的图片，没有选图片时为 null
	private Bitmap publish_bitmap;
	/**
	 * Set just before the camera starts; the camera writes the full-size photo to this path, and
	 * onActivityResult reads it back from here.
	 */
	private String camera_photo_path;

	/**
	 * A Handler built with no looper is bound to the thread that constructs the activity, the UI
	 * thread, so the worker in publishSection can post statuses here. "1" means success, "-1" is
	 * what the worker sends on an IOException, and anything else is a general failure, including
	 * "0" on a JSON error or another server status.
	 */
	private Handler publish_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			user_publish_section_progress_bar_layout.setVisibility(View.GONE);
			String status = (String) msg.obj;
			if ("1".equals(status)) {
				Toast.makeText(mContext, "发表成功!", Toast.LENGTH_SHORT).show();
				// Tells whoever started this screen for a result that a post was made.
				setResult(RESULT_OK);
				finish();
			} else if ("-1".equals(status)) {
				Toast.makeText(mContext, "亲，您可能还没有打开网络!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "亲，发表失败了!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_fa_biao_duan_zi);
		mContext = this;
		user_fa_biao_duan_zi_text = (EditText) findViewById(R.id.user_fa_biao_duan_zi_text);
		user_fa_biao_duan_zi_add_image_layout = (RelativeLayout) findViewById(R.id.user_fa_biao_duan_zi_add_image_layout);
		user_fa_biao_duan_zi_add_image = (ImageView) findViewById(R.id.user_fa_biao_duan_zi_add_image);
		user_publish_section_progress_bar_layout = findViewById(R.id.user_publish_section_progress_bar_layout);

		Button user_fa_biao_duan_zi_back = (Button) findViewById(R.id.user_fa_biao_duan_zi_back);
		user_fa_biao_duan_zi_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button user_fa_biao_duan_zi_add_image_button = (Button) findViewById(R.id.user_fa_biao_duan_zi_add_image_button);
		user_fa_biao_duan_zi_add_image_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageSelectDialog();
			}
		});
		// Tapping the preview opens the zoom screen; the intent carries only this marker string,
		// not the bitmap.
		user_fa_biao_duan_zi_add_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageAndBitmapZoomActivity.class);
				intent.putExtra("UserFaBiaoDuaiZiActivity", "UserFaBiaoDuaiZiActivity");
				startActivity(intent);
			}
		});
		Button user_ma_shang_fa_biao_duan_zi = (Button) findViewById(R.id.user_ma_shang_fa_biao_duan_zi);
		user_ma_shang_fa_biao_duan_zi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishSection();
			}
		});
	}

	/**
	 * 选择图片来源：相册或相机
	 */
	private void showImageSelectDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog_style);
		dialog.setContentView(R.layout.user_fa_biao_duan_zi_dialog_layout);
		dialog.findViewById(R.id.share_content_dialog_image_select_local_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, ALBUM_REQUEST);
			}
		});
		dialog.findViewById(R.id.share_content_dialog_image_select_camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each shot gets a new name from the current time in milliseconds, so an earlier
				// photo is not overwritten.
				camera_photo_path = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg").getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full image to the file, which is why the
				// camera branch below reads camera_photo_path and ignores data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camera_photo_path)));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});
		dialog.findViewById(R.id.share_content_dialog_image_select_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves any earlier picture in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// The gallery returns the chosen picture as a content Uri in data, opened through the
			// content resolver.
			if (requestCode == ALBUM_REQUEST && data != null && data.getData() != null) {
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} else if (requestCode == CAMERA_REQUEST && camera_photo_path != null) {
				// Example: a 3264×2448 photo decodes to 816×612, a sixteenth of the pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 相机照片很大，缩小到四分之一再显示和上传
				options.inSampleSize = 4;
				InputStream inputStream = new FileInputStream(camera_photo_path);
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
			}
		} catch (IOException e) {
			// An IOException leaves bitmap null. An undecodable image also gives null, and in both
			// cases the screen is left unchanged.
			e.printStackTrace();
		}
		if (bitmap != null) {
			// Only the latest picture is kept; it replaces any earlier one for the next publish.
			publish_bitmap = bitmap;
			user_fa_biao_duan_zi_add_image.setImageBitmap(bitmap);
			user_fa_biao_duan_zi_add_image_layout.setVisibility(View.VISIBLE);
			ACache.get(mContext, "my_now_publish_section_image").put("my_now_publish_section_image", bitmap);
		}
	}

	/**
	 * 发表：未登录先去登录；有图片先上传图片，再发表段子
	 */
	private void publishSection() {
		final String content = user_fa_biao_duan_zi_text.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty.
		if (content.equals("")) {
			Toast.makeText(mContext, "亲，段子内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences user_preference = getSharedPreferences("user_preference", Activity.MODE_PRIVATE);
		// An empty id, or no stored id at all, means the user is not logged in.
		final String user_id = user_preference.getString("id", "");
		final String token = user_preference.getString("token", "");
		if (user_id.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("亲，请您先登入");
			builder.setItems(new String[] { "好的，马上", "稍后再去" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						// The login result comes back to onActivityResult with code 1. That code
						// matches neither picture branch, so nothing is published until the button
						// is pressed again.
						startActivityForResult(intent, 1);
					}
				}
			});
			builder.create().show();
			return;
		}
		user_publish_section_progress_bar_layout.setVisibility(View.VISIBLE);
		// Copied to a final local so the thread uploads the picture chosen at this moment, even if
		// another is picked while it runs.
		final Bitmap bitmap = publish_bitmap;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String media = "";
					if (bitmap != null) {
						media = uploadPicture(bitmap);
					}
					// type is "1" only when an upload returned a non-empty URL. With no picture,
					// media stays "" and type is "0".
					String type = media.equals("") ? "0" : "1";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", user_id);
					params.put("content", content);
					params.put("media", media);
					params.put("type", type);
					// The signature covers uid, content, media and type; the token is sent
					// alongside but is not signed.
					String sign = Signature.getSignature(params, "SIGNATURE_KEY_PLACEHOLDER");
					// Only content and media are URL-encoded for the query; uid, token, sign and
					// type are passed as they are.
					JSONObject jsonObject = ConnectionNetObtainData.getJsonObjectData(Constants.getUserFaBiaoDuanZiURL(user_id,
							URLEncoder.encode(content, "UTF-8"), token, sign, URLEncoder.encode(media, "UTF-8"), type));
					// A response without a "status" field throws JSONException and is reported as
					// "0".
					publish_Handler.sendMessage(publish_Handler.obtainMessage(0, jsonObject.getString("status")));
				} catch (IOException e) {
					// Upload, encoding and network failures all arrive here and are reported as
					// "-1", the no-network message.
					e.printStackTrace();
					publish_Handler.sendMessage(publish_Handler.obtainMessage(0, "-1"));
				} catch (JSONException e) {
					e.printStackTrace();
					publish_Handler.sendMessage(publish_Handler.obtainMessage(0, "0"));
				}
			}
		}).start();
	}

	/**
	 * 上传图片（JPEG 作为请求体），返回图片地址
	 */
	private static String uploadPicture(Bitmap bitmap) throws IOException, JSONException {
		// Runs on the worker thread and, being static, touches no activity state. It compresses
		// the picture to JPEG at quality 90 in memory and sends the bytes as the raw POST body,
		// not as a multipart form. It reads the reply as UTF-8 JSON and returns its "url" field; a
		// missing field throws JSONException.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		HttpPost httpPost = new HttpPost(Constants.toUploadImageType());
		httpPost.setEntity(new ByteArrayEntity(outputStream.toByteArray()));
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		String reply = new String(EntityUtils.toByteArray(httpResponse.getEntity()), "UTF-8");
		return new JSONObject(reply).getString("url");
	}
}
