/*
 * Tab host for plan pages: the intent extras supply a title and a list of DXTabData, each tab
 * becomes a DXP4PPlanFragment built from that tab's args, and a ViewPager with a TabLayout
 * switches between them while each selection is tracked. Plan fragments call back into
 * applyNavigationBar to put a right button on the shared title bar; tapping it either shows a
 * local alert built from the item's args or opens the action URL as a page.
 */
package com.alibaba.aliexpress.seller.p4p;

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

import shared.seller.res.android.app.main.values.AppResources;
import shared.foundation.base.common.ui.statusbar.StatusBarHelper;
import shared.foundation.base.common.framework.track.SessionUtil;
import shared.widget.view.titlebar.action.TextAction;

import com.alibaba.aliexpress.seller.p4p.entity.DXTabData;
import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXP4PPlanActivity extends AbsBaseActivity {
    private static final String TITLE_KEY = "title";
    private static final String CONFIRM_MSG_KEY  = "confirmMsg";
    /**
     * Action URL that means "show an alert dialog" instead of opening a page; see
     * onRightActionClick.
     */
    private static final String ALERT_URL = "/aep4p/showAlert";

    private String title;
    private List<DXTabData> tabList;

    private PlanPagerAdapter pagerAdapter;
    private LazadaTitleBar titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextAction rightAction;

    /**
     * Creates one fragment per tab on demand and caches it by position, so later getItem calls for
     * the same index return the same instance.
     */
    public static class PlanPagerAdapter extends FragmentPagerAdapter {
        private List<DXTabData> tabList;
        private SparseArray<Fragment> fragmentCache;
        public PlanPagerAdapter(FragmentManager fm, List<DXTabData> tabs) {
            super(fm);
            tabList = tabs;
            fragmentCache = new SparseArray<>();
        }

        @Override
        public int getCount() {
            // A null tab list gives zero pages, so the pager shows nothing.
            return tabList == null ? 0 : tabList.size();
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = fragmentCache.get(i);
            if (fragment == null){
                fragment = DXP4PPlanFragment.newInstance(tabList.get(i).args);
                fragmentCache.put(i, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).title;
        }
    }

    private void trackPageSelected(int position){
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(position));
        // Each selection is logged both as a tab click and as an appearance of the plan page, with
        // the zero-based tab index under "index".
        SessionUtil.trackClick("Page_P4PPlanPage", "Page_P4PPlanTab_PlanTabClick", map);
        SessionUtil.trackAppear("Page_P4PPlanPage", "Page_P4PPlanPage_appear", map);
    }

    public LazadaTitleBar getTitleBar() {
        return titleBar;
    }

    public void applyStatusBarStyle(){
            StatusBarHelper.apply(this);
    }

    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem){
        if (TextUtils.equals(ALERT_URL, rightItem.actionUrl)){
            showAlertDialog(rightItem);
        } else {
            QAPInstance.getInstance()
                    .openPage(this, rightItem.actionUrl);
        }
    }

    /**
     * Shows nothing when the item has no args or the args lack a non-empty "title"; "confirmMsg"
     * supplies the positive button label, and that button only closes the dialog.
     */
    public void showAlertDialog(NavigationBarData.RightItem rightItem){
        JSONObject params = rightItem.args;
        if (params == null){
            return;
        }
        String title = params.getString(TITLE_KEY);
        if (TextUtils.isEmpty(title)){
            return;
        }
        String confirm = params.getString(CONFIRM_MSG_KEY);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setMessage(title);
        Dialog dialog = builderSingle.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        builderSingle.setPositiveButton(confirm, null);
        builderSingle.show();
    }

    public void applyNavigationBar(NavigationBarData data){
        LazadaTitleBar titleBar = getTitleBar();
        if (data.title != null){
            titleBar.setTitle(data.title);
        }
        // Removing the previous button first keeps a single right button when several fragments or
        // refreshes apply their bar data.
        if (rightAction != null){
            titleBar.removeAction(rightAction);
        }
        final NavigationBarData.RightItem rightItem = data.rightItem;
        // No button is added unless title and action URL are both set; the earlier button is
        // already gone, so the bar ends with none.
        if (rightItem == null || rightItem.title == null || rightItem.actionUrl == null){
            return;
        }
        rightAction= new TextAction(rightItem.title);
        titleBar.addRightAction(rightAction);
        rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionClick(v, rightItem);
            }
        });
    }

    /**
     * Without extras, title and tabList stay null and initViews sets no pager adapter.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
            // Unchecked cast: the "tabKeyList" extra is expected to hold a serializable List of
            // DXTabData.
            tabList = (List<DXTabData>) bundle.getSerializable("tabKeyList");
        }
    }

    public void initViews() {
        // The loading indicator is hidden by a plan fragment, through dismissLoading, when its
        // view model posts on observer 3.
        showLoading();
        titleBar = findViewById(AppResources.IdResources.title_bar);
        tabLayout = findViewById(AppResources.IdResources.tab_layout);
        viewPager = findViewById(AppResources.IdResources.view_pager);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        if (this.title != null) {
            titleBar.setTitle(this.title);
        }
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(), tabList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                trackPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        for (int i = 0; i < tabList.size(); i++) {
            DXTabData data = tabList.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(data.title);
            tabLayout.addTab(tab);
        }
        // With autoRefresh false, later changes to the adapter's data set do not rebuild the tabs.
        tabLayout.setupWithViewPager(viewPager, false);
        // ViewPager does not call onPageSelected for the initial page, so the first tab is tracked
        // here by hand.
        trackPageSelected(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initData must run first
        // because initViews reads title and tabList.
        setContentView(AppResources.LayoutResources.dx_p4p_fragment_tabs_layout);
        initData();
        initViews();
        applyStatusBarStyle();
    }


    @Override
    public String getUTPageName() {
        return "Page_P4PPlanTab";
    }

    @Override
    public String getPageName() {
        return "P4PPlanTab";
    }
}
