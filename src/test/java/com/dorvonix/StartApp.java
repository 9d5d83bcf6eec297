/*
 * Runs the app from the launcher intent under Robolectric with native graphics and follows it
 * screen by screen to the main page, mixing real sleeps with pass so both threads and the app's
 * clock move on. For each screen, show walks the decor view through print, which writes visible
 * texts, list rows and the current pager page, and then saves a PNG. The guide screen is handled
 * only if the launch screen started FirstUseActivity: a leftward drag, then a click on the page
 * that is on screen. The shots counter numbers the screenshots across the whole run.
 */
package com.dorvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.activity.FirstUseActivity;
import com.dorvonix.activity.LaunchActivity;
import com.dorvonix.widget.ImageSliperView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part only. Starts the replacement backend, launches
 * LaunchActivity as the launcher does, lets timers and the network run, follows the app to the
 * main screen (swiping and tapping the guide as the user does), printing what each screen shows
 * and saving screenshots under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// StartTest.launcher() gives the MAIN/LAUNCHER intent, so LaunchActivity starts as it
		// would from the home screen.
		LaunchActivity launch = start(LaunchActivity.class, StartTest.launcher());
		show("启动页", launch);
		// Polls at most 30 times (100 ms of real time plus 100 ms passed each round, about 3 s in
		// all) and stops early once the launch screen has started something; next(launch) runs
		// either way.
		for (int i = 0; i < 30 && shadowOf(launch).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			pass(100);
		}
		Activity after = next(launch);
		if (after instanceof FirstUseActivity) {
			show("引导页 1", after);
			// The slider's first child is taken as its ViewPager, and the guide pages are that
			// pager's children.
			ViewPager pager = (ViewPager) ((ImageSliperView) after.findViewById(R.id.ad_view)).getChildAt(0);
			View page = pager.getChildAt(0);
			// Drags from 90% to 10% of the page width at half the page height, a right-to-left
			// swipe towards the next page.
			drag(pager, page.getWidth() * 0.9f, page.getHeight() / 2f, page.getWidth() * 0.1f, page.getHeight() / 2f);
			pass(1000);
			show("引导页 2", after);
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The page on screen is the child whose left edge equals the pager's scroll
				// offset, so only that page gets the click; every child is cast to ImageView.
				if (((ImageView) pager.getChildAt(i)).getLeft() == pager.getScrollX()) {
					pager.getChildAt(i).performClick();
				}
			}
			after = next(after);
		}
		// About 2 s of real and app time (20 rounds of 100 ms) before the main screen is printed.
		for (int t = 0; t < 20; t++) {
			Thread.sleep(100);
			pass(100);
		}
		show("主页面", after);
	}

	/**
	 * Shared by every show call, so screenshots are numbered 01, 02, ... in the order they were
	 * taken.
	 */
	private static int shots;

	private static void show(String title, Activity a) throws Exception {
		System.out.println("\n===== " + title + " (" + a.getClass().getSimpleName() + ") =====");
		print(a.getWindow().getDecorView(), "");
		View root = a.getWindow().getDecorView();
		// A decor view that is not laid out yet has width 0, and Bitmap.createBitmap rejects a
		// zero size, so such a screen is printed but gets no screenshot.
		if (root.getWidth() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			// For example, the third screenshot taken on the guide becomes
			// target/screens/03-FirstUseActivity.png.
			File file = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[screenshot " + file + "]");
		}
	}

	/** The visible texts, one list row per line. */
	private static void print(View v, String indent) {
		// A view that is not shown or has no width is skipped together with everything under it.
		if (!v.isShown() || v.getWidth() == 0) {
			return;
		}
		// A TextView with empty text matches none of the branches and prints nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		} else if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				collect(list.getChildAt(i), row);
				// Row numbers are 1-based adapter positions: with first visible position 5, child
				// 0 prints as [行6].
				System.out.println(indent + "[行" + (list.getFirstVisiblePosition() + i + 1) + "] " + row.toString().trim());
			}
		} else if (v instanceof ViewGroup) {
			if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
				ViewPager pager = (ViewPager) v;
				// Prints the page as 1-based of the adapter's count, for example current item 0 of
				// 3 gives [第1页/共3页].
				System.out.println(indent + "[第" + (pager.getCurrentItem() + 1) + "页/共" + pager.getAdapter().getCount() + "页]");
			}
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				// of a ViewPager only the page on screen
				if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
					print(child, indent);
				}
			}
		}
	}

	/**
	 * Joins a list row's texts with two spaces in view order; unlike print it checks only each
	 * view's own visibility, not isShown or width, and the caller trims the trailing spaces.
	 */
	private static void collect(View v, StringBuilder row) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			row.append(((TextView) v).getText()).append("  ");
		} else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), row);
			}
		}
	}
}
