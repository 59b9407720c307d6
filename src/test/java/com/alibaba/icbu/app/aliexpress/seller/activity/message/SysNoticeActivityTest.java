/*
 * Builds the notice list page against the local gateway and waits for its first load. It checks
 * that all four notices are listed, with a total of four, three unread, and the newest first.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import com.bralelix.seller.android.notice.pojo.NoticeListResult.NoticeContentItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The older app's notice page lists the seller's notices from the gateway, newest first, to their end. */
@RunWith(RobolectricTestRunner.class)
public class SysNoticeActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void noticesAreListedNewestFirst() throws Exception {
        gateway.startSignedIn();
        SysNoticeActivity page = Robolectric.buildActivity(SysNoticeActivity.class).setup().get();
        // Waiting for any item and then pinning the count to 4 checks that the whole list arrived,
        // not just a first part.
        waitFor(() -> page.adapter.getCount() > 0);
        assertEquals(4, page.adapter.getCount());
        assertEquals(4, page.totalCount);
        assertEquals(3, page.unreadCount);
        // getItem returns Object, so it is cast to NoticeContentItem to read its title.
        assertEquals("New order 8100000001", ((NoticeContentItem) page.adapter.getItem(0)).title);
    }
}
