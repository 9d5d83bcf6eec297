/*
 * Robolectric tests for the settings screen and for app exit: the about and help pages, the update
 * check, cache clearing and the back-to-exit path. settings starts MainActivity, lets its startup
 * requests finish with settle, taps tx_set and takes the SetActivity that starts. The stubbed
 * server's hit counts and the shop's version fields steer the update check.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.dalridor.event.ExitEvent;
import com.dalridor.network.NM;
import com.dorvonix.activity.ActivityWebView;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.SetActivity;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SettingsTest extends AppTest {

	/** 设置, opened from 我的 once the main screen's own requests (home tab, update check) are answered. */
	private SetActivity settings() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		main.findViewById(R.id.tx_set).performClick();
		return next(main);
	}

	/**
	 * Reads the whole response as one string: the \A delimiter matches only at the start of input,
	 * so next returns everything. An empty body makes next throw NoSuchElementException.
	 */
	private static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * The about URL is read from the WebView's last load and the help URL from the intent's url
	 * extra. Both pages are then fetched directly to check what the server serves.
	 */
	@Test
	public void aboutAndHelpOpenTheServersPages() throws Exception {
		SetActivity set = settings();
		assertEquals("关于 V1.0", text(set.findViewById(R.id.tv_about)));
		click(set, R.id.re_about);
		ActivityWebView about = next(set);
		String aboutUrl = shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://app.example:8080/markertCorade/api/info/aboutMe", aboutUrl);
		assertTrue(page(aboutUrl).contains("关于我们"));
		click(set, R.id.re_help);
		String helpUrl = shadowOf(set).getNextStartedActivity().getStringExtra("url");
		assertEquals("http://app.example:8080/markertCorade/api/info/helpCenter", helpUrl);
		assertTrue(page(helpUrl).contains("帮助中心"));
	}

	@Test
	public void checkForUpdatesAsksTheServer() throws Exception {
		SetActivity set = settings();
		// getOrDefault yields 0 when the endpoint was never hit, so the check proves exactly one
		// request per tap.
		int asked = server.hits.getOrDefault("api/appVersion", 0);
		click(set, R.id.re_check_version);
		waitForToast("新版本开发中，暂不需要更新");
		assertEquals(asked + 1, (int) server.hits.get("api/appVersion"));
		// Once the shop reports version 2.0 with an update log, the next check shows a dialog
		// titled with that version name instead of the toast.
		shop.newestVersionCode = 2;
		shop.newestVersionName = "2.0";
		shop.updateLog = "修复问题";
		click(set, R.id.re_check_version);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 V2.0", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void clearCacheEmptiesTheImageAndHttpCaches() throws Exception {
		SetActivity set = settings();
		// The volley directory under the network context's cache dir and the image loader's disk
		// cache each get a file, so their deletion can be checked.
		File volley = new File(NM.getInstance().getNwif().con.getCacheDir(), "volley");
		volley.mkdirs();
		new File(volley, "entry").createNewFile();
		MemoryCache memory = ImageLoader.getInstance().getMemoryCache();
		memory.put("http://shop.example/a.png_1x1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "img").createNewFile();
		// The values are copied before the tap, because afterwards memory.get would only return
		// what is cached then.
		Map<String, Bitmap> before = new HashMap<String, Bitmap>();
		for (String key : memory.keys()) {
			before.put(key, memory.get(key));
		}
		click(set, R.id.re_clearcache);
		waitForToast("清除缓存成功");
		// what was cached before the tap is gone; a picture still loading may be cached anew
		for (String key : before.keySet()) {
			// assertNotSame also passes for a removed entry, which returns null, as well as for a
			// bitmap cached again.
			assertNotSame(before.get(key), memory.get(key));
		}
		assertFalse(new File(volley, "entry").exists());
		assertFalse(new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "img").exists());
	}

	@Test
	public void backOnceWarnsAndExitFinishesTheHeldActivities() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The first back press only warns with a toast and leaves the activity running.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForToast("再按一次退出");
		assertFalse(main.isFinishing());
		SetActivity set = start(SetActivity.class, new Intent());
		// Although only main is passed, the ExitEvent also finishes the separately started
		// SetActivity.
		new ExitEvent("", main).doEvent();
		assertTrue(main.isFinishing());
		assertTrue(set.isFinishing());
	}
}
