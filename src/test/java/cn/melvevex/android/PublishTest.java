/*
 * Drives the publish page through Robolectric, opening it the way the home screen's publish button
 * does. The tests check that blank text is refused, that a picture from the album or the camera is
 * shown and cached, and that a logged-in publish reaches the backend. Each test builds the page
 * with open(), may store credentials with logIn(), and attaches a picture with addPicture(). That
 * helper answers the page's start-for-result request with the result a picker or camera would
 * return. The publish test then reads the newest-jokes list and the user's own list back through
 * the app's network helper to check that both lists start with the new entry.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.ImageAndBitmapZoomActivity;
import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.UserFaBiaoDuaiZiActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.utils.ACache;
import cn.tormevan.android.net.ConnectionNetObtainData;

/** Publishing a joke: the text, a picture from the album or the camera, publishing, back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTest {

	/**
	 * This image is copied to the camera's output path or handed back as the album pick. The
	 * relative path resolves against the test run's working directory.
	 */
	private static final File PICTURE = new File("stubs/backend/images/media/1.png");

	/** The media provider the platform asks to scan a file:// camera output (targetSdk < 30); it keeps the file URI. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call with a bundle holding a file URI built from arg, whatever method or
		 * extras are given. addPicture registers it under the "media" authority only when the
		 * camera path runs.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The other provider operations do nothing: they return no rows, no type, no inserted URI
		 * and zero changed rows.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** The page as Home's publish button opens it. */
	private UserFaBiaoDuaiZiActivity open() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.getWindow().getDecorView(), R.id.to_wo_fa_biao_button);
		// The page is started for a result with request code 8. The page is then rebuilt from that
		// same intent, so it sees the extras the main screen sent.
		ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(8, next.requestCode);
		return Robolectric.buildActivity(UserFaBiaoDuaiZiActivity.class, next.intent).setup().get();
	}

	private JSONObject logIn(Activity page) {
		// The backend's user for this phone number supplies the id and token stored in
		// "user_preference". commit() writes synchronously, so the page's next read already sees
		// the login.
		JSONObject user = backend.user("13800000001");
		page.getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit().putString("id", user.optString("id"))
				.putString("token", user.optString("token")).commit();
		return user;
	}

	/** Picks from the album (or takes with the camera) through the page's dialog. */
	private void addPicture(UserFaBiaoDuaiZiActivity page, boolean camera) throws Exception {
		// The add-image button shows a chooser dialog, which is taken as the latest dialog.
		click(page.getWindow().getDecorView(), R.id.user_fa_biao_duan_zi_add_image_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (camera) {
			// The provider is registered before the camera button is tapped, so a "media"
			// authority exists by the time the camera request is built.
			Robolectric.setupContentProvider(MediaScanner.class, "media");
		}
		click(dialog.getWindow().getDecorView(), camera ? R.id.share_content_dialog_image_select_camera
				: R.id.share_content_dialog_image_select_local_photo);
		// The chooser must close itself once an option is picked.
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(page).getNextStartedActivityForResult();
		Intent data = new Intent();
		if (camera) {
			// The camera request names its output file in EXTRA_OUTPUT. The picture is copied
			// there, creating parent directories first, and the result intent stays empty, the way
			// a camera writing to EXTRA_OUTPUT returns.
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
			Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			new File(out.getPath()).getParentFile().mkdirs();
			Files.copy(PICTURE.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			// For the album, the chosen picture comes back as the result's data URI.
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			data.setData(Uri.fromFile(PICTURE.getAbsoluteFile()));
		}
		// The result is delivered with the original request intent, so its request code matches
		// the one the page is waiting for.
		Shadows.shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void emptyTextIsNotSent() {
		UserFaBiaoDuaiZiActivity page = open();
		logIn(page);
		((EditText) page.findViewById(R.id.user_fa_biao_duan_zi_text)).setText("  ");
		click(page.getWindow().getDecorView(), R.id.user_ma_shang_fa_biao_duan_zi);
		assertEquals("亲，段子内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		assertEquals(20, backend.state().optJSONArray("jokes").length());

		click(page.getWindow().getDecorView(), R.id.user_fa_biao_duan_zi_back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void pictureFromAlbumOrCameraShowsAndOpensTheViewer() throws Exception {
		UserFaBiaoDuaiZiActivity page = open();
		View layout = page.findViewById(R.id.user_fa_biao_duan_zi_add_image_layout);
		// A camera picture alone must make the image layout visible.
		addPicture(page, true);
		assertEquals(View.VISIBLE, layout.getVisibility());
		ACache cache = ACache.get(page, "my_now_publish_section_image");
		// The cache is cleared between the two picks, so a bitmap found afterwards can only come
		// from the album pick.
		cache.clear();
		addPicture(page, false);
		assertNotNull(cache.getAsBitmap("my_now_publish_section_image"));

		// Tapping the thumbnail starts the zoom viewer with an extra whose key and value are both
		// "UserFaBiaoDuaiZiActivity".
		click(page.getWindow().getDecorView(), R.id.user_fa_biao_duan_zi_add_image);
		Intent viewer = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(ImageAndBitmapZoomActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("UserFaBiaoDuaiZiActivity", viewer.getStringExtra("UserFaBiaoDuaiZiActivity"));
	}

	@Test
	public void publishesAfterLoginWithItsPicture() throws Exception {
		final UserFaBiaoDuaiZiActivity page = open();
		((EditText) page.findViewById(R.id.user_fa_biao_duan_zi_text)).setText("新段子 & 图片");
		addPicture(page, false);
		View root = page.getWindow().getDecorView();

		// With no stored credentials, publishing shows a login dialog instead, and its item 0
		// starts LoginActivity for a result.
		click(root, R.id.user_ma_shang_fa_biao_duan_zi);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，请您先登入", Shadows.shadowOf(login).getTitle().toString());
		Shadows.shadowOf(login).clickOnItem(0);
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// After credentials are written directly, the second tap publishes. The test polls until
		// the page finishes, then checks the success toast and the RESULT_OK handed back to the
		// caller.
		JSONObject user = logIn(page);
		click(root, R.id.user_ma_shang_fa_biao_duan_zi);
		waitFor("the page to close", () -> page.isFinishing());
		assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());

		// Page "1" of the newest list must start with the new joke: its text, ampersand included,
		// comes back unchanged, and its media URL lies under the backend's upload path.
		JSONObject newest = ConnectionNetObtainData.getJsonObjectData(Constants.getNewQuTieZiList("0", "monthly", "new", "1"))
				.getJSONArray("jokes").getJSONObject(0);
		assertEquals("新段子 & 图片", newest.getString("content"));
		assertTrue(newest.getString("media_url").startsWith("http://jokes.example/images/upload/"));
		// The user's own list is fetched with their id and token, and its first entry must carry
		// the same tid as the newest joke.
		JSONObject mine = ConnectionNetObtainData.getJsonObjectData(
				Constants.getMyPublishSection(user.getString("id"), "10", user.getString("token"), "1"))
				.getJSONArray("msg").getJSONObject(0);
		assertEquals(newest.getString("tid"), mine.getString("tid"));
	}
}
