/*
 * All backend state is held in in-memory lists and guarded by the instance lock, which Phone also
 * takes before it reads smsOutbox. seeded adds members, products (each with a first period), ad
 * pictures, show orders and addresses, and replays the seed purchases through buy, so codes,
 * sell-outs and draws come out the same way a live buy would produce them. buy hands out
 * consecutive codes starting at FIRST_CODE; the buy that fills needSum runs draw and opens the
 * next period, and the state the app sees (1, 2 or 3) follows soldOut and winnerDate. Request
 * methods read the body through str and num, answer with ok or fail maps, and page their lists
 * through page; one counter supplies every id.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * State and rules of the replacement backend (see ShopServer): members, products and their
 * periods, the codes each buy gives, the draw when a period sells out, orders, addresses, show
 * orders, uploaded pictures and the SMS the server sends. Each public method answers one call of
 * shared/API.md with the keys the app reads, from the body the app sends.
 */
public class Shop {
	public static final int FIRST_CODE = 10000001;

	/** Settings: reveal delay after a sell-out, list page size, newest app version. */
	public long revealDelayMs = 3 * 60 * 1000;
	public int pageSize = 4;
	public int newestVersionCode;
	public String newestVersionName = "", updateLog = "";

	final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
	final List<String[]> smsOutbox = new ArrayList<String[]>();
	private final List<Member> members = new ArrayList<Member>();
	private final List<Product> products = new ArrayList<Product>();
	private final List<Period> periods = new ArrayList<Period>();
	private final List<Buy> buys = new ArrayList<Buy>();
	private final List<Address> addresses = new ArrayList<Address>();
	private final List<Appraise> appraises = new ArrayList<Appraise>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<String> ads = new ArrayList<String>();
	private final Map<String, String> validateCodes = new LinkedHashMap<String, String>();
	private final Random random = new Random(2026);
	private int nextId = 1000;

	static class Member {
		String id, phoneNumber, loginPwd, nickName, sex, avatars = "", pcdtName;
		int balance;
	}

	static class Product {
		String itemID, itemName;
		int needSum;
		List<String> pics = new ArrayList<String>();
		Period current;
	}

	static class Period {
		String itemCrowdID;
		Product product;
		int salePeriods, saleSum;
		long startDate, soldOut, winnerDate;
		int winnerCode, cqsscCode;
		String cqsscExpect, cqsscOpenTime, winnerMemberID;
		List<Buy> last50 = new ArrayList<Buy>();
	}

	static class Buy {
		String id, memberID;
		Period period;
		int buyNum, firstCode;
		long buyDate;
	}

	static class Address {
		Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	static class Appraise {
		String id, memberID, title, content;
		Period period;
		long time;
		List<String> pics = new ArrayList<String>();
	}

	static class Order {
		String id, memberID;
		Period period;
		int buyNum;
		long payTime;
		boolean given;
	}

	/** Members, products, ads and show orders from seed.json; its purchases replayed through the buy rules. */
	public static Shop seeded() throws Exception {
		return seeded(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"), "UTF-8"));
	}

	static Shop seeded(Reader seedJson) throws Exception {
		Shop shop = new Shop();
		JsonObject seed = new Gson().fromJson(seedJson, JsonObject.class);
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("members")) {
			JsonObject o = e.getAsJsonObject();
			Member m = shop.addMember(o.get("phone").getAsString(), md5(o.get("password").getAsString()));
			m.nickName = o.get("nickName").getAsString();
			m.sex = o.get("sex").getAsString();
			m.balance = o.get("balance").getAsInt();
			m.pcdtName = o.get("pcdtName").getAsString();
			m.avatars = shop.addPicture("pic/head_" + m.id + ".png", Png.solid(96, 96, o.get("color").getAsString()));
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject o = e.getAsJsonObject();
			Product p = new Product();
			p.itemID = shop.newId();
			p.itemName = o.get("name").getAsString();
			p.needSum = o.get("needSum").getAsInt();
			for (int i = 0; i < 2; i++) {
				p.pics.add(shop.addPicture("pic/item_" + p.itemID + "_" + i + ".png", Png.solid(240, 240, o.get("color").getAsString())));
			}
			shop.products.add(p);
			shop.openPeriod(p, now - 24 * 3600 * 1000L);
		}
		JsonArray ads = seed.getAsJsonArray("ads");
		for (int i = 0; i < ads.size(); i++) {
			shop.ads.add(shop.addPicture("pic/ad_" + i + ".png", Png.solid(480, 180, ads.get(i).getAsString())));
		}
		for (JsonElement e : seed.getAsJsonArray("purchases")) {
			JsonObject o = e.getAsJsonObject();
			Product p = shop.products.get(o.get("product").getAsInt());
			shop.buy(p.current, shop.members.get(o.get("member").getAsInt()).id, o.get("num").getAsInt(),
					now - o.get("minutesAgo").getAsLong() * 60000 + shop.random.nextInt(1000));
		}
		for (JsonElement e : seed.getAsJsonArray("appraisals")) {
			JsonObject o = e.getAsJsonObject();
			Period period = shop.period(shop.products.get(o.get("product").getAsInt()).itemID, o.get("period").getAsInt());
			Appraise a = shop.addAppraise(period, period.winnerMemberID, o.get("title").getAsString(), o.get("content").getAsString(),
					period.winnerDate + 600000);
			a.pics.add(period.product.pics.get(0));
		}
		for (JsonElement e : seed.getAsJsonArray("addresses")) {
			Map<String, Object> body = new Gson().fromJson(e, Map.class);
			body.put("memberID", shop.members.get(((Number) body.remove("member")).intValue()).id);
			shop.insertAddress(body);
		}
		JsonObject version = seed.getAsJsonObject("newestVersion");
		shop.newestVersionCode = version.get("versionCode").getAsInt();
		shop.newestVersionName = version.get("versionName").getAsString();
		shop.updateLog = version.get("updateLog").getAsString();
		return shop;
	}

	// ------------------------------------------------------------------ helpers

	private String newId() {
		return "" + (++nextId);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String time(long ms) {
		return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String str(Map<String, Object> body, String key) {
		Object v = body.get(key);
		if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			return d == Math.rint(d) ? "" + (long) d : "" + d;
		}
		return v == null ? null : v.toString();
	}

	static int num(Map<String, Object> body, String key, int def) {
		try {
			return Integer.parseInt(str(body, key));
		} catch (Exception e) {
			return def;
		}
	}

	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("flag", true);
		m.put("code", 200);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = ok(msg);
		m.put("flag", false);
		m.put("code", 400);
		return m;
	}

	String addPicture(String path, byte[] bytes) {
		pictures.put(path, bytes);
		return path;
	}

	private Member addMember(String phone, String pwd) {
		Member m = new Member();
		m.id = newId();
		m.phoneNumber = phone;
		m.loginPwd = pwd;
		m.nickName = "";
		m.sex = "M";
		m.pcdtName = "";
		members.add(m);
		return m;
	}

	Member member(String id) {
		for (Member m : members) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	private Member memberByPhone(String phone) {
		for (Member m : members) {
			if (m.phoneNumber.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	Period period(String itemCrowdID) {
		for (Period p : periods) {
			if (p.itemCrowdID.equals(itemCrowdID)) {
				return p;
			}
		}
		return null;
	}

	Period period(String itemID, int salePeriods) {
		for (Period p : periods) {
			if (p.product.itemID.equals(itemID) && p.salePeriods == salePeriods) {
				return p;
			}
		}
		return null;
	}

	private Period openPeriod(Product product, long start) {
		Period p = new Period();
		p.itemCrowdID = newId();
		p.product = product;
		p.salePeriods = product.current == null ? 1 : product.current.salePeriods + 1;
		p.startDate = start;
		product.current = p;
		periods.add(p);
		return p;
	}

	private int countOf(Period period, String memberID) {
		int n = 0;
		for (Buy b : buys) {
			if (b.period == period && b.memberID.equals(memberID)) {
				n += b.buyNum;
			}
		}
		return n;
	}

	private boolean revealed(Period p, long now) {
		return p.soldOut > 0 && p.winnerDate <= now;
	}

	/** One page of a list, newest first as given, with page, pageSum and pagesize. */
	private Map<String, Object> page(List<?> all, int page, Map<String, Object> answer) {
		int pageSum = Math.max(1, (all.size() + pageSize - 1) / pageSize);
		page = Math.max(1, Math.min(page, pageSum));
		answer.put("page", page);
		answer.put("pageSum", pageSum);
		answer.put("pagesize", pageSize);
		answer.put("dataList", new ArrayList<Object>(all.subList(Math.min(all.size(), (page - 1) * pageSize),
				Math.min(all.size(), page * pageSize))));
		return answer;
	}

	private Map<String, Object> memberJson(Member m, Period period) {
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("id", m.id);
		j.put("phoneNumber", m.phoneNumber);
		j.put("nickName", m.nickName);
		j.put("sex", m.sex);
		j.put("avatars", m.avatars);
		j.put("balanceAmt", "" + m.balance);
		j.put("pcdtName", m.pcdtName);
		if (period != null) {
			j.put("itemBuySum", countOf(period, m.id));
		}
		return j;
	}

	private Map<String, Object> productJson(Period p, long now) {
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("itemID", p.product.itemID);
		j.put("itemCrowdID", p.itemCrowdID);
		j.put("itemName", p.product.itemName);
		j.put("itemListPicPath", p.product.pics.get(0));
		j.put("itemCode", Integer.parseInt(p.product.itemID));
		j.put("salePeriods", p.salePeriods);
		j.put("newSalePeriods", p.product.current.salePeriods);
		j.put("needSum", p.product.needSum);
		j.put("saleSum", p.saleSum);
		j.put("startDate", time(p.startDate));
		j.put("state", p.soldOut == 0 ? "1" : revealed(p, now) ? "3" : "2");
		j.put("winnerDate", time(p.winnerDate));
		j.put("winnerCode", p.soldOut == 0 ? "" : "" + p.winnerCode);
		j.put("winnerMemberID", p.soldOut == 0 ? "" : p.winnerMemberID);
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (String pic : p.product.pics) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("itemFilePath", pic);
			files.add(f);
		}
		j.put("fileList", files);
		return j;
	}

	// ------------------------------------------------------------------ the buy and draw rules

	/**
	 * Gives the member num codes in the period: the k-th code sold is FIRST_CODE + k - 1. The buy
	 * that sells the period out opens the next period and fixes the draw. Returns null, or why the
	 * buy is refused.
	 */
	synchronized String buy(Period period, String memberID, int num, long when) {
		if (period == null || period.soldOut != 0) {
			return "本期已结束";
		}
		if (num <= 0) {
			return "购买数量必须大于0";
		}
		if (num > period.product.needSum - period.saleSum) {
			return "剩余数量不足，最多还能购买" + (period.product.needSum - period.saleSum);
		}
		Buy b = new Buy();
		b.id = newId();
		b.memberID = memberID;
		b.period = period;
		b.buyNum = num;
		b.buyDate = when;
		b.firstCode = FIRST_CODE + period.saleSum;
		period.saleSum += num;
		buys.add(b);
		if (period.saleSum == period.product.needSum) {
			draw(period, when);
			openPeriod(period.product, when);
		}
		return null;
	}

	/**
	 * winnerCode = (A + cqsscCode) % needSum + FIRST_CODE, where A adds up the time of each of the
	 * last 50 buys (site-wide, up to the sell-out) written as HHmmssSS and read as a number, and
	 * cqsscCode stands for the outside lottery's result; the winner holds that code.
	 */
	private void draw(Period period, long soldOut) {
		period.soldOut = soldOut;
		period.winnerDate = (soldOut + revealDelayMs + 999) / 1000 * 1000;
		List<Buy> before = new ArrayList<Buy>();
		for (Buy b : buys) {
			if (b.buyDate <= soldOut) {
				before.add(b);
			}
		}
		Collections.sort(before, (a, b) -> Long.compare(b.buyDate, a.buyDate));
		period.last50 = new ArrayList<Buy>(before.subList(0, Math.min(50, before.size())));
		long total = sumA(period.last50);
		period.cqsscCode = random.nextInt(100000);
		period.cqsscExpect = new SimpleDateFormat("yyyyMMdd").format(new Date(soldOut)) + "-" + (random.nextInt(120) + 1);
		period.cqsscOpenTime = time(soldOut);
		period.winnerCode = (int) ((total + period.cqsscCode) % period.product.needSum) + FIRST_CODE;
		for (Buy b : buys) {
			if (b.period == period && period.winnerCode >= b.firstCode && period.winnerCode < b.firstCode + b.buyNum) {
				period.winnerMemberID = b.memberID;
			}
		}
	}

	static long sumA(List<Buy> last50) {
		long total = 0;
		for (Buy b : last50) {
			total += Long.parseLong(new SimpleDateFormat("HHmmssSS").format(new Date(b.buyDate)));
		}
		return total;
	}

	// ------------------------------------------------------------------ accounts

	public synchronized Map<String, Object> login(Map<String, Object> body) {
		Member m = memberByPhone(str(body, "phoneNumber"));
		if (m == null || !m.loginPwd.equals(str(body, "loginPwd"))) {
			return fail("手机号码或密码错误");
		}
		Map<String, Object> a = ok("登陆成功");
		a.put("member", memberJson(m, null));
		return a;
	}

	public synchronized Map<String, Object> register(Map<String, Object> body) {
		String phone = str(body, "phoneNumber");
		String code = validateCodes.get(phone);
		if (code == null || !code.equals(str(body, "validateCode"))) {
			return fail("验证码错误");
		}
		if (memberByPhone(phone) != null) {
			return fail("该手机号码已注册");
		}
		addMember(phone, str(body, "loginPwd"));
		validateCodes.remove(phone);
		return ok("注册成功");
	}

	/** Makes a code and hands the SMS to the stand-in SMS gateway (smsOutbox). */
	public synchronized Map<String, Object> validateCode(Map<String, Object> body) {
		String phone = str(body, "phoneNumber");
		String code = String.format("%06d", random.nextInt(1000000));
		validateCodes.put(phone, code);
		smsOutbox.add(new String[] { phone, "【云购】您的验证码是" + code + "，10分钟内有效，请勿告诉他人。" });
		System.out.println("[SMS to " + phone + "] " + smsOutbox.get(smsOutbox.size() - 1)[1]);
		return ok("验证码已发送");
	}

	/** flag=true means the phone is NOT registered. */
	public synchronized Map<String, Object> checkMember(Map<String, Object> body) {
		return memberByPhone(str(body, "phoneNumber")) == null ? ok("该手机号码未注册") : fail("该手机号码已注册");
	}

	public synchronized Map<String, Object> memberByAccount(Map<String, Object> body) {
		Member m = memberByPhone(str(body, "phoneNumber"));
		if (m == null) {
			return fail("会员不存在");
		}
		Map<String, Object> a = ok("");
		a.put("member", memberJson(m, null));
		return a;
	}

	public synchronized Map<String, Object> updateMember(Map<String, Object> body) {
		Member m = member(str(body, "id"));
		if (m == null) {
			return fail("会员不存在");
		}
		if (body.containsKey("oldPassword") && !m.loginPwd.equals(str(body, "oldPassword"))) {
			return fail("原密码错误");
		}
		if (body.containsKey("loginPwd") && !body.containsKey("oldPassword")) {
			// a password set without the old one needs the code last sent to the member's phone
			String code = validateCodes.get(m.phoneNumber);
			if (code == null || !code.equals(str(body, "validateCode"))) {
				return fail("验证码错误");
			}
			validateCodes.remove(m.phoneNumber);
		}
		if (body.containsKey("loginPwd")) {
			m.loginPwd = str(body, "loginPwd");
		}
		if (body.containsKey("nickName")) {
			m.nickName = str(body, "nickName");
		}
		if (body.containsKey("avatars")) {
			m.avatars = str(body, "avatars");
		}
		if (body.containsKey("sex")) {
			m.sex = str(body, "sex");
		}
		return ok("修改成功");
	}

	public synchronized Map<String, Object> memberInfo(Map<String, Object> body) {
		Member m = member(str(body, "id"));
		if (m == null) {
			return fail("会员不存在");
		}
		Map<String, Object> a = ok("");
		a.put("member", memberJson(m, null));
		return a;
	}

	// ------------------------------------------------------------------ products

	public synchronized Map<String, Object> advertisment(Map<String, Object> body) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String ad : ads) {
			Map<String, Object> j = new LinkedHashMap<String, Object>();
			j.put("filePath", ad);
			j.put("isHttp", false);
			list.add(j);
		}
		Map<String, Object> a = ok("");
		a.put("dataList", list);
		return a;
	}

	public synchronized Map<String, Object> itemCoradeList(Map<String, Object> body) {
		long now = System.currentTimeMillis();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Product p : products) {
			list.add(productJson(p.current, now));
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	public synchronized Map<String, Object> itemDetail(Map<String, Object> body) {
		Period p = period(str(body, "id"), num(body, "salePeriods", 1));
		if (p == null) {
			return fail("商品不存在");
		}
		Map<String, Object> a = ok("");
		a.put("item", productJson(p, System.currentTimeMillis()));
		if (p.soldOut != 0) {
			a.put("member", memberJson(member(p.winnerMemberID), p));
		}
		return a;
	}

	public synchronized Map<String, Object> itemBuyLog(Map<String, Object> body) {
		Period p = period(str(body, "id"), num(body, "salePeriods", 1));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Buy b : buys) {
			if (b.period == p) {
				list.add(0, buyJson(b, "yyyy-MM-dd HH:mm:ss"));
			}
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	private Map<String, Object> buyJson(Buy b, String dateFormat) {
		Member m = member(b.memberID);
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("memberID", b.memberID);
		j.put("itemCrowdID", b.period.itemCrowdID);
		j.put("buyNum", b.buyNum);
		j.put("buyDate", new SimpleDateFormat(dateFormat).format(new Date(b.buyDate)));
		j.put("nickName", m.nickName);
		j.put("avatars", m.avatars);
		j.put("pcdtName", m.pcdtName);
		j.put("phoneNumber", m.phoneNumber);
		return j;
	}

	public synchronized Map<String, Object> crowdCodeList(Map<String, Object> body) {
		Period p = period(str(body, "itemCrowdID"));
		String memberID = str(body, "memberID");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Buy b : buys) {
			if (b.period == p && b.memberID.equals(memberID)) {
				for (int c = b.firstCode; c < b.firstCode + b.buyNum; c++) {
					Map<String, Object> j = new LinkedHashMap<String, Object>();
					j.put("crowdRomodCode", "" + c);
					j.put("isWinner", p.soldOut != 0 && c == p.winnerCode ? "Y" : "N");
					j.put("createTime", time(b.buyDate));
					j.put("id", b.id + "-" + c);
					list.add(j);
				}
			}
		}
		Map<String, Object> a = ok("");
		a.put("dataList", list);
		return a;
	}

	public synchronized Map<String, Object> incentiveRules(Map<String, Object> body) {
		Period p = period(str(body, "itemCoradeID"));
		if (p == null || p.soldOut == 0) {
			return fail("本期尚未开奖");
		}
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("itemCoradeID", p.itemCrowdID);
		w.put("winnerCode", "" + p.winnerCode);
		w.put("cqsscCode", "" + p.cqsscCode);
		w.put("cqsscExpect", p.cqsscExpect);
		w.put("cqsscOpenTime", p.cqsscOpenTime);
		w.put("buyLogMaxTime", time(p.soldOut));
		w.put("logSum", "" + p.last50.size());
		w.put("remark", "");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Buy b : p.last50) {
			Map<String, Object> j = buyJson(b, "yyyy-MM-dd HH:mm:ss.SSS");
			j.put("isDelete", "N");
			list.add(j);
		}
		Map<String, Object> a = ok("");
		a.put("winner", w);
		a.put("buyLogList", list);
		return a;
	}

	public synchronized Map<String, Object> lotteryList(Map<String, Object> body) {
		long now = System.currentTimeMillis();
		List<Period> sold = new ArrayList<Period>();
		for (Period p : periods) {
			if (p.soldOut != 0) {
				sold.add(p);
			}
		}
		Collections.sort(sold, (a, b) -> Long.compare(b.soldOut, a.soldOut));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Period p : sold) {
			Map<String, Object> j = productJson(p, now);
			j.put("member", memberJson(member(p.winnerMemberID), p));
			list.add(j);
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	public synchronized Map<String, Object> itemLotteryLog(Map<String, Object> body) {
		long now = System.currentTimeMillis();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Period p : periods) {
			if (p.product.itemID.equals(str(body, "itemID")) && revealed(p, now)) {
				Map<String, Object> j = memberJson(member(p.winnerMemberID), p);
				j.put("memberID", j.remove("id"));
				j.put("salePeriods", p.salePeriods);
				j.put("winnerDate", time(p.winnerDate));
				j.put("winnerCode", "" + p.winnerCode);
				list.add(0, j);
			}
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	/** Each period the member bought in, newest first; with state 2 only the revealed ones the member won. */
	public synchronized Map<String, Object> memberBuyLog(Map<String, Object> body) {
		long now = System.currentTimeMillis();
		String memberID = str(body, "memberID");
		boolean won = num(body, "state", 0) == 2;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Period> seen = new ArrayList<Period>();
		for (int i = buys.size() - 1; i >= 0; i--) {
			Period p = buys.get(i).period;
			if (!buys.get(i).memberID.equals(memberID) || seen.contains(p)
					|| won && !(revealed(p, now) && memberID.equals(p.winnerMemberID))) {
				continue;
			}
			seen.add(p);
			Map<String, Object> j = new LinkedHashMap<String, Object>();
			j.put("itemID", p.product.itemID);
			j.put("itemCrowdID", p.itemCrowdID);
			j.put("itemName", p.product.itemName);
			j.put("itemFilePath", p.product.pics.get(0));
			j.put("salePeriods", p.salePeriods);
			j.put("needSum", p.product.needSum);
			j.put("saleSum", p.saleSum);
			j.put("buyNum", countOf(p, memberID));
			j.put("winnerDate", time(p.winnerDate));
			j.put("winnerCode", p.soldOut == 0 ? "" : "" + p.winnerCode);
			j.put("memberID", memberID);
			if (p.soldOut != 0) {
				j.put("nickName", member(p.winnerMemberID).nickName);
				j.put("winnerBuySum", countOf(p, p.winnerMemberID));
			}
			j.put("isAppraise", appraiseOf(p) == null ? "N" : "Y");
			list.add(j);
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	// ------------------------------------------------------------------ purchase

	public synchronized Map<String, Object> balanceBuy(Map<String, Object> body) {
		Member m = member(str(body, "memberID"));
		int num = num(body, "buyNum", 0);
		if (m == null) {
			return fail("会员不存在");
		}
		if (m.balance < num) {
			return fail("余额不足");
		}
		String refused = buy(period(str(body, "itemCrowdID")), m.id, num, System.currentTimeMillis());
		if (refused != null) {
			return fail(refused);
		}
		m.balance -= num;
		return ok("购买成功，获得" + num + "个云购码");
	}

	public synchronized Map<String, Object> buyNumCheck(Map<String, Object> body) {
		Period p = period(str(body, "itemCrowdID"));
		int num = num(body, "buyNum", 0);
		if (p == null || p.soldOut != 0 || num <= 0 || num > p.product.needSum - p.saleSum) {
			return fail("剩余数量不足");
		}
		Order o = new Order();
		o.id = "O" + newId();
		o.memberID = str(body, "memberID");
		o.period = p;
		o.buyNum = num;
		orders.add(o);
		Map<String, Object> a = ok("订单已生成");
		a.put("id", o.id);
		a.put("callBackURL", "api/zfb/notify");
		return a;
	}

	/** The payment service's notice that an order is paid (form: out_trade_no, trade_status). */
	public synchronized void notifyPaid(Map<String, String> form) {
		for (Order o : orders) {
			if (o.id.equals(form.get("out_trade_no")) && "TRADE_SUCCESS".equals(form.get("trade_status"))) {
				o.payTime = System.currentTimeMillis();
			}
		}
	}

	public synchronized Map<String, Object> callbackCheck(Map<String, Object> body) {
		for (Order o : orders) {
			if (o.id.equals(str(body, "id")) && o.memberID.equals(str(body, "memberID"))) {
				if (o.payTime == 0) {
					return fail("订单尚未支付");
				}
				if (!o.given) {
					String refused = buy(o.period, o.memberID, o.buyNum, o.payTime);
					if (refused != null) {
						return fail(refused);
					}
					o.given = true;
				}
				Map<String, Object> a = ok("支付成功，获得" + o.buyNum + "个云购码");
				a.put("payTime", time(o.payTime));
				return a;
			}
		}
		return fail("订单不存在");
	}

	// ------------------------------------------------------------------ addresses

	private static final String[] ADDRESS_KEYS = { "provinceID", "cityID", "districtID", "townID", "pcdtName", "address",
			"postCode", "linkPerson", "mobileNumber", "isDefault", "remark" };

	private List<Address> addressesOf(String memberID) {
		List<Address> list = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.fields.get("memberID").equals(memberID)) {
				list.add(a);
			}
		}
		return list;
	}

	private Address address(String id) {
		for (Address a : addresses) {
			if (a.fields.get("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private void setFields(Address a, Map<String, Object> body) {
		for (String key : ADDRESS_KEYS) {
			if (body.containsKey(key)) {
				a.fields.put(key, str(body, key));
			}
		}
		if ("Y".equals(a.fields.get("isDefault"))) {
			for (Address other : addressesOf(a.fields.get("memberID"))) {
				if (other != a) {
					other.fields.put("isDefault", "N");
				}
			}
		}
	}

	public synchronized Map<String, Object> addressList(Map<String, Object> body) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Address a : addressesOf(str(body, "memberID"))) {
			list.add(a.fields);
		}
		Map<String, Object> answer = ok("");
		answer.put("addressList", list);
		return answer;
	}

	public synchronized Map<String, Object> insertAddress(Map<String, Object> body) {
		String memberID = str(body, "memberID");
		if (member(memberID) == null) {
			return fail("会员不存在");
		}
		if (addressesOf(memberID).size() >= 5) {
			return fail("收货地址最多5个");
		}
		Address a = new Address();
		a.fields.put("id", newId());
		a.fields.put("memberID", memberID);
		for (String key : ADDRESS_KEYS) {
			a.fields.put(key, "");
		}
		a.fields.put("isDefault", "N");
		a.fields.put("createTime", time(System.currentTimeMillis()));
		addresses.add(a);
		setFields(a, body);
		return ok("添加成功");
	}

	public synchronized Map<String, Object> updateAddress(Map<String, Object> body) {
		Address a = address(str(body, "id"));
		if (a == null || !a.fields.get("memberID").equals(str(body, "memberID"))) {
			return fail("地址不存在");
		}
		setFields(a, body);
		return ok("修改成功");
	}

	public synchronized Map<String, Object> delAddress(Map<String, Object> body) {
		Address a = address(str(body, "id"));
		if (a == null || !a.fields.get("memberID").equals(str(body, "memberID"))) {
			return fail("地址不存在");
		}
		addresses.remove(a);
		return ok("删除成功");
	}

	public synchronized Map<String, Object> queryAddress(Map<String, Object> body) {
		Address a = address(str(body, "id"));
		if (a == null) {
			return fail("地址不存在");
		}
		Map<String, Object> answer = ok("");
		answer.put("address", a.fields);
		return answer;
	}

	// ------------------------------------------------------------------ show orders

	private Appraise appraiseOf(Period p) {
		for (Appraise a : appraises) {
			if (a.period == p) {
				return a;
			}
		}
		return null;
	}

	private Appraise addAppraise(Period p, String memberID, String title, String content, long time) {
		Appraise a = new Appraise();
		a.id = newId();
		a.period = p;
		a.memberID = memberID;
		a.title = title;
		a.content = content;
		a.time = time;
		appraises.add(a);
		return a;
	}

	private Map<String, Object> appraiseJson(Appraise a) {
		Member m = member(a.memberID);
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("id", a.id);
		j.put("itemID", a.period.product.itemID);
		j.put("itemCrowdID", a.period.itemCrowdID);
		j.put("memberID", a.memberID);
		j.put("appraiseContent", a.content);
		j.put("appraiseTitle", a.title);
		j.put("appraiseTime", time(a.time));
		j.put("nickName", m.nickName);
		j.put("avatars", m.avatars);
		j.put("pcdtName", m.pcdtName);
		j.put("itemBuySum", "" + countOf(a.period, a.memberID));
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (String pic : a.pics) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("picPath", pic);
			pics.add(p);
		}
		j.put("picList", pics);
		return j;
	}

	/** All show orders, or one product's (itemID) or one member's (memberID), newest first. */
	public synchronized Map<String, Object> appraiseList(Map<String, Object> body) {
		String itemID = str(body, "itemID"), memberID = str(body, "memberID");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Appraise a : appraises) {
			if ((itemID == null || itemID.equals(a.period.product.itemID)) && (memberID == null || memberID.equals(a.memberID))) {
				list.add(0, appraiseJson(a));
			}
		}
		return page(list, num(body, "page", 1), ok(""));
	}

	public synchronized Map<String, Object> appraiseDetail(Map<String, Object> body) {
		for (Appraise a : appraises) {
			if (a.id.equals(str(body, "id"))) {
				Map<String, Object> answer = ok("");
				answer.put("item", productJson(a.period, System.currentTimeMillis()));
				answer.put("appraise", appraiseJson(a));
				return answer;
			}
		}
		return fail("晒单不存在");
	}

	public synchronized Map<String, Object> appraiseSave(Map<String, Object> body) {
		Period p = period(str(body, "itemCrowdID"));
		String memberID = str(body, "memberID");
		if (p == null || !revealed(p, System.currentTimeMillis()) || !memberID.equals(p.winnerMemberID)) {
			return fail("只有中奖的会员才能晒单");
		}
		if (appraiseOf(p) != null) {
			return fail("本期已晒单");
		}
		Appraise a = addAppraise(p, memberID, str(body, "appraiseTitle"), str(body, "appraiseContent"), System.currentTimeMillis());
		for (String pic : ("" + str(body, "picPaths")).split(",")) {
			if (pictures.containsKey(pic)) {
				a.pics.add(pic);
			}
		}
		return ok("晒单成功");
	}
}
