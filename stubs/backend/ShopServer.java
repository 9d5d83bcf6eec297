package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Replacement for the app's backend, which can't be had (shared/API.md lists its calls). One local
 * HTTP server answers every host the app names: the app's JVM sends its HTTP through
 * http.proxyHost/http.proxyPort pointed here, so requests arrive with absolute URLs and are told
 * apart by path. JSON calls answer from the state in Shop; it also serves the pictures it holds,
 * takes uploads, the payment service's notice, the HTML pages and the newest app version.
 */
public class ShopServer {
	private static final String ROOT = "/markertCorade/";

	public final Shop shop;
	/** While true every call answers 500, as an unreachable network would. */
	public volatile boolean failing;
	/** How often each path (after /markertCorade/) was asked for. */
	public final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
	private final HttpServer server;
	private final Map<String, Function<Map<String, Object>, Map<String, Object>>> calls = new HashMap<String, Function<Map<String, Object>, Map<String, Object>>>();
	private int uploads;

	/** Starts on a free local port and points this JVM's HTTP proxy at it. */
	public static ShopServer startProxied(Shop shop) throws Exception {
		ShopServer s = new ShopServer(shop);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.port());
		return s;
	}

	public ShopServer(Shop shop) throws Exception {
		this.shop = shop;
		calls.put("api/login", shop::login);
		calls.put("api/register", shop::register);
		calls.put("api/validateCode/phoneNumber", shop::validateCode);
		calls.put("api/checkMember/phoneNumber", shop::checkMember);
		calls.put("api/getMemberDOByAccount", shop::memberByAccount);
		calls.put("memberApi/updateMember", shop::updateMember);
		calls.put("api/getMemberInfo", shop::memberInfo);
		calls.put("api/index/advertisment", shop::advertisment);
		calls.put("api/itemCoradeList", shop::itemCoradeList);
		calls.put("api/itemDetail", shop::itemDetail);
		calls.put("api/itemBuyLog", shop::itemBuyLog);
		calls.put("api/itemCrowdCodeList", shop::crowdCodeList);
		calls.put("api/incentiveRules", shop::incentiveRules);
		calls.put("api/lottery/itemCoradeList", shop::lotteryList);
		calls.put("api/itemLotteryLog", shop::itemLotteryLog);
		calls.put("api/memberBuyLog", shop::memberBuyLog);
		calls.put("memberApi/balance/bugItemCrowd", shop::balanceBuy);
		calls.put("memberApi/zfb/bugNumCheck", shop::buyNumCheck);
		calls.put("memberApi/zfb/callbackCheck", shop::callbackCheck);
		calls.put("memberApi/deliveryAddressList", shop::addressList);
		calls.put("memberApi/update/saveAddress", shop::updateAddress);
		calls.put("memberApi/delAddress", shop::delAddress);
		calls.put("memberApi/insert/saveAddress", shop::insertAddress);
		calls.put("memberApi/queryAddressByID", shop::queryAddress);
		calls.put("api/appraiseList", shop::appraiseList);
		calls.put("api/item/appraiseList", shop::appraiseList);
		calls.put("api/member/appraiseList", shop::appraiseList);
		calls.put("api/item/appraiseDetail", shop::appraiseDetail);
		calls.put("memberApi/appraiseSave", shop::appraiseSave);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String key = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
			byte[] body = readAll(ex.getRequestBody());
			hits.merge(key, 1, Integer::sum);
			if (failing) {
				answer(ex, 500, "text/plain", "服务不可用".getBytes("UTF-8"));
			} else if (calls.containsKey(key)) {
				Map<String, Object> req = body.length == 0 ? new HashMap<String, Object>()
						: new Gson().fromJson(new String(body, "UTF-8"), Map.class);
				Map<String, Object> res = calls.get(key).apply(req);
				res.put("serviceDate", Shop.time(System.currentTimeMillis()));
				json(ex, res);
			} else if (shop.pictures.containsKey(key)) {
				answer(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", shop.pictures.get(key));
			} else if (key.equals("api/picUpload")) {
				String url = shop.addPicture("upload/" + (++uploads) + ".jpg", filePart(body, ex.getRequestHeaders().getFirst("Content-Type")));
				Map<String, Object> res = new LinkedHashMap<String, Object>();
				res.put("url", url);
				json(ex, res);
			} else if (key.equals("api/zfb/notify")) {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(body, "UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				shop.notifyPaid(form);
				answer(ex, 200, "text/plain", "success".getBytes("UTF-8"));
			} else if (key.equals("api/appVersion")) {
				Map<String, Object> res = new LinkedHashMap<String, Object>();
				res.put("versionCode", shop.newestVersionCode);
				res.put("versionName", shop.newestVersionName);
				res.put("updateLog", shop.updateLog);
				json(ex, res);
			} else if (key.startsWith("api/info/") || key.startsWith("api/itemDetail/")) {
				answer(ex, 200, "text/html;charset=UTF-8", page(key).getBytes("UTF-8"));
			} else {
				answer(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				answer(ex, 500, "text/plain", ("" + e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	private String page(String key) {
		String title = key.endsWith("userAgreement") ? "用户协议" : key.endsWith("aboutMe") ? "关于我们"
				: key.endsWith("helpCenter") ? "帮助中心" : "图文详情";
		String text = title.equals("图文详情") ? "商品编号 " + key.substring(key.lastIndexOf('/') + 1) + " 的图文介绍。"
				: "云购：每件商品按人次出售，每人次得到一个云购码，全部售出后按规则算出幸运号码，持有该号码的会员获得商品。";
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
	}

	/** The bytes of the first part of a multipart body that carries a file. */
	private static byte[] filePart(byte[] body, String contentType) throws Exception {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, "ISO-8859-1");
		int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		return text.substring(start, end).getBytes("ISO-8859-1");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, Map<String, Object> res) throws Exception {
		answer(ex, 200, "application/json;charset=UTF-8", new Gson().toJson(res).getBytes("UTF-8"));
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
