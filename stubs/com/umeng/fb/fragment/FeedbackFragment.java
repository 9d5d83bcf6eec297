package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain stand-in for the umeng feedback SDK's conversation screen; the conversation lives on
 * umeng's servers, which can't be had, so it shows the conversation id and that it is empty.
 */
public class FeedbackFragment extends Fragment {
	public static final String BUNDLE_KEY_CONVERSATION_ID = "conversation_id";

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setText(getArguments().getString(BUNDLE_KEY_CONVERSATION_ID) + ": 暂无反馈");
		return tv;
	}
}
