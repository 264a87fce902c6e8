/*
 * Tests the random look list (main content view 2) against the backend's seed of 20 jokes, listed
 * most liked first. open() resets the load-more page counter, builds the main screen and switches
 * to the list. The helpers scroll a row into sight and wait until it shows its joke and has cached
 * it under its position in "RundomLooks_tie_zi_list_cache"; likes, unlikes and taps read that
 * cache. Expected values are read back from the backend's current state with joke(tid), so the
 * assertions follow the seed data. The fixed screen qualifiers give every run the same layout.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvevex.android.activity.ChatActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.utils.ACache;

/** Random look (Friends, content view 2): list, load more, like and unlike, open a joke, menu. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsTest extends AppTest {

	/**
	 * The screen under test, rebuilt by open() for each test.
	 */
	private MainActivity main;
	/**
	 * The random look list; its header and footer are excluded when counting rows.
	 */
	private ListView list;

	/** The main screen switched to random look, after the start's reset of the load-more page. */
	private void open() {
		// The page counter is written before the activity is built, so the first load and the
		// first pull-up start from page 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("rundom_url_id", Context.MODE_PRIVATE).edit().putInt("rundom_url_id", 1).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onChangeView(2);
		list = (ListView) main.findViewById(R.id.rundom_looks_display);
	}

	private int rows() {
		// The wrapped adapter leaves out the header and footer views, so 15 here means exactly one
		// page of jokes.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The view of row i, scrolled into sight and laid out. */
	private View row(int i) {
		// setSelection scrolls the row into sight, and the 50 ms idle lets layout run. Without
		// both, a row such as 19 would have no child view.
		list.setSelection(i + list.getHeaderViewsCount());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The child index is the position plus the headers, minus the first visible position.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for row i to show its joke and to have cached it (likes and a tap read that cache). */
	private View filled(final int i, final String content) {
		// Matching text alone is not enough, since likes and taps read the cached joke. The wait
		// also requires the cache entry under the row's position.
		waitFor("row " + i, () -> content.equals(text(row(i), R.id.rundom_image_title_text))
				&& ACache.get(main, "RundomLooks_tie_zi_list_cache").getAsObject(String.valueOf(i)) != null);
		return row(i);
	}

	/** The joke with this tid as the stand-in holds it now. */
	private JSONObject joke(int tid) throws Exception {
		// Returns the joke with this numeric tid, or null when the backend holds none.
		JSONArray jokes = backend.state().getJSONArray("jokes");
		for (int i = 0; i < jokes.length(); i++) {
			if (jokes.getJSONObject(i).getInt("tid") == tid) {
				return jokes.getJSONObject(i);
			}
		}
		return null;
	}

	private static String item(AlertDialog dialog) {
		// The first list item of the dialog holds its message.
		return Shadows.shadowOf(dialog).getItems()[0].toString();
	}

	@Test
	public void firstLoadFillsRows() throws Exception {
		open();
		waitFor("first page", () -> rows() == 15 && !main.findViewById(R.id.rundom_looks_load_data_progress_bar_layout).isShown());
		// Most liked first: tid 8 (90 likes, 8 unlikes, by 冷笑话王, no picture), then 14, then 5 (with a picture).
		View first = filled(0, joke(8).getString("content"));
		assertEquals("冷笑话王", text(first, R.id.rundom_page_list_tou_xiang_people_name));
		assertEquals("90", text(first, R.id.rundom_hong_tao_xin_text));
		assertEquals("8", text(first, R.id.rundom_da_mu_zi_people_text));
		assertTrue(text(first, R.id.rundom_create_item_time).length() > 0);
		// The avatar counts as loaded once its drawable no longer comes from the placeholder
		// resource.
		waitFor("round avatar in place of the placeholder", () -> Shadows.shadowOf(
				((ImageView) row(0).findViewById(R.id.rundom_photo_item_avatar)).getDrawable()).getCreatedFromResId() != R.drawable.menu_top_avatar);
		filled(2, joke(5).getString("content"));
		waitFor("picture of row 2", () -> row(2).findViewById(R.id.rundom_title_image_768_item_layout).isShown());
	}

	@Test
	public void offlineStartShowsRetryAndRetryLoads() throws Exception {
		// While offline, the first load ends in the retry layout with no rows. Retrying after
		// going back online loads the full first page.
		backend.setOffline(true);
		open();
		final View retry = main.findViewById(R.id.rundom_looks_continue_load_data_layout);
		waitFor("retry layout", () -> retry.isShown());
		assertEquals(0, rows());

		backend.setOffline(false);
		// Any view's root view reaches the window, where click() finds the retry layout by id.
		click(main.findViewById(R.id.friends_menu).getRootView(), R.id.rundom_looks_continue_load_data_layout);
		waitFor("rows after retry", () -> rows() == 15 && !retry.isShown());
		filled(0, joke(8).getString("content"));
	}

	/** A first load and a retry answered with a page that is not JSON (a captive portal's) each end in the retry view. */
	@Test
	public void answerThatIsNotJsonShowsRetry() {
		// An answer that is not JSON is handled like a failed connection. Both the first load and
		// the retry end in the retry view, with the progress bar hidden.
		backend.setNotJson(true);
		open();
		final View retry = main.findViewById(R.id.rundom_looks_continue_load_data_layout);
		final View progress = main.findViewById(R.id.rundom_looks_load_data_progress_bar_layout);
		waitFor("retry layout", () -> retry.isShown() && !progress.isShown());
		click(main.findViewById(R.id.friends_menu).getRootView(), R.id.rundom_looks_continue_load_data_layout);
		waitFor("retry layout again", () -> retry.isShown() && !progress.isShown());
	}

	@Test
	public void pullUpLoadsTheRest() throws Exception {
		open();
		waitFor("first page", () -> rows() == 15);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// 20 jokes: the second page of 15 holds the last 5; the least liked is tid 6.
		waitFor("second page", () -> rows() == 20);
		filled(19, joke(6).getString("content"));
	}

	@Test
	public void likeAndUnlikeWithTheirDialogs() throws Exception {
		open();
		waitFor("first page", () -> rows() == 15);
		View first = filled(0, joke(8).getString("content"));
		first.findViewById(R.id.rundom_hong_xing_people_layout).performClick();
		waitFor("like count", () -> "91".equals(text(row(0), R.id.rundom_hong_tao_xin_text)));
		assertEquals(91, joke(8).getInt("likes"));
		// A liked row switches its heart button to the red drawable.
		assertEquals(R.drawable.hong_tao_xin_button_hong, Shadows.shadowOf(row(0).findViewById(R.id.rundom_hong_tao_xin_button).getBackground()).getCreatedFromResId());

		row(0).findViewById(R.id.rundom_hong_xing_people_layout).performClick();
		assertEquals("亲，这个段子您已经赞过了!", item(ShadowAlertDialog.getLatestAlertDialog()));
		row(0).findViewById(R.id.rundom_da_mu_zhi_people_layout).performClick();
		assertEquals("亲，这个段子您不能同时赞和踩!", item(ShadowAlertDialog.getLatestAlertDialog()));
		// The refused unlike never reached the backend, so tid 8 still has 8 unlikes.
		assertEquals(8, joke(8).getInt("unlikes"));

		View second = filled(1, joke(14).getString("content"));
		second.findViewById(R.id.rundom_da_mu_zhi_people_layout).performClick();
		waitFor("unlike count", () -> "4".equals(text(row(1), R.id.rundom_da_mu_zi_people_text)));
		row(1).findViewById(R.id.rundom_da_mu_zhi_people_layout).performClick();
		assertEquals("亲，这个段子您踩过了!", item(ShadowAlertDialog.getLatestAlertDialog()));
		row(1).findViewById(R.id.rundom_hong_xing_people_layout).performClick();
		assertEquals("亲，这个段子您不能同时赞和踩!", item(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(4, joke(14).getInt("unlikes"));
		assertEquals(72, joke(14).getInt("likes"));
	}

	/** Like and unlike tapped on a row whose joke has not come (the connection dropped once the list came): nothing happens. */
	@Test
	public void likeOnARowNotYetFilledDoesNothing() throws Exception {
		open();
		waitFor("first page", () -> rows() == 15);
		backend.setOffline(true);
		View last = row(14);
		// Waiting for the worker threads makes sure the failed fetch has finished before the cache
		// is checked.
		finishWorkerThreads();
		assertNull(ACache.get(main, "RundomLooks_tie_zi_list_cache").getAsObject("14"));
		last.findViewById(R.id.rundom_hong_xing_people_layout).performClick();
		last.findViewById(R.id.rundom_da_mu_zhi_people_layout).performClick();
		// Neither tap recorded a vote, so both vote preference files stay empty.
		assertTrue(main.getSharedPreferences("点过赞的段子", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(main.getSharedPreferences("踩过的段子", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void tapOpensTheJoke() throws Exception {
		open();
		waitFor("first page", () -> rows() == 15);
		filled(0, joke(8).getString("content")).findViewById(R.id.rundom_page_qi_pao_people_center_right_layout).performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChatActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(8, started.requestCode);
		assertEquals("8", started.intent.getStringExtra("tid"));
		assertEquals(joke(8).getString("content"), started.intent.getStringExtra("content"));
		assertEquals("rundom_looks_list_section", started.intent.getStringExtra("section_list"));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started.intent).setup().get();
		assertEquals("冷笑话王", ((TextView) chat.findViewById(R.id.duan_zi_xiang_qing_top_head_text_720)).getText().toString());
		assertEquals(joke(8).getString("content"),
				((TextView) chat.findViewById(R.id.duan_zi_xiang_qing_text_content_720)).getText().toString());
	}
}
