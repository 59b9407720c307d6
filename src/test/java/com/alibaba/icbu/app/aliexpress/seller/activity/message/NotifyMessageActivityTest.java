/*
 * Builds the message summary page with the local gateway, waits for the notice text to fill, and
 * checks the newest notice's title and an unread badge of 3. Clicking the system notice entry
 * starts SysNoticeActivity and hides that badge, while the other kind's badge stays shown.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/**
 * The older app's message page shows the newest notice and the unread count of each kind; opening
 * a kind's page clears its count.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyMessageActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void summaryShowsNewestAndUnreadUntilOpened() throws Exception {
        gateway.startSignedIn();
        NotifyMessageActivity page = Robolectric.buildActivity(NotifyMessageActivity.class).setup().get();
        // Non-empty notice text marks the gateway's reply as drawn.
        waitFor(() -> page.noticeText.getText().length() > 0);
        assertEquals("New order 8100000001", page.noticeText.getText().toString());
        // 3 matches the unread count that the notice list test reads from the same gateway data.
        assertEquals("3", page.sysMsg.getText().toString());
        assertEquals(View.VISIBLE, page.sysMsg.getVisibility());

        page.findViewById(R.id.sys_notice).performClick();
        // Idles the main looper so work posted by the click runs before the badge and the started
        // intent are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SysNoticeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, page.sysMsg.getVisibility());
        // Only the clicked kind's badge is cleared.
        assertEquals(View.VISIBLE, page.aeMessageMsg.getVisibility());
    }
}
