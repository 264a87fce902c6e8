package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.ChatActivity;
import cn.melvevex.android.activity.ImageAndBitmapZoomActivity;
import cn.melvevex.android.activity.LoginActivity;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.ui.base.bitmapzoom.DragImageView;
import cn.melvevex.android.utils.ACache;
import cn.tormevan.android.net.ConnectionNetObtainData;

/** The joke's detail page: the joke, its comments, commenting, like/unlike, favourite, the picture viewer, back. */
public class ChatTest extends AppTest {

	/** The page as a "new" list row opens it: row 1 of the new list is tid 2 (picture, 2 comments, 48/3). */
	private ChatActivity open(String section, String marker, String positionKey, int position) throws Exception {
		String sort = section.startsWith("home_people") ? "popular" : "new";
		JSONObject joke = ConnectionNetObtainData.getJsonObjectData(
				Constants.getNewQuTieZiList(String.valueOf(position), "monthly", sort, "1")).getJSONArray("jokes").getJSONObject(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		for (String key : new String[] { "zan_like_count", "zan_unlike_count", "cai_like_count", "cai_unlike_count" }) {
			intent.putExtra(key, "");
		}
		String[] fields = { "tid", "istop", "avatar", "client", "content", "format_date", "islock", "lasttime", "posttime",
				"comments", "share_url", "title", "type", "uid", "username", "media_url" };
		for (String key : fields) {
			intent.putExtra(key, joke.getString(key));
		}
		intent.putExtra("create_cn", joke.getString("created_cn"));
		intent.putExtra(marker, marker);
		intent.putExtra(positionKey, String.valueOf(position));
		intent.putExtra("section_list", section);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private ChatActivity openNewRow1() throws Exception {
		return open("home_new_list_section", "home_new", "home_new_tid_cache_position", 1);
	}

	private void logIn(ChatActivity chat) {
		JSONObject user = backend.user("13800000001");
		chat.getSharedPreferences("user_preference", 0).edit().putString("id", user.optString("id"))
				.putString("token", user.optString("token")).commit();
	}

	private static String text(ChatActivity chat, int id) {
		return ((TextView) chat.findViewById(id)).getText().toString();
	}

	private static int comments(String tid, JSONObject state) throws Exception {
		JSONArray jokes = state.getJSONArray("jokes");
		for (int i = 0; i < jokes.length(); i++) {
			if (tid.equals(jokes.getJSONObject(i).getString("tid"))) {
				return jokes.getJSONObject(i).getInt("comments");
			}
		}
		return -1;
	}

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
	}

	@Test
	public void sendsACommentOnlyWithTextAndLoggedIn() throws Exception {
		final ChatActivity chat = openNewRow1();
		final ListView list = (ListView) chat.findViewById(R.id.duan_zi_xiang_qing_wang_you_ping_run_list);
		waitFor("the comments", () -> list.getAdapter().getCount() == 3);
		EditText input = (EditText) chat.findViewById(R.id.wang_you_chat_input_content);
		View root = chat.getWindow().getDecorView();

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
		assertEquals(2, comments("2", backend.state()));

		logIn(chat);
		click(root, R.id.wang_you_chat_send_button);
		waitFor("the comment count", () -> "3".equals(text(chat, R.id.item_detail_xiang_qing_hui_fu_text_720)));
		waitFor("the comment in the list", () -> list.getAdapter().getCount() == 4
				&& "笑死 我了".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.net_friends_item_in_content)).getText().toString()));
		assertEquals("", input.getText().toString());
		assertEquals(3, comments("2", backend.state()));
	}

	@Test
	public void likesAndUnlikesWithTheListRules() throws Exception {
		final ChatActivity chat = openNewRow1();
		View root = chat.getWindow().getDecorView();
		click(root, R.id.item_detail_hong_tao_xin_chat_layout);
		waitFor("the like count", () -> "49".equals(text(chat, R.id.item_detail_hong_tao_xin_text_720)));
		assertEquals("赞", chat.getSharedPreferences("点过赞的段子", 0).getString("2", ""));
		waitFor("the row's counts", () -> "49".equals(chat.getSharedPreferences("new_tie_zi_zan", 0).getString("1---like_count", "")));

		click(root, R.id.item_detail_hong_tao_xin_chat_layout);
		assertEquals("亲，这个段子您已经赞过了!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		click(root, R.id.item_detail_da_mu_zi_layout);
		assertEquals("亲，这个段子您不能同时赞和踩!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);

		// A popular row: tid 8 (90/8), unliked; its counts go to the popular list's file.
		final ChatActivity other = open("home_people_list_section", "home_people", "home_people_tid_cache_position", 0);
		click(other.getWindow().getDecorView(), R.id.item_detail_da_mu_zi_layout);
		waitFor("the unlike count", () -> "9".equals(text(other, R.id.item_detail_da_mu_zi_text_720)));
		assertEquals("踩", other.getSharedPreferences("踩过的段子", 0).getString("8", ""));
		waitFor("the row's counts", () -> "9".equals(other.getSharedPreferences("people_tie_zi_cai", 0).getString("0---unlike_count", "")));
	}

	@Test
	public void favouritesTheJoke() throws Exception {
		ChatActivity chat = openNewRow1();
		logIn(chat);
		click(chat.getWindow().getDecorView(), R.id.duan_zi_xiang_qing_top_collect);
		waitFor("the toast", () -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray favourites = backend.state().getJSONArray("favourites");
		boolean found = false;
		for (int i = 0; i < favourites.length(); i++) {
			JSONObject f = favourites.getJSONObject(i);
			found |= f.getInt("uid") == 1 && f.getInt("tid") == 2;
		}
		assertTrue(found);
	}

	@Test
	public void pictureOpensTheViewerAndAnyKeyClosesIt() throws Exception {
		// A random-look row: the viewer reads its own extra and cache name.
		ChatActivity chat = open("rundom_looks_list_section", "rundom_lookes", "rundom_looks_tid_cache_position", 1);
		final View picture = chat.findViewById(R.id.duan_zi_detail_top_720_image_720);
		waitFor("the picture", () -> picture.getVisibility() == View.VISIBLE);
		click(chat.getWindow().getDecorView(), R.id.duan_zi_detail_top_720_image_720);
		Intent viewer = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageAndBitmapZoomActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("1", viewer.getStringExtra("home_rundom_tid_cache_position"));
		assertNotNull(ACache.get(chat, "Rundom_looks_item_section_detail_media_BitmapCache").getAsBitmap("1"));

		ImageAndBitmapZoomActivity zoom = Robolectric.buildActivity(ImageAndBitmapZoomActivity.class, viewer).setup().get();
		DragImageView image = (DragImageView) zoom.findViewById(R.id.image_and_bitmap_zoom);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		float[] before = new float[9], after = new float[9];
		image.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 70, 0));
		image.getImageMatrix().getValues(after);
		assertEquals(40, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
		assertEquals(-30, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
		zoom.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void backClosesThePage() throws Exception {
		ChatActivity chat = openNewRow1();
		click(chat.getWindow().getDecorView(), R.id.duan_zi_xiang_qing_top_back);
		assertTrue(chat.isFinishing());
	}
}
