package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew;
import com.bralelix.android.seller.message.msg.search.fragments.SearchMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
        AppGlobals.setApplication(app);
        MessageSDKNew.injectDependencies();
        MessageSDKNew.registerPushChannels();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchMainFragment search = new SearchMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();

        search.titleBar.searchEditText.setText("mugs");
        search.titleBar.searchEditText.onEditorAction(3);
        waitFor(() -> search.resultList.getChildCount() > 0);

        assertEquals(1, search.resultList.getAdapter().getItemCount());
        View row = search.resultList.getChildAt(0);
        assertEquals("Jonas M.", ((TextView) row.findViewById(ResourceIds.search_item_nickname)).getText().toString());
        assertEquals("2 related messages", ((TextView) row.findViewById(ResourceIds.search_item_content)).getText().toString());
    }
}
