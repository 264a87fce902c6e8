/*
 * Exercises person-centre screens against the AppTest backend. A user is logged in by writing id
 * and token into the user_preference prefs before an activity is built. Data is seeded through the
 * backend or the app's own network helper, and the lists, footers, toasts and finishing state of
 * each screen are then read back. shown flattens a sticky list's wrapped adapter into strings, so
 * header placement and row order can be asserted as plain text. footer takes the view at the full
 * adapter's last position.
 */
package cn.melvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvevex.android.activity.PeopleCenterWithDrawRecordActivity;
import cn.melvevex.android.activity.PersonCenterDetailActivity;
import cn.melvevex.android.activity.UserTiXianJiRuDetail;
import cn.melvevex.android.constants.Constants;
import cn.melvevex.android.peoplecenterinvitefriend.PeopleCenterInviteFriendActivity;
import cn.melvevex.android.peoplecentersharemoney.PeopleCenterSharedMoneyActivity;
import cn.tormevan.android.net.ConnectionNetObtainData;
import cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity.PeopleCenterMyWithDrawRecordActivity;

/** Person centre: share-to-earn, invite, withdraw, withdrawal records, feedback. */
public class PersonCentre2Test extends AppTest {

	/** Logs user 1 in as LoginActivity leaves it (prefs user_preference) and returns its token. */
	private String login() throws Exception {
		// backend.user returns the user's JSON with at least id and token.
		JSONObject user = backend.user("13800000001");
		// commit() writes synchronously, so the activity built next already reads the login.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", 0).edit()
				.putString("id", user.getString("id")).putString("token", user.getString("token")).commit();
		return user.getString("token");
	}

	/** What a sticky list shows, top to bottom: a header's text, or the texts of a row's views joined by "|". */
	private static List<String> shown(ListView list, int headerText, int... rowTexts) {
		// The cast requires the list to have header or footer views; the wrapped adapter holds
		// only section headers and rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView builds a fresh view, independent of what is on screen.
			View row = rows.getView(i, null, list);
			TextView header = (TextView) row.findViewById(headerText);
			// A view carrying the header text id is a header line, and the loop below is then
			// skipped.
			String line = header != null ? header.getText().toString() : null;
			for (int k = 0; header == null && k < rowTexts.length; k++) {
				// The first text starts from "" so no "null" prefix appears; texts "a" and "b"
				// become "a|b".
				line = (k == 0 ? "" : line + "|") + ((TextView) row.findViewById(rowTexts[k])).getText();
			}
			lines.add(line);
		}
		return lines;
	}

	/** Ten rows to a header: a header stands before rows 0, 10, 20, ... */
	private static void assertTenRowsToAHeader(List<String> lines) {
		for (int i = 0; i < lines.size(); i++) {
			// A header plus ten rows makes a group of 11, so indices 0, 11, 22 must be headers
			// with no "|" and all others rows; the message prints the whole list.
			assertEquals(lines.toString(), i % 11 == 0, !lines.get(i).contains("|"));
		}
	}

	private static View footer(ListView list) {
		ListAdapter all = list.getAdapter();
		// Uses the full adapter, so its last position is the list's own footer.
		return all.getView(all.getCount() - 1, null, list);
	}

	@Test
	public void shareToEarnLoadsPagesTenRowsToAHeader() throws Exception {
		String token = login();
		// Twelve shares are added through the app's own network helper, numbered so their order
		// can be checked.
		for (int i = 1; i <= 12; i++) {
			ConnectionNetObtainData.getJsonObjectData(Constants.addUserSharedResource("1", "2", "0", "分享" + i, token, "2"));
		}
		final PeopleCenterSharedMoneyActivity activity = Robolectric.buildActivity(PeopleCenterSharedMoneyActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.people_center_share_money_sticky_list);
		final View progress = activity.findViewById(R.id.person_center_share_money_load_data_progress_bar_layout);
		waitFor("page 1", () -> progress.getVisibility() == View.GONE);
		// Position 0 of the wrapped adapter is the section header, so 1 is the first row.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
		assertEquals("微信好友", ((TextView) row.findViewById(R.id.people_center_user_share_money_item_share_platform_text_content)).getText().toString());
		assertEquals("10", ((TextView) row.findViewById(R.id.people_center_user_share_money_item_get_integral_text_content)).getText().toString());

		footer(list).performClick();
		// 15 rows take section headers at 0 and 11, giving 2; the list itself adds 2 more views,
		// so 2 + 15 + 2.
		waitFor("page 2", () -> list.getAdapter().getCount() == 2 + 15 + 2);
		List<String> lines = shown(list, R.id.people_center_shared_money_header_time_text,
				R.id.people_center_user_share_money_item_share_time_text_content, R.id.people_center_user_share_money_item_share_title_text_content);
		assertTenRowsToAHeader(lines);
		// The header text is the first row's time text.
		assertTrue(lines.toString(), lines.get(1).startsWith(lines.get(0) + "|"));
		// Both groups carry the same header text.
		assertEquals(lines.get(0), lines.get(11));
		List<String> titles = new ArrayList<String>();
		for (String line : lines) {
			if (line.contains("|")) {
				// Drops the 10-character time text and its "|", so "xxxxxxxxxx|分享12" gives "分享12".
				titles.add(line.substring(11));
			}
		}
		// Newest first: the twelve added shares, then three that this test did not add.
		assertEquals(Arrays.asList("分享12", "分享11", "分享10", "分享9", "分享8", "分享7", "分享6", "分享5", "分享4", "分享3",
				"分享2", "分享1", "这个太好笑了", "养猫的都懂", "多运动"), titles);

		// Page 3 is empty: the footer stops loading and the list stays.
		final View spinner = footer(list).findViewById(R.id.person_center_my_partake_list_footer_progressbar);
		footer(list).performClick();
		// The spinner shows at once, before the empty page's reply arrives.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor("the empty page 3", () -> spinner.getVisibility() != View.VISIBLE);
		assertEquals(2 + 15 + 2, list.getAdapter().getCount());

		click(activity.getWindow().getDecorView(), R.id.user_shared_money_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareToEarnLoadsTheNextPageAfterTheUserComesBack() throws Exception {
		login();
		ActivityController<PeopleCenterSharedMoneyActivity> controller = Robolectric.buildActivity(PeopleCenterSharedMoneyActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.people_center_share_money_sticky_list);
		final View progress = controller.get().findViewById(R.id.person_center_share_money_load_data_progress_bar_layout);
		waitFor("page 1", () -> progress.getVisibility() == View.GONE);
		// 3 rows, 1 section header and the list's 2 views.
		assertEquals(2 + 3 + 1, list.getAdapter().getCount());
		// The user goes to another app and comes back; page 2 is empty, so the three rows stay and none comes twice.
		controller.pause().stop().restart().start().resume();
		// The footer and spinner are read after the restart, from the list that survived it.
		final View spinner = footer(list).findViewById(R.id.person_center_my_partake_list_footer_progressbar);
		footer(list).performClick();
		waitFor("page 2", () -> spinner.getVisibility() != View.VISIBLE);
		assertEquals(2 + 3 + 1, list.getAdapter().getCount());
	}

	@Test
	public void shareToEarnOfflineEndsTheLoadAndTheFooterAsksAgain() throws Exception {
		login();
		// Going offline before the build makes page 1 fail.
		backend.setOffline(true);
		PeopleCenterSharedMoneyActivity activity = Robolectric.buildActivity(PeopleCenterSharedMoneyActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.people_center_share_money_sticky_list);
		final View progress = activity.findViewById(R.id.person_center_share_money_load_data_progress_bar_layout);
		// The progress layout hides even when the load fails.
		waitFor("the failed load", () -> progress.getVisibility() == View.GONE);
		backend.setOffline(false);
		footer(list).performClick();
		// The footer click loads page 1 again rather than page 2: 3 rows, 1 header, 2 list views.
		waitFor("page 1", () -> list.getAdapter().getCount() == 2 + 3 + 1);
	}

	@Test
	public void inviteLoadsThePageTheServerNames() throws Exception {
		login();
		PeopleCenterInviteFriendActivity activity = Robolectric.buildActivity(PeopleCenterInviteFriendActivity.class).setup().get();
		final View progress = activity.findViewById(R.id.person_center_invite_friend_load_data_progress_bar_layout);
		waitFor("the invite page", () -> progress.getVisibility() == View.GONE);
		assertEquals("http://www.api.example/invite.html",
				Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.people_center_invite_friend_web)).getLastLoadedUrl());
		click(activity.getWindow().getDecorView(), R.id.user_invite_friend_back);
		assertTrue(activity.isFinishing());
	}

	private PersonCenterDetailActivity detail(String name) throws Exception {
		login();
		// The same activity serves both the withdraw and feedback forms; the "name" extra picks
		// one, as the two tests show.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterDetailActivity.class).putExtra("name", name);
		return Robolectric.buildActivity(PersonCenterDetailActivity.class, intent).setup().get();
	}

	private static void withdraw(Activity activity, String money) {
		((EditText) activity.findViewById(R.id.user_alipay_input_text)).setText("xiaoming@example.com");
		((EditText) activity.findViewById(R.id.user_mokey_input_text)).setText(money);
		((EditText) activity.findViewById(R.id.user_name_input_text)).setText("王小明");
		click(activity.getWindow().getDecorView(), R.id.user_sheng_qing_commit);
	}

	@Test
	public void withdrawRecordsAPayLogAndLowersThePoints() throws Exception {
		final PersonCenterDetailActivity activity = detail("我要提现");
		withdraw(activity, "30");
		// The screen finishes once the reply arrives.
		waitFor("the reply", () -> activity.isFinishing());
		assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// The same user shows 120 points elsewhere, so 120 - 30 leaves 90.
		assertEquals(90, backend.score("13800000001"));
		// Index 2: the new log comes after the two records the next test reads, with status "0".
		JSONObject log = backend.state().getJSONArray("paylogs").getJSONObject(2);
		assertEquals("30|xiaoming@example.com|王小明|0", log.getString("money") + "|" + log.getString("alipay") + "|"
				+ log.getString("realname") + "|" + log.getString("status"));
	}

	@Test
	public void withdrawalRecordsOpenTheirDetail() throws Exception {
		login();
		PeopleCenterMyWithDrawRecordActivity activity = Robolectric.buildActivity(PeopleCenterMyWithDrawRecordActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.stickyList);
		final View progress = activity.findViewById(R.id.people_center_with_draw_record_list_layout);
		waitFor("the records", () -> progress.getVisibility() == View.GONE);
		// reqtime is unix seconds: the row shows how long ago, the header the first record's day.
		// Ten records share a header.
		List<String> lines = shown(list, R.id.people_center_my_with_draw_record_header_time_text, R.id.user_with_draw_record_status_text,
				R.id.user_with_draw_record_money_text, R.id.user_with_draw_record_time_text, R.id.user_with_draw_record_alipay_name_text);
		// Joined as status|money|time|name.
		assertEquals("审核中|20|2天之前|王小明", lines.get(1));
		assertEquals("付款成功|50|13天之前|王小明", lines.get(2));
		assertTrue(lines.toString(), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
		// Position 1 is the first record, under the header at 0.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);

		row.performClick();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		UserTiXianJiRuDetail detail = Robolectric.buildActivity(UserTiXianJiRuDetail.class, next).setup().get();
		// The detail screen shows the amount with a "+".
		assertEquals("审核中|+20|xiaoming@example.com|王小明",
				((TextView) detail.findViewById(R.id.user_ti_xian_ji_ru_status)).getText() + "|"
						+ ((TextView) detail.findViewById(R.id.user_ti_xian_ji_ru_jin_er_num)).getText() + "|"
						+ ((TextView) detail.findViewById(R.id.user_ti_xian_ji_ru_alipay_account_num)).getText() + "|"
						+ ((TextView) detail.findViewById(R.id.user_ti_xian_ji_ru_alipay_name_detail)).getText());
		// The first 10 characters of the detail time are the same yyyy-MM-dd date as the header.
		assertEquals(lines.get(0), ((TextView) detail.findViewById(R.id.user_ti_xian_ji_ru_time_detail)).getText().toString().substring(0, 10));
		click(detail.getWindow().getDecorView(), R.id.user_ti_xian_ji_ru_detail_back);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void olderWithdrawalRecordsScreenEndsItsLoadWithNoRecordsOrOffline() throws Exception {
		// User 2 is logged in inline, as login() does for user 1.
		JSONObject user = backend.user("13800000002");
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", 0).edit()
				.putString("id", user.getString("id")).putString("token", user.getString("token")).commit();
		PeopleCenterWithDrawRecordActivity activity = Robolectric.buildActivity(PeopleCenterWithDrawRecordActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.people_Center_WithDraw_Record_XListView);
		final View loading = activity.findViewById(R.id.with_draw_record_list_layout);
		waitFor("no records", () -> loading.getVisibility() == View.GONE);
		// With no records, only the list's own two views remain.
		assertEquals(2, list.getAdapter().getCount());

		backend.setOffline(true);
		final View spinner = footer(list).findViewById(R.id.person_center_my_partake_list_footer_progressbar);
		footer(list).performClick();
		// The list asks again after a second.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		waitFor("the failed load", () -> loading.getVisibility() == View.GONE && spinner.getVisibility() != View.VISIBLE);
	}

	@Test
	public void feedbackIsStored() throws Exception {
		final PersonCenterDetailActivity activity = detail("问题反馈");
		((EditText) activity.findViewById(R.id.user_QQ_input_text)).setText("12345");
		((EditText) activity.findViewById(R.id.user_Email_input_text)).setText("a@example.com");
		((EditText) activity.findViewById(R.id.user_content_input_text)).setText("列表 加载太慢");
		click(activity.getWindow().getDecorView(), R.id.user_question_commit);
		waitFor("the reply", () -> "亲, 您反馈的问题提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one stored text: the later empty submission adds nothing.
		assertEquals(Arrays.asList("列表 加载太慢"), backend.feedback());

		((EditText) activity.findViewById(R.id.user_content_input_text)).setText("");
		click(activity.getWindow().getDecorView(), R.id.user_question_commit);
		waitFor("the refusal", () -> "亲, 您反馈的问题提交失败!".equals(ShadowToast.getTextOfLatestToast()));
		click(activity.getWindow().getDecorView(), R.id.user_question_back);
		assertTrue(activity.isFinishing());
	}
}
