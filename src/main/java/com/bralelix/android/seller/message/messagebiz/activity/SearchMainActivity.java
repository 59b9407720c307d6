/*
 * Hosts the global search fragment and, when a result is chosen, opens the message search inside
 * that result's session. onCreate sets the layout, reuses or adds the fragment in the container,
 * then installs a listener. Only results of search type 1 lead to another screen.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.search.bean.SearchItemInfo;
import com.bralelix.android.seller.message.msg.search.fragments.SearchMainFragment;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class SearchMainActivity extends AbsBaseActivity {
    private static transient ISurgeon $surgeonFlag;

    public SearchMainFragment fragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1392087232")) {
            surgeon.surgeon$dispatch("-1392087232", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(ResourceIdsPrimary.layoutSearch);
        refreshWindowStyle();
        // Reusing an already attached fragment avoids stacking a duplicate after recreation; the
        // listener below is installed in either case.
        fragment = (SearchMainFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment == null) {
            fragment = new SearchMainFragment();
            getSupportFragmentManager().beginTransaction().add(ResourceIds.fragmentContainer, fragment).commit();
        }

        fragment.setListener(new SearchMainFragment.OnSearchItemListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemSelected(SearchItemInfo info, String key) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1011015556")) {
                    surgeon.surgeon$dispatch("-1011015556", new Object[]{this, info, key});
                    return;
                }
                // A null pick is ignored.
                if (null == info) return;

                // Search type 1: open the message search within the picked session
                if (1 == info.getSearchType()) {

                    // These three extra keys must match the ones SearchMessageActivity reads in
                    // onCreate. The session id is the result's item id, and the typed key is
                    // passed on so the next screen searches that session with it.
                    Intent intent = new Intent();
                    intent.putExtra("req_search_message_sessionid_key"
                            , info.getSearchItemId()
                    );
                    intent.putExtra("req_search_message_searchkeykey"
                            , key);
                    intent.putExtra("req_search_message_search_nickname_key", info.getNickName());
                    intent.setClass(SearchMainActivity.this, SearchMessageActivity.class);
                    // Results of any other search type fall through without starting anything.
                    startActivity(intent);
                }
            }
        });
    }
}
