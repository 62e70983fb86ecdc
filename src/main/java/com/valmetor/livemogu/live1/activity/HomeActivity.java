package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.views.customviews.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen after log in: the tabs over a bar of tab buttons. A tab is added the first time it
 * is shown and then hidden and shown, so the tabs hear onHiddenChanged.
 */
public class HomeActivity extends BaseFragmentActivity {

    public static HomeActivity instance;
    private final List<Fragment> tabs = new ArrayList<>();
    private LinearLayout tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        instance = this;
        tabHost = (LinearLayout) findViewById(R.id.home_tabs);
        // One line a tab, in this order (Ttjd's cart action switches to tab 2, the orders)
        addTab("微聊", new FragmentChatList());
        addTab("商品", new FragmentGoods());
        addTab("订单", new FragmentOrder());
        switchTab(0);
    }

    private void addTab(String title, Fragment fragment) {
        final int index = tabs.size();
        tabs.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.home_tab, tabHost, false);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(index);
            }
        });
        tabHost.addView(tab);
    }

    public void switchTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment tab = tabs.get(i);
            if (i == index) {
                if (tab.isAdded()) {
                    ft.show(tab);
                } else {
                    ft.add(R.id.home_content, tab);
                }
            } else if (tab.isAdded()) {
                ft.hide(tab);
            }
            tabHost.getChildAt(i).setSelected(i == index);
        }
        ft.commitNow();
    }

    public void hideTabHost(boolean hide) {
        tabHost.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
