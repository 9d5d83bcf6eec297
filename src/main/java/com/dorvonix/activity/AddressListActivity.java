/*
 * Shows the signed-in member's delivery addresses in a pull-to-refresh list and lets the user add,
 * edit, delete or mark one as default. Every change goes through a server request whose reply
 * lands on a handler, and a successful delete or default change triggers a fresh fetch of the
 * whole list. Fetch replies run through netHandler, which refills the one shared list that the
 * adapter was built with. A broadcast with the action "updateaddresslist" also triggers a refetch
 * while the activity is alive.
 */
package com.dorvonix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorvonix.adapter.LV_AddressList_Adapter;
import com.dorvonix.adapter.LV_AddressList_Adapter.DelListener;
import com.dorvonix.adapter.LV_AddressList_Adapter.EditListener;
import com.dorvonix.adapter.LV_AddressList_Adapter.SetDefListener;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.mode.AddressModeList;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetAddressListManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseListActivity implements OnItemClickListener, OnRefreshListener2<ListView>, OnClickListener {

    /**
     * Holds the rows on screen; it is refilled in place, never reassigned, because the adapter
     * keeps this same reference.
     */
    List<AddressMode> list = new ArrayList<AddressMode>();
    LV_AddressList_Adapter adapter = null;

    /**
     * The adapter calls this for a row's delete action, which sends a server delete for that
     * address.
     */
    DelListener dellistener = new DelListener() {
        @Override
        public void del(AddressMode mode) {
            DelAddress(mode);
        }
    };

    /**
     * isChecked is ignored here, so both checking and unchecking send a request that sets this
     * address as default.
     */
    SetDefListener setdefaultlistener = new SetDefListener() {
        @Override
        public void setDefault(AddressMode mode, boolean isChecked) {
            SetDefault(mode);
        }
    };

    /**
     * Opens the same form used for adding, passing the address id so that form can tell an edit
     * from a new entry.
     */
    EditListener editlistener = new EditListener() {
        @Override
        public void Edit(AddressMode mode) {
            Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
            intent.putExtra("addressid", mode.id);
            startActivity(intent);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityManager.getInstance().addActivity(this);
        setTitle("地址管理");
        setLeftMenu("返回", R.drawable.back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The limit uses the count from the last successful fetch: with 5 rows a tap only shows a
        // failure toast, and with 4 it opens the form without an addressid extra.
        addRightTextButton(0, "添加", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five delivery addresses are allowed
                if (list.size() >= 5) {
                    XToast.getInstance().ShowToastFail("收货地址最多5个请删除后再添加");
                } else {
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        broadcase = new UpdateBroadCast();

        IntentFilter filter = new IntentFilter();
        filter.addAction("updateaddresslist");
        registerReceiver(broadcase, filter);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void initUI() {
        super.initUI();
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh can stay empty.
        pullListView.setMode(Mode.PULL_FROM_START);
        pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(10);

        // The adapter gets the same list object that netHandler later clears and refills.
        adapter = new LV_AddressList_Adapter(this, list);
        adapter.setDellistener(dellistener);
        adapter.setEditlistener(editlistener);
        adapter.setSetdeflistener(setdefaultlistener);

        pullListView.setAdapter(adapter);
        // First load of the list, started when the UI is built.
        getAddressList();
    }

    @Override
    public void findViews() {
    }

    @Override
    public void setViewListener() {
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {

    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getAddressList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    public void onRefreshCom() {
        // The 500 ms delay lets the refresh header settle before it is hidden, even when the reply
        // comes back at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Always sends isDefault "Y" for the given address id, and the server decides what happens to
     * the previous default.
     */
    public void SetDefault(AddressMode mode) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("memberID", "" + user.id);
            params.put("id", mode.id);
            params.put("isDefault", "Y");

            // Shares delHandler with DelAddress, since both only need a success flag followed by a
            // refetch.
            GetObjManager manager = new GetObjManager("/markertCorade/memberApi/update/saveAddress?", delHandler, params, null, true);

            manager.get();
            showProgress("", true, 30000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes by member id and address id; the row stays on screen until the refetch after a
     * successful reply replaces the list.
     */
    public void DelAddress(AddressMode mode) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("memberID", "" + user.id);
            params.put("id", mode.id);

            GetObjManager manager = new GetObjManager("/markertCorade/memberApi/delAddress?", delHandler, params, null, true);

            manager.get();
            showProgress("", true, 30000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success it reloads the list instead of editing rows locally, so the order and the default
     * mark always match the server.
     */
    Handler delHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgress();
            if (msg.what == HttpBaseManager.NET_COME) {
                BaseMode mode = (BaseMode) msg.obj;
                if (mode.flag) {
                    getAddressList();
                } else {
                    XToast.getInstance().ShowToastFail(mode.msg);
                }
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                XToast.getInstance().ShowToastFail("网络异常请稍后再试");
            }
        }

    };

    /**
     * Requests every address for the current member; the reply arrives on netHandler.
     */
    public void getAddressList() {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("memberID", "" + user.id);

            GetAddressListManager manager = new GetAddressListManager(netHandler, params, null, true);
            manager.get();
            showProgress("", true, 30000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the progress and ends the pull-refresh animation first, so both close even when the
     * request fails.
     */
    Handler netHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgress();
            onRefreshCom();
            if (msg.what == HttpBaseManager.NET_COME) {
                AddressModeList mode = (AddressModeList) msg.obj;
                if (mode.flag) {
                    // Clearing before adding means a reply with an empty list leaves the screen
                    // empty rather than keeping stale rows.
                    list.clear();
                    list.addAll(mode.list);
                    // Sorting relies on AddressMode's natural ordering, so it must be Comparable.
                    Collections.sort(list);
                    adapter.notifyDataSetChanged();

                } else {
                    XToast.getInstance().ShowToastFail(mode.msg);
                }
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                XToast.getInstance().ShowToastFail("网络异常请稍后再试");
            }
            // This runs after success and failure alike, so a failed refresh keeps the earlier
            // rows and leaves the empty label hidden.
            if (list.size() <= 0) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }
        }
    };



    @Override
    public void addFragment() {

    }

    private UpdateBroadCast broadcase;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcase);
    }

    /**
     * Any broadcast carrying this action reloads the list from the server.
     */
    public class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateaddresslist")) {
                getAddressList();
            }
        }
    }

}
