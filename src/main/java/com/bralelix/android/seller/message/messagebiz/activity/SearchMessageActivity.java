/*
 * Runs a message search inside one session and opens the chat positioned at a chosen message.
 * onCreate reads the session id, search key and nickname from the intent, then attaches or reuses
 * the search fragment. The search starts only when the fragment's callback reports it is ready,
 * and it uses those stored fields. Picking a result works out which side of the conversation is
 * the peer, then launches the message list with that account and the id of the message to locate.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.bralelix.android.seller.message.msg.search.fragments.SearchMessageFragment;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.account.UserSession;
import runtime.config.ServiceLocator;

import java.util.HashMap;

public class SearchMessageActivity extends AbsBaseActivity {
    private static transient ISurgeon $surgeonFlag;

    public SearchMessageFragment fragment;
    public String sessionId;
    public String nickname;
    public String searchKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "734281492")) {
            surgeon.surgeon$dispatch("734281492", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.layoutSearch);
        refreshWindowStyle();
        // Each extra is null when absent. All three are read before the callback is installed, so
        // onReady always sees the values from this intent.
        sessionId = getIntent().getStringExtra("req_search_message_sessionid_key");
        searchKey = getIntent().getStringExtra("req_search_message_searchkeykey");
        nickname = getIntent().getStringExtra("req_search_message_search_nickname_key");
        // Reused after recreation instead of adding a second fragment to the container.
        fragment = (SearchMessageFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment == null) {
            fragment = new SearchMessageFragment();
            getSupportFragmentManager().beginTransaction().add(ResourceIds.fragmentContainer, fragment).commit();
        }
        fragment.setCallback(new SearchMessageFragment.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReady() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "542565116")) {
                    surgeon.surgeon$dispatch("542565116", new Object[]{this});
                    return;
                }
                // Started from onReady so the query runs only once the fragment has reported it is
                // ready.
                fragment.startSearch(sessionId, nickname, searchKey);
            }

            @Override
            public void onSessionPicked(SearchMessageDTO searchMessageDTO) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-77414929")) {
                    surgeon.surgeon$dispatch("-77414929", new Object[]{this, searchMessageDTO});
                    return;
                }
                String account = searchMessageDTO.getFromAccountId();
                String account2 = searchMessageDTO.getToAccountId();
                int accountType = searchMessageDTO.getFromAccountType();
                int accountType2 = searchMessageDTO.getToAccountType();
                // Only the current user's account type is compared with the sender's type, not the
                // account id.
                int currentAccountType = ServiceLocator.getInstance().getAccountConfig().getAccountType(UserSession.getMemberSeqOrGuest());
                String messageId = searchMessageDTO.getMessageId();

                // If the sender is the current account, open the chat with the receiver instead
                if (currentAccountType == accountType) {
                    // Example: with current type 2, sender type 2 and receiver type 1, the
                    // receiver is opened with type 1. If the sender's type were 1 instead, the
                    // sender is opened as it is.
                    accountType = accountType2;
                    account = account2;
                }
                Intent intent = new Intent(SearchMessageActivity.this, MessageListActivity.class);
                intent.putExtra("accountType", accountType);
                intent.putExtra("accountId", account);
                intent.putExtra("locateMessageId", messageId);
                // The extension map goes along as a HashMap extra with fromCode set to "1", for
                // the message list to read.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("fromCode", "1");
                intent.putExtra("sendMessageExt", maps);
                startActivity(intent);
            }


        });
    }

}
