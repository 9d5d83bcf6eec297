/*
 * Hosts a ViewPager whose pages are ImageViews built by an inner adapter from a copied list of
 * URLs. The listener loads each image and receives clicks. Auto-advance uses one Runnable on a
 * Handler. startCycle always removes any pending post before deciding whether to post again, so
 * calls from setCanscroll, setImageResources and attaching never stack up timers. Detaching
 * cancels the pending step.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每页一张图，图片由监听器的displayImage加载，点击通过onImageClick回报；
 * canscroll为true时每隔几秒自动翻到下一页，用户随时可以滑动
 */
public class ImageSliperView extends FrameLayout {
	private static final long CYCLE_DELAY = 3000;

	private final ViewPager pager;
	private final Handler handler = new Handler();
	private boolean canscroll = true;
	private List<String> urls = new ArrayList<String>();
	private ImageCycleViewListener listener;

	public interface ImageCycleViewListener {
		public void displayImage(String imageURL, ImageView imageView, int position);

		public void onImageClick(int position, View imageView);
	}

	public ImageSliperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCanscroll(boolean canscroll) {
		this.canscroll = canscroll;
		startCycle();
	}

	/**
	 * 每次调用都按新的地址重建所有页
	 */
	public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
		// Copied so later changes to the caller's list cannot change the page count. The listener
		// must be non-null whenever the list has entries, because pages call it without a check.
		this.urls = new ArrayList<String>(imageUrls);
		this.listener = listener;
		// A fresh adapter each time drops the old pages.
		pager.setAdapter(new SliperAdapter());
		startCycle();
	}

	private void startCycle() {
		handler.removeCallbacks(cycle);
		// Fewer than two pages leaves nothing to rotate, and canscroll false leaves the timer
		// stopped.
		if (canscroll && urls.size() > 1) {
			handler.postDelayed(cycle, CYCLE_DELAY);
		}
	}

	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (urls.size() > 1) {
				// Wraps to the first page after the last. With 3 pages, page 2 goes to (2+1)%3 =
				// 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
				// Reposts itself. It stops only when startCycle or detaching removes it, or when
				// the list shrinks below two.
				handler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(cycle);
	}

	private class SliperAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per page, so each click reports the index of its own
					// image.
					listener.onImageClick(position, v);
				}
			});
			listener.displayImage(urls.get(position), imageView, position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
