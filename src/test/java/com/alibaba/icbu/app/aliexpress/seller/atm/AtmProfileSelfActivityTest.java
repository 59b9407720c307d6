/*
 * Robolectric test of the seller's own profile page. It signs in through the real login flow,
 * installs a new user info provider and reads the stored account name. It then waits for the page
 * to show a name and checks that both the name field and the id field equal that account name.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;

/** The older IM's own profile page shows the signed-in seller as the IM account: name and short IM id. */
@RunWith(RobolectricTestRunner.class)
public class AtmProfileSelfActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void showsTheSignedInSeller() throws Exception {
        // Unlike the other tests, this one signs in through the login page, and the account name
        // preference read below is expected to be set by that flow.
        gateway.signInThroughLoginPage();
        // The provider is installed before the page is built, so the page reads the account left
        // by this sign-in.
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        String name = AppPreferences.getAccountName();
        // An empty name would make the comparisons below meaningless and the wait for non-empty
        // text would never succeed, so an empty name is ruled out first.
        assertFalse(name.isEmpty());
        AtmProfileSelfActivity page = Robolectric.buildActivity(AtmProfileSelfActivity.class).setup().get();
        TextView shownName = page.findViewById(R.id.people_name);
        waitFor(() -> shownName.getText().length() > 0);
        assertEquals(name, shownName.getText().toString());
        // The id field is expected to show the same text as the account name.
        assertEquals(name, ((TextView) page.findViewById(R.id.atm_id_text)).getText().toString());
    }
}
