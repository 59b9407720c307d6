/*
 * Hosts SearchMainFragment. When a result of search type 1 is tapped, it opens
 * SearchMessageActivity for that item with the typed search key and the item's nickname. Other
 * types and null items are ignored.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import shared.platform.app.core.module.message.R;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.fragments.SearchMainFragment;

public class SearchMainActivity extends AbsBaseActivity {

    private SearchMainFragment searchFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        setupActionBar();

        // Reuses the fragment that the fragment manager restored after recreation instead of
        // adding a second one. The listener is set on every onCreate because it captures this
        // activity instance.
        searchFragment = (SearchMainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (searchFragment == null) {
            searchFragment  = new SearchMainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment).commitAllowingStateLoss();
        }

        searchFragment.setOnFragmentEventListener(new SearchMainFragment.OnFragmentEventListener() {
            @Override
            public void onSearchItemClicked(SearchItemInfo searchItemInfo, String searchKey) {
                if (searchItemInfo == null) return;
                // search type 1 opens the message search of a single session
                if (1 == searchItemInfo.getSearchType()) {
                    Intent intent = new Intent();
                    // The item id is sent as the session id under SearchMessageActivity's own
                    // extra keys, which that activity reads back in onCreate.
                    intent.putExtra(SearchMessageActivity.SESSION_ID_KEY, searchItemInfo.getSearchItemId());
                    intent.putExtra(SearchMessageActivity.SEARCH_KEY_KEY, searchKey);
                    intent.putExtra(SearchMessageActivity.NICKNAME_KEY, searchItemInfo.getNickName());
                    intent.setClass(SearchMainActivity.this, SearchMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
