package com.umeng.fb.example;

import android.app.Activity;
import android.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the umeng feedback example's conversation list: lists the conversation ids it is
 * given (none can be fetched without umeng's servers) and reports a tapped one to the activity's
 * Callbacks.
 */
public class ConversationListFragment extends ListFragment {
	public interface Callbacks {
		void onItemSelected(String id);
	}

	private final ArrayList<String> ids = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, ids));
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		((Callbacks) getActivity()).onItemSelected(ids.get(position));
	}
}
