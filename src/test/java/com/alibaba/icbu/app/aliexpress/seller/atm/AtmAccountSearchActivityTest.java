/*
 * Robolectric test of the account search page. It creates an IM account for the seller, opens the
 * page, types a numeric id and clicks search. It then waits for the page to start another activity
 * and checks which page that intent opens and which target id it carries.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.mobileim.channel.IMChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The older IM's account search asks the gateway for the account typed (the site's prefix added) and opens the profile of the account found. */
@RunWith(RobolectricTestRunner.class)
public class AtmAccountSearchActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void findsABuyerByItsId() throws Exception {
        gateway.startSignedIn();
        // The IM account is created before the page is built, so the page starts with an IM
        // account already present on the channel.
        IMChannel.createEgoAccount("enaliintseller@example.com");
        AtmAccountSearchActivity page = Robolectric.buildActivity(AtmAccountSearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.user_id_edit_text)).setText("5100001");
        page.findViewById(R.id.contact_search_btn).performClick();
        // The lookup answers asynchronously. peekNextStartedActivity leaves the intent in the
        // queue, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AtmProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The typed id "5100001" comes back as "enaliint5100001", so the page sends the prefixed
        // id on to the profile page, not the raw text that was typed.
        assertEquals("enaliint5100001", opened.getStringExtra("targetId"));
    }
}
