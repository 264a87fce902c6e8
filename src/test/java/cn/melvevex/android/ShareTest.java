/*
 * Exercises sharing from rows of the main screen's lists. A row's share layout opens an input
 * dialog for a title and content, its platform button opens a platform dialog, and tapping a
 * platform records a share in the backend. open() sets the three page counters to 1 and logs a
 * user in before building MainActivity. row0() waits until a list has both cached its first joke
 * and laid out that row, since the share reads the cache. printed() captures what is written to
 * System.out during one tap, and the tests compare the backend's shares array before and after to
 * find new records.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.dialog.SharedSectionPlattfromDialog;
import cn.melvevex.android.result.HomePeopleTieZiResult;
import cn.melvevex.android.result.NewTieZiResult;
import cn.melvevex.android.result.RundomResult;
import cn.melvevex.android.utils.ACache;

/** Sharing a joke: the input dialog, its picture, the six platforms with the share record, Friends' share board. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

	/**
	 * Returned as the album pick in the picture test.
	 */
	private static final File PICTURE = new File("stubs/backend/images/media/1.png");

	/**
	 * Set by open() and read by every helper that finds lists or caches, so each test calls open()
	 * first.
	 */
	private MainActivity main;

	/** The main screen (after the start's reset of the page counters) with a logged-in user. */
	private JSONObject open() {
		Context app = RuntimeEnvironment.getApplication();
		// Each counter lives in its own preferences file under a key of the same name. Writing 1
		// before the activity starts makes every list begin from its first page.
		for (String counter : new String[] { "home_people_url_id", "home_new_url_id", "rundom_url_id" }) {
			app.getSharedPreferences(counter, Context.MODE_PRIVATE).edit().putInt(counter, 1).commit();
		}
		JSONObject user = backend.user("13800000001");
		app.getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit().putString("id", user.optString("id"))
				.putString("token", user.optString("token")).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return user;
	}

	/** Row 0 of the list once it has cached its joke (the share reads that cache). */
	private View row0(int listId, final String cache) {
		final ListView list = (ListView) main.findViewById(listId);
		// Both checks are needed, because cache entry "0" can exist before the row is laid out,
		// and the row can show before the cache is written. The child index is the header count
		// minus the first visible position, so one header with no scroll gives child 1.
		waitFor("row 0 of " + cache, () -> ACache.get(main, cache).getAsObject("0") != null
				&& list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps the row's share layout and fills the input dialog; returns it. */
	private static Dialog input(View row, int shareId, String title, String content) {
		// The dialog the share view opens is taken as the latest dialog. Both fields are filled
		// before anything else is tapped.
		row.findViewById(shareId).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.share_content_dialog_input_title_text)).setText(title);
		((EditText) input.findViewById(R.id.share_content_dialog_style_input_content_text)).setText(content);
		return input;
	}

	/** What the SDK stand-ins print (what they share) while this view is tapped. */
	private static String printed(View root, int id) throws Exception {
		// System.out is swapped for a UTF-8, autoflushing buffer only for the click and restored
		// in finally. This way a failing click does not leave output redirected for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			click(root, id);
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	private JSONArray shares() throws Exception {
		// The backend state is read fresh on each call, so counts taken inside waitFor see new
		// records.
		return backend.state().getJSONArray("shares");
	}

	@Test
	public void homeRowSharesToEachPlatformAndRecordsIt() throws Exception {
		JSONObject user = open();
		View row = row0(R.id.home_display, "home_people_tie_zi_list_cache");
		String tid = ((HomePeopleTieZiResult) ACache.get(main, "home_people_tie_zi_list_cache").getAsObject("0")).getTid();
		// The six buttons map in order to the platform codes expected in each record: the first
		// two give "1", the next two "2", then "3" and "4".
		int[] buttons = { R.id.shared_section_plattfrom_select_QQ_button, R.id.shared_section_plattfrom_select_QQ_space_button,
				R.id.shared_section_plattfrom_select_weixin_friend_button, R.id.shared_section_plattfrom_select_weixin_friend_circle_button,
				R.id.shared_section_plattfrom_select_sina_weibo_button, R.id.shared_section_plattfrom_select_tencen_weibo_button };
		String[] platforms = { "1", "1", "2", "2", "3", "4" };
		// A baseline count keeps the assertions independent of how many shares the backend was
		// seeded with.
		final int before = shares().length();
		for (int i = 0; i < buttons.length; i++) {
			// A new input dialog is opened for each platform, because choosing the platform closes
			// the current one.
			Dialog input = input(row, R.id.home_feng_xiang_people_layout, "好笑 的段子", "转给你 看看");
			click(input.getWindow().getDecorView(), R.id.share_content_dialog_style_input_hint_platform_select_button);
			assertFalse(input.isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof SharedSectionPlattfromDialog && dialog.isShowing());
			// The toast is reset so the awaited toast can only come from this iteration's share.
			ShadowToast.reset();
			click(dialog.getWindow().getDecorView(), buttons[i]);
			// The i-th button (zero-based) brings the total to before + i + 1. For example, i = 2
			// waits for before + 3 records and then reads index before + 2.
			final int count = before + i + 1;
			waitFor("share " + count + " recorded", () -> shares().length() == count
					&& "亲，添加分享资源成功!".equals(ShadowToast.getTextOfLatestToast()));
			JSONObject share = shares().getJSONObject(count - 1);
			assertEquals(platforms[i], share.getString("platform"));
			assertEquals(tid, share.getString("tid"));
			assertEquals(user.getString("id"), share.getString("uid"));
		}

		// a row of the new list, to QQ
		click(main.getWindow().getDecorView(), R.id.home_top_new_view);
		// The new tab's list keeps its own cache, which supplies the joke checked below.
		View newRow = row0(R.id.home_new_refresh_list_view, "home_new_tie_zi_list_cache");
		click(input(newRow, R.id.home_feng_xiang_new_layout, "新的", "也转给你").getWindow().getDecorView(),
				R.id.share_content_dialog_style_input_hint_platform_select_button);
		NewTieZiResult joke = (NewTieZiResult) ACache.get(main, "home_new_tie_zi_list_cache").getAsObject("0");
		// The printed share must carry the dialog's title, the joke's own content rather than the
		// typed text, and its share URL followed by "/user_id_" and the author's uid.
		assertTrue(printed(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.shared_section_plattfrom_select_QQ_layout)
				.contains("shared to QQ: title=新的, text=" + joke.getContent() + ", url=" + joke.getShare_url() + "/user_id_" + joke.getUid()));
		// This is the seventh record since the baseline, so it sits at index before + 6.
		waitFor("the new row's share", () -> shares().length() == before + 7);
		assertEquals(joke.getTid(), shares().getJSONObject(before + 6).getString("tid"));
	}

	@Test
	public void pictureFromTheAlbumShowsInTheOpenDialogOnly() throws Exception {
		open();
		Dialog input = input(row0(R.id.home_display, "home_people_tie_zi_list_cache"), R.id.home_feng_xiang_people_layout, "", "");
		// With empty title and content, tapping the image hint opens the picture chooser.
		click(input.getWindow().getDecorView(), R.id.share_content_dialog_input_image_hint_);
		Dialog picker = ShadowDialog.getLatestDialog();
		click(picker.getWindow().getDecorView(), R.id.share_content_dialog_image_select_local_photo);
		assertFalse(picker.isShowing());
		// The album request is an ACTION_PICK on the external images URI with request code 6. It
		// is started from the main activity, so that activity receives the result.
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, asked.intent.getData());
		assertEquals(6, asked.requestCode);
		Shadows.shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE.getAbsoluteFile())));

		// The picked bitmap is cached under the dialog's key and shown in the hint image, while
		// the input dialog stays open.
		assertNotNull(ACache.get(main, "share_content_dialog_input_image").getAsBitmap("share_content_dialog_input_image"));
		ImageView hint = (ImageView) input.findViewById(R.id.share_content_dialog_input_image_hint_);
		assertTrue(hint.getDrawable() instanceof BitmapDrawable);
		assertTrue(input.isShowing());

		// the next share starts without it
		click(input.getWindow().getDecorView(), R.id.share_content_dialog_style_input_hint_cancle_share_button);
		// Cancelling and then opening a fresh input dialog must clear the cached picture.
		input(row0(R.id.home_display, "home_people_tie_zi_list_cache"), R.id.home_feng_xiang_people_layout, "", "");
		assertNull(ACache.get(main, "share_content_dialog_input_image").getAsBitmap("share_content_dialog_input_image"));
	}

	@Test
	public void emptyTitleOpensItsHint() throws Exception {
		open();
		int before = shares().length();
		Dialog input = input(row0(R.id.home_display, "home_people_tie_zi_list_cache"), R.id.home_feng_xiang_people_layout, "", "内容");
		// An empty title with content opens a title hint dialog instead of the platform dialog.
		// Cancelling it leaves the input dialog open and records no share.
		click(input.getWindow().getDecorView(), R.id.share_content_dialog_style_input_hint_platform_select_button);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertNotNull(hint.findViewById(R.id.share_content_dialog_input_text_title_hint_cancel_button));
		click(hint.getWindow().getDecorView(), R.id.share_content_dialog_input_text_title_hint_cancel_button);
		assertFalse(hint.isShowing());
		assertTrue(input.isShowing());
		assertEquals(before, shares().length());
	}

	@Test
	public void friendsShareOpensTheShareBoard() throws Exception {
		open();
		// This switches the main screen to view 2, whose list is rundom_looks_display.
		main.onChangeView(2);
		View row = row0(R.id.rundom_looks_display, "RundomLooks_tie_zi_list_cache");
		RundomResult joke = (RundomResult) ACache.get(main, "RundomLooks_tie_zi_list_cache").getAsObject("0");
		Dialog input = input(row, R.id.rundom_feng_xiang_people_layout, "随便看看", "转给你 看看");
		// the share board (the SDK's own screen) shares the QQ content the row set
		assertTrue(printed(input.getWindow().getDecorView(), R.id.share_content_dialog_style_input_hint_platform_select_button)
				.contains("shared to QQ: title=随便看看, text=转给你 看看, url=" + joke.getShare_url() + "/user_id_" + joke.getUid()));
		// On this view the platform button prints the share straight from the typed title and
		// content, with no platform dialog, and the input dialog closes.
		assertFalse(input.isShowing());
	}
}
