/*
 * Robolectric tests that drive the login, register and main activities through their views. They
 * use a backend object from AppTest, whose users, SMS codes and offline switch the tests read and
 * set. Each test builds its activities itself and hands on the intent of a started activity by
 * hand. waitFor polls until background work shows in views, dialogs or toasts. Native graphics
 * mode lets the tests read real pixels of the menu avatar.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.activity.MainActivity;
import cn.melvevex.android.activity.RegisterActivity;
import cn.melvevex.android.utils.ACache;

/** Register, log in, the menu's user line, changing the avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppTest {

	/**
	 * Phone of the seeded account that logIn types. Password 123456 is expected to log it in.
	 */
	private static final String MOBILE = "13800000001";
	/**
	 * Nickname that the seeded account must show in the menu line and the person-centre header.
	 */
	private static final String NAME = "段子手小明";

	/**
	 * Starts from login, so the same login screen can be checked after registering.
	 */
	@Test
	public void registerWithTheSmsCodeOnly() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.getWindow().getDecorView(), R.id.to_register_page_button);
		// Register is opened for a result. The test builds it from that intent itself.
		ShadowActivity.IntentForResult next = Shadows.shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next.intent).setup().get();
		View root = register.getWindow().getDecorView();
		type(register, R.id.register_user_account, "newuser1");
		type(register, R.id.register_user_password, "abc123");
		type(register, R.id.register_user_phone, "13900000009");
		// no referrer: its field stays empty

		click(root, R.id.register_user_code_button);
		final TextView code_button = (TextView) register.findViewById(R.id.register_user_code_button);
		waitFor("the code and the countdown", () -> backend.registerCode("13900000009") != null
				&& code_button.getText().toString().endsWith("秒"));

		// A wrong code first. The failure dialog's button must close it, and no user may exist
		// yet.
		type(register, R.id.register_user_code, "000000");
		click(root, R.id.register_activity_login);
		waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog failure = ShadowDialog.getLatestDialog();
		click(failure.getWindow().getDecorView(), R.id.login_lose_handler_button_immediately_layout);
		assertFalse(failure.isShowing());
		assertNull(backend.user("13900000009"));

		// The right code is read back from the backend, as an SMS would deliver it.
		type(register, R.id.register_user_code, backend.registerCode("13900000009"));
		click(root, R.id.register_activity_login);
		// The next dialog is a different one, and having no failure button marks it as the success
		// dialog.
		waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != failure);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_lose_handler_button_immediately_layout));
		waitFor("the register screen to close", () -> register.isFinishing());
		assertEquals("newuser1", backend.user("13900000009").getString("username"));

		// the login screen now knows the account
		click(login.getWindow().getDecorView(), R.id.to_register_page_button);
		// Tapping register again now brings an alert with this title instead of a new register
		// screen.
		assertEquals("亲, 您已经注册了一个账号", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * Only the bar in the nickname makes this input odd. The refusal is read from the failure
	 * drawable on the account field's icon, not from a dialog.
	 */
	@Test
	public void nicknameWithABarIsRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_user_account, "new|user");
		type(register, R.id.register_user_password, "abc123");
		type(register, R.id.register_user_phone, "13900000009");
		type(register, R.id.register_user_code, "000000");
		click(register.getWindow().getDecorView(), R.id.register_activity_login);
		ImageView account_image = (ImageView) register.findViewById(R.id.register_user_account_image);
		assertEquals(R.drawable.shi_bai_zhuang_tai, Shadows.shadowOf(account_image.getBackground()).getCreatedFromResId());
	}

	/**
	 * One login screen gets three attempts in turn: wrong password, backend offline, then success.
	 */
	@Test
	public void logInFromTheMenuNotWithAWrongPasswordNorOffline() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the menu's line", () -> "亲,未登录".equals(name(main)));
		// Called before the avatar tap. The person_center_head_text view found next must show the
		// nickname after login.
		main.onChangeView(3);
		TextView centre = (TextView) main.findViewById(R.id.person_center_head_text);
		click(main.getWindow().getDecorView(), R.id.desktop_avatar);
		ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
		// Tapping the avatar while logged out opens login with request code 2.
		assertEquals(2, next.requestCode);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next.intent).setup().get();

		// A wrong password shows the error as the alert's first list item and keeps the login form
		// visible.
		logIn(login, "654321");
		waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("亲，手机号或密码错误 请重新输入!",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		assertTrue(login.findViewById(R.id.user_login_scroll_view).isShown());

		// Offline, even the right password fails with a toast and login stays open. The switch is
		// reset before the last try.
		backend.setOffline(true);
		logIn(login, "123456");
		waitFor("the failure", () -> "亲, 登入失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.findViewById(R.id.user_login_scroll_view).isShown());
		assertFalse(login.isFinishing());
		backend.setOffline(false);

		logIn(login, "123456");
		waitFor("the login to finish", () -> login.isFinishing());
		assertEquals("亲, 登入成功!", ShadowToast.getTextOfLatestToast());
		// The result comes back cancelled and without data, yet the menu must show the user. So
		// main must not rely on the result code to refresh.
		Shadows.shadowOf(main).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		assertEquals(NAME, name(main));
		assertTrue(showsRound(main, seedAvatarColour()));
		assertEquals(NAME, centre.getText().toString());
		// The points arrive separately from the name, hence the wait.
		waitFor("the points", () -> "积分：120".equals(((TextView) main.findViewById(R.id.person_center_head_text_ji_fen_num)).getText().toString()));
	}

	/**
	 * Logs in, then builds a fresh MainActivity, as at the next app start.
	 */
	@Test
	public void menuShowsTheLoggedInUserAtStart() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "123456");
		waitFor("the login to finish", () -> login.isFinishing());
		// the typed password itself is not kept on the device
		assertFalse(login.getSharedPreferences("user_preference", 0).getAll().containsValue("123456"));
		// Empties the menu's avatar cache, so the round picture the new main screen shows cannot
		// come from a stored bitmap.
		ACache.get(login, "menu_user_avatar").clear();

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Read once before polling, so each poll compares against a fixed colour.
		final int colour = seedAvatarColour();
		waitFor("the user's name and avatar", () -> NAME.equals(name(main)) && showsRound(main, colour));
	}

	/**
	 * A second seeded account that has no avatar. Only its name is awaited, since there is no
	 * picture to compare.
	 */
	@Test
	public void menuShowsTheNameOfAUserWithoutAvatar() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_input_phone, "13800000004");
		type(login, R.id.login_user_input_pwd, "123456");
		click(login.getWindow().getDecorView(), R.id.login_activity_login);
		waitFor("the login to finish", () -> login.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the user's name", () -> "无头像的新人".equals(name(main)));
	}

	/**
	 * Logs in and waits for the menu line first, so the avatar tap below meets a logged-in user.
	 */
	@Test
	public void pickedPhotoBecomesTheAvatar() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "123456");
		waitFor("the login to finish", () -> login.isFinishing());
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the menu's line", () -> NAME.equals(name(main)));

		// While logged in, the avatar tap opens a choice dialog instead of login. Item 0 starts
		// the gallery with request code 1.
		click(main.getWindow().getDecorView(), R.id.desktop_avatar);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(choice).clickOnItem(0);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		// backing out of the gallery changes nothing, even with an entry that an abandoned person-centre login saved
		main.getSharedPreferences("user_people_center_menu_item_text", 0).edit().putString("people_center", "我的收藏").commit();
		Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// After backing out, the home page is still shown despite the planted preference entry.
		assertTrue(main.findViewById(R.id.home_display).isShown());
		click(main.getWindow().getDecorView(), R.id.desktop_avatar);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick = Shadows.shadowOf(main).getNextStartedActivityForResult();

		// An 80x80 plain green PNG, so any pixel the app samples after cropping and scaling is
		// green.
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Registered under a content URI, so the app reads these bytes when it opens the returned
		// data.
		Shadows.shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		waitFor("the new avatar in the menu", () -> showsRound(main, Color.GREEN));
		assertEquals("亲, 头像设置成功!", ShadowToast.getTextOfLatestToast());
		// The upload must reach the backend, and the menu cache must hold a green picture, checked
		// at its centre.
		assertTrue(backend.user(MOBILE).getString("avatar").contains("/upload/"));
		assertEquals(Color.GREEN, ACache.get(main, "menu_user_avatar").getAsBitmap("menu_user_tou_xiang").getPixel(40, 40));

		// at the next start the menu fetches the new avatar with the login
		ACache.get(main, "menu_user_avatar").clear();
		// A fresh main screen after the cache is cleared must still show green, so the new avatar
		// comes from the backend.
		final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the new avatar at the next start", () -> showsRound(again, Color.GREEN));
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fills in phone and password and taps login. Callers wait for the outcome themselves.
	 */
	private static void logIn(LoginActivity login, String password) {
		type(login, R.id.login_user_input_phone, MOBILE);
		type(login, R.id.login_user_input_pwd, password);
		click(login.getWindow().getDecorView(), R.id.login_activity_login);
	}

	/**
	 * The menu's user line, which tells whether and as whom the app is logged in.
	 */
	private static String name(MainActivity main) {
		return ((TextView) main.findViewById(R.id.desktop_name)).getText().toString();
	}

	/** The seeded user's avatar colour, as the stand-in serves it. */
	private static int seedAvatarColour() throws Exception {
		// Decodes the seeded avatar from the project's stubs folder, relative to the working
		// directory. It returns the centre pixel, which survives a round crop.
		byte[] png = Files.readAllBytes(Paths.get("stubs/backend/images/avatar/100.png"));
		Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
		return avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
	}

	/** Whether the menu shows a round picture of this colour. */
	private static boolean showsRound(MainActivity main, int colour) {
		// The centre pixel must match and the top-left corner must be fully transparent, which a
		// circular crop gives and a square picture would not. The cast fails if the drawable is
		// not a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.desktop_avatar)).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == colour
				&& Color.alpha(bitmap.getPixel(0, 0)) == 0;
	}
}
