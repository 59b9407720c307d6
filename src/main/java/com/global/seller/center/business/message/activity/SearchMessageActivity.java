/*
 * Searches messages within one session. The session id, search key and nickname arrive as intent
 * extras, and the search starts only after SearchMessageFragment reports that it finished
 * initializing. Tapping a result opens MessageListActivity for the other party of that message and
 * passes the tapped message's id.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import shared.platform.app.core.module.message.R;
import shared.platform.app.core.module.message.account.helper.AccountHelper;
import shared.platform.app.core.framework.config.tutorial.TutorialConfigManager;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.fragments.SearchMessageFragment;

import java.util.HashMap;

public class SearchMessageActivity extends AbsBaseActivity {

    /**
     * Intent extra keys shared with SearchMainActivity, which fills them when it opens this
     * screen.
     */
    public static final String SESSION_ID_KEY = "req_search_message_sessionid_key";
    public static final String SEARCH_KEY_KEY = "req_search_message_searchkeykey";
    public static final String NICKNAME_KEY = "req_search_message_search_nickname_key";

    private SearchMessageFragment messageFragment;
    private String sessionId;
    private String searchKey;
    private String nickName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        setupActionBar();

        // 获取参数
        sessionId = getIntent().getStringExtra(SESSION_ID_KEY);
        searchKey = getIntent().getStringExtra(SEARCH_KEY_KEY);
        nickName = getIntent().getStringExtra(NICKNAME_KEY);

        messageFragment = (SearchMessageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (messageFragment == null) {
            messageFragment = new SearchMessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, messageFragment).commitAllowingStateLoss();
        }
        messageFragment.setEventListener(new SearchMessageFragment.OnFragmentEventListener() {
            @Override
            public void onFragmentInitFinish() {
                // Starting the search from this callback, rather than right after the commit,
                // means the fragment is already initialized when the search runs.
                messageFragment.startSearch(sessionId, nickName, searchKey);
            }

            @Override
            public void onSearchItemClicked(SearchMessageDTO messageDTO) {

                String fromAccountId = messageDTO.getFromAccountId();
                String toAccountId = messageDTO.getToAccountId();
                int fromAccountType = messageDTO.getFromAccountType();
                int toAccountType = messageDTO.getToAccountType();

                // The peer is chosen by comparing the current account's type with the sender's
                // type; equal types are treated as the current account being the sender, so the
                // receiver becomes the peer. For example, with own type 1, from type 1 and to type
                // 2, accountId becomes toAccountId and accountType becomes 2; with from type 2 the
                // sender is kept. Only account types are compared, never ids.
                int accoutType = TutorialConfigManager.getInstance().getAccountService().getAccountType(AccountHelper.getAccountKey());
                String messageId = messageDTO.getMessageId();

                String chatUserAccountId = fromAccountId;
                int accountType = fromAccountType;
                if (accoutType == fromAccountType) {
                    chatUserAccountId = toAccountId;
                    accountType = toAccountType;
                }
                Intent intent = new Intent(SearchMessageActivity.this, MessageListActivity.class);
                intent.putExtra("accountType", accountType);// 对方的账户类型
                intent.putExtra("accountId", chatUserAccountId);// 对方的id
                intent.putExtra("locateMessageId", messageId);

                HashMap<String, String> ext = new HashMap<>();
                ext.put("fromCode", "1");
                // The ext map travels as a Serializable HashMap extra under sendMessageExt,
                // carrying fromCode "1".
                intent.putExtra("sendMessageExt", ext);
                startActivity(intent);
            }
        });
    }

}
