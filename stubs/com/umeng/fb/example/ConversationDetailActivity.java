package com.umeng.fb.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.fb.fragment.FeedbackFragment;

/**
 * Stand-in for the umeng feedback example's detail screen: one FeedbackFragment for the
 * "conversation_id" extra.
 */
public class ConversationDetailActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id")))
					.commit();
		}
	}
}
