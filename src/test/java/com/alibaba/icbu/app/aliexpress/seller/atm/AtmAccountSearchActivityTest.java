package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.mobileim.channel.IMChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/** The older IM's account search asks the gateway for the account typed (the site's prefix added) and tells who it found. */
@RunWith(RobolectricTestRunner.class)
public class AtmAccountSearchActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void findsABuyerByItsId() throws Exception {
        gateway.startSignedIn();
        IMChannel.createEgoAccount("enaliintseller@example.com");
        AtmAccountSearchActivity page = Robolectric.buildActivity(AtmAccountSearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.user_id_edit_text)).setText("5100001");
        page.findViewById(R.id.contact_search_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.search_account_found, "Jonas M."), ShadowToast.getTextOfLatestToast());
    }
}
