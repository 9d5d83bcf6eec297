/*
 * Builds the sliding side menu as a scrollable fragment: initView wraps the fragment_slidermenu
 * layout in the scroll container from FragmentScrollView, and initUI hides the pull view's header
 * and footer. Clicks on login_layout reach onClick. updateUI runs from both initUI and onResume,
 * so the menu refreshes each time it is shown. ClearCache clears the image and HTTP caches off the
 * main thread while a progress indicator is displayed.
 */
package com.dorvonix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvonix.base.FragmentScrollView;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

/**
 * 侧滑Fragment 用于侧滑列表
 */

public class LeftSlidingMenuFragment extends FragmentScrollView implements View.OnClickListener {

    private RelativeLayout login_layout;

    @Override
    public void findViews() {
        // setViewListener uses this field, so findViews has to run before it.
        login_layout= (RelativeLayout)rootView.findViewById(R.id.login_layout);
    }

    private void HideView(View v){
        // GONE also removes the view from layout, unlike INVISIBLE, which keeps its space.
        v.setVisibility(View.GONE);
    }
    


    @Override
    public void initUI() {
        super.initUI();
        pullview.hideHeader();
        pullview.hideFooter();

        updateUI();
    }

    @Override
    public void setViewListener() {
        login_layout.setOnClickListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {
    }

    @Override
    public void updateUI() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=super.createRootView(inflater);
        View scrollview_container = inflater.inflate(R.layout.fragment_slidermenu, null);
        super.addScrollViewContainer(scrollview_container);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the exact login_layout view matches.
        if(v== login_layout){


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * 后台清理图片及网络缓存
     */
    private class ClearCache extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // onPreExecute and onPostExecute run on the main thread, so the progress indicator is
            // shown and hidden there while doInBackground does the clearing.
            LeftSlidingMenuFragment.this.getTAIF().showProgress("清理中...", true, 120000L);
        }

        @Override
        protected String doInBackground(String... params) {
            NM.getInstance().getNwif().clearImageDiscCache();
            NM.getInstance().getNwif().clearImaegMemoryCache();
            NM.getInstance().getNwif().clearHttpCache();
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
            LeftSlidingMenuFragment.this.getTAIF().hideProgress();
            XToast.getInstance().ShowToastSuc("清理完成");
        }

        @Override
        protected void onCancelled() {
        }
    }

}
