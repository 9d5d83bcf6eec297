/*
 * Activity with a title bar that adds a pull-to-refresh list layout to its content. After the
 * layout is added, it looks up the list, the title, the bottom bar and the empty-data views,
 * styles the list divider, and hides the in-list title bar. Subclasses fill the list.
 */
package com.dorvonix.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

public abstract class BaseListActivity extends TitleActivity {

    public PullToRefreshListView pullListView;
    public TextView title_bar_title;
    public View title_listview_fragment;
    public RelativeLayout re_bottom;
    public TextView tv_no_data;
    private View subview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subview = View.inflate(getContext(), R.layout.fragment_refresh_listview, null);
        // The layout has to be attached before the findViewById calls below, or they return null.
        addContentView(subview);
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        title_bar_title = (TextView) findViewById(R.id.title_bar_title);
        title_listview_fragment = findViewById(R.id.title_listview_fragment);
        re_bottom = (RelativeLayout) findViewById(R.id.re_bottom);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        // Opaque light-grey divider, 1 pixel high, between list rows.
        pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(1);

        // Hidden by default; the title bar view is shown only when code makes it visible.
        title_listview_fragment.setVisibility(View.GONE);
    }
}
