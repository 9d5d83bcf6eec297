/*
 * Robolectric tests for show orders: the main screen's 晒单 tab, the ShowOrderDetailActivity page,
 * and posting through SubMitShowOrderActivity. win makes the member win a period and returns that
 * win's record, which appraiseSave or the UI then turns into a show order. showOrderTab opens the
 * tab through RecentlyTest.page, and RecordsTest.row scrolls rows into view. Records are read
 * again from the shop with reload whenever their appraise state must be current.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.ResultDetailActivity;
import com.dorvonix.activity.ShowOrderDetailActivity;
import com.dorvonix.activity.SubMitShowOrderActivity;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.widget.TabAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class ShowOrderTest extends AppTest {
	/**
	 * Phone number of the member who wins and posts.
	 */
	static final String ME = "13800000001";

	/** The member wins the i-th period on sale by buying all of it; returns that win's record. */
	@SuppressWarnings("unchecked")
	private UserBuyLogMode win(int i) throws Exception {
		// As in RecordsTest.winAll, a zero delay plus buying every remaining share makes this
		// member the winner. The first entry of the member's state 2 log is taken as that win.
		shop.revealDelayMs = 0;
		Map<String, Object> p = onSale(i);
		buy(ME, i, ((Number) p.get("needSum")).intValue() - ((Number) p.get("saleSum")).intValue());
		Thread.sleep(1100); // reveal times are whole seconds
		Map<String, Object> won = ((List<Map<String, Object>>) shop.memberBuyLog(body("memberID", memberId(ME), "page", 1, "state", 2)).get("dataList")).get(0);
		UserBuyLogMode mode = new UserBuyLogMode();
		mode.parse(new org.json.JSONObject(new com.google.gson.Gson().toJson(won)));
		return mode;
	}

	private ListView showOrderTab(MainActivity main) throws Exception {
		main.findViewById(R.id.tab_tabs).findViewById(2).performClick();
		// A one-element array holds the list because the lambda cannot assign a local variable.
		// The wait also covers an adapter that is still null before the page loads.
		ListView[] list = new ListView[1];
		waitUntil(() -> (list[0] = RecentlyTest.page(main, "晒单")) != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
		pass(100);
		return list[0];
	}

	/**
	 * Each of the four wins gets a show order with one picture; picPaths is the item's image path
	 * followed by a comma.
	 */
	@Test
	public void theTabListsShowOrdersPagesAndReloads() throws Exception {
		for (int i = 0; i < 4; i++) {
			UserBuyLogMode won = win(0);
			shop.appraiseSave(body("memberID", memberId(ME), "itemID", won.itemID, "itemCrowdID", won.itemCrowdID,
					"appraiseTitle", "标题" + i, "appraiseContent", "第" + i + "次晒单", "picPaths", won.itemFilePath + ","));
		}
		MainActivity main = start(MainActivity.class, new Intent());
		ListView list = showOrderTab(main);
		assertEquals(4, list.getAdapter().getCount());
		View row = RecordsTest.row(list, 0);
		assertEquals("小王", text(row.findViewById(R.id.tv_person_name)));
		// The newest post, 第3次晒单, comes first.
		assertEquals("第3次晒单", text(row.findViewById(R.id.tv_message)));
		assertTrue(text(row.findViewById(R.id.tv_time)).matches("\\d{4}-.*"));
		// One picture path makes only the first image visible. The second is INVISIBLE, so it
		// keeps its space.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_image2).getVisibility());
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		pagesOnPull(pull, 4, 5);
		// submitshoworder is the broadcast that reloads this tab.
		reloadOffline(pull, () -> main.sendBroadcast(new Intent("submitshoworder")));
		// a member without show orders gets the no-data text
		ViewPager pager = (ViewPager) RecordsTest.center(memberId("13800000004"), 2).findViewById(R.id.tab_viewpager);
		View noData = ((TabAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.tv_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void detailShowsTheShowOrderAndRetriesAFailedLoad() throws Exception {
		Map<String, Object> order = ((List<Map<String, Object>>) shop.appraiseList(body("page", 1)).get("dataList")).get(0);
		// With the server failing, the detail load fails and shows the retry layout. After the
		// flag is cleared, tapping that layout loads the page again.
		server.failing = true;
		ShowOrderDetailActivity detail = start(ShowOrderDetailActivity.class, new Intent().putExtra("name_id", (String) order.get("id")));
		waitUntil(() -> detail.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals("无数据、点击重试", text(detail.findViewById(R.id.error_text)));
		server.failing = false;
		click(detail, R.id.error_layout);
		waitUntil(() -> text(detail.findViewById(R.id.tv_bbs_content)).length() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.error_layout).getVisibility());
		assertEquals("中奖人:" + order.get("nickName"), text(detail.findViewById(R.id.tv_person_name)));
		assertEquals("本期参与次数:" + order.get("itemBuySum"), text(detail.findViewById(R.id.tv_join_count)));
		assertEquals("(第1期) 蓝牙耳机", text(detail.findViewById(R.id.tv_ordername)));
		assertEquals(order.get("appraiseContent"), text(detail.findViewById(R.id.tv_bbs_content)));
		assertEquals("晒单时间:" + order.get("appraiseTime"), text(detail.findViewById(R.id.tv_show_time)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_pic1).getVisibility());
		// In the detail the unused picture slot is GONE, unlike in the list row.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_pic2).getVisibility());

		MainActivity main = start(MainActivity.class, new Intent());
		ListView list = showOrderTab(main);
		// Tapping the first tab row opens the detail with that show order's id as name_id.
		list.performItemClick(RecordsTest.row(list, 0), 0, 0);
		assertEquals(order.get("id"), shadowOf(main).getNextStartedActivity().getStringExtra("name_id"));
	}

	@Test
	public void postingAShowOrderForOwnWinUploadsItsPictures() throws Exception {
		UserBuyLogMode won = win(1);
		logIn(ME, "123456");
		ResultDetailActivity result = start(ResultDetailActivity.class, new Intent().putExtra("userbylogmode", won));
		click(result, R.id.bt_show_order);
		SubMitShowOrderActivity submit = next(result);
		type(submit, R.id.et_title, "电饭煲");
		type(submit, R.id.et_content, "煮饭很香，很好用");
		click(submit, R.id.bt_submit);
		// A title of 电饭煲 is refused with the not-enough-content toast. The seven-character title
		// passes that check and reaches the next one, which asks for a picture.
		waitForToast("内容不全或字数不够");
		type(submit, R.id.et_title, "中了一个电饭煲");
		click(submit, R.id.bt_submit);
		waitForToast("请上传图片");
		submit.findViewById(R.id.pic1).performClick();
		pickPhoto(submit);
		ImageView pic1 = (ImageView) submit.findViewById(R.id.pic1);
		// The picked photo shows in pic1 at 400 pixels wide and is uploaded before the submit is
		// accepted.
		assertEquals(400, ((BitmapDrawable) pic1.getDrawable()).getBitmap().getWidth());
		waitForToast("上传图片成功");
		click(submit, R.id.bt_submit);
		waitForToast("晒单成功");
		// A successful post finishes the screen and broadcasts submitshoworder and updatezjlog,
		// the triggers that reload the show order tab and the wins tab.
		assertTrue(submit.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "submitshoworder".equals(i.getAction())));
		assertTrue(sent.stream().anyMatch(i -> "updatezjlog".equals(i.getAction())));

		MainActivity main = start(MainActivity.class, new Intent());
		ListView list = showOrderTab(main);
		View row = RecordsTest.row(list, 0);
		assertEquals("煮饭很香，很好用", text(row.findViewById(R.id.tv_message)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image1).getVisibility());
		// Waits until the server has served the uploaded picture, upload/1.jpg.
		waitUntil(() -> server.hits.containsKey("upload/1.jpg"));
		// won still holds the record from before the post, so it is read again through reload to
		// pick up the posted state.
		ResultDetailActivity again = start(ResultDetailActivity.class, new Intent().putExtra("userbylogmode", reload(won)));
		assertEquals("已晒单", text(again.findViewById(R.id.bt_show_order)));
	}

	@SuppressWarnings("unchecked")
	private UserBuyLogMode reload(UserBuyLogMode won) throws Exception {
		// Looks up the win by itemCrowdID on the first page of the member's state 2 log, and
		// returns null when it is not there.
		for (Map<String, Object> m : (List<Map<String, Object>>) shop.memberBuyLog(body("memberID", memberId(ME), "page", 1, "state", 2)).get("dataList")) {
			if (m.get("itemCrowdID").equals(won.itemCrowdID)) {
				UserBuyLogMode mode = new UserBuyLogMode();
				mode.parse(new org.json.JSONObject(new com.google.gson.Gson().toJson(m)));
				return mode;
			}
		}
		return null;
	}
}
