/*
 * Robolectric test of the friend requests page, fed through the login manager's message centre.
 * One request is received before the page opens and one after, and the test waits on the page's
 * requests list each time. Finally it marks the first sender as accepted, lays out the list and
 * reads that row's state text.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.FriendRequest;
import com.alibaba.mobileim.channel.message.ChannelMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/**
 * The friend requests page lists the requests that the IM's message centre keeps, and adds one that
 * arrives while it is open; accepting a sender's request marks its row.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmSysFrdReqActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void listsTheKeptRequestsAndOneThatArrives() throws Exception {
        gateway.startSignedIn();
        // The first request reaches the message centre before the page exists, so it can only
        // appear through what the centre already keeps. The first constructor argument is the id
        // that getMessageId returns further down.
        AtmLoginManager.getInstance().getMessageCenter().receiveFriendRequest(new ChannelMessage(1, 0, "enaliint5100001", "Hello", 0));
        AtmSysFrdReqActivity page = Robolectric.buildActivity(AtmSysFrdReqActivity.class).setup().get();
        ListView list = page.findViewById(R.id.req_list);
        // Requests load after setup, so the test waits on the page's own list rather than on the
        // ListView.
        waitFor(() -> page.requests.size() == 1);

        // This request arrives while the page is open, so the list has to grow from 1 to 2 through
        // a live update.
        AtmLoginManager.getInstance().getMessageCenter().receiveFriendRequest(new ChannelMessage(2, 0, "enaliint5100003", "Hi", 0));
        waitFor(() -> page.requests.size() == 2);
        // Id 2 sits at index 1, so a request that arrives later is added after the kept one, not
        // ahead of it.
        assertEquals(2L, ((FriendRequest) page.requests.get(1)).getMessage().getMessageId());

        page.markAccepted("enaliint5100001");
        // A ListView creates no child views until it is laid out. Laying it out at 480 by 800
        // builds the rows, so getChildAt can reach the first row after the header views.
        list.layout(0, 0, 480, 800);
        TextView state = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.state);
        assertEquals(page.getString(R.string.atm_request_accepted), state.getText().toString());
    }
}
