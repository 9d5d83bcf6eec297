/*
 * Fragment that builds a pull-to-refresh scroll view with a LinearLayout container inside it.
 * initView inflates the root and gets the inner ScrollView, puts the fragment_scrollview_container
 * layout into it, looks up R.id.container, and then calls the addViewInContainer hook so that
 * subclasses can add their content. A title bar can be shown with setTilteBarName, and child
 * fragments are added into the same container.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrodex.yyg.R;

public class FragmentScrollView extends BaseFragment {

    public PullToRefreshScrollView pullview;
    public ScrollView mScrollView;
    /**
     * This field is separate from the private container in BaseFragment.
     */
    public LinearLayout container;
    public View title_listview_fragment;
    public TextView title_bar_title;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup scontainer, Bundle savedInstanceState) {
        rootView = createRootView(inflater);
        // ct is already set here because onCreate runs before onCreateView.
        View view = View.inflate(ct, R.layout.fragment_scrollview_container, null);
        addScrollViewContainer(view);
        // Looked up only after the inflated layout has been added to the scroll view; an earlier
        // lookup would not find it.
        container = (LinearLayout) rootView.findViewById(R.id.container);
        // The container is already set when the hook runs, so an override can call
        // addViewInContainer(View) directly.
        addViewInContainer();
        return rootView;
    }

    public View createRootView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scrollview, null);
        pullview = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        // The ScrollView can hold only one direct child, so extra views belong in container and
        // not in mScrollView.
        mScrollView = pullview.getRefreshableView();
        return rootView;
    }

    public void addScrollViewContainer(View view) {
        mScrollView.addView(view);
    }

    public void addViewInContainer(View view) {
        container.addView(view);
    }

    public void addViewInContainer() {
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    public void setTilteBarName(String sTitle) {
        // The bar takes 7.2% of the screen height, for example 138 pixels when SH is 1920.
        title_listview_fragment.getLayoutParams().height = (int) (MyApplication.curApp().getSH() * 0.072f);
        title_listview_fragment.setVisibility(View.VISIBLE);
        title_bar_title.setText("" + sTitle);
    }

    @Override
    public void findViews() {
        title_bar_title = (TextView) rootView.findViewById(R.id.title_bar_title);
        title_listview_fragment = rootView.findViewById(R.id.title_listview_fragment);

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void intentData(Bundle savedInstanceState) {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void addSubFragment(BaseFragment sub) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Adds the child fragment into R.id.container, which is the LinearLayout inside the scroll
        // view.
        transaction.add(R.id.container, sub);
        transaction.commitAllowingStateLoss();
    }
}
