/*
 * Drives the app's start screens under Robolectric. The splash must finish on its own and hand an
 * intent to the main screen. The main screen's flipper slides its content right to show a menu and
 * swaps content views. The settings screen has a cache-clearing dialog and a drag switch backed by
 * shared preferences. Each test builds its activities fresh with setup() and then waits on view
 * state, because loading continues after setup returns. The private helpers drag, shot and
 * menuShown feed touch events, draw views to bitmaps and re-run layout before a position is read.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.SetUpActivity;
import cn.melvevex.android.activity.StartActivity;
import cn.melvevex.android.ui.base.FlipperLayout;
import cn.melvevex.android.utils.ACache;

/** The start: splash, the main screen with its side menu, and the settings screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest extends AppTest {

	/** The start as README runs it: the splash passes, the main screen shows and is saved as target/main-screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashOpensMainScreen() throws Exception {
		// setup() runs create, start and resume, but the splash finishes later on its own, so the
		// wait below must pass before a next intent exists.
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		final ShadowActivity shadow = Shadows.shadowOf(start);
		waitFor("the splash to finish", () -> start.isFinishing());
		// The shadow hands back each recorded start once, so this consumes the splash's intent.
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building from the splash's intent passes along any extras it set.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final TextView name = (TextView) main.findViewById(R.id.desktop_name);
		waitFor("the menu's user line", () -> "亲,未登录".equals(name.getText().toString()));
		// ready is checked repeatedly, because rows and avatars fill in after setup.
		waitFor("the first screen to load", () -> ready(main));

		View root = main.getWindow().getDecorView();
		// Native graphics mode makes draw() produce real pixels; the decor view already has its
		// size from setup's layout.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// FileOutputStream throws FileNotFoundException if the target directory does not exist.
		FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"));
		// PNG is lossless, so the quality argument of 100 has no effect here.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Whether the first screen has finished loading; each content view adds its own sign. */
	static boolean ready(MainActivity main) {
		// Home: the popular list shows rows, each on screen with its text and avatar.
		ListView people = (ListView) main.findViewById(R.id.home_display);
		// Only children that carry the title view are counted, so any child without it is skipped
		// rather than failing the check.
		int rows = 0;
		for (int i = 0; i < people.getChildCount(); i++) {
			View row = people.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.home_image_title_people_text);
			if (text != null) {
				ImageView avatar = (ImageView) row.findViewById(R.id.home_photo_item_people_avatar);
				// One row with empty text or no avatar drawable means loading is still in
				// progress.
				if (text.getText().length() == 0 || avatar.getDrawable() == null) {
					return false;
				}
				rows++;
			}
		}
		// An empty or hidden list is never ready; for example, two filled rows on a shown list
		// give rows = 2 and true.
		return people.isShown() && rows > 0;
	}

	/** Whether the content, laid out again, stands slid to the right to show the menu. */
	private static boolean menuShown(FlipperLayout root) {
		// Runs pending main-looper work so that the layout queued by a click or open() is applied
		// before the position is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Index 1 is the content view throughout these tests; a left edge above 0 means it stands
		// slid right.
		return root.getChildAt(1).getLeft() > 0;
	}

	@Test
	public void menuSwitchesContentViews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FlipperLayout root = (FlipperLayout) main.findViewById(R.id.duan_zi_gou_home_menu).getParent();
		// Kept so that the later assertSame can prove home is the same instance, not a rebuilt
		// view.
		View home = root.getChildAt(1);
		click(root, R.id.home_menu);
		assertTrue(menuShown(root));
		// Parallel arrays: picking entries[i] shows a content view whose own menu button has id
		// menus[i].
		int[] entries = { R.id.user_menu_every_day_page_layout, R.id.user_menu_rundom_looks_page_layout,
				R.id.user_menu_person_center_page_layout };
		int[] menus = { R.id.viewed_menu, R.id.friends_menu, R.id.recommend_menu };
		for (int i = 0; i < entries.length; i++) {
			main.open();
			assertTrue(menuShown(root));
			click(root, entries[i]);
			assertFalse(menuShown(root));
			// The button is looked up in the new child 1, so each content view has to carry its
			// own menu button.
			View menu = root.getChildAt(1).findViewById(menus[i]);
			menu.performClick();
			assertTrue(menuShown(root));
		}
		click(root, R.id.user_menu_home_page_layout);
		assertSame(home, root.getChildAt(1));

		click(root, R.id.user_menu_set_page_layout);
		// The settings screen is started for a result with request code 5.
		ShadowActivity.IntentForResult setup = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SetUpActivity.class.getName(), setup.intent.getComponent().getClassName());
		assertEquals(5, setup.requestCode);
	}

	@Test
	public void setUpClearsCacheOnlyOnClear() {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		ACache cache = ACache.get(setup, "home_people_tie_zi_list_cache");
		cache.put("0", "a joke");

		click(setup.getWindow().getDecorView(), R.id.set_clear_acache_layout);
		// The latest dialog is the one just opened by the clear-cache row.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel must close the dialog and leave the cached "0" entry in place.
		click(dialog.getWindow().getDecorView(), R.id.set_clear_acahe_button_layout_cancel);
		assertFalse(dialog.isShowing());
		assertEquals("a joke", cache.getAsString("0"));

		click(setup.getWindow().getDecorView(), R.id.set_clear_acache_layout);
		dialog = ShadowDialog.getLatestDialog();
		// Clear must both close the dialog and remove the entry, so the lookup returns null.
		click(dialog.getWindow().getDecorView(), R.id.set_clear_acahe_button_layout_clear);
		assertFalse(dialog.isShowing());
		assertNull(cache.getAsString("0"));

		click(setup.getWindow().getDecorView(), R.id.setup_back);
		assertTrue(setup.isFinishing());
	}

	@Test
	public void setUpSwitchKeepsItsState() {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		View switch_view = setup.findViewById(R.id.set_activity_left_right_scroller_animation_view);
		// A drag from x 10 to x 120 turns the switch on.
		drag(switch_view, 10, 120);
		// The default here is false and on the later check true, so a missing key fails both
		// assertions.
		assertTrue(setup.getSharedPreferences("set_up", 0).getBoolean("ye_jian_mo_shi", false));
		drag(switch_view, 120, 10);
		assertFalse(setup.getSharedPreferences("set_up", 0).getBoolean("ye_jian_mo_shi", true));
	}

	/** The switch drawn as the screen draws it, off and then on. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void setUpSwitchDrawsInBothStates() {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		View switch_view = setup.findViewById(R.id.set_activity_left_right_scroller_animation_view);
		// The bitmaps are not compared; this passes as long as both draws complete.
		shot(switch_view);
		drag(switch_view, 10, 120);
		shot(switch_view);
	}

	/** Turned on, left and opened again: the new switch stands off, its background and ball as a fresh one. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reopenedSetUpSwitchStandsOff() {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		drag(setup.findViewById(R.id.set_activity_left_right_scroller_animation_view), 10, 120);
		click(setup.getWindow().getDecorView(), R.id.setup_back);
		setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		// The colour of the switch's off background, read from its first pixel.
		int off = BitmapFactory.decodeResource(setup.getResources(), R.drawable.set_activity_scroller_button_white_background).getPixel(0, 0);
		// Lets a full second of looper time pass, so any start-up animation of the new switch
		// settles before drawing.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap shot = shot(setup.findViewById(R.id.set_activity_left_right_scroller_animation_view));
		// Both sample points must show the off background's colour.
		assertEquals(off, shot.getPixel(140, 56));
		assertEquals(off, shot.getPixel(120, 28));
	}

	private static Bitmap shot(View view) {
		// createBitmap throws IllegalArgumentException if the view has not been laid out to a
		// non-zero size.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	private static void drag(View view, float from, float to) {
		// All three events share down time t, are 50 ms apart and keep y at 20, so only x moves.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 20, 0));
	}
}
