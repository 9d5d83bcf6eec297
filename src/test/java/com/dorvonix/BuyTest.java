/*
 * Drives the purchase screen end to end against the test shop server. Each test logs a member in,
 * opens the rice cooker's detail and taps join to reach BuyActivity, then checks the order form,
 * the count limits, the pay-way choice and what a payment leaves behind. openOrder returns only
 * after a fresh user-info broadcast, so the balance on screen is the one just fetched. codes and
 * memberBalance read the server's own records, so state before and after paying is compared
 * without trusting the screen.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alipay.AlipayUtil;
import com.dorvonix.activity.BuyActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.PayResultActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.mode.ProductMode;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class BuyTest extends AppTest {

	/** Opens the order for the rice cooker (20 needed, 8 sold) from its detail, as the user does. */
	private BuyActivity order(String phone) throws Exception {
		logIn(phone, "123456");
		return openOrder();
	}

	/**
	 * Waits for the detail's bottom bar before tapping, because join acts on the loaded detail.
	 * The broadcast count is taken before the tap, so a refresh sent by an earlier screen is not
	 * mistaken for the one this order triggers.
	 */
	private BuyActivity openOrder() throws Exception {
		ProductInfoActivity detail = start(ProductInfoActivity.class,
				new Intent().putExtra("itemID", (String) onSale(1).get("itemID")).putExtra("salePeriods", 1));
		waitUntil(() -> detail.findViewById(R.id.re_bottom).getVisibility() == View.VISIBLE);
		long refreshed = broadcasts("updateuserinfo");
		click(detail, R.id.btn_act);
		BuyActivity buy = next(detail);
		waitUntil(() -> broadcasts("updateuserinfo") > refreshed);
		return buy;
	}

	/**
	 * Counts every broadcast with this action the application has sent so far in the test. The
	 * count only grows, so callers compare it with an earlier reading rather than with zero.
	 */
	private static long broadcasts(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	@SuppressWarnings("unchecked")
	private int codes(String phone, int i) {
		return ((List<Object>) shop.crowdCodeList(body("itemCrowdID", onSale(i).get("itemCrowdID"), "memberID", memberId(phone))).get("dataList")).size();
	}

	@Test
	public void showsTheOrderWithTheBalanceFromTheServer() throws Exception {
		// The earlier 100-unit purchase by the same member is why the expected balance below is
		// 400, not the 500 a fresh account of this member shows in MineTest.
		buy("13800000001", 5, 100);
		BuyActivity buy = order("13800000001");
		assertEquals("(第1期) 电饭煲", text(buy.findViewById(R.id.tx_name)));
		ProgressBar progress = (ProgressBar) buy.findViewById(R.id.progressBar1);
		assertEquals(20, progress.getMax());
		// 8 of 20 sold leaves 20 - 8 = 12, the figure in tx_sub. The count starts at 10, and the
		// price text follows the count one for one: 10 units for 10元.
		assertEquals(8, progress.getProgress());
		assertEquals("总需:20", text(buy.findViewById(R.id.tx_total)));
		assertEquals("当前:8", text(buy.findViewById(R.id.tx_cur)));
		assertEquals("剩余:12", text(buy.findViewById(R.id.tx_sub)));
		assertEquals("10", text(buy.findViewById(R.id.et_count)));
		assertEquals("10元", text(buy.findViewById(R.id.tx_price)));
		waitUntil(() -> text(buy.findViewById(R.id.tv_balance_tips)).equals("余额:400赚购币"));
		assertTrue(broadcasts("updateuserinfo") > 0);
		CheckBox balance = (CheckBox) buy.findViewById(R.id.cb_balance), alipay = (CheckBox) buy.findViewById(R.id.cb_alipay);
		// The balance covers the default count of 10, so balance pay is preselected and enabled.
		// The two boxes then act as a pair: checking one unchecks the other.
		assertTrue(balance.isChecked() && balance.isEnabled() && !alipay.isChecked());
		alipay.performClick();
		assertFalse(balance.isChecked());
		balance.performClick();
		assertFalse(alipay.isChecked());
	}

	@Test
	public void theCountStaysBetweenOneAndWhatIsLeft() throws Exception {
		BuyActivity buy = order("13800000001");
		// 999 is clamped to what is left, 12, and the price follows it; bt_add at that ceiling
		// still leaves 12.
		type(buy, R.id.et_count, "999");
		assertEquals("12", text(buy.findViewById(R.id.et_count)));
		assertEquals("12元", text(buy.findViewById(R.id.tx_price)));
		click(buy, R.id.bt_add);
		assertEquals("12", text(buy.findViewById(R.id.et_count)));
		type(buy, R.id.et_count, "2");
		// From 2, two taps of bt_sub give 1 and then stay at 1, so the floor is one unit; one
		// bt_add then gives 2 and a price of 2元.
		click(buy, R.id.bt_sub);
		click(buy, R.id.bt_sub);
		assertEquals("1", text(buy.findViewById(R.id.et_count)));
		click(buy, R.id.bt_add);
		assertEquals("2元", text(buy.findViewById(R.id.tx_price)));
	}

	@Test
	public void aBalanceBelowTheCountLeavesOnlyAlipay() throws Exception {
		// This member's balance is below the default count, so balance pay is neither checked nor
		// enabled and Alipay is chosen instead.
		BuyActivity buy = order("13800000004");
		CheckBox balance = (CheckBox) buy.findViewById(R.id.cb_balance);
		assertFalse(balance.isChecked() || balance.isEnabled());
		assertTrue(((CheckBox) buy.findViewById(R.id.cb_alipay)).isChecked());
	}

	@Test
	public void paysFromTheBalance() throws Exception {
		// Codes are read before the order is opened, so the gain can be checked exactly.
		int before = codes("13800000001", 1);
		BuyActivity buy = order("13800000001");
		click(buy, R.id.bt_submit);
		// Payment is asynchronous, so the test waits until the next activity is queued; peek
		// leaves it in place for next(buy) to take.
		waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
		assertTrue(buy.isFinishing());
		assertTrue(broadcasts("updateui") > 0);
		PayResultActivity result = next(buy);
		assertEquals("余额支付", text(result.findViewById(R.id.tv_pay_type)));
		assertEquals("交易成功", text(result.findViewById(R.id.title_bar_title)));
		assertEquals("购买成功，获得10个云购码", text(result.findViewById(R.id.tv_pay_message)));
		assertTrue(text(result.findViewById(R.id.tv_pay_time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Ten codes gained and 500 - 10 = 490 left, both read from the server rather than from the
		// screen.
		assertEquals(before + 10, codes("13800000001", 1));
		assertEquals("490", memberBalance("13800000001"));
	}

	@SuppressWarnings("unchecked")
	private String memberBalance(String phone) {
		return (String) ((Map<String, Object>) shop.memberByAccount(body("phoneNumber", phone)).get("member")).get("balanceAmt");
	}

	@Test
	public void refusesAnEmptyCountAndNoPayWay() throws Exception {
		BuyActivity buy = order("13800000001");
		// An empty count is refused before the pay way is looked at. With the count back at 10 but
		// no box checked, the second toast is expected instead.
		type(buy, R.id.et_count, "");
		click(buy, R.id.bt_submit);
		waitForToast("请输入购买数量");
		type(buy, R.id.et_count, "10");
		((CheckBox) buy.findViewById(R.id.cb_balance)).setChecked(false);
		click(buy, R.id.bt_submit);
		waitForToast("请选择支付方式");
	}

	@Test
	public void alipayAnswersUnpaidUnlessATestPays() throws Exception {
		int before = codes("13800000001", 1);
		BuyActivity buy = order("13800000001");
		buy.findViewById(R.id.cb_alipay).performClick();
		click(buy, R.id.bt_submit);
		waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
		PayResultActivity failed = next(buy);
		assertEquals("支付宝支付", text(failed.findViewById(R.id.tv_pay_type)));
		assertEquals("交易失败", text(failed.findViewById(R.id.title_bar_title)));
		assertEquals("用户中途取消", text(failed.findViewById(R.id.tv_pay_message)));
		// A cancelled Alipay payment must leave the member's code count as it was.
		assertEquals(before, codes("13800000001", 1));

		// The next Alipay result is set before a second order is opened, so this payment goes
		// through. The test waits for the server to see the notify call, and pass(3000) gives the
		// follow-up time to finish before the result screen is read.
		AlipayUtil.setNextResult("9000");
		BuyActivity paid = order("13800000001");
		paid.findViewById(R.id.cb_alipay).performClick();
		click(paid, R.id.bt_submit);
		waitUntil(() -> server.hits.containsKey("api/zfb/notify"));
		pass(3000);
		waitUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
		PayResultActivity result = next(paid);
		assertEquals("交易成功", text(result.findViewById(R.id.title_bar_title)));
		assertEquals(before + 10, codes("13800000001", 1));
	}

	@Test
	public void buyingTheLastUnitsSellsOutAndDraws() throws Exception {
		// revealDelayMs holds the draw 2000 ms after sell-out, long enough to see the
		// counting-down status before pass(3000) lets the draw end.
		shop.revealDelayMs = 2000;
		BuyActivity buy = order("13800000002");
		// 12 is exactly what is left, so this purchase sells the period out.
		type(buy, R.id.et_count, "12");
		click(buy, R.id.bt_submit);
		waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
		ProductInfoActivity detail = start(ProductInfoActivity.class,
				new Intent().putExtra("itemID", (String) onSale(1).get("itemID")).putExtra("salePeriods", 1));
		waitUntil(() -> text(detail.findViewById(R.id.tv_status)).equals("开奖中"));
		pass(3000);
		assertEquals("已揭晓", text(detail.findViewById(R.id.tv_status)));
		assertTrue(text(detail.findViewById(R.id.tv_person_name)).startsWith("中奖人:"));
		MainActivity main = start(MainActivity.class, new Intent());
		GridView grid = (GridView) main.findViewById(R.id.sub_gridview);
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		// After the draw, the home grid's second cell shows period 2 of the same product, so a new
		// period opens once the old one is revealed.
		assertEquals(2, ((ProductMode) grid.getAdapter().getItem(1)).salePeriods);
	}
}
