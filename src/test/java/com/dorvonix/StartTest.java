/*
 * Drives the app's start-up and a few screens through AppTest's helpers: the first run from splash
 * through the guide to the four-tab main screen and a second start that skips the guide,
 * auto-login from saved credentials, the tab text size at xhdpi, the title bar's load line, and
 * FileUtils dropping a key set to null. Tests that depend on the app's own threads combine real
 * sleeps with pass, either through live or through waitUntil.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvonix.activity.FirstUseActivity;
import com.dorvonix.activity.LaunchActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.widget.ImageSliperView;
import com.dorvonix.widget.TitleLoadView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class StartTest extends AppTest {

	/**
	 * The same MAIN intent in the LAUNCHER category that the home screen sends; StartApp uses it
	 * too.
	 */
	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void firstRunGoesFromSplashThroughGuideToMainWithFourTabs() throws Exception {
		LaunchActivity launch = start(LaunchActivity.class, launcher());
		// Gives the splash screen 3 s of app time before the activity it started is taken.
		pass(3000);
		FirstUseActivity guide = next(launch);
		ImageSliperView slider = (ImageSliperView) guide.findViewById(R.id.ad_view);
		ViewPager pager = (ViewPager) slider.getChildAt(0);
		// A drag from x 300 to x 20 at y 200 must settle the pager on page index 1 after a further
		// second.
		drag(pager, 300, 200, 20, 200);
		pass(1000);
		assertEquals(1, pager.getCurrentItem());
		// performClick returns true only when a click listener ran; the || tries child 1 and then
		// child 0, so whichever of them carries the listener starts the next screen.
		assertTrue(pager.getChildAt(1).performClick() || pager.getChildAt(0).performClick());
		MainActivity main = next(guide);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_tabs);
		assertEquals(4, tabs.getChildCount());
		assertEquals("进行", text(tabs.getChildAt(0)));
		assertEquals("最近揭晓", text(tabs.getChildAt(1)));
		assertEquals("晒单", text(tabs.getChildAt(2)));
		assertEquals("我的", text(tabs.getChildAt(3)));
		// Tapping the fourth radio button must move the tab pager to index 3 and leave that button
		// checked.
		tabs.getChildAt(3).performClick();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.tab_viewpager)).getCurrentItem());
		assertTrue(((RadioButton) tabs.getChildAt(3)).isChecked());
		// the first run is recorded, so the next start skips the guide
		LaunchActivity again = start(LaunchActivity.class, launcher());
		// Same 3 s wait as the first start; this time the next started activity must be
		// MainActivity.
		pass(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedCredentialsLogInAutomatically() throws Exception {
		// Saves a phone number and the T.getMD5 hash of the password in the two files
		// LaunchActivity is expected to read for auto-login.
		FileUtils.setStringValue(RuntimeEnvironment.getApplication(), "phonenum.txt", "13800000002");
		FileUtils.setStringValue(RuntimeEnvironment.getApplication(), "password.txt", T.getMD5("123456"));
		LaunchActivity launch = start(LaunchActivity.class, launcher());
		// waitUntil loops until the current user is set, because the login answer arrives off the
		// main thread.
		waitUntil(() -> MyApplication.curApp().getCurUser() != null);
		assertEquals("阿丽", MyApplication.curApp().getCurUser().nickName);
		pass(2000);
		// Even after logging in, a first run still goes to the guide.
		assertEquals(FirstUseActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void tabTextIsTheSizeItsDimensionGives() {
		MainActivity main = start(MainActivity.class, new Intent());
		RadioButton tab = (RadioButton) ((RadioGroup) main.findViewById(R.id.tab_tabs)).getChildAt(0);
		assertEquals(main.getResources().getDimension(R.dimen.main_tab_text_size), tab.getTextSize(), 0.01);
	}

	/** Lets ms of real time pass with the app's, for the load line's own thread. */
	private static void live(long ms) throws Exception {
		// Steps of 10 ms, so live(1000) runs 100 rounds; a length that is not a multiple of 10
		// rounds up, e.g. 105 runs 11 rounds, 110 ms.
		for (long i = 0; i < ms; i += 10) {
			Thread.sleep(10);
			pass(10);
		}
	}

	@Test
	public void theTitleBarsLoadLineShowsWhileALoadIsOut() throws Exception {
		SetActivity set = start(SetActivity.class, new Intent());
		TitleLoadView bar = (TitleLoadView) set.findViewById(R.id.title_load);
		// Start and stop straight away; the line must still end up hidden.
		bar.startLoad();
		bar.stopLoad();
		waitUntil(() -> bar.getVisibility() == View.GONE);
		live(1000);
		bar.startLoad();
		live(1000);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// a new load before the last one's line is hidden keeps it
		bar.stopLoad();
		// Only 100 ms pass between this stop and the next start, so the line may still be visible
		// when the new load begins.
		live(100);
		bar.startLoad();
		live(1000);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.stopLoad();
		waitUntil(() -> bar.getVisibility() == View.GONE);
	}

	@Test
	public void fileUtilsDropsAKeySetToNull() {
		// After a value is stored, setting null must remove the key, so the default given to
		// getStringValue (null here) comes back.
		FileUtils.setStringValue(RuntimeEnvironment.getApplication(), "phonenum.txt", "13800000002");
		FileUtils.setStringValue(RuntimeEnvironment.getApplication(), "phonenum.txt", null);
		assertEquals(null, FileUtils.getStringValue(RuntimeEnvironment.getApplication(), "phonenum.txt", null));
	}
}
