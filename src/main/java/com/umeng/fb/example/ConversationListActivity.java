package com.umeng.fb.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.umeng.fb.fragment.FeedbackFragment;

/**
 * An activity representing a list of Conversations. When the layout has no
 * detail container, touching an item leads to a
 * {@link ConversationDetailActivity} representing conversation details.
 * Otherwise the activity presents the list of items and conversation details
 * side-by-side using two panes.
 * <p>
 * The list of conversations is a {@link ConversationListFragment} and the item
 * details (if present) is a {@link FeedbackFragment}.
 * <p>
 * This activity also implements the required
 * {@link ConversationListFragment.Callbacks} interface to listen for item
 * selections.
 */
public class ConversationListActivity extends FragmentActivity implements
        ConversationListFragment.Callbacks {

    /**
     * Whether or not the activity is in two-pane mode, i.e. the layout
     * contains the detail container.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Two-pane mode is chosen only by whether the inflated layout contains the detail
        // container, so the layout variant alone decides the mode.
        if (findViewById(R.id.item_detail_container) != null) {
            // If the detail container view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((ConversationListFragment) getFragmentManager().findFragmentById(
                    R.id.item_list)).setActivateOnItemClick(true);
        }
    }

    /**
     * Callback method from {@link ConversationListFragment.Callbacks}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(String id) {
        // mTwoPane is set once in onCreate; it stays false for single-pane layouts, so every
        // selection there opens a separate activity.
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by
            // replacing the detail fragment using a fragment transaction.
        	getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container, FeedbackFragment.newInstance(id))
                    .commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(this, ConversationDetailActivity.class);
            // The selected ID is passed under the key "conversation_id", and the detail activity
            // must read the same key.
            detailIntent.putExtra("conversation_id", id);
            startActivity(detailIntent);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The Up button enabled in onCreate only finishes this activity, returning to whatever is
        // beneath it on the back stack.
        case android.R.id.home:
            finish();
            return true;
        }
        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
