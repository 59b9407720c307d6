/*
 * Hosts the growth challenge pages, with one GrowthListFragment per title in a ViewPager driven by
 * a CommonTabLayout. Startup sends a challenge query with no parameters. The first response builds
 * a page for each title, makes page 0 current and renders into it. Later, selecting a page that
 * has not rendered yet queries with that page's parameters. Each response goes to the page that
 * was current when its request was sent, and cached data takes the same path as a network answer.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import seller.common.app.core.home.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.growthcenter.bean.GrowthListBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GrowthListActivity extends AbsBaseActivity implements IGrowthListActivityView {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Stays null until renderList builds the pages. queryChallenges reads it to decide where the
     * response goes.
     */
    private GrowthListFragment currentFragment;
    private CommonTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_list);
        initBaseViews();
        tabLayout = findViewById(R.id.tab_growth);
        viewPager = findViewById(R.id.vp_news);
        setupPageListener();
        initData();
    }

    @Override
    public void initData() {
        // No parameters are sent, so the server's default answer decides which titles become
        // pages.
        queryChallenges(null);
    }

    @Override
    public void refreshData(HashMap params) {
        this.queryChallenges(params);
    }

    @Override
    public void loadData(HashMap params) {

    }

    public void onNoData(){

    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because renderList fills fragments only with GrowthListFragment
                // instances.
                currentFragment = (GrowthListFragment) fragments.get(position);
                // Pages that have already rendered are not queried again, so switching back to
                // them shows their existing content.
                if (!currentFragment.isLoaded()) {
                    refreshData(currentFragment.getQueryParams());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void queryChallenges(HashMap containers) {
        showProgress();
        // The target is captured when the request is sent. A response still renders into the page
        // that asked for it, even if the user swipes away first. For example, a request sent from
        // page 1 fills page 1 after a swipe to page 2.
        final GrowthListFragment target = currentFragment;

        NetUtil.sendMtopRequest("mtop.lazada.lsms.growthcenter.challenges.query",
                containers,
                true,
                new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String api, String message, JSONObject data) {
                        hideProgress();
                        if (data != null) {
                            GrowthListBean growthListBean = JSON.parseObject(data.optString("model"),
                                    GrowthListBean.class);
                            // When there is no target yet (the first load) or parsing gives null,
                            // the result goes to renderList. renderList builds the pages, or calls
                            // onNoData for a null result.
                            if (target != null && growthListBean != null) {
                                target.renderData(growthListBean);
                            } else {
                                renderList(growthListBean);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(String api, String message, JSONObject data) {
                        hideProgress();
                        onNoData();
                    }

                    @Override
                    public void onCache(final JSONObject data) {
                        // A cached answer goes through the success path. If the network answer
                        // follows, the page renders twice, and the second render replaces the
                        // first because renderData clears the container.
                        onResponseSuccess("Cache", "cache", data);
                    }
                });
    }

    private void renderList(GrowthListBean growthListBean) {
        if (growthListBean == null) {
            onNoData();
            return;
        }
        // The pages are built only once. After that, every result skips straight to rendering into
        // currentFragment.
        if (fragments == null ||currentFragment== null) {
            if (growthListBean.titles.isEmpty()) {
                onNoData();
                return;
            }

            fragments = new ArrayList<>();
            // titles runs parallel to fragments: label i is the tab for fragment i.
            String[] titles  = new String[growthListBean.titles.size()];

            for (int index = 0; index<growthListBean.titles.size(); index++) {
                titles[index] = growthListBean.titles.get(index).label;
                GrowthListFragment listFragment = new GrowthListFragment();
                listFragment.setActivityView(this);
                listFragment.setSelectedTab(growthListBean.titles.get(index));
                fragments.add(listFragment);
            }
            // Page 0 is made current here so that this first result and later refreshes have a
            // fragment to render into.
            currentFragment = (GrowthListFragment) fragments.get(0);
            tabLayout.setViewPager(viewPager, titles, this, fragments);
        }
        // If the fragment's view does not exist yet, renderData only stores the bean, and
        // onCreateView renders it later.
        currentFragment.renderData(growthListBean);
    }
}
