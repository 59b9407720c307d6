/*
 * Opens the message detail page for one notice under the local gateway and waits until its adapter
 * holds the notice's content. The relationId extra is made by RequestManager.relationOf from a
 * notice that has only its id set. The page must therefore map that relation id back to the notice
 * through the gateway's notice list.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralelix.seller.android.notice.pojo.NoticeListResult.NoticeContentItem;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** A site-message thread shows its message: the notice that its relation names, found through the notice list. */
@RunWith(RobolectricTestRunner.class)
public class AEMessageDetailActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void threadShowsItsNotice() throws Exception {
        gateway.startSignedIn();
        // Only id is set; relationOf turns this notice into the relationId extra the page is
        // opened with.
        NoticeContentItem notice = new NoticeContentItem();
        notice.id = "n-3";
        Intent intent = new Intent().putExtra("title", "Cancellation").putExtra("relationId", RequestManager.relationOf(notice));
        AEMessageDetailActivity page = Robolectric.buildActivity(AEMessageDetailActivity.class, intent).setup().get();
        // The adapter is empty until the gateway's reply is handled, so this waits for any
        // message.
        waitFor(() -> page.messageAdapter.getCount() > 0);
        assertEquals("Cancellation request for order 8100000005", page.messageAdapter.getItem(0).getContent());
        // Exactly one message: the thread holds only the content of notice n-3.
        assertEquals(1, page.messageAdapter.getCount());
    }
}
