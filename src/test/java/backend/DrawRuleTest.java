package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/** The draw and buy rules the screens rest on (shared/API.md, "Rules"). */
public class DrawRuleTest {
	private static final String SEED = "{members:[{phone:'13900000001',password:'1',nickName:'a',sex:'M',balance:10,pcdtName:'',color:'#000000'},"
			+ "{phone:'13900000002',password:'1',nickName:'b',sex:'W',balance:10,pcdtName:'',color:'#000000'}],"
			+ "products:[{name:'p',needSum:3,color:'#000000'}],ads:[],purchases:[],appraisals:[],addresses:[],"
			+ "newestVersion:{versionCode:1,versionName:'1.0',updateLog:''}}";

	private static long at(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void winnerCodeFromTheBuyTimesAndTheLotteryNumber() throws Exception {
		Shop shop = Shop.seeded(new StringReader(SEED));
		Shop.Period period = shop.period("1004");
		assertEquals(null, shop.buy(period, "1001", 1, at("2026-12-16 10:20:30.123")));
		assertEquals(null, shop.buy(period, "1002", 2, at("2026-12-16 10:20:31.050")));
		// HHmmssSS: 10:20:30.123 reads 102030123, 10:20:31.050 reads 10203150
		long a = 102030123L + 10203150L;
		Map<String, Object> winner = (Map<String, Object>) shop.incentiveRules(Map.of("itemCoradeID", "1004")).get("winner");
		long b = Long.parseLong((String) winner.get("cqsscCode"));
		String code = "" + ((a + b) % 3 + 10000001);
		assertEquals(code, winner.get("winnerCode"));
		assertEquals(2, ((List<Object>) shop.incentiveRules(Map.of("itemCoradeID", "1004")).get("buyLogList")).size());
		assertEquals(code.equals("10000001") ? "1001" : "1002", period.winnerMemberID);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sellingOutOpensTheNextPeriod() throws Exception {
		Shop shop = Shop.seeded(new StringReader(SEED));
		shop.buy(shop.period("1004"), "1001", 3, System.currentTimeMillis());
		Map<String, Object> next = (Map<String, Object>) shop.itemDetail(Map.of("id", "1003", "salePeriods", 2)).get("item");
		assertEquals(0, next.get("saleSum"));
		assertEquals(2, next.get("newSalePeriods"));
		assertEquals(2, ((Map<String, Object>) shop.itemDetail(Map.of("id", "1003", "salePeriods", 1)).get("item")).get("newSalePeriods"));
	}

	@Test
	public void aBuyLargerThanWhatIsLeftIsRefused() throws Exception {
		Shop shop = Shop.seeded(new StringReader(SEED));
		Map<String, Object> answer = shop.balanceBuy(Map.of("itemCrowdID", "1004", "memberID", "1001", "buyNum", 4));
		assertEquals(false, answer.get("flag"));
		assertTrue(((String) answer.get("msg")).startsWith("剩余数量不足"));
		assertEquals("10", ((Map<?, ?>) shop.memberInfo(Map.of("id", "1001")).get("member")).get("balanceAmt"));
	}
}
