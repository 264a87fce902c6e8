package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.PersonCenterMyPartakeActivity;
import cn.melvevex.android.activity.PersonCenterMyPublishSectionActivity;
import cn.melvevex.android.personcenter_my_collect.PersonCenterMyCollectSectionActivity;
import cn.melvevex.android.utils.ACache;

/** The person centre (Recommend) with its login gate, my posts, posts I joined and my favourites. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonCentreTest extends AppTest {

	/**
	 * The mobile of the seeded user that most tests log in as.
	 */
	private static final String XIAOMING = "13800000001";

	/** Puts the user's login in prefs as LoginActivity does; returns the user (id, token, ...). */
	private JSONObject login(String mobile) {
		// optString gives "" for a missing key instead of throwing.
		JSONObject user = backend.user(mobile);
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("id", user.optString("id")).putString("token", user.optString("token"))
				.putString("username", user.optString("username")).commit();
		return user;
	}

	private static JSONObject call(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The "\\A" delimiter makes the whole reply one token; an empty body throws
		// NoSuchElementException.
		JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		return reply;
	}

	private String content(int tid) throws Exception {
		// Searches the backend's jokes by tid and returns null when none matches.
		JSONArray jokes = backend.state().getJSONArray("jokes");
		for (int i = 0; i < jokes.length(); i++) {
			if (jokes.getJSONObject(i).getInt("tid") == tid) {
				return jokes.getJSONObject(i).getString("content");
			}
		}
		return null;
	}

	/** The row view of an adapter position in a list with a pull header. */
	private static View row(ListView list, int position) {
		// Adds the header views and subtracts the first visible position: with one header and
		// position 0 at the top, adapter position 0 is child 1; off-screen rows give null.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View root, int id) {
		// A null root yields null, so wait conditions stay false instead of throwing while a row
		// is off screen.
		return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Full count less header and footer views: for example 12 - 1 - 1 gives 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's footer (the header-view adapter hands back the footer view itself). */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Presses and releases a key on the screen. */
	private static void key(Activity activity, int code) {
		// Sends both down and up, then runs the looper so handlers posted by the key have run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's footer (pull up for more) and lets the screen's delay pass. */
	private static void loadMore(ListView list, int delayMs) {
		footer(list).performClick();
		// idleFor moves the looper clock forward by the delay, so work the screen posted with a
		// delay runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
	}

	@Test
	public void viewShowsUserAndOpensTheEntryAfterLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// View index 3 is the person centre.
		main.onChangeView(3);
		View root = main.findViewById(R.id.recommend_display).getRootView();
		assertTrue(ShadowToast.showedToast("亲, 您还没有登录"));
		assertEquals("您可以去菜单界面登录", ShadowToast.getTextOfLatestToast());
		assertEquals("未登录", text(root, R.id.person_center_head_text));
		// Logged out, the points text is empty.
		assertEquals("", text(root, R.id.person_center_head_text_ji_fen_num));

		click(root, R.id.recommend_item_name_my_publish);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，请您先登入", Shadows.shadowOf(gate).getTitle().toString());
		// Item 0 of the gate starts LoginActivity for a result with request code 3.
		Shadows.shadowOf(gate).clickOnItem(0);
		ShadowActivity.IntentForResult forLogin = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
		assertEquals(3, forLogin.requestCode);

		// LoginActivity saves the user and caches the avatar, then finishes without a result
		login(XIAOMING);
		// A 30-pixel-wide bitmap, so the avatar check below can tell it apart.
		ACache.get(main, "menu_user_avatar").put("menu_user_tou_xiang", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
		// The centre refreshes from prefs and cache even though the result is RESULT_CANCELED.
		Shadows.shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_CANCELED, null);
		root = main.findViewById(R.id.recommend_display).getRootView();
		assertEquals("段子手小明", text(root, R.id.person_center_head_text));
		assertEquals("段子手小明", text(root, R.id.desktop_name));
		ImageView avatar = (ImageView) root.findViewById(R.id.person_center_head_image);
		// Width 30 shows that the cached bitmap is the one displayed.
		assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		final View centre = root;
		// The points arrive later from the backend.
		waitFor("the points", () -> "积分：120".equals(text(centre, R.id.person_center_head_text_ji_fen_num)));
		// After the refresh, the entry that was gated opens with its title in "name".
		Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(PersonCenterMyPublishSectionActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("我发表过的段子", opened.getStringExtra("name"));
	}

	@Test
	public void loginGateRefusesEntryWithoutLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onChangeView(3);
		// a username without an id is no login
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("username", "段子手小明").commit();
		click(main.findViewById(R.id.recommend_display), R.id.recommend_item_name_my_collect);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		// The gate shows and nothing is started while prefs hold no id.
		assertTrue(gate.isShowing());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		// Item 1 closes the gate without starting anything.
		Shadows.shadowOf(gate).clickOnItem(1);
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void myPostsFillRefreshAndLoadMore() throws Exception {
		JSONObject user = login(XIAOMING);
		// six seeded posts and five new ones, the newest with a picture: a first page of 10 and one more
		String tid = null;
		// Five new posts on top of the six seeded ones make 11; only the fifth gets a picture, and
		// tid keeps its id.
		for (int i = 1; i <= 5; i++) {
			tid = call("http://www.api.example/index.php/api/publish_joke/?uid=" + user.optString("id") + "&token="
					+ user.optString("token") + "&content=post" + i + (i == 5 ? "&media=media/2.png" : "")).getString("tid");
		}
		// Two likes on the newest post, read back below as "2".
		call("http://www.api.example/index.php/api/like/?tid=" + tid);
		call("http://www.api.example/index.php/api/like/?tid=" + tid);
		final PersonCenterMyPublishSectionActivity activity = Robolectric.buildActivity(PersonCenterMyPublishSectionActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_publish_section_listview_layout);
		// The first page stops at 10 of the 11 posts.
		waitFor("the first page", () -> rows(list) == 10);
		assertEquals(View.GONE, activity.findViewById(R.id.person_center_my_publish_section_load_data_progress_bar_layout).getVisibility());
		// Newest first.
		waitFor("rows 0 and 1", () -> "post5".equals(text(row(list, 0), R.id.my_publish_section_image_title_people_text))
				&& "post4".equals(text(row(list, 1), R.id.my_publish_section_image_title_people_text)));
		View first = row(list, 0);
		assertEquals("段子手小明", text(first, R.id.my_publish_section_list_tou_xiang_people_name));
		// two likes on the heart, no unlikes on the thumb
		assertEquals("2", text(first, R.id.my_publish_section_hong_tao_xin_people_text));
		assertEquals("0", text(first, R.id.my_publish_section_da_mu_zi_people_text));
		waitFor("the picture", () -> row(list, 0).findViewById(R.id.my_publish_section_title_image_people_768_item_layout).getVisibility() == View.VISIBLE);

		activity.onRefresh();
		// 100 ms of looper time lets the refresh's posted work run.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("the refresh to end", () -> "最近更新: 刚刚".equals(text(list, R.id.xlistview_header_time)));

		// This screen's load-more delay is 3000 ms.
		loadMore(list, 3000);
		waitFor("the second page", () -> rows(list) == 11);
		// rows drawn again keep their own posts
		assertEquals("post4", text(row(list, 1), R.id.my_publish_section_image_title_people_text));
		waitFor("the footer to stop", () -> "上拉加载更多".equals(text(footer(list), R.id.person_center_my_partake_list_footer_load_more_text)));

		click(activity.getWindow().getDecorView(), R.id.person_center_my_publish_section_detail_back_button);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myPostsOfflineShowsTheDialog() {
		login(XIAOMING);
		backend.setOffline(true);
		// The controller is not kept; the dialog is found through ShadowDialog.
		Robolectric.buildActivity(PersonCenterMyPublishSectionActivity.class).setup();
		waitFor("the offline dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirm must dismiss the offline dialog.
		click(dialog.getWindow().getDecorView(), R.id.my_publish_dialog_style_hint_confirm_button);
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void myPostsRefreshStopsOfflineAndShowsANewPost() throws Exception {
		JSONObject user = login(XIAOMING);
		final PersonCenterMyPublishSectionActivity activity = Robolectric.buildActivity(PersonCenterMyPublishSectionActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_publish_section_listview_layout);
		// The six seeded posts, with the first row's text filled in.
		waitFor("the first page", () -> rows(list) == 6 && text(row(list, 0), R.id.my_publish_section_image_title_people_text).length() > 0);
		// Offline, the refresh must still end and stamp the header time.
		backend.setOffline(true);
		activity.onRefresh();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("the refresh to end", () -> "最近更新: 刚刚".equals(text(list, R.id.xlistview_header_time)));
		backend.setOffline(false);
		call("http://www.api.example/index.php/api/publish_joke/?uid=" + user.optString("id") + "&token=" + user.optString("token") + "&content=fresh");
		activity.onRefresh();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The new post, added online, tops the list after the next refresh.
		waitFor("the new post on top", () -> "fresh".equals(text(row(list, 0), R.id.my_publish_section_image_title_people_text)));
	}

	@Test
	public void postsIJoinedFillAndLoadMore() throws Exception {
		JSONObject user = login(XIAOMING);
		// three seeded and thirteen new comments on other jokes: 15 on the first page, one on the second
		int[] tids = { 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
		for (int tid : tids) {
			call("http://www.api.example/index.php/api/publish_comment/?tid=" + tid + "&uid=" + user.optString("id") + "&comment=hi");
		}
		final PersonCenterMyPartakeActivity activity = Robolectric.buildActivity(PersonCenterMyPartakeActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_partake_listview);
		waitFor("the first page", () -> rows(list) == 15);
		// the joke commented on last comes first, the one before it second
		final String first = content(16), second = content(15);
		waitFor("rows 0 and 1", () -> first.equals(text(row(list, 0), R.id.person_center_my_partake_image_title_text))
				&& second.equals(text(row(list, 1), R.id.person_center_my_partake_image_title_text)));

		loadMore(list, 2000);
		waitFor("the second page", () -> rows(list) == 16);
		waitFor("the footer to stop", () -> "上拉加载更多".equals(text(footer(list), R.id.person_center_my_partake_list_footer_load_more_text)));
		// past the end the reply is "not_exist": the footer stops and no row is added
		loadMore(list, 2000);
		waitFor("the footer to stop", () -> "上拉加载更多".equals(text(footer(list), R.id.person_center_my_partake_list_footer_load_more_text)));
		// Stays at 16 after the empty page.
		assertEquals(16, rows(list));

		click(activity.getWindow().getDecorView(), R.id.person_my_partake_section_top_back_layout);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void postsIJoinedKeepTheirOwnTextWhenScrolledOffline() throws Exception {
		JSONObject user = login(XIAOMING);
		// Seven comments plus three seeded give 10 rows, under one page.
		for (int tid = 10; tid <= 16; tid++) {
			call("http://www.api.example/index.php/api/publish_comment/?tid=" + tid + "&uid=" + user.optString("id") + "&comment=hi");
		}
		final PersonCenterMyPartakeActivity activity = Robolectric.buildActivity(PersonCenterMyPartakeActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_partake_listview);
		final String first = content(16), second = content(15);
		waitFor("rows 0 and 1", () -> rows(list) == 10 && first.equals(text(row(list, 0), R.id.person_center_my_partake_image_title_text))
				&& second.equals(text(row(list, 1), R.id.person_center_my_partake_image_title_text)));
		// offline, rows scrolled away and back show the text cached for them
		backend.setOffline(true);
		// Scrolls to the end so the first rows leave the screen and their views can be reused.
		list.setSelection(rows(list));
		waitFor("the last row", () -> list.getLastVisiblePosition() >= rows(list));
		// Back to the first data row, past the header views.
		list.setSelection(list.getHeaderViewsCount());
		waitFor("the first row", () -> list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && row(list, 1) != null);
		assertEquals(first, text(row(list, 0), R.id.person_center_my_partake_image_title_text));
		assertEquals(second, text(row(list, 1), R.id.person_center_my_partake_image_title_text));
	}

	@Test
	public void postsIJoinedOfflineEndTheSpinners() {
		login(XIAOMING);
		backend.setOffline(true);
		final PersonCenterMyPartakeActivity activity = Robolectric.buildActivity(PersonCenterMyPartakeActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_partake_listview);
		// Offline, the first load still ends and hides its spinner.
		waitFor("the spinner to go", () -> activity.findViewById(R.id.person_center_my_partake_section_load_data_progress_bar_layout).getVisibility() == View.GONE);
		// This screen's load-more delay is 2000 ms.
		loadMore(list, 2000);
		waitFor("the footer to stop", () -> "上拉加载更多".equals(text(footer(list), R.id.person_center_my_partake_list_footer_load_more_text)));
	}

	@Test
	public void myFavouritesFill() {
		login(XIAOMING);
		final PersonCenterMyCollectSectionActivity activity = Robolectric.buildActivity(PersonCenterMyCollectSectionActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.person_center_my_collect_center_listview);
		waitFor("three favourites", () -> rows(list) == 3);
		assertEquals(View.GONE, activity.findViewById(R.id.person_center_my_collect_section_load_data_progress_bar_layout).getVisibility());
		// tid 8 (favourite 30 minutes ago, 90 likes), then tid 2 with its picture
		waitFor("row 0", () -> "90".equals(text(row(list, 0), R.id.people_center_my_collect_hong_tao_xin_people_text)));
		// Row 0 also shows its author's name.
		assertEquals("冷笑话王", text(row(list, 0), R.id.people_center_my_collect_list_tou_xiang_name));
		waitFor("the picture of row 1", () -> row(list, 1).findViewById(R.id.people_center_my_collect_image_title_people_image_item_layout).getVisibility() == View.VISIBLE);
		click(activity.getWindow().getDecorView(), R.id.person_center_my_collect_top_back_layout);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myFavouritesNoneAndRetry() {
		login("13800000003"); // no favourites
		final PersonCenterMyCollectSectionActivity activity = Robolectric.buildActivity(PersonCenterMyCollectSectionActivity.class).setup().get();
		waitFor("the spinner to go", () -> activity.findViewById(R.id.person_center_my_collect_section_load_data_progress_bar_layout).getVisibility() == View.GONE);
		// A user with no favourites ends the load with zero rows and no dialog.
		assertEquals(0, rows((ListView) activity.findViewById(R.id.person_center_my_collect_center_listview)));

		// a wrong token gets status "2": the retry dialog; after a good login, retry loads the list
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("token", "wrong").commit();
		// A new screen built with the wrong token meets the retry dialog.
		final PersonCenterMyCollectSectionActivity retried = Robolectric.buildActivity(PersonCenterMyCollectSectionActivity.class).setup().get();
		waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The good token is written before confirm, so the retry reads it.
		login(XIAOMING);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.person_center_my_collect_dialog_style_hint_confirm_button);
		waitFor("three favourites", () -> rows((ListView) retried.findViewById(R.id.person_center_my_collect_center_listview)) == 3);
	}

	@Test
	public void myFavouritesOfflineOffersRetry() {
		login(XIAOMING);
		backend.setOffline(true);
		final PersonCenterMyCollectSectionActivity activity = Robolectric.buildActivity(PersonCenterMyCollectSectionActivity.class).setup().get();
		waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Offline, the spinner is hidden as well as the dialog shown.
		assertEquals(View.GONE, activity.findViewById(R.id.person_center_my_collect_section_load_data_progress_bar_layout).getVisibility());
	}

	@Test
	public void onlyBackClosesTheLists() {
		login(XIAOMING);
		Class<?>[] lists = { PersonCenterMyPublishSectionActivity.class, PersonCenterMyPartakeActivity.class, PersonCenterMyCollectSectionActivity.class };
		for (Class<?> c : lists) {
			// asSubclass lets buildActivity take a Class<?> from the array.
			Activity activity = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
			// A key other than back must leave each screen open.
			key(activity, KeyEvent.KEYCODE_VOLUME_UP);
			assertTrue(c.getSimpleName() + " stays open", !activity.isFinishing());
			// Back finishes each of the three screens.
			key(activity, KeyEvent.KEYCODE_BACK);
			assertTrue(c.getSimpleName() + " closes", activity.isFinishing());
		}
	}
}
