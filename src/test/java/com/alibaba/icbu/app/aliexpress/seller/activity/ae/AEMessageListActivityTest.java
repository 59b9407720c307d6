/*
 * Loads the site-message list from the local gateway and checks the total of four, the first
 * thread's title and its unread count of one. Clicking that thread's row marks it read in place
 * and starts the detail page with the thread's relation id.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

import static org.robolectric.Shadows.shadowOf;

/** The site-message list shows the seller's notices as threads; opening one reads it and opens its thread. */
@RunWith(RobolectricTestRunner.class)
public class AEMessageListActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void threadsAreListedAndOpened() throws Exception {
        gateway.startSignedIn();
        AEMessageListActivity page = Robolectric.buildActivity(AEMessageListActivity.class).setup().get();
        // The adapter is empty until the gateway's reply arrives.
        waitFor(() -> page.messageAdapter.getCount() > 0);
        assertEquals(4, page.totalCount);
        ListMessageItem first = page.messageAdapter.getMessages().get(0);
        assertEquals("New order 8100000001", first.getTitle());
        assertEquals(1, first.getUnreadCount());

        // Position 1 opens getMessages().get(0), so list positions run one ahead of the message
        // list; the view is null and the id is 0.
        page.onItemClick(page.messageList, null, 1, 0);
        // The same item object is read after the click, so its unread count is changed on it in
        // place.
        assertFalse(first.getUnreadCount() > 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AEMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // With a default of 0, a missing relationId extra makes this equality fail.
        assertEquals(first.getRelationId(), opened.getLongExtra("relationId", 0));
    }
}
