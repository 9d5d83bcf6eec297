/*
 * Checks the home tab of MainActivity: the auto-turning ad pager, the product grid with its
 * progress, the empty state when the network fails, pull-down reload, pull-up paging and the tap
 * into a product's detail. openHome fills the main, grid and ads fields and waits until both the
 * grid's first page of 4 and the 3 ads have arrived, so every test starts from a loaded page. The
 * last test drives the pull-to-refresh library directly on a bare list.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.widget.ImageSliperView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

	/**
	 * Set by openHome; failingNetworkShowsNoData assigns main directly and leaves the other two
	 * unset.
	 */
	private MainActivity main;
	private GridView grid;
	private ViewPager ads;

	/** The home tab with both its answers in: the grid's first page and the ads. */
	private void openHome() throws Exception {
		main = start(MainActivity.class, new Intent());
		grid = (GridView) main.findViewById(R.id.sub_gridview);
		// The ad pager is child 0 of ImageSliperView.
		ads = (ViewPager) ((ImageSliperView) main.findViewById(R.id.ad_view)).getChildAt(0);
		waitUntil(() -> grid.getAdapter().getCount() == 4 && ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		// The short pass lets layout place the grid's cells, so getChildAt can find them.
		pass(100);
	}

	@Test
	public void showsAdsThatTurnByThemselvesAndTheGridWithProgress() throws Exception {
		openHome();
		waitUntil(() -> server.hits.containsKey("pic/ad_0.png"));
		int shown = ads.getCurrentItem();
		// After 3000 ms the slider should move one page on, wrapping after the third: from 2 it
		// goes to 0.
		pass(3000);
		assertEquals((shown + 1) % 3, ads.getCurrentItem());
		View cell = grid.getChildAt(1);
		assertEquals("(第1期) 电饭煲", text(cell.findViewById(R.id.tx_name)));
		// The cooker has 8 of 20 sold, 8 / 20 = 40%, shown with two decimals in the text and as a
		// progress of 40.
		assertEquals("开奖进度:40.00%", text(cell.findViewById(R.id.tv_percentname)));
		assertEquals(40, ((ProgressBar) cell.findViewById(R.id.progressBar1)).getProgress());
	}

	@Test
	public void failingNetworkShowsNoData() throws Exception {
		server.failing = true;
		main = start(MainActivity.class, new Intent());
		View noData = main.findViewById(R.id.tv_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.lin_content).getVisibility());
		waitForToast("网络异常请稍后再试");
	}

	@Test
	public void pullDownReloadsFromPageOneWithAds() throws Exception {
		openHome();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
		// The ad request count is taken before the pull, so exactly one more request proves the
		// reload went back to page one with the ads.
		int asked = server.hits.get("api/index/advertisment");
		// Buying 2 of the first product changes its saleSum, which lets the wait below tell the
		// fresh page from the old one.
		buy("13800000003", 0, 2);
		// Dragging from y 20 down to 400 pulls from the top. Child 0 of the pull view is the
		// header indicator, shown while refreshing and hidden again once the load ends and 600 ms
		// have passed.
		drag(pull, 100, 20, 100, 400);
		View indicator = pull.getChildAt(0);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		waitUntil(() -> server.hits.get("api/index/advertisment") == asked + 1);
		waitUntil(() -> grid.getAdapter().getCount() == 4 && ((ProductMode) grid.getAdapter().getItem(0)).saleSum == 2);
		pass(600);
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void pullUpAppendsTheNextPageThenSaysNoMore() throws Exception {
		openHome();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
		ScrollView scroll = pull.getRefreshableView();
		// Scrolling to the content's full height puts the view at its end, which a pull from the
		// bottom needs; dragging from 400 up to 20 then asks for the next page, growing the grid
		// from 4 to 6.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(pull, 100, 400, 100, 20);
		waitUntil(() -> grid.getAdapter().getCount() == 6);
		pass(600);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(pull, 100, 400, 100, 20);
		// The second page was the last, so the next pull only gets the no-more toast and the count
		// stays at 6.
		waitForToast("没有更多了");
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void tappingAProductOpensItsDetail() throws Exception {
		openHome();
		// Position 1 is the cooker. The intent carries the whole ProductMode as well as its itemID
		// and period.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), intent.getComponent().getClassName());
		ProductMode mode = (ProductMode) intent.getSerializableExtra("ProductMode");
		assertEquals("电饭煲", mode.itemName);
		assertEquals(mode.itemID, intent.getStringExtra("itemID"));
		assertEquals(1, intent.getIntExtra("salePeriods", 0));
	}

	@Test
	public void pullUpRefreshesOnlyWhenTheModeIncludesIt() {
		PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
		// Measuring and laying out at 300 by 400 gives the bare list a real size, so the drag
		// coordinates fall inside it.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 400);
		// A one-element array lets the anonymous listener increment a counter declared here.
		final int[] ups = new int[1];
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				ups[0]++;
			}
		});
		// When pulls come only from the start, an upward drag must not fire onPullUpToRefresh;
		// with BOTH, the same drag fires it exactly once.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		drag(list, 100, 380, 100, 20);
		assertEquals(0, ups[0]);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		drag(list, 100, 380, 100, 20);
		assertEquals(1, ups[0]);
		assertFalse(ups[0] > 1);
		assertTrue(list.getRefreshableView() != null);
	}
}
