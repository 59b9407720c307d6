/*
 * Robolectric test that types an account into the demo page and clicks save. It then builds a
 * second instance of the page and checks that its field is filled with the saved text.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The older IM's demo page keeps the account typed and types it in again when it next opens. */
@RunWith(RobolectricTestRunner.class)
public class AtmActionsTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void theSavedAccountIsTypedInAgain() throws Exception {
        gateway.startSignedIn();
        AtmActions page = Robolectric.buildActivity(AtmActions.class).setup().get();
        ((EditText) page.findViewById(R.id.accountId)).setText("5100001");
        page.findViewById(R.id.saveDataBtn).performClick();
        // A second instance built from scratch shares no views with the first, so the text has to
        // come from what the save stored.
        AtmActions again = Robolectric.buildActivity(AtmActions.class).setup().get();
        assertEquals("5100001", ((EditText) again.findViewById(R.id.accountId)).getText().toString());
    }
}
