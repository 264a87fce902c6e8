/*
 * Tests the daily-picks view reached from the side menu and the article page its rows open, on a
 * fixed 360x640dp xhdpi screen. open() starts MainActivity, taps the menu entry inside the
 * FlipperLayout that holds the menu, and returns the flipper's child 1 as the picks view. The
 * helpers count rows through the wrapped adapter, read the carousel's dots by background resource,
 * and map a row position to a ListView child. openArticle() waits for a row to be cached and
 * titled, taps it and builds the article activity from the started intent. In the article body,
 * text and picture views alternate, which picture() relies on. Switching the backend offline or to
 * non-JSON answers must each lead to the retry view.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.EveryDayTuiJianItemDetail;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.utils.ACache;

/** Daily picks (menu entry 每日推荐) and the article page. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewedTest extends AppTest {

	/**
	 * Set by open() to the flipper that parents the menu view.
	 */
	private FlipperLayout root;

	/** Starts the main screen and opens the daily picks from the menu. */
	private View open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		root = (FlipperLayout) main.findViewById(R.id.duan_zi_gou_home_menu).getParent();
		click(root, R.id.user_menu_every_day_page_layout);
		return root.getChildAt(1);
	}

	private static int rows(View viewed) {
		ListView list = (ListView) viewed.findViewById(R.id.viewed_display);
		// The wrapped adapter's count leaves out header and footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static int count(View viewed, int id) {
		return ((LinearLayout) viewed.findViewById(id)).getChildCount();
	}

	/** The drawable the carousel's dot i shows. */
	private static int dot(View viewed, int i) {
		LinearLayout dots = (LinearLayout) viewed.findViewById(R.id.every_day_tui_jian_top_dot_list);
		// Each dot is a LinearLayout whose first child's background resource tells which dot
		// drawable is showing.
		return Shadows.shadowOf(((LinearLayout) dots.getChildAt(i)).getChildAt(0).getBackground()).getCreatedFromResId();
	}

	private static View row(View viewed, int position) {
		ListView list = (ListView) viewed.findViewById(R.id.viewed_display);
		// The child index is the position plus the header count minus the first visible position.
		// For example, position 2 with one header while the first visible item is 3 gives child 0.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View view, int id) {
		// A row not laid out yet is null, and returning "" lets waitFor conditions keep polling
		// instead of failing.
		if (view == null) {
			return "";
		}
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean hasImage(View view, int id) {
		return ((ImageView) view.findViewById(id)).getDrawable() != null;
	}

	@Test
	public void firstLoadShowsRowsAndTurningCarousel() {
		final View viewed = open();
		waitFor("ten rows", () -> rows(viewed) == 10);
		assertEquals(View.GONE, viewed.findViewById(R.id.every_day_tui_jian_load_data_progress_bar_layout).getVisibility());
		// The first load brings three carousel pages, each with one dot.
		assertEquals(3, count(viewed, R.id.every_day_tui_jian_top_dot_list));
		final ViewPager pager = (ViewPager) viewed.findViewById(R.id.every_day_tui_jian_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		waitFor("the first row filled", () -> "一周最好笑的段子".equals(text(row(viewed, 0), R.id.viewed_item_title))
				&& hasImage(row(viewed, 0), R.id.every_day_tui_jian_item_image));
		View first = row(viewed, 0);
		assertEquals("本周网友投稿里最受欢迎的几个段子。", text(first, R.id.every_day_tui_jian_item_content));
		assertEquals("刚刚", text(first, R.id.every_day_tui_jian_item_create_time));
		waitFor("the second row filled", () -> "冷笑话入门".equals(text(row(viewed, 1), R.id.viewed_item_title)));
		assertEquals(R.drawable.new_bai_se_background, Shadows.shadowOf(row(viewed, 1).getBackground()).getCreatedFromResId());
		// The carousel advances by itself. Once it reaches page 1, dot 1 shows the current-dot
		// drawable and dot 0 the other one.
		waitFor("the carousel to turn", () -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.huan_deng_pian_qian_dot, dot(viewed, 1));
		assertEquals(R.drawable.huan_deng_pian_background_dot, dot(viewed, 0));
	}

	@Test
	public void loadMoreAddsRowsAndCarouselPages() {
		final View viewed = open();
		waitFor("ten rows", () -> rows(viewed) == 10);
		ListView list = (ListView) viewed.findViewById(R.id.viewed_display);
		// The last item of the header-wrapped adapter lies past the rows. A fresh view of it is
		// built with a null convertView and clicked to load more.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// Loading more adds two rows and one carousel page with its dot.
		waitFor("twelve rows", () -> rows(viewed) == 12);
		final ViewPager pager = (ViewPager) viewed.findViewById(R.id.every_day_tui_jian_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, count(viewed, R.id.every_day_tui_jian_top_dot_list));
		// Moving the pager straight to page 3 must mark dot 3 as current.
		pager.setCurrentItem(3);
		assertEquals(R.drawable.huan_deng_pian_qian_dot, dot(viewed, 3));
	}

	/** Waits for row position to be filled, taps it and starts the article page it asks for. */
	private EveryDayTuiJianItemDetail openArticle(final View viewed, final int position) {
		final ACache cache = ACache.get(viewed.getContext(), "every_day_cache");
		// Waits until the cache holds an entry keyed by the position string and the row's title is
		// showing; only then is the row tapped.
		waitFor("row " + position + " filled", () -> cache.getAsObject(String.valueOf(position)) != null
				&& text(row(viewed, position), R.id.viewed_item_title).length() > 0);
		row(viewed, position).performClick();
		Intent intent = Shadows.shadowOf((Activity) viewed.getContext()).getNextStartedActivity();
		assertEquals(EveryDayTuiJianItemDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EveryDayTuiJianItemDetail.class, intent).setup().get();
	}

	private static boolean picture(LinearLayout body, int segment) {
		// Segment n's picture is child 2n + 1, and the count check keeps getChildAt in range. For
		// example, segment 2 needs at least six children.
		return body.getChildCount() > 2 * segment + 1 && hasImage(body.getChildAt(2 * segment + 1), R.id.every_day_detail_content_image);
	}

	@Test
	public void rowOpensArticleWithTextAndPictures() {
		EveryDayTuiJianItemDetail detail = openArticle(open(), 0);
		final View page = detail.getWindow().getDecorView();
		assertEquals("一周最好笑的段子", text(page, R.id.every_day_xiang_qing_top_head_text_720_1280));
		assertEquals("刚刚", text(page, R.id.every_day_xiang_qing_top_time_text_720_1280));
		final LinearLayout body = (LinearLayout) page.findViewById(R.id.every_day_item_detail_linear_list_view_720_1280);
		// Six children means texts at 0, 2 and 4 and pictures at 1 and 3. Child 5 exists, but it
		// shows no image, so picture(body, 2) is false.
		waitFor("the head image and two pictures", () -> hasImage(page, R.id.every_day_xiang_qing_top_head_image_720_1280)
				&& body.getChildCount() == 6 && picture(body, 0) && picture(body, 1));
		assertEquals("本周的段子评选结果出来了，点赞最多的是一位养猫的网友。", ((TextView) body.getChildAt(0)).getText().toString().trim());
		assertEquals("第二名是一位刚学会游泳的朋友，他的教练至今心有余悸。", ((TextView) body.getChildAt(2)).getText().toString().trim());
		assertEquals("下周继续投稿吧！", ((TextView) body.getChildAt(4)).getText().toString().trim());
		assertFalse(picture(body, 2));
		click(page, R.id.every_day_recommend_detail_back_720_1280);
		assertTrue(detail.isFinishing());
	}

	/** An article closed with the Back key leaves its picture addresses; the next one must not show them. */
	@Test
	public void nextArticleAfterBackKeyShowsOnlyItsOwnPictures() throws Exception {
		View viewed = open();
		EveryDayTuiJianItemDetail first = openArticle(viewed, 0);
		final LinearLayout firstBody = (LinearLayout) first.findViewById(R.id.every_day_item_detail_linear_list_view_720_1280);
		waitFor("the first article's pictures", () -> picture(firstBody, 0) && picture(firstBody, 1));
		// The article is closed with the Back key rather than the page's own back button.
		first.onBackPressed();
		final LinearLayout body = (LinearLayout) openArticle(viewed, 1).findViewById(R.id.every_day_item_detail_linear_list_view_720_1280);
		waitFor("the second article's picture", () -> picture(body, 0));
		// Pending worker threads finish before counting, so any leftover picture from the first
		// article would already have been applied.
		finishWorkerThreads();
		// Four children with an image only at child 1: the second article shows one picture.
		assertEquals(4, body.getChildCount());
		assertFalse(picture(body, 1));
	}

	/** Pictures with no line break around them: the text between two pictures stays. */
	@Test
	public void articleKeepsTheTextBetweenPicturesOnOneLine() {
		final View viewed = open();
		waitFor("ten rows", () -> rows(viewed) == 10);
		((ListView) viewed.findViewById(R.id.viewed_display)).setSelection(3);
		final LinearLayout body = (LinearLayout) openArticle(viewed, 2).findViewById(R.id.every_day_item_detail_linear_list_view_720_1280);
		waitFor("two pictures", () -> picture(body, 0) && picture(body, 1));
		// Six children means two pictures, and child 2 holds the whole text between them unbroken.
		assertEquals(6, body.getChildCount());
		assertEquals("可惜老板的电话比它更敬业。", ((TextView) body.getChildAt(2)).getText().toString());
	}


	@Test
	public void offlineStartShowsRetryThenRetryLoads() {
		// While offline, the first load ends in the retry view and the no-network toast.
		backend.setOffline(true);
		final View viewed = open();
		final View retry = viewed.findViewById(R.id.every_day_tui_jian_continue_load_data_layout);
		waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.showedToast("亲，您的手机可能没有联网!"));
		backend.setOffline(false);
		// Back online, retry loads twelve rows and four carousel pages and hides the retry view.
		click(viewed, R.id.every_day_tui_jian_continue_load_data_layout);
		waitFor("twelve rows", () -> rows(viewed) == 12);
		assertEquals(View.GONE, retry.getVisibility());
		final ViewPager pager = (ViewPager) viewed.findViewById(R.id.every_day_tui_jian_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, count(viewed, R.id.every_day_tui_jian_top_dot_list));
		waitFor("the carousel to turn", () -> pager.getCurrentItem() == 1);
	}

	/** Covers an earlier run stored beyond this load's count are not shown. */
	@Test
	public void coversOfAnEarlierRunAreNotShown() {
		// Five cover addresses from an earlier run are stored under keys "0" to "4". The load
		// brings three covers, so keys "3" and "4" must not add pages or dots.
		SharedPreferences.Editor earlier = RuntimeEnvironment.getApplication().getSharedPreferences("every_day_list_top_cover_count", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < 5; i++) {
			earlier.putString(String.valueOf(i), "http://jokes.example/images/old" + i + ".png");
		}
		earlier.commit();
		final View viewed = open();
		waitFor("ten rows", () -> rows(viewed) == 10);
		assertEquals(3, ((ViewPager) viewed.findViewById(R.id.every_day_tui_jian_view_pager)).getAdapter().getCount());
		assertEquals(3, count(viewed, R.id.every_day_tui_jian_top_dot_list));
	}

	/** A first load and a retry answered with a page that is not JSON (a captive portal's) each end in the retry view. */
	@Test
	public void answerThatIsNotJsonShowsRetry() {
		// A non-JSON answer leaves the retry view shown and the progress view hidden, both after
		// the first load and after one retry.
		backend.setNotJson(true);
		final View viewed = open();
		final View retry = viewed.findViewById(R.id.every_day_tui_jian_continue_load_data_layout);
		final View progress = viewed.findViewById(R.id.every_day_tui_jian_load_data_progress_bar_layout);
		waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
		click(viewed, R.id.every_day_tui_jian_continue_load_data_layout);
		waitFor("the retry view again", () -> retry.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
	}
}
