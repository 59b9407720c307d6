/*
 * Tabbed plan list. onCreate reads a title and a serialized list of DXTabData from the intent
 * extras, adds one tab per entry, and sets a ViewPager whose adapter builds a DXP4PPlanFragment
 * from each tab's args. Each page shown is tracked: index 0 at setup, then every selected page.
 * applyNavigationBar fills the title view; its right action shows an alert built from the item's
 * args when actionUrl is "/aep4p/showAlert", and otherwise navigates to that URL. If no tab list
 * arrives, no adapter is set and nothing is tracked.
 */
package com.bralelix.android.seller.p4p.business;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.entity.DXTabData;
import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.view.P4PTitleView;
import com.bralelix.framework.AlgBaseActivity;
import com.bralelix.service.nav.Nav;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pagetrack.PageTracker;
import resources.P4pIdRes;
import resources.P4pLayoutRes;
import setup.P4pInit;
import app.monitor4.TrackUtil;

/**
 * P4P的计划类型列表界面。当标题右按钮是提示框时，触发点击事件，弹出包含两个栏目的Alert框
 * <ul>
 *     <li>栏目说明文</li>
 *     <li>一个确定按钮，点击后关闭Alert框。</li>
 * </ul>
 */
public class DXP4PPlanActivity extends AlgBaseActivity {
    public ViewPager viewPager;
    /**
     * Null when the intent has no "tabKeyList"; setupViews then skips the adapter and the tabs.
     */
    public List<DXTabData> tabList;
    public String title;
    public PlanPagerAdapter adapter;
    public TabLayout tabLayout;
    public P4PTitleView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(P4pLayoutRes.planActivity);
        P4pInit.init(this);
        readIntentExtras();
        setupViews();
        initServices();
    }

    /** 初始化依赖的服务 */
    public void initServices() {
        PageTracker.init(this);
    }

    /** 初始化参数 */
    public void readIntentExtras() {
        // With no extras, title and tabList both stay null.
        Bundle e = getIntent().getExtras();
        if (e != null) {
            this.title = e.getString("title");
            // getSerializable returns null when the key is missing, which leaves tabList null.
            this.tabList = (List<DXTabData>)e.getSerializable("tabKeyList");
        }
    }

    /** 设置 P4P计划列表界面的标题栏、tab栏、viewPager等 */
    public void setupViews() {
        titleView = findViewById(P4pIdRes.titleView);
        titleView.bindViews();

        tabLayout = findViewById(P4pIdRes.tabLayout);
        viewPager = findViewById(P4pIdRes.viewPager);
        // Keeps up to two pages on each side of the current one, so with three tabs all their
        // fragments stay alive.
        viewPager.setOffscreenPageLimit(2);
        if (tabList != null && !tabList.isEmpty()) {
            adapter = new PlanPagerAdapter(getSupportFragmentManager(), tabList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    notifyPageSelected(DXP4PPlanActivity.this,position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            for (DXTabData tabData : tabList) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(tabData.title);
                tabLayout.addTab(tab);
            }
            // With autoRefresh false, the tabs are not rebuilt if the adapter's data changes
            // later.
            tabLayout.setupWithViewPager(viewPager, false);

            //默认第一项被选中
            reportPlanTabPage(0);
        }
    }

    public static void notifyPageSelected(DXP4PPlanActivity activity, int position) {
        // A thin static forwarder to reportPlanTabPage for the page listener.
        activity.reportPlanTabPage(position);
    }

    public final void reportPlanTabPage(int position) {
        // One map is sent with both events; for example, position 2 sends {"index": "2"} as a tab
        // click and as a page appearance.
        Map<String, String> data = new HashMap<>();
        data.put("index", String.valueOf(position));

        TrackUtil.trackButtonClick("Page_P4PPlanPage", "Page_P4PPlanTab_PlanTabClick", data);
        TrackUtil.trackCustomPageEvent("Page_P4PPlanPage", "Page_P4PPlanPage_appear", data);
    }

    @Nullable
    public P4PTitleView getTitleView() {
        return titleView;
    }

    public void onRightItemClick(final View v, final NavigationBarData.RightItem navRightItem) {
        if (navRightItem == null) {
            return;
        }
        // Only an exact match on this path opens the alert; any other actionUrl is passed to Nav.
        if (TextUtils.equals("/aep4p/showAlert", navRightItem.actionUrl)) {
            showAlertDialog(navRightItem);
        } else {
            Nav.from(this).navigate(navRightItem.actionUrl);
        }
    }

    public void showAlertDialog(final NavigationBarData.RightItem navRightItem) {
        // Nothing is shown if the item has no args or an empty "title". Otherwise "title" is the
        // message and "confirmMsg" is the button text.
        JSONObject args = navRightItem.args;
        if (args == null) {
            return;
        }
        String title = args.getString("title");
        if (TextUtils.isEmpty(title)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String confirmName = args.getString("confirmMsg");
        builder.setMessage(title);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A null listener still closes the dialog when the button is tapped, because AlertDialog
        // buttons dismiss it by default.
        builder.setPositiveButton(confirmName, null);
        builder.show();
    }

    public void applyNavigationBar(NavigationBarData navigationBarData) {
        // Null data is ignored. Back finishes this activity, and the right action passes the title
        // view and the right item to onRightItemClick.
        if (navigationBarData == null) {
            return;
        }
        P4PTitleView titleBar = getTitleView();
        if (titleBar != null) {
            String rightItemName =
                navigationBarData.rightItem != null ? navigationBarData.rightItem.title : null;
            titleBar.setupTitleBar(navigationBarData.title, rightItemName, new P4PTitleView.BackListener() {
                @Override
                public void onBack() {
                    DXP4PPlanActivity.this.finish();
                }
            }, new P4PTitleView.ActionListener() {
                @Override
                public void onAction() {
                    onRightItemClick(titleBar, navigationBarData.rightItem);
                }
            });
        }
    }

    /**
     * Caches one fragment per position in a SparseArray, so repeated getItem calls for a position
     * return the same instance.
     */
    public static class PlanPagerAdapter extends FragmentPagerAdapter {
        public List<DXTabData> tabs;

        public SparseArray<Fragment> fragmentCache;

        public PlanPagerAdapter(FragmentManager fm, List<DXTabData> tabs) {
            super(fm);
            this.tabs = tabs;
            fragmentCache = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                // The fragment is built from the args of the tab at the same index in the list.
                fragment = DXP4PPlanFragment.newInstance(tabs.get(position).args);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null tab list gives zero pages.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }
}
