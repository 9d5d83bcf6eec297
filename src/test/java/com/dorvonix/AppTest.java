/*
 * Base class for the app's Robolectric tests. Each test gets a freshly seeded Shop served by a
 * ShopServer that the app's requests reach, and a test ends only after the app has stopped asking
 * it anything. The helpers fall into three groups. Time control advances the main looper's clock
 * alongside real sleeps so network answers arrive; user actions type, click, drag and pull on real
 * views; backend calls read or change shop directly as another client would. next starts whatever
 * intent an activity last fired, so screens chain as they would on a device.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvonix.activity.FileBrowseActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.base.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrodex.yyg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Shop;
import backend.ShopServer;

/**
 * Runs the app in Robolectric against the replacement backend (started per test in this JVM, with
 * the HTTP proxy pointed at it), with the waits and user actions the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Tests read its per-path hits counts and switch failing on and off; a new server is started
	 * for each test.
	 */
	protected ShopServer server;
	/**
	 * The backend's data, which tests query or change directly, without going through the app.
	 */
	protected Shop shop;

	@Before
	public void startServer() throws Exception {
		// the image loader is one per process: forget pictures an earlier test loaded
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// A newly seeded shop for each test, so changes such as added addresses never carry over.
		shop = Shop.seeded();
		server = ShopServer.startProxied(shop);
	}

	/**
	 * Lets the answers still under way reach the app before the test ends: Volley holds back
	 * requests for a URL until the one under way is delivered, and the main thread's queue does
	 * not outlive the test.
	 */
	@After
	public void stopServer() throws Exception {
		settle();
		server.stop();
	}

	/** Waits (bounded) until the app has asked the server nothing new for a while. */
	protected void settle() throws Exception {
		// Polls every 20 ms of real and app time. It stops after eight polls in a row with the
		// same total of hits, about 160 ms of quiet, or after 100 polls, about 2 s.
		for (int i = 0, last = -1, still = 0; i < 100 && still < 8; i++) {
			Thread.sleep(20);
			pass(20);
			int asked = server.hits.values().stream().mapToInt(Integer::intValue).sum();
			// A change in the total resets the quiet count, and last starts at -1 so the first
			// poll never counts as quiet.
			still = asked == last ? still + 1 : 0;
			last = asked;
		}
	}

	/** Runs what the main thread has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of app time pass (timers, delayed posts). */
	protected static void pass(long ms) {
		// idleFor advances the looper's clock and runs everything posted up to the new time, so
		// postDelayed work due within ms runs here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Waits (bounded) until the condition holds, letting app time pass with real time, so that
	 * network answers, layout and delayed posts reach the main thread.
	 */
	protected static void waitUntil(BooleanSupplier condition) throws Exception {
		// Up to 1000 rounds of 10 ms, about 10 s of real time. Each sleep lets background threads
		// deliver, and pass then runs what they posted to the main thread.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			pass(10);
		}
		// The condition is checked once more, so a condition that becomes true in the very last
		// round still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the text through the toasttxt view of the toast's own layout; before any toast it
		// returns null, so waitForToast keeps waiting.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toasttxt)).getText().toString();
	}

	protected static void waitForToast(String text) throws Exception {
		waitUntil(() -> text.equals(lastToast()));
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static <A extends Activity> A start(Class<A> c, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views are
		// laid out when it returns.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity that a started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A next(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Loads the activity class named in the intent's component and passes the same intent, so
		// its extras reach the new screen.
		return (A) start((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Scrolls v into view, as the user does, and checks that all of it shows on the screen. */
	protected static void assertSeen(View v) {
		pass(100);
		// Asks the parents to scroll the whole view on screen at once, then lets the scroll
		// settle.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		pass(100);
		Rect shown = new Rect();
		// Passes only when the visible rectangle is as large as the view, so a view that is partly
		// clipped fails.
		assertTrue(v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight());
	}

	protected static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so a view that ignores
		// taps fails the test; idle then runs whatever the click posted.
		assertTrue(a.findViewById(id).performClick());
		idle();
	}

	/** Scrolls to the end of the list and pulls up, as the user does. */
	protected static void pullUp(PullToRefreshListView pull) {
		// Waits 600 ms of app time first, so any earlier refresh has settled.
		pass(600);
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1);
		// Scrolls 500 px at a time, at most 20 times, until the list can go no further down, so
		// the pull starts at the very end.
		for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
			list.scrollListBy(500);
			pass(50);
		}
		// A drag 360 px upward in the middle of the view, which pulls past the end of the list.
		drag(pull, 100, 380, 100, 20);
	}

	/** Scrolls to the top of the list and pulls down. */
	protected static void pullDown(PullToRefreshListView pull) {
		pass(600);
		pull.getRefreshableView().setSelection(0);
		pass(100);
		// A drag 380 px downward from the top of the list.
		drag(pull, 100, 20, 100, 400);
	}

	/**
	 * A list showing its first page: pull-up adds the rest, a second pull-up says there is no
	 * more, and pull-down reloads the first page.
	 */
	protected static void pagesOnPull(PullToRefreshListView pull, int firstPage, int all) throws Exception {
		// firstPage rows at the start, all rows after one pull-up, the 没有更多了 toast on the next
		// pull-up, and back to firstPage after a pull-down.
		ListView list = pull.getRefreshableView();
		assertEquals(firstPage, list.getAdapter().getCount());
		pullUp(pull);
		waitUntil(() -> list.getAdapter().getCount() == all);
		pullUp(pull);
		waitForToast("没有更多了");
		pullDown(pull);
		waitUntil(() -> list.getAdapter().getCount() == firstPage);
	}

	/**
	 * The reload (a broadcast) empties the list that shows rows, and its answer fails with the
	 * network down; meanwhile the list, scrolled as the user may, asks for no row it no longer has.
	 */
	protected void reloadOffline(PullToRefreshListView pull, Runnable reload) throws Exception {
		ListView list = pull.getRefreshableView();
		server.failing = true;
		reload.run();
		idle();
		// This scroll makes the list lay out rows again. The counts must then agree, which shows
		// the ListView was told that its adapter changed.
		list.scrollListBy(300);
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// Reset so the rest of the test gets normal answers.
		server.failing = false;
	}

	/** Taps the title bar's right button. */
	protected static void clickRight(Activity a) {
		((ViewGroup) a.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** A finger drag from (x1, y1) to (x2, y2) on the view. */
	protected static void drag(View v, float x1, float y1, float x2, float y2) {
		// All the events share one down time and are 10 ms apart: a down, ten moves along the
		// straight line, then an up at 120 ms.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			// Move i of 10 lies i tenths of the way along; for example, from y 100 to y 20 the
			// fifth move is at 60.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	/** A call to the backend as another client would make it. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> body(Object... keyValues) {
		Map<String, Object> body = new HashMap<String, Object>();
		// Reads the arguments in pairs, key then value; an odd count throws on the missing last
		// value.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put((String) keyValues[i], keyValues[i + 1]);
		}
		return body;
	}

	/** The i-th period on sale, as the home list gives it. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> onSale(int i) {
		// Maps the overall index to a page and a place on it: with a page size of 10, i = 12 asks
		// for page 2 and takes its third entry.
		List<Map<String, Object>> list = (List<Map<String, Object>>) shop.itemCoradeList(body("page", 1 + i / shop.pageSize)).get("dataList");
		return list.get(i % shop.pageSize);
	}

	@SuppressWarnings("unchecked")
	protected String memberId(String phone) {
		// Looks the member up by phone and returns its id, which the backend calls take as
		// memberID.
		return (String) ((Map<String, Object>) shop.memberByAccount(body("phoneNumber", phone)).get("member")).get("id");
	}

	/** The member with that phone buys num units of the i-th period on sale from the balance. */
	protected void buy(String phone, int i, int num) {
		// Buys from the balance as another client would and checks the flag in the backend's
		// answer.
		assertEquals(true, shop.balanceBuy(body("memberID", memberId(phone), "itemCrowdID", onSale(i).get("itemCrowdID"), "buyNum", num)).get("flag"));
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row with that name in the PopDialog on screen. */
	protected static void choose(String name) {
		// Builds each row from the adapter instead of reading the screen, so a row that is off
		// screen can still be chosen.
		ListView list = (ListView) popup().getContentView().findViewById(R.id.list_popdialog);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row.findViewById(R.id.tv_name)).equals(name)) {
				list.performItemClick(row, i, 0);
			}
		}
		idle();
	}

	/** A photo on the device's storage: dcim/photo.jpg, 300 x 200. */
	protected static File photo() throws Exception {
		// Marks external storage as mounted first, so the app can see the photo directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dcim = new File(Environment.getExternalStorageDirectory(), "dcim");
		dcim.mkdirs();
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// Filled with one color, then written as a JPEG at quality 90.
		photo.eraseColor(0xff3366cc);
		File file = new File(dcim, "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** With the 拍照 / 本地选择 dialog on screen: picks the photo in the file browser, as the user does. */
	protected static void pickPhoto(Activity host) throws Exception {
		photo();
		choose("本地选择");
		// The host asked the browser for a result, and that same intent is started as the file
		// browser.
		Intent browseIntent = shadowOf(host).getNextStartedActivityForResult().intent;
		FileBrowseActivity browse = start(FileBrowseActivity.class, browseIntent);
		ListView files = (ListView) browse.findViewById(R.id.listFile);
		pass(100);
		// The first row is tapped twice, with 100 ms of layout before each tap, to reach and pick
		// the photo.
		files.performItemClick(files.getChildAt(0), 0, 0);
		pass(100);
		files.performItemClick(files.getChildAt(0), 0, 0);
		// Hands the browser's result intent back to the host, as the system would deliver it.
		shadowOf(host).receiveResult(browseIntent, Activity.RESULT_OK, shadowOf(browse).getResultIntent());
	}

	/** Logs a seeded member in through the log-in screen, as the user does. */
	protected void logIn(String phone, String password) throws Exception {
		LogInActivity login = start(LogInActivity.class, new Intent());
		type(login, R.id.et_phonenumber, phone);
		type(login, R.id.et_pwd1, password);
		click(login, R.id.btn_login);
		// Finishing means the server accepted the log-in; only then is a current user checked.
		waitUntil(login::isFinishing);
		assertTrue(MyApplication.curApp().getCurUser() != null);
	}
}
