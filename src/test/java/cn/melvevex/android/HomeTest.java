/*
 * Tests Home's two lists, popular and new, against the backend's seed of 20 jokes. Before each
 * test, the two load-more page counters are set to 1. open() then builds the main screen, which
 * loads the popular list, while the new list loads on its tab's first tap. Row helpers map a list
 * position to its child view and return an empty string for a missing row, so waits keep polling
 * instead of failing. Votes and counts are checked both on the rows and in the backend's current
 * state, and the refusal messages are read from the latest dialog.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.utils.ACache;

/** Home: the popular (人气) and new (最新) lists, load more, like and unlike, the menu button. */
public class HomeTest extends AppTest {

	private MainActivity main;
	/**
	 * The popular list and the new list. Only the one whose tab was chosen last is shown.
	 */
	private ListView people, news;

	@Before
	public void splashPageCounters() {
		// StartActivity sets the load-more page counters to 1 before it opens the main screen.
		for (String counter : new String[] { "home_people_url_id", "home_new_url_id" }) {
			// Each counter is stored under a preference file and key of the same name.
			RuntimeEnvironment.getApplication().getSharedPreferences(counter, Context.MODE_PRIVATE).edit().putInt(counter, 1).commit();
		}
	}

	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		people = (ListView) main.findViewById(R.id.home_display);
		news = (ListView) main.findViewById(R.id.home_new_refresh_list_view);
	}

	private void tap(int id) {
		click(main.getWindow().getDecorView(), id);
	}

	/** The row view now shown for this list position. */
	private static View row(ListView list, int position) {
		// The child index is the position plus the headers, minus the first visible position. It
		// is only valid while the row is on screen.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(ListView list, int position, int id) {
		View row = row(list, position);
		// A row not laid out yet gives "", so waitForText goes on polling instead of throwing.
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitForText(final ListView list, final int position, final int id, final String expected) {
		waitFor("row " + position + " to show " + expected, () -> expected.equals(text(list, position, id)));
	}

	private static int rows(ListView list) {
		// getCount includes the header and footer views, so both are subtracted to count the
		// jokes.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list's "上拉加载更多" footer. */
	private static void loadMore(ListView list) {
		// The footer is the last adapter position; its view's click starts the next page.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	private JSONObject joke(int tid) throws Exception {
		JSONArray jokes = backend.state().getJSONArray("jokes");
		for (int i = 0; i < jokes.length(); i++) {
			if (jokes.getJSONObject(i).getInt("tid") == tid) {
				return jokes.getJSONObject(i);
			}
		}
		return null;
	}

	private static String dialogItem() {
		ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return dialog.getItems()[0].toString();
	}

	private static int background(View row, int id) {
		// The resource id the drawable was created from tells which button state is shown.
		return Shadows.shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void listsLoadFillAndSwitchTabs() {
		open();
		// 人气: most liked first; each row fills itself from get_topic_list
		waitForText(people, 0, R.id.home_image_title_people_text, "朋友说他终于戒烟了，我问他怎么做到的，他说把烟全送给我了。原来我是那个冤大头。");
		assertEquals(15, rows(people));
		assertFalse(main.findViewById(R.id.home_people_load_data_progress_bar_layout).isShown());
		waitForText(people, 0, R.id.home_page_list_tou_xiang_people_name, "冷笑话王");
		assertEquals("90", text(people, 0, R.id.home_hong_tao_xin_people_text));
		assertEquals("8", text(people, 0, R.id.home_da_mu_zi_people_text));
		assertEquals("10小时前", text(people, 0, R.id.home_page_qi_pao_create_people_time));
		assertEquals("1", text(people, 0, R.id.home_xiang_qing_hui_fu_people_text));
		waitFor("the round avatar", () -> ((ImageView) row(people, 0).findViewById(R.id.home_photo_item_people_avatar)).getDrawable() != null);

		// 最新: loaded on the first tap, newest first; the popular list is hidden
		tap(R.id.home_top_new_view);
		waitForText(news, 0, R.id.home_image_title_new_text, "老师：“你为什么上课睡觉？”我：“因为下课要玩啊。”");
		assertFalse(people.isShown());
		assertEquals(15, rows(news));
		waitFor("row 1's picture", () -> row(news, 1).findViewById(R.id.home_title_image_new_720_item).isShown());

		tap(R.id.home_top_people_view);
		assertTrue(people.isShown());
		assertFalse(news.isShown());
		tap(R.id.home_top_new_view);
		assertTrue(news.isShown());
		assertFalse(people.isShown());
		assertEquals(15, rows(news));
	}

	/** Tabs tapped again before the new list's first replies come: one page of rows, under the tab last chosen. */
	@Test
	public void tabsTappedAgainWhileTheNewListLoads() {
		open();
		waitFor("the popular list", () -> rows(people) == 15);
		main.findViewById(R.id.home_top_new_view).performClick();
		main.findViewById(R.id.home_top_people_view).performClick();
		main.findViewById(R.id.home_top_new_view).performClick();
		main.findViewById(R.id.home_top_people_view).performClick();
		finishWorkerThreads();
		assertEquals(15, rows(news));
		assertFalse(news.isShown());
		assertTrue(people.isShown());
	}

	@Test
	public void failedLoadShowsRetryThatReloads() {
		backend.setOffline(true);
		open();
		final View retry = main.findViewById(R.id.home_people_continue_load_data_layout);
		waitFor("the retry layout", () -> retry.isShown());
		assertEquals("亲，所以从本地直接获取缓存!", ShadowToast.getTextOfLatestToast());
		tap(R.id.home_top_new_view);
		final View retryNew = main.findViewById(R.id.home_new_continue_load_data_layout);
		waitFor("the new list's retry layout", () -> retryNew.isShown());
		assertEquals("亲，您还没有打开网络!", ShadowToast.getTextOfLatestToast());

		backend.setOffline(false);
		tap(R.id.home_new_continue_load_data_layout);
		waitFor("the new list", () -> news.isShown());
		assertFalse(retryNew.isShown());
		tap(R.id.home_top_people_view);
		tap(R.id.home_people_continue_load_data_layout);
		waitFor("the popular list", () -> people.isShown() && !retry.isShown());
		assertEquals(15, rows(people));
		assertEquals(15, rows(news));
	}

	private static boolean pictureHidden(ListView list, int id) {
		// Returns true only when row 0 exists and its picture is GONE. A missing row returns
		// false, so the wait continues.
		View picture = row(list, 0) == null ? null : row(list, 0).findViewById(id);
		return picture != null && picture.getVisibility() == View.GONE;
	}

	/** A joke without a picture hides its row's picture and drops the one cached for that row (Home's lists and Friends). */
	@Test
	public void rowWithoutPictureDropsTheCachedOne() {
		// An 8×8 bitmap is stored under key "0" in each list's picture cache before the screen
		// opens. A row 0 without a picture must remove it.
		final String[] caches = { "home_people_media_BitmapCache", "home_new_media_BitmapCache", "Rundom_media_BitmapCache" };
		for (String cache : caches) {
			ACache.get(RuntimeEnvironment.getApplication(), cache).put("0", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		}
		open();
		tap(R.id.home_top_new_view);
		waitFor("Home's rows 0 without pictures", () -> pictureHidden(people, R.id.home_image_title_people_image_item_layout)
				&& pictureHidden(news, R.id.home_image_title_new_image_item_layout));
		main.onChangeView(2);
		final ListView friends = (ListView) main.findViewById(R.id.rundom_looks_display);
		waitFor("Friends' row 0 without picture", () -> pictureHidden(friends, R.id.rundom_title_image_768_item_layout));
		// The worker threads are allowed to finish so the cache checks run after any cache work
		// still pending.
		finishWorkerThreads();
		for (String cache : caches) {
			assertNull(ACache.get(main, cache).getAsBitmap("0"));
		}
	}

	@Test
	public void loadMoreUntilTheEnd() {
		open();
		waitFor("the popular list", () -> rows(people) == 15);
		loadMore(people);
		waitFor("5 more rows", () -> rows(people) == 20);
		loadMore(people);
		waitFor("the end toast", () -> "亲,已经到底了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows(people));

		tap(R.id.home_top_new_view);
		waitFor("the new list", () -> rows(news) == 15);
		loadMore(news);
		waitFor("5 more rows", () -> rows(news) == 20);
		loadMore(news);
		waitFor("the end toast", () -> "亲，已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows(news));
	}

	@Test
	public void likeAndUnlikeCountOnceEach() throws Exception {
		open();
		// Waiting for row 1's unlike count of "3" ensures that rows 0 and 1 are both filled before
		// any tap.
		waitForText(people, 1, R.id.home_da_mu_zi_people_text, "3");
		// Row 0 is tid 8: one like raises 90 to 91, and a second like only shows a dialog.
		click(row(people, 0), R.id.home_hong_xing_people_layout);
		waitForText(people, 0, R.id.home_hong_tao_xin_people_text, "91");
		assertEquals(91, joke(8).getInt("likes"));
		assertEquals(R.drawable.hong_tao_xin_button_hong, background(row(people, 0), R.id.home_hong_tao_xin_people_button));
		click(row(people, 0), R.id.home_hong_xing_people_layout);
		assertEquals("亲，这个段子您已经赞过了!", dialogItem());

		// Row 1 is tid 14: one unlike raises 3 to 4 and switches the button to the pressed
		// drawable.
		click(row(people, 1), R.id.home_da_mu_zhi_people_layout);
		waitForText(people, 1, R.id.home_da_mu_zi_people_text, "4");
		assertEquals(4, joke(14).getInt("unlikes"));
		assertEquals(R.drawable.cai_dian_ji_zhuang_tai, background(row(people, 1), R.id.home_da_mu_zi_people_button));
		click(row(people, 1), R.id.home_da_mu_zhi_people_layout);
		assertEquals("亲，这个段子您踩过了!", dialogItem());
		assertEquals(91, joke(8).getInt("likes"));
		assertEquals(4, joke(14).getInt("unlikes"));
	}

	@Test
	public void likedJokeCannotBeUnliked() throws Exception {
		open();
		tap(R.id.home_top_new_view);
		waitForText(news, 0, R.id.home_da_mu_zi_new_text, "1");
		click(row(news, 0), R.id.home_hong_xing_new_layout);
		waitForText(news, 0, R.id.hong_tao_xin_new_text, "13");
		click(row(news, 0), R.id.home_da_mu_zhi_new_layout);
		assertEquals("亲，这个段子您不能同时赞和踩!", dialogItem());
		assertEquals(1, joke(1).getInt("unlikes"));
		assertEquals("1", text(news, 0, R.id.home_da_mu_zi_new_text));
	}
}
