/*
 * Robolectric tests for the main screen's 最近揭晓 tab and for the Recently_Product_Main_Mode
 * countdown behind its rows. Each test seeds the stubbed shop with buy and shop.revealDelayMs,
 * then calls openTab, which fills the shared main, pull and list fields. Time is advanced with
 * pass, and state that arrives later is polled with waitUntil. Countdown rows are checked through
 * the live list and also directly against the mode and LV_Product_Main_Recently_Adapter.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.adapter.LV_Product_Main_Recently_Adapter;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.Recently_Product_Main_Mode;
import com.dorvonix.util.TimeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RecentlyTest extends AppTest {

	private MainActivity main;
	private PullToRefreshListView pull;
	private ListView list;

	/**
	 * Purchases must be seeded before this runs. The lambda assigns list as a side effect, so list
	 * and pull can be used only after waitUntil returns. pull is the PullToRefreshListView that
	 * wraps the list.
	 */
	private void openTab() throws Exception {
		main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_tabs).findViewById(1).performClick();
		waitUntil(() -> (list = page(main, "最近揭晓")) != null && list.getAdapter().getCount() > 0);
		pull = (PullToRefreshListView) list.getParent();
		pass(100);
	}

	/** The list of the main screen's tab whose title bar reads title. */
	static ListView page(MainActivity main, String title) {
		// Tab pages are found by their title bar text, not by their position. The result is null
		// while no page with that title exists yet, which is why callers poll this inside
		// waitUntil; ShowOrderTest reuses it for the 晒单 tab.
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.tab_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View bar = pager.getChildAt(i).findViewById(R.id.title_bar_title);
			if (bar != null && text(bar).equals(title)) {
				return ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_listview)).getRefreshableView();
			}
		}
		return null;
	}

	/**
	 * The 2000 ms reveal delay keeps the period counting down long enough to see the timer. The
	 * later 3000 ms pass outlasts that delay, so row 0 is rebound to its revealed form.
	 */
	@Test
	public void aCountingDownRowTurnsIntoTheWinnerWhenItsTimeIsUp() throws Exception {
		shop.revealDelayMs = 2000;
		buy("13800000003", 1, 12);
		openTab();
		View row = list.getChildAt(0);
		assertEquals("(第1期) 电饭煲", text(row.findViewById(R.id.tx_name)));
		assertEquals("  价值：￥20", text(row.findViewById(R.id.tv_money)));
		pass(100);
		// Fewer than 3 seconds remain, so minutes read 00 and seconds 00 to 02, followed by three
		// millisecond digits.
		assertTrue(text(row.findViewById(R.id.tv_countdown)).matches("00:0[012]:\\d{3}"));
		pass(3000);
		View revealed = list.getChildAt(0);
		assertTrue(text(revealed.findViewById(R.id.tv_person_name)).startsWith("中奖人:"));
		assertTrue(text(revealed.findViewById(R.id.tv_join_count)).startsWith("本期参与:"));
		assertTrue(text(revealed.findViewById(R.id.tv_recently_time)).startsWith("揭晓时间:"));
		// Tapping a revealed row opens ProductInfoActivity with the product and its period number,
		// 1 here.
		list.performItemClick(revealed, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("电饭煲", ((ProductMode) intent.getSerializableExtra("ProductMode")).itemName);
		assertEquals(1, intent.getIntExtra("salePeriods", 0));
	}

	/**
	 * A 60000 ms reveal delay means no row is revealed during the test. After the new purchase,
	 * only the updateui broadcast reloads the list, so the wait succeeds once 移动电源 is at the top.
	 */
	@Test
	public void pullUpPagesPullDownAndUpdateUiReload() throws Exception {
		shop.revealDelayMs = 60000;
		buy("13800000001", 0, 10);
		buy("13800000001", 1, 12);
		openTab();
		pagesOnPull(pull, 4, 5);
		buy("13800000001", 3, 12);
		main.sendBroadcast(new Intent("updateui"));
		waitUntil(() -> list.getAdapter().getCount() > 0 && ((Recently_Product_Main_Mode) list.getAdapter().getItem(0)).product.itemName.equals("移动电源"));
		reloadOffline(pull, () -> main.sendBroadcast(new Intent("updateui")));
	}

	/**
	 * Worked example: winner time 10:02:05 minus server time 10:00:00 gives 125000 ms, shown as
	 * 02:05:000. Minutes are never folded into hours, so 3600678 ms shows as 60:00:678. The timer
	 * is cancelled before subtime is set by hand.
	 */
	@Test
	public void theCountdownIsWinnerTimeLessServerTimeShownAsMinutesSecondsMillis() {
		Recently_Product_Main_Mode mode = new Recently_Product_Main_Mode();
		mode.serviceDate = TimeUtil.conStringtimeToLong("2026-12-16 10:00:00");
		mode.product.winnerDate = "2026-12-16 10:02:05";
		mode.product.winnerCode = "10000003";
		mode.actionCountDownTime();
		assertEquals(125000, mode.subtime);
		assertEquals("02:05:000", mode.getCountDownTime());
		mode.countdowntime.cancel();
		mode.subtime = 3600000 + 678;
		assertEquals("60:00:678", mode.getCountDownTime());
	}

	/**
	 * The two rows have 100 s and 5 s left. Position 1 reuses the view built for position 0, so
	 * both timers could write to the same row view; only the item currently bound to the row may
	 * update it.
	 */
	@Test
	public void aCountdownRowTakenOverByAnotherItemShowsOnlyThatItemsTime() {
		List<Recently_Product_Main_Mode> items = new ArrayList<Recently_Product_Main_Mode>();
		for (String winnerDate : new String[] { "2026-12-16 10:01:40", "2026-12-16 10:00:05" }) {
			Recently_Product_Main_Mode mode = new Recently_Product_Main_Mode();
			mode.serviceDate = TimeUtil.conStringtimeToLong("2026-12-16 10:00:00");
			mode.product.winnerDate = winnerDate;
			mode.product.winnerCode = "10000003";
			items.add(mode);
		}
		// the second row's timer started first, so the first row's ticks come after it
		items.get(1).actionCountDownTime();
		items.get(0).actionCountDownTime();
		LV_Product_Main_Recently_Adapter adapter = new LV_Product_Main_Recently_Adapter(RuntimeEnvironment.getApplication(), items);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		assertSame(row, adapter.getView(1, row, parent));
		pass(200);
		// Item 1 has 5000 ms less about 200 ms left, hence 00:04:...; text from item 0 would start
		// with 01:39 instead.
		assertTrue(text(row.findViewById(R.id.tv_countdown)).startsWith("00:04:"));
		// The timers are cancelled so they stop ticking once the test ends.
		for (Recently_Product_Main_Mode mode : items) {
			mode.countdowntime.cancel();
		}
	}
}
