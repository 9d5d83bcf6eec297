/*
 * Shows a two-page, full-screen introduction with scrolling turned off and opens MainActivity when
 * the second page is tapped. The slider is given two resource-style strings, but the images shown
 * come from displayImage, which picks a drawable by page position.
 */
package com.dorvonix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorvonix.widget.ImageSliperView;
import com.ralrodex.yyg.R;

import java.util.ArrayList;

public class FirstUseActivity extends Activity implements Handler.Callback  {
	Context context;

	private ImageSliperView ad_view;

	private ImageSliperView.ImageCycleViewListener mAdCycleViewListener = new ImageSliperView.ImageCycleViewListener() {

		public void onImageClick(int position, View imageView) {
			// Only position 1, the last page, opens MainActivity and closes this screen; taps on
			// page 0 are ignored.
			if (position == 1) {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
				overridePendingTransition(R.anim.activity_close_anim_x_bounce,R.anim.activity_back_close_anim_x_bounce);
				FirstUseActivity.this.finish();
			}
		}

		public void displayImage(String imageURL, ImageView imageView,int position) {
			// The URL argument is ignored; any position other than 0 or 1 leaves the image
			// unchanged.
			switch (position) {
			case 0:
				imageView.setImageResource(R.drawable.first1);
				break;
			case 1:
				imageView.setImageResource(R.drawable.first2);
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
			context = this;
			setContentView(R.layout.activity_first_sliper);
			ad_view = (ImageSliperView) findViewById(R.id.ad_view);
			ad_view.setCanscroll(false);
			ArrayList<String> mImageUrl = new ArrayList<String>();
			mImageUrl.add("drawable://2130837585");
			mImageUrl.add("drawable://2130837586");
			ad_view.setImageResources(mImageUrl, mAdCycleViewListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false means no message is consumed here.
		return false;
	}
}
