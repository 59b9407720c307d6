package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.LocalGateway;

/** The older IM's login page logs in on the IM channel; with no IM service bound the login fails and the page lets the user try again. */
@RunWith(RobolectricTestRunner.class)
public class AtmLoginActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void aPasswordLoginWithNoImServiceFailsAndTheButtonComesBack() throws Exception {
        gateway.startSignedIn();
        AtmLoginActivity page = Robolectric.buildActivity(AtmLoginActivity.class).setup().get();
        Button login = page.findViewById(R.id.atm_login);
        ((EditText) page.findViewById(R.id.pwd)).setText("secret");
        login.performClick();
        assertFalse(login.isEnabled());
        waitFor(login::isEnabled);
        assertEquals(page.getString(R.string.atm_login_failed), ShadowToast.getTextOfLatestToast());
    }
}
