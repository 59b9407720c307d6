package com.bralelix.android.seller.message.messagebiz.activity;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The conversation list's own page for the signed-in seller shows the seller's conversations with
 * buyers from the gateway, each with its last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void thePageListsTheSellersConversations() throws Exception {
        gateway.signInAndStartMessages();
        ConversationListActivity page = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        View root = page.getWindow().getDecorView();

        waitFor(() -> ViewTree.text(root, "Marta P.") != null);
        assertNotNull(ViewTree.text(root, "Jonas M."));
        assertNotNull(ViewTree.text(root, "Can you ship the mugs this week?"));
    }
}
