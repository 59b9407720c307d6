/*
 * One page of the growth list, bound to a TabBean title and an optional row of inner tabs.
 * renderData stores the latest GrowthListBean. It builds the inner tab titles once and rebuilds
 * the challenge container with a new GrowthItemView for each challenge. Tapping an unlocked card
 * opens the challenge detail. The query parameters combine the title key with the selected inner
 * tab. Picking a tab asks the activity to query again. A local sign-up event hides the button on
 * the matching card.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import seller.common.app.core.home.R;
import seller.common.app.core.framework.event.bus.LocalEventManager;

import com.global.seller.center.home.growthcenter.ChallengeDetailActivity;
import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.bean.GrowthListBean;
import com.global.seller.center.home.growthcenter.bean.TabBean;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class GrowthListFragment extends AbsBaseFragment implements ILocalEventCallback {
    private IGrowthListActivityView activityView;
    private GrowthListAdapter adapter;

    private CommonTabLayout tabLayout;
    private View noDataView;
    private LinearLayout challengeContainer;

    /**
     * An index into tabs that starts at 0 and is updated when an inner tab is picked.
     */
    private int selectedIndex = 0;
    private ArrayList<TabBean> tabs;

    private TabBean selectedTab;
    private boolean loaded = false;
    private GrowthListBean listBean;

    /**
     * setSelectedTab must run before this is called, because selectedTab.key is always read. The
     * tab key is added only when tabs is loaded and the index is in range. For example, with 3
     * tabs and index 1, the result is title plus tabs[1].key, and before the first render it holds
     * the title alone.
     */
    public HashMap<String, String> getQueryParams() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("title", selectedTab.key);
        if (tabs != null && tabs.size() > selectedIndex) {
            params.put("tab", tabs.get(selectedIndex).key);
        }
        return params;
    }

    public void renderData(GrowthListBean bean) {
        // The bean is stored before the checks, so a bean that arrives before the views exist is
        // kept and rendered by onCreateView.
        this.listBean = bean;
        if (bean == null) {
            return;
        }
        if (tabLayout == null || challengeContainer == null) {
            return;
        }
        // The inner tabs are set only from the first bean that carries them. Tabs in later beans
        // are ignored.
        if (this.tabs == null && bean.tabs != null) {
            tabLayout.setVisibility(View.VISIBLE);
            this.tabs = bean.tabs;
            String[] titleText = new String[tabs.size()];
            for (int index = 0; index < tabs.size(); index++) {
                titleText[index] = tabs.get(index).label;
            }
            tabLayout.setTitles(titleText);
        }

        // Each render discards the old cards and builds new ones, so state kept only in a card
        // view does not survive a render.
        challengeContainer.removeAllViews();
        if (bean.challenges != null && bean.challenges.size() != 0) {
            noDataView.setVisibility(View.GONE);
            for (int i = 0; i < bean.challenges.size(); i++) {
                GrowthItemView itemView = new GrowthItemView(getContext());
                itemView.setGrowthItemData(bean.challenges.get(i));
                challengeContainer.addView(itemView);

                // The bean is kept on the card so the click handler and onEvent can read it back.
                itemView.setTag(bean.challenges.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!((GrowthBlockBean) v.getTag()).lock) {
                            Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);
                            // The int id is widened to long before it is put in the intent extra.
                            intent.putExtra("challengeId", (long) ((GrowthBlockBean) v.getTag()).id);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // This is reached only after views exist, even with no challenges. The activity then stops
        // querying this page when it is selected again.
        loaded = true;
    }

    public void appendChallenges(ArrayList<GrowthBlockBean> challenges) {
        // This always goes to the adapter. The card list is rebuilt with the added challenges only
        // when a bean has already been stored.
        adapter.addData(challenges, false);
        if (listBean != null && challenges != null) {
            if (listBean.challenges == null) {
                listBean.challenges = new ArrayList<>();
            }
            listBean.challenges.addAll(challenges);
            renderData(listBean);
        }
    }

    public boolean isLoaded(){
        return this.loaded;
    }

    public void setActivityView(IGrowthListActivityView iView) {
        this.activityView = iView;
    }

    public void setSelectedTab(TabBean tab) {
        this.selectedTab = tab;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_growth_list, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        noDataView = rootView.findViewById(R.id.no_data_view);
        challengeContainer = rootView.findViewById(R.id.container_growth);
        adapter = new GrowthListAdapter(getContext());

        // The fragment registers here and unregisters in onDestroy. The stored bean is then
        // rendered because the views now exist.
        LocalEventManager.getInstance().register(this);
        renderData(listBean);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventManager.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage == null) {
            return;
        }
        // sign-up notification carrying the challenge id
        if (localMessage.getCode() == 17) {
            try {
                // A message that is not a number throws here, and the catch below skips the whole
                // event.
                int challengeId = Integer.parseInt(localMessage.getMessage());
                for (int index = 0; index < challengeContainer.getChildCount(); index++) {
                    if (challengeContainer.getChildAt(index).getTag() != null) {
                        // Every card whose bean has the matching id is updated, not just the first
                        // one.
                        if (((GrowthBlockBean) challengeContainer.getChildAt(index).getTag()).id == challengeId) {
                            ((GrowthItemView) challengeContainer.getChildAt(index)).notifySignUp();
                        }
                    }
                }
            } catch (Exception ex) {

            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The index is stored before getQueryParams reads it. The activity sends the
                // response to whichever page was current when the request was sent.
                selectedIndex = position;
                adapter.cleanData();
                activityView.refreshData(getQueryParams());
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    @Override
    public String getEventType() {
        return "growth_center";
    }
}
