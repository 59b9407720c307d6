/*
 * Covers both levels of the message search against the gateway: SearchMainFragment's keyword
 * search, which lists conversations, and SearchMessageActivity's list of found messages for one
 * conversation. Clicking a found message opens MessageListActivity and updates the session's view
 * time on the server. viewTime reads that time with a synchronous querySessionList request, so the
 * final wait compares server state with a timestamp taken just before the click.
 */
package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.bralelix.android.seller.message.messagebiz.activity.MessageListActivity;
import com.bralelix.android.seller.message.messagebiz.activity.SearchMessageActivity;
import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew;
import com.bralelix.android.seller.message.msg.search.fragments.SearchMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.mtop2.ApiRequest;
import app.res.ResourceIds;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/**
 * The message tab's search page finds the seller's messages with buyers that hold the keyword on
 * the local server, one row for each conversation with its count of messages found.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void searchShowsTheConversationWhoseMessagesHoldTheKeyword() throws Exception {
        gateway.signIn();
        Application app = RuntimeEnvironment.getApplication();
        LaunchEngine.getInstance().setApplication(app);
        // The first test sets up LaunchEngine, AppGlobals, dependency injection and push channels
        // itself, while the second relies on signInAndStartMessages.
        AppGlobals.setApplication(app);
        MessageSDKNew.injectDependencies();
        MessageSDKNew.registerPushChannels();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchMainFragment search = new SearchMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();

        search.titleBar.searchEditText.setText("mugs");
        // Action code 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search action that starts
        // the query.
        search.titleBar.searchEditText.onEditorAction(3);
        // Waits until the first row is laid out; exactly one conversation is expected, with its
        // found-message count.
        waitFor(() -> search.resultList.getChildCount() > 0);

        assertEquals(1, search.resultList.getAdapter().getItemCount());
        View row = search.resultList.getChildAt(0);
        assertEquals("Jonas M.", ((TextView) row.findViewById(ResourceIds.search_item_nickname)).getText().toString());
        assertEquals("2 related messages", ((TextView) row.findViewById(ResourceIds.search_item_content)).getText().toString());
    }

    @Test
    public void aFoundMessageOpensTheChatAndTheConversationIsMarkedViewed() throws Exception {
        gateway.signInAndStartMessages();
        Application app = RuntimeEnvironment.getApplication();
        // As the search page opens a conversation's found messages.
        Intent intent = new Intent(app, SearchMessageActivity.class);
        // These extras name the conversation, the keyword and the buyer's nickname. The session id
        // carries an "s-" prefix, which the chat's accountId extra does not have.
        intent.putExtra("req_search_message_sessionid_key", "s-5100001");
        intent.putExtra("req_search_message_searchkeykey", "mugs");
        intent.putExtra("req_search_message_search_nickname_key", "Jonas M.");
        SearchMessageActivity found = Robolectric.buildActivity(SearchMessageActivity.class, intent).setup().get();
        // The page counts as loaded once both messages holding the keyword are shown as rows.
        waitFor(() -> found.fragment.resultList != null && found.fragment.resultList.getChildCount() == 2);
        // Each found message's time shows as its date (the messages were sent on 15 December 2025).
        String time = ((TextView) found.fragment.resultList.getChildAt(0).findViewById(ResourceIds.search_item_time)).getText().toString();
        // The time is matched by a pattern that fixes the date but lets the hours and minutes be
        // anything.
        assertTrue(time, time.matches("2025-12-15 \\d\\d:\\d\\d"));

        // The timestamp taken before the click; the last wait needs the server's view time to be
        // at or after it, which shows that opening marked the conversation viewed.
        long opened = System.currentTimeMillis();
        found.fragment.resultList.getChildAt(0).findViewById(ResourceIds.search_item_container).performClick();
        // Robolectric records the chat's intent rather than starting it, and the test reads it
        // from the application's shadow.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5100001", chat.getStringExtra("accountId"));
        waitFor(() -> viewTime("s-5100001") >= opened);
    }

    /** The view time of the conversation as the gateway's session list gives it. */
    private static long viewTime(String sessionId) {
        // Any failure of the request becomes an AssertionError, so the test fails there instead of
        // declaring a checked exception.
        JSONArray sessions;
        try {
            sessions = new ApiRequest("mtop.ae.im.app.seller.messagebox.querySessionList").executeSync()
                    .getJSONArray("sessionViewDTOList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // With no matching session the method returns 0, which keeps the caller's wait polling.
        for (int i = 0; i < sessions.size(); i++) {
            if (sessionId.equals(sessions.getJSONObject(i).getString("sessionId"))) {
                return sessions.getJSONObject(i).getJSONObject("sessionData").getLongValue("viewModifyTime");
            }
        }
        return 0;
    }
}
