/*
 * Robolectric tests for OtherUserCenterActivity, the member page with 夺宝记录, 中奖记录 and 晒单记录 tabs,
 * and for the ResultDetailActivity opened from a win. The static helpers work as a chain: center
 * opens the page, tabList waits for a tab's list to fill, and row scrolls one row into view;
 * ShowOrderTest reuses them. Purchases and wins are seeded through the stubbed shop before the
 * activity starts. Which member is logged in decides which controls appear, so logIn comes before
 * the center call it should affect.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvonix.activity.CalculationDetailActivity;
import com.dorvonix.activity.OtherUserCenterActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.activity.ResultDetailActivity;
import com.dorvonix.activity.SubMitShowOrderActivity;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.widget.TabAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class RecordsTest extends AppTest {
	/**
	 * Phone number of the member the tests act as; memberId(ME) gives the id passed as name_id.
	 */
	static final String ME = "13800000001";

	static OtherUserCenterActivity center(String memberId, int tab) throws Exception {
		OtherUserCenterActivity a = start(OtherUserCenterActivity.class,
				new Intent().putExtra("name_id", memberId).putExtra("tabidx", tab));
		// name_id picks the member and tabidx picks the opening tab. The method returns once the
		// header's name text is non-empty, that is, once the profile has loaded.
		waitUntil(() -> text(a.findViewById(R.id.tv_person_name)).length() > 0);
		return a;
	}

	/** The list of the tab at index, once it has rows. */
	static ListView tabList(OtherUserCenterActivity a, int index) throws Exception {
		// The list is reached through the fragment that TabAdapter holds for that index, then
		// through its PullToRefreshListView. Waiting for a non-null, non-empty adapter means
		// callers never get a list that has not loaded.
		ViewPager pager = (ViewPager) a.findViewById(R.id.tab_viewpager);
		ListView list = ((PullToRefreshListView) ((TabAdapter) pager.getAdapter()).getItem(index).getView()
				.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		pass(100);
		return list;
	}

	/** Row i of the list, scrolled on screen. */
	static View row(ListView list, int i) {
		list.setSelection(i);
		pass(100);
		// A ListView has child views only for visible rows, so the index is made relative to the
		// first visible position. For example, with i = 3 and first visible 2, child 1 is
		// returned.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The member with that phone buys all that is left of the i-th period on sale, so wins it. */
	private void winAll(String phone, int i) throws Exception {
		// A zero delay lets the period be revealed as soon as it sells out. Buying needSum minus
		// saleSum takes every remaining share, for example 12 when 20 are needed and 8 are sold,
		// so this member holds the winning code.
		shop.revealDelayMs = 0;
		Map<String, Object> p = onSale(i);
		buy(phone, i, ((Number) p.get("needSum")).intValue() - ((Number) p.get("saleSum")).intValue());
		Thread.sleep(1100); // reveal times are whole seconds
	}

	/**
	 * On the member's own page tv_id shows the full phone number, while another member's number is
	 * masked as 138****0002. A tabidx of 1 both checks the radio button and moves the pager.
	 */
	@Test
	public void headerShowsTheMemberAndOpensOnTheGivenTab() throws Exception {
		logIn(ME, "123456");
		OtherUserCenterActivity own = center(memberId(ME), 1);
		assertEquals("小王", text(own.findViewById(R.id.tv_person_name)));
		assertEquals(ME, text(own.findViewById(R.id.tv_id)));
		assertTrue(((RadioButton) own.findViewById(R.id.tab_tabs).findViewById(1)).isChecked());
		assertEquals(1, ((ViewPager) own.findViewById(R.id.tab_viewpager)).getCurrentItem());
		OtherUserCenterActivity other = center(memberId("13800000002"), 0);
		assertEquals("138****0002", text(other.findViewById(R.id.tv_id)));
		assertEquals("夺宝记录", text(other.findViewById(R.id.tab_tabs).findViewById(0)));
		assertEquals("中奖记录", text(other.findViewById(R.id.tab_tabs).findViewById(1)));
		assertEquals("晒单记录", text(other.findViewById(R.id.tab_tabs).findViewById(2)));
		click(other, R.id.iv_back);
		assertTrue(other.isFinishing());
	}

	/**
	 * The 60000 ms delay keeps the 智能手环 period just bought counting down, so its row has no winner
	 * number view. The list holds counting, on-sale and revealed rows together.
	 */
	@Test
	public void buyHistoryShowsEachFormAndOwnCodes() throws Exception {
		shop.revealDelayMs = 60000;
		buy(ME, 2, 28);
		logIn(ME, "123456");
		OtherUserCenterActivity a = center(memberId(ME), 0);
		ListView list = tabList(a, 0);
		assertEquals(4, list.getAdapter().getCount());
		View counting = row(list, 0);
		assertEquals("(第1期) 智能手环", text(counting.findViewById(R.id.tx_name)));
		assertEquals("本期参与:28", text(counting.findViewById(R.id.tv_join_count)));
		assertEquals(null, counting.findViewById(R.id.tv_win_number));
		View onsale = row(list, 2);
		assertEquals("(第1期) 电饭煲", text(onsale.findViewById(R.id.tx_name)));
		// 20 needed with 12 remaining means 8 joined, so progress is 8 / 20 = 40 percent.
		assertEquals(40, ((ProgressBar) onsale.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("总需要:20", text(onsale.findViewById(R.id.tv_total)));
		assertEquals("剩余12人", text(onsale.findViewById(R.id.tv_sub)));
		assertEquals("本期参与:8", text(onsale.findViewById(R.id.tv_join_count)));
		View revealed = row(list, 3);
		assertTrue(text(revealed.findViewById(R.id.tv_person_name)).startsWith("中奖人:"));
		assertTrue(text(revealed.findViewById(R.id.tv_recently_time)).startsWith("揭晓时间:"));
		assertTrue(text(revealed.findViewById(R.id.tv_win_number)).startsWith("中奖号码:1000000"));

		// The row is fetched again because scrolling to row 3 may have recycled the earlier view.
		onsale = row(list, 2);
		onsale.findViewById(R.id.tv_show_codes).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup title carries the member's own code count for that period, 8.
		assertEquals("抽奖串号(8)", text(popup.getContentView().findViewById(R.id.tv_title)));

		list.performItemClick(onsale, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("salePeriods", 0));

		OtherUserCenterActivity other = center(memberId(ME), 0);
		logIn("13800000002", "123456");
		// When another logged-in member views the same row, the codes link is hidden.
		OtherUserCenterActivity seen = center(memberId(ME), 0);
		assertEquals(View.GONE, row(tabList(seen, 0), 2).findViewById(R.id.tv_show_codes).getVisibility());
		assertTrue(other != null);
	}

	/**
	 * The updatehistory broadcast is the reload trigger that reloadOffline exercises for the buy
	 * history tab.
	 */
	@Test
	public void buyHistoryPagesAndReloads() throws Exception {
		buy(ME, 2, 1);
		buy(ME, 5, 1);
		OtherUserCenterActivity a = center(memberId(ME), 0);
		ListView list = tabList(a, 0);
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		pagesOnPull(pull, 4, 5);
		reloadOffline(pull, () -> a.sendBroadcast(new Intent("updatehistory")));
	}

	@Test
	public void winsOpenTheirResultDetail() throws Exception {
		winAll(ME, 1);
		logIn(ME, "123456");
		OtherUserCenterActivity a = center(memberId(ME), 1);
		ListView list = tabList(a, 1);
		int row = -1;
		// No break: the last row named 电饭煲 wins, and row stays -1 if no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((UserBuyLogMode) list.getAdapter().getItem(i)).itemName.equals("电饭煲")) {
				row = i;
			}
		}
		list.performItemClick(row(list, row), row, 0);
		ResultDetailActivity result = next(a);
		assertEquals("(第1期) 电饭煲", text(result.findViewById(R.id.tx_name)));
		assertEquals("总需要:20", text(result.findViewById(R.id.tv_needSum)));
		assertEquals("本期参与:20", text(result.findViewById(R.id.tv_join_count)));
		assertTrue(text(result.findViewById(R.id.tv_recently_time)).startsWith("揭晓时间:"));
		String winner = ((UserBuyLogMode) list.getAdapter().getItem(row)).winnerCode;
		assertTrue(text(result.findViewById(R.id.tv_win_number)).contains(winner));
		GridView codes = (GridView) result.findViewById(R.id.gridview);
		// The member bought all 20 shares, so the grid lists 20 codes.
		waitUntil(() -> codes.getAdapter().getCount() == 20);
		for (int i = 0; i < 20; i++) {
			TextView code = (TextView) codes.getAdapter().getView(i, null, codes).findViewById(R.id.content);
			// Checks both directions at once: a code is red if and only if it equals the winner
			// code.
			assertEquals(code.getText().toString().equals(winner), code.getCurrentTextColor() == Color.RED);
		}
		assertSeen(result.findViewById(R.id.btn_info));
		assertSeen(result.findViewById(R.id.bt_show_order));
		// btn_info leads to CalculationDetailActivity.
		click(result, R.id.btn_info);
		assertEquals(CalculationDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		Button show = (Button) result.findViewById(R.id.bt_show_order);
		assertEquals("晒单", show.getText().toString());
		// For a winner who has not posted yet, 晒单 is enabled and opens SubMitShowOrderActivity
		// with the same record.
		assertTrue(show.isEnabled());
		click(result, R.id.bt_show_order);
		Intent submit = shadowOf(result).getNextStartedActivity();
		assertEquals(SubMitShowOrderActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("电饭煲", ((UserBuyLogMode) submit.getSerializableExtra("userbylogmode")).itemName);
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		// updatezjlog is the broadcast that reloads the wins tab.
		reloadOffline(pull, () -> a.sendBroadcast(new Intent("updatezjlog")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theShowButtonFollowsWhoseWinItIsAndWhetherItWasShown() throws Exception {
		winAll(ME, 1);
		// The newest state 2 record is round-tripped from a map through Gson to a JSONObject so
		// that UserBuyLogMode.parse can build it.
		Map<String, Object> win = ((List<Map<String, Object>>) shop.memberBuyLog(body("memberID", memberId(ME), "page", 1, "state", 2)).get("dataList")).get(0);
		UserBuyLogMode mode = new UserBuyLogMode();
		mode.parse(new org.json.JSONObject(new com.google.gson.Gson().toJson(win)));
		logIn("13800000002", "123456");
		ResultDetailActivity others = start(ResultDetailActivity.class, new Intent().putExtra("userbylogmode", mode));
		// Another member viewing this win gets no show button: it is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, others.findViewById(R.id.bt_show_order).getVisibility());
		shop.appraiseSave(body("memberID", memberId(ME), "itemID", mode.itemID, "itemCrowdID", mode.itemCrowdID,
				"appraiseTitle", "标题标题标题", "appraiseContent", "内容内容内容", "picPaths", ""));
		// The posted show order is mirrored on the local record by hand. With isAppraise set to Y,
		// the winner sees 已晒单 on a disabled button.
		mode.isAppraise = "Y";
		logIn(ME, "123456");
		ResultDetailActivity shown = start(ResultDetailActivity.class, new Intent().putExtra("userbylogmode", mode));
		assertEquals("已晒单", text(shown.findViewById(R.id.bt_show_order)));
		assertFalse(shown.findViewById(R.id.bt_show_order).isEnabled());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showOrdersTabListsTheMembersShowOrders() throws Exception {
		// The first show order in the shop supplies the member, whose 晒单记录 tab should then hold
		// exactly that one order.
		Map<String, Object> order = ((List<Map<String, Object>>) shop.appraiseList(body("page", 1)).get("dataList")).get(0);
		OtherUserCenterActivity a = center((String) order.get("memberID"), 2);
		ListView list = tabList(a, 2);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(order.get("appraiseContent"), text(list.getChildAt(0).findViewById(R.id.tv_message)));
	}
}
