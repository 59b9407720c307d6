package com.alibaba.icbu.app.aliexpress.seller.atm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The older IM's tabs open the IM's login page while no account is logged in on the IM channel; a tab's button shows its page. */
@RunWith(RobolectricTestRunner.class)
public class AtmTabMainTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void withNoImAccountTheLoginPageOpens() throws Exception {
        gateway.startSignedIn();
        AtmTabMain tabs = Robolectric.buildActivity(AtmTabMain.class).setup().get();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AtmLoginActivity.class.getName(), opened.getComponent().getClassName());
        tabs.findViewById(R.id.main_radio_btn1).performClick();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
    }
}
