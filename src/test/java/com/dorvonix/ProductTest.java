/*
 * Covers ProductInfoActivity and the screens it opens. The three states of a period (on sale,
 * counting down, revealed) are checked on the earphone and the cooker, followed by the buy log,
 * join, the winner's codes, the calculation detail, the picture detail, past reveals, show orders,
 * sharing and the reload broadcast. Expected values such as the winner code, buy count and crowd
 * id are often read straight from the shop's own records, so the assertions hold whatever codes
 * the draw picks. open returns once a status text appears, which happens after the detail loads.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvonix.activity.ActivityWebView;
import com.dorvonix.activity.BuyActivity;
import com.dorvonix.activity.CalculationDetailActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.activity.OtherUserCenterActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.activity.RecentlyActivity;
import com.dorvonix.activity.ShowOrderListActivity;
import com.dorvonix.adapter.LV_ProductInfo_Recently_Adapter;
import com.dorvonix.mode.ProductDetail;
import com.dorvonix.mode.Recently_Product_Detail_Mode;
import com.dorvonix.util.Const;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

public class ProductTest extends AppTest {
	static final String EARPHONE = "13800000001";

	private ProductInfoActivity open(Object itemID, int salePeriods) throws Exception {
		// "" + itemID turns the value into a string, since callers pass the raw value from onSale.
		Intent intent = new Intent().putExtra("itemID", "" + itemID).putExtra("salePeriods", salePeriods);
		ProductInfoActivity a = start(ProductInfoActivity.class, intent);
		waitUntil(() -> text(a.findViewById(R.id.tv_status)).length() > 0);
		return a;
	}

	/** The earphone (first product): period 1 revealed, period 2 counting down, period 3 on sale. */
	private String earphone() {
		return (String) onSale(0).get("itemID");
	}

	/**
	 * Asserts that the text carries a red ForegroundColorSpan and returns where the first span
	 * starts, so callers can check which part is highlighted.
	 */
	private static int red(CharSequence text) {
		ForegroundColorSpan span = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, span.getForegroundColor());
		return ((Spanned) text).getSpanStart(span);
	}

	@Test
	public void showsOnSaleCountingDownAndRevealedPeriods() throws Exception {
		ProductInfoActivity onsale = open(onSale(1).get("itemID"), 1);
		assertEquals("进行中", text(onsale.findViewById(R.id.tv_status)));
		assertEquals("(第1期) 电饭煲", text(onsale.findViewById(R.id.tv_title)));
		assertEquals(40, ((ProgressBar) onsale.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("总需要:20", text(onsale.findViewById(R.id.tv_total)));
		CharSequence sub = ((TextView) onsale.findViewById(R.id.tv_sub)).getText();
		assertEquals("剩余12人", sub.toString());
		// In 剩余12人 the red part starts at index 2, the remaining count.
		assertEquals(2, red(sub));
		assertEquals("立即参与", text(onsale.findViewById(R.id.btn_act)));

		ProductInfoActivity revealed = open(earphone(), 1);
		assertEquals("已揭晓", text(revealed.findViewById(R.id.tv_status)));
		assertTrue(text(revealed.findViewById(R.id.tv_person_name)).startsWith("中奖人:"));
		assertTrue(text(revealed.findViewById(R.id.tv_address)).startsWith("用户地址:"));
		assertTrue(text(revealed.findViewById(R.id.tv_join_count)).startsWith("本期参与次数:"));
		CharSequence number = ((TextView) revealed.findViewById(R.id.tv_number)).getText();
		// The code must fall between 10000000 and 10000010. The red part starts at index 5, just
		// after the five-character label.
		assertTrue(number.toString().matches("中奖号码:1000000\\d|中奖号码:10000010"));
		assertEquals(5, red(number));
		assertEquals("立即前往", text(revealed.findViewById(R.id.btn_act)));
		assertEquals(View.VISIBLE, revealed.findViewById(R.id.tv_new_tips).getVisibility());
		// For a revealed period the button jumps to the newest period, 3, and closes this page.
		click(revealed, R.id.btn_act);
		Intent newest = shadowOf(revealed).getNextStartedActivity();
		assertEquals(3, newest.getIntExtra("salePeriods", 0));
		assertTrue(revealed.isFinishing());

		// With the draw delayed 2000 ms, buying the last 12 units leaves period 1 counting down.
		// After 200 ms the countdown reads 00:00 to 00:02 followed by three digits; after another
		// 3000 ms the period is revealed with its result shown.
		shop.revealDelayMs = 2000;
		buy("13800000003", 1, 12);
		ProductInfoActivity counting = open(onSale(1).get("itemID"), 1);
		assertEquals("开奖中", text(counting.findViewById(R.id.tv_status)));
		pass(200);
		assertTrue(text(counting.findViewById(R.id.tv_countdown)).matches("00:0[012]:\\d{3}"));
		pass(3000);
		assertEquals("已揭晓", text(counting.findViewById(R.id.tv_status)));
		assertEquals(View.VISIBLE, counting.findViewById(R.id.re_result).getVisibility());
	}

	@Test
	public void failedLoadShowsTheErrorPage() throws Exception {
		server.failing = true;
		ProductInfoActivity a = start(ProductInfoActivity.class, new Intent().putExtra("itemID", "1").putExtra("salePeriods", 1));
		// the buy log fails too, with the same toast: wait for the detail's failure, which shows the page
		waitUntil(() -> a.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		// Both the error page's text and the network toast are expected.
		assertEquals("暂无数据", text(a.findViewById(R.id.error_text)));
		assertEquals("网络异常请稍后再试", lastToast());
	}

	@Test
	public void buyLogPagesReloadsAndOpensTheBuyer() throws Exception {
		// Six buys on product 5 cycle through members 01, 02 and 03 with counts 1 to 6; the last
		// one, 6 units by 03, is the row checked below.
		for (int i = 0; i < 6; i++) {
			buy("1380000000" + (1 + i % 3), 5, 1 + i);
		}
		ProductInfoActivity a = open(onSale(5).get("itemID"), 1);
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview);
		ListView list = pull.getRefreshableView();
		// The adapter counts one row beyond the 4 purchases of the first page, and a pull brings
		// the total to 1 + 6.
		waitUntil(() -> list.getAdapter().getCount() == 1 + 4);
		pagesOnPull(pull, 1 + 4, 1 + 6);
		// Selecting position 1 puts the first purchase row at child 0. It should be the newest
		// purchase, 6 units by 03, and tapping it opens that buyer's center.
		list.setSelection(1);
		pass(600);
		View row = list.getChildAt(0);
		assertTrue(text(row.findViewById(R.id.tv_join_count)).equals("参加了6次"));
		assertTrue(text(row.findViewById(R.id.tv_address)).length() > 0);
		list.performItemClick(row, 1, 0);
		Intent user = shadowOf(a).getNextStartedActivity();
		assertEquals(OtherUserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(memberId("13800000003"), user.getStringExtra("name_id"));
		// The updateui broadcast is passed to reloadOffline as the trigger for a reload.
		reloadOffline(pull, () -> a.sendBroadcast(new Intent("updateui")));
	}

	@Test
	public void joinNeedsALogInThenOpensBuy() throws Exception {
		ProductInfoActivity a = open(onSale(1).get("itemID"), 1);
		// Logged out, join leads to LogInActivity and closes the detail; logged in, it opens
		// BuyActivity with the detail passed as nameproductdetial.
		click(a, R.id.btn_act);
		assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		logIn(EARPHONE, "123456");
		ProductInfoActivity b = open(onSale(1).get("itemID"), 1);
		click(b, R.id.btn_act);
		Intent buy = shadowOf(b).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("电饭煲", ((ProductDetail) buy.getSerializableExtra("nameproductdetial")).item.itemName);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showCodesListsTheWinnersCodesWithTheWinningOneInRed() throws Exception {
		// The winner code and the winner's buy count come from the shop's detail for period 1, so
		// the popup can be checked against them.
		Map<String, Object> detail = shop.itemDetail(body("id", earphone(), "salePeriods", 1));
		String winnerCode = (String) ((Map<String, Object>) detail.get("item")).get("winnerCode");
		int count = ((Number) ((Map<String, Object>) detail.get("member")).get("itemBuySum")).intValue();
		ProductInfoActivity a = open(earphone(), 1);
		click(a, R.id.btn_show_codes);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("抽奖串号(" + count + ")", text(popup.getContentView().findViewById(R.id.tv_title)));
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
		assertEquals(count, grid.getAdapter().getCount());
		for (int i = 0; i < count; i++) {
			TextView code = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.content);
			// Exactly the code equal to the winner's is red; every other code is not.
			assertEquals(code.getText().toString().equals(winnerCode), code.getCurrentTextColor() == Color.RED);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so that the two-line 数值A wraps
	@SuppressWarnings("unchecked")
	public void calculationDetailShowsTheFiftyBuysAndTheLuckyNumber() throws Exception {
		ProductInfoActivity a = open(earphone(), 1);
		click(a, R.id.tv_cal);
		CalculationDetailActivity calc = next(a);
		// The winner record is fetched by the period's crowd id, passed under the itemCoradeID
		// key.
		Map<String, Object> winner = (Map<String, Object>) shop.incentiveRules(body("itemCoradeID", ((Map<String, Object>) shop
				.itemDetail(body("id", earphone(), "salePeriods", 1)).get("item")).get("itemCrowdID"))).get("winner");
		waitUntil(() -> text(calc.findViewById(R.id.tv_lucknum)).length() > 0);
		assertEquals(winner.get("winnerCode"), text(calc.findViewById(R.id.tv_lucknum)));
		assertEquals("=" + winner.get("cqsscCode"), text(calc.findViewById(R.id.tv_b_num)));
		assertEquals("(" + winner.get("cqsscExpect") + ")", text(calc.findViewById(R.id.tv_b_num_date)));
		assertTrue(text(calc.findViewById(R.id.tv_a_total)).matches("=\\d+"));
		ListView list = (ListView) calc.findViewById(R.id.list_linlayout);
		assertEquals(1 + 2, list.getAdapter().getCount());
		// The list starts hidden; tapping tv_show_list shows it and changes that text to 收起.
		assertEquals(View.GONE, list.getVisibility());
		click(calc, R.id.tv_show_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("收起", text(calc.findViewById(R.id.tv_show_list)));
		assertSeen(((ViewGroup) calc.findViewById(R.id.tv_show_list).getParent()).getChildAt(0));

		// a period sold out in a dozen buys: after 展开 its lucky number lies below the window
		shop.revealDelayMs = 0;
		// cooker is read before the loop, so saleSum is the count before these buys; from 8 sold,
		// this makes 12 single-unit buys up to 20.
		Map<String, Object> cooker = onSale(1);
		for (int i = ((Number) cooker.get("saleSum")).intValue(); i < 20; i++) {
			buy(EARPHONE, 1, 1);
		}
		// Setting failing before the start makes the first load fail; clearing it and tapping the
		// error layout then retries.
		server.failing = true;
		CalculationDetailActivity failed = start(CalculationDetailActivity.class,
				new Intent().putExtra("nameitemCrowdID", (String) cooker.get("itemCrowdID")).putExtra("nameneedSum", 20));
		waitUntil(() -> failed.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals("无数据、点击重试", text(failed.findViewById(R.id.error_text)));
		server.failing = false;
		click(failed, R.id.error_layout);
		waitUntil(() -> text(failed.findViewById(R.id.tv_lucknum)).length() > 0);
		assertEquals(View.GONE, failed.findViewById(R.id.error_layout).getVisibility());
		click(failed, R.id.tv_show_list);
		// After expanding there are more than 12 rows, and the lucky number below the list must
		// still be brought into view.
		assertTrue(((ListView) failed.findViewById(R.id.list_linlayout)).getAdapter().getCount() > 12);
		assertSeen(failed.findViewById(R.id.tv_lucknum));
	}

	@Test
	public void pictureDetailShowsTheServersPage() throws Exception {
		ProductInfoActivity a = open(earphone(), 3);
		click(a, R.id.re_picinfo);
		ActivityWebView web = next(a);
		// The expected address is the shop's base URL plus the item id, and the same address is
		// then fetched to check the page's content.
		String url = "http://api.shop.example:8080/markertCorade/api/itemDetail/" + earphone();
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		InputStream in = new URL(url).openStream();
		// Scanner with \A as its delimiter reads the whole stream as one token, the full page.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("图文详情"));
	}

	@Test
	public void pastRevealsPageOnPullUp() throws Exception {
		// With reveals made at once, each of the four 10-unit buys on the earphone is followed by
		// a draw. The list then shows 4 rows at first and 5 after a pull.
		shop.revealDelayMs = 0;
		for (int i = 0; i < 4; i++) {
			buy(EARPHONE, 0, 10);
		}
		Thread.sleep(1100); // reveal times are whole seconds
		ProductInfoActivity a = open(earphone(), 1);
		click(a, R.id.re_recently);
		RecentlyActivity recent = next(a);
		PullToRefreshListView pull = (PullToRefreshListView) recent.findViewById(R.id.pull_refresh_listview);
		waitUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 4);
		pagesOnPull(pull, 4, 5);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPastRevealRowTakenOverByAWinnerWithoutAvatarShowsTheDefault() throws Exception {
		Recently_Product_Detail_Mode with = new Recently_Product_Detail_Mode();
		with.avatars = (String) ((Map<String, Object>) shop.memberByAccount(body("phoneNumber", EARPHONE)).get("member")).get("avatars");
		LV_ProductInfo_Recently_Adapter adapter = new LV_ProductInfo_Recently_Adapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(with, new Recently_Product_Detail_Mode()));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		ImageView head = (ImageView) row.findViewById(R.id.civ_head);
		// The first bind loads the member's avatar asynchronously, and the wait ends once a bitmap
		// other than default_head is shown.
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_head);
		// Rebinding the same row to a mode without an avatar must show default_head and keep it.
		// The 500 ms pass gives any late load of the first avatar time to land.
		adapter.getView(1, row, parent);
		pass(500);
		assertEquals(R.drawable.default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void showOrdersOfTheProduct() throws Exception {
		ProductInfoActivity a = open(earphone(), 1);
		click(a, R.id.re_showorder);
		ShowOrderListActivity orders = next(a);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		// This product has one show order, and the list's title is hidden here.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		pass(100);
		assertEquals(View.GONE, orders.findViewById(R.id.title_listview_fragment).getVisibility());
		assertEquals("第一次参与就中了，耳机音质很好，推荐大家参与！", text(list.getChildAt(0).findViewById(R.id.tv_message)));
	}

	@Test
	public void shareHandsTitleTextUrlAndIconToTheChooser() throws Exception {
		ProductInfoActivity a = open(earphone(), 3);
		((ViewGroup) a.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Const.SHARE_TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Const.SHARE_URL));
		// The stream extra is a URI ending in the icon's resource id.
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + R.drawable.ic_icon));
	}

	@Test
	public void updateUiBroadcastReloads() throws Exception {
		ProductInfoActivity a = open(onSale(1).get("itemID"), 1);
		buy(EARPHONE, 1, 2);
		// After another buy of 2, the updateui broadcast alone must reload the detail: 12 - 2 = 10
		// left.
		a.sendBroadcast(new Intent("updateui"));
		waitUntil(() -> text(a.findViewById(R.id.tv_sub)).equals("剩余10人"));
	}
}
