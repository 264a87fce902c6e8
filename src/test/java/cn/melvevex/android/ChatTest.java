/*
 * Drives the joke detail page (ChatActivity) the way a user reaches it. open() builds the main
 * screen, switches to a list, taps a row, and rebuilds ChatActivity from the intent that tap
 * started, so every test sees exactly the extras the list sends. The tests then tap the page's
 * controls and check the shown counts, the saved preferences and the backend's recorded state.
 * main and opened stay in fields so a test can hand the page's result back to the list that opened
 * it. Login is simulated by writing an id and token into the "user_preference" preferences.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.ChatActivity;
import cn.melvevex.android.activity.ImageAndBitmapZoomActivity;
import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.ui.base.bitmapzoom.DragImageView;
import cn.melvevex.android.utils.ACache;

/** The joke's detail page: the joke, its comments, commenting, like/unlike, favourite, the picture viewer, back. */
public class ChatTest extends AppTest {

	/**
	 * Kept after open() returns so a test can send the detail page's result back to this screen
	 * and read its list rows.
	 */
	private MainActivity main;
	/**
	 * The intent the row tap started; receiveResult must be given this same intent to deliver the
	 * page's result to the list.
	 */
	private Intent opened;

	/** The page as a tap on a row opens it: Home's popular or new list (view 0), or the random look (view 2). */
	private ChatActivity open(int view, final int listId, final int position) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onChangeView(view);
		// The new list only loads after its tab is tapped, so the tab is tapped before any of its
		// rows are looked for.
		if (listId == R.id.home_new_refresh_list_view) {
			click(main.getWindow().getDecorView(), R.id.home_top_new_view);
		}
		final ListView list = (ListView) main.findViewById(listId);
		// The random look and Home rows use different ids for the tappable bubble that opens a
		// joke.
		final int tap = view == 2 ? R.id.rundom_page_qi_pao_people_center_right_layout : R.id.shou_page_qi_pao_people_center_right_layout;
		// A one-element array lets the lambda pass the started intent out, since a lambda can only
		// capture effectively final locals.
		final Intent[] started = new Intent[1];
		// The tap is retried on every looper pass. The row may not exist until its page arrives,
		// and a tap may start nothing until the row has its joke.
		waitFor("the row to open its joke", () -> {
			// The child index is the list position plus the headers, minus the first visible
			// position. For example, position 1 with one header and nothing scrolled gives child
			// 2.
			View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
			if (row != null) {
				row.findViewById(tap).performClick();
				// Each call removes the next started intent; it is null while the tap has started
				// nothing.
				ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
				started[0] = next == null ? null : next.intent;
			}
			return started[0] != null;
		});
		opened = started[0];
		// The page is built from the captured intent, so it gets the list's own extras and not
		// ones made up by the test.
		return Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
	}

	private ChatActivity openNewRow1() throws Exception {
		return open(0, R.id.home_new_refresh_list_view, 1);
	}

	/**
	 * Logs in as the seeded user "13800000001" by storing that user's id and token where the page
	 * reads them. favouritesTheJoke expects this user's uid to be 1.
	 */
	private void logIn(ChatActivity chat) {
		JSONObject user = backend.user("13800000001");
		chat.getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit().putString("id", user.optString("id"))
				.putString("token", user.optString("token")).commit();
	}

	private static String text(ChatActivity chat, int id) {
		return ((TextView) chat.findViewById(id)).getText().toString();
	}

	/**
	 * Looks the joke up by its tid in the backend's current state and returns its comment count.
	 * It returns -1 when the tid is absent, so an assertion against a real count fails.
	 */
	private static int comments(String tid, JSONObject state) throws Exception {
		JSONArray jokes = state.getJSONArray("jokes");
		for (int i = 0; i < jokes.length(); i++) {
			if (tid.equals(jokes.getJSONObject(i).getString("tid"))) {
				return jokes.getJSONObject(i).getInt("comments");
			}
		}
		return -1;
	}

	/**
	 * Row 1 of the new list is tid 2, with 48 likes, 3 unlikes and 2 comments. The comment adapter
	 * holds 3 entries for those 2 comments: position 1 is the newest comment and position 2 the
	 * next, which uses a different layout id.
	 */
	@Test
	public void showsTheJokeAndItsComments() throws Exception {
		final ChatActivity chat = openNewRow1();
		assertEquals("冷笑话王", text(chat, R.id.duan_zi_xiang_qing_top_head_text_720));
		assertTrue(text(chat, R.id.duan_zi_xiang_qing_text_content_720).startsWith("今天去面试"));
		assertEquals("48", text(chat, R.id.item_detail_hong_tao_xin_text_720));
		assertEquals("3", text(chat, R.id.item_detail_da_mu_zi_text_720));
		assertEquals("2", text(chat, R.id.item_detail_xiang_qing_hui_fu_text_720));
		final View picture = chat.findViewById(R.id.duan_zi_detail_top_720_image_720);
		waitFor("the picture", () -> picture.getVisibility() == View.VISIBLE);

		final ListView list = (ListView) chat.findViewById(R.id.duan_zi_xiang_qing_wang_you_ping_run_list);
		waitFor("the comments", () -> list.getAdapter().getCount() == 3);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("面试官：下一位", ((TextView) newest.findViewById(R.id.net_friends_item_in_content)).getText().toString());
		assertEquals("段子手小明", ((TextView) newest.findViewById(R.id.net_friends_commends_user_name)).getText().toString());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("诚实是美德", ((TextView) second.findViewById(R.id.chat_item_in_content2)).getText().toString());

		click(chat.getWindow().getDecorView(), R.id.duan_zi_xiang_qing_top_back);
		assertTrue(chat.isFinishing());
	}

	/**
	 * One comment text goes through three states. Blank text is stopped by a toast. While logged
	 * out, a login dialog appears instead of a send. After login, the same text is sent and the
	 * backend's count for tid 2 rises from 2 to 3.
	 */
	@Test
	public void sendsACommentOnlyWithTextAndLoggedIn() throws Exception {
		final ChatActivity chat = openNewRow1();
		final ListView list = (ListView) chat.findViewById(R.id.duan_zi_xiang_qing_wang_you_ping_run_list);
		waitFor("the comments", () -> list.getAdapter().getCount() == 3);
		EditText input = (EditText) chat.findViewById(R.id.wang_you_chat_input_content);
		View root = chat.getWindow().getDecorView();

		// Two spaces count as empty, so the check trims the text before testing it.
		input.setText("  ");
		click(root, R.id.wang_you_chat_send_button);
		assertEquals("亲，评论内容不能为空!", ShadowToast.getTextOfLatestToast());

		input.setText("笑死 我了");
		click(root, R.id.wang_you_chat_send_button);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，请您先登入", Shadows.shadowOf(login).getTitle().toString());
		Shadows.shadowOf(login).clickOnItem(0);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// Choosing to log in opens LoginActivity and sends nothing, so the backend's count stays
		// 2.
		assertEquals(2, comments("2", backend.state()));

		logIn(chat);
		// The text is still in the field, because the login dialog did not clear it. One more tap
		// sends it.
		click(root, R.id.wang_you_chat_send_button);
		waitFor("the comment count", () -> "3".equals(text(chat, R.id.item_detail_xiang_qing_hui_fu_text_720)));
		waitFor("the comment in the list", () -> list.getAdapter().getCount() == 4
				&& "笑死 我了".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.net_friends_item_in_content)).getText().toString()));
		// The field is cleared only after a successful send.
		assertEquals("", input.getText().toString());
		assertEquals(3, comments("2", backend.state()));
	}

	/**
	 * A like is recorded in two places: under the tid ("2") in the liked-jokes preferences, and
	 * under the row position in the opening list's count file. The new list's file is
	 * "new_tie_zi_zan"; the popular list's is "people_tie_zi_cai". After that, a second like or an
	 * unlike shows a dialog.
	 */
	@Test
	public void likesAndUnlikesWithTheListRules() throws Exception {
		final ChatActivity chat = openNewRow1();
		View root = chat.getWindow().getDecorView();
		click(root, R.id.item_detail_hong_tao_xin_chat_layout);
		waitFor("the like count", () -> "49".equals(text(chat, R.id.item_detail_hong_tao_xin_text_720)));
		assertEquals("赞", chat.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE).getString("2", ""));
		// The key is built from the row position (1) plus "---like_count", not from the tid.
		waitFor("the row's counts", () -> "49".equals(chat.getSharedPreferences("new_tie_zi_zan", Context.MODE_PRIVATE).getString("1---like_count", "")));

		click(root, R.id.item_detail_hong_tao_xin_chat_layout);
		// The dialog's first item carries the refusal message; the count stays 49.
		assertEquals("亲，这个段子您已经赞过了!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		click(root, R.id.item_detail_da_mu_zi_layout);
		assertEquals("亲，这个段子您不能同时赞和踩!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);

		// back in the new list, the row shows the new count
		Shadows.shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		// Once the result is delivered, the row in the new list reloads its count from the file
		// the page wrote.
		final ListView news = (ListView) main.findViewById(R.id.home_new_refresh_list_view);
		waitFor("the list row's count", () -> "49".equals(((TextView) news.getChildAt(1 + news.getHeaderViewsCount()
				- news.getFirstVisiblePosition()).findViewById(R.id.hong_tao_xin_new_text)).getText().toString()));

		// A popular row: tid 8 (90/8), unliked; its counts go to the popular list's file.
		final ChatActivity other = open(0, R.id.home_display, 0);
		// Row 0 of the popular list is tid 8, with 90 likes and 8 unlikes, so an unlike shows 9.
		click(other.getWindow().getDecorView(), R.id.item_detail_da_mu_zi_layout);
		waitFor("the unlike count", () -> "9".equals(text(other, R.id.item_detail_da_mu_zi_text_720)));
		assertEquals("踩", other.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE).getString("8", ""));
		// The unlike count is stored under key "0---unlike_count", because this row is at position
		// 0 of the popular list.
		waitFor("the row's counts", () -> "9".equals(other.getSharedPreferences("people_tie_zi_cai", Context.MODE_PRIVATE).getString("0---unlike_count", "")));
	}

	/**
	 * A logged-in favourite adds an entry to the backend pairing uid 1 with tid 2.
	 */
	@Test
	public void favouritesTheJoke() throws Exception {
		ChatActivity chat = openNewRow1();
		logIn(chat);
		click(chat.getWindow().getDecorView(), R.id.duan_zi_xiang_qing_top_collect);
		waitFor("the toast", () -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray favourites = backend.state().getJSONArray("favourites");
		boolean found = false;
		for (int i = 0; i < favourites.length(); i++) {
			JSONObject favourite = favourites.getJSONObject(i);
			// The |= keeps found true once any entry matches, whatever follows it.
			found |= favourite.getInt("uid") == 1 && favourite.getInt("tid") == 2;
		}
		assertTrue(found);
	}

	/**
	 * Row 2 of the random look has a picture. Tapping the picture opens the viewer with the row
	 * position as its extra.
	 */
	@Test
	public void pictureOpensTheViewerAndAnyKeyClosesIt() throws Exception {
		// A random-look row: the viewer reads its own extra and cache name.
		ChatActivity chat = open(2, R.id.rundom_looks_display, 2);
		final View picture = chat.findViewById(R.id.duan_zi_detail_top_720_image_720);
		waitFor("the picture", () -> picture.getVisibility() == View.VISIBLE);
		click(chat.getWindow().getDecorView(), R.id.duan_zi_detail_top_720_image_720);
		Intent viewer = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageAndBitmapZoomActivity.class.getName(), viewer.getComponent().getClassName());
		// The extra is the row position "2", which is also the key of the picture in the random
		// look's detail cache. It is not the joke's tid.
		assertEquals("2", viewer.getStringExtra("home_rundom_tid_cache_position"));
		// The detail page has already stored the picture under that position key, and the viewer
		// reads it from there.
		assertNotNull(ACache.get(chat, "Rundom_looks_item_section_detail_media_BitmapCache").getAsBitmap("2"));

		ImageAndBitmapZoomActivity zoom = Robolectric.buildActivity(ImageAndBitmapZoomActivity.class, viewer).setup().get();
		DragImageView image = (DragImageView) zoom.findViewById(R.id.image_and_bitmap_zoom);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// Volume up is used to show that a key other than back also closes the viewer.
		zoom.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(zoom.isFinishing());
	}
}
