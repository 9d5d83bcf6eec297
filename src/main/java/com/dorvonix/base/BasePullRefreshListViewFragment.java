/*
 * Fragment that shows a single pull-to-refresh list, with an optional title bar above it.
 * findViews looks up the list and title views and styles the divider. setViewListener registers
 * the fragment as the refresh listener in both directions. Each pull only ends the refresh
 * animation after 500 ms, so subclasses have to override the pull callbacks to load data.
 */
package com.dorvonix.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;

/**
 * 此处进一步封装，所有携带单独一个PullListView的子类fragment直接集成此
 *
 */
public class BasePullRefreshListViewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView pullListView;
    public View title_listview_fragment;
    public TextView title_bar_title;
    public TextView tv_no_data;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_listview, null);
        return rootView;
    }

    public void findViews() {
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_listview);
        title_bar_title = (TextView) rootView.findViewById(R.id.title_bar_title);
        title_listview_fragment = rootView.findViewById(R.id.title_listview_fragment);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

        // Light-grey divider, 1 pixel high; the title bar starts hidden.
        pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(1);

        title_listview_fragment.setVisibility(View.GONE);
    }

    public void setTilteBarName(String sTitle) {
        // The bar height is 7.2% of the screen height; for example, SH 1920 gives (int)138.24 =
        // 138 pixels.
        title_listview_fragment.getLayoutParams().height = (int) (MyApplication.curApp().getSH() * 0.072f);
        title_listview_fragment.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns a null title into the text "null".
        title_bar_title.setText("" + sTitle);
    }

    @Override
    public void setViewListener() {
        // Needs findViews to have run first so that pullListView is set; BaseFragment guarantees
        // this order.
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void intentData(Bundle savedInstanceState) {

    }

    @Override
    public void updateUI() {

    }

    private void onRefreshCom() {
        // Posted through the TitleActivity handler, so the host must be a TitleActivity. The delay
        // keeps the refresh indicator visible for half a second.
        this.getTAIF().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshCom();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshCom();
    }
}
