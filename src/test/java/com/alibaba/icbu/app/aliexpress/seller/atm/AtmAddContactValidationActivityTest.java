/*
 * Robolectric test of the add-contact page. It puts an account row into the signed-in member's
 * message store, opens the page for that account id and waits for the name to load. It then clicks
 * confirm without any IM login and checks the toast and that the page stays open.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.ripple.db.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.UserSession;
import gatewayserver.LocalGateway;

/**
 * The add-contact page shows the contact as the message store keeps it; its request is not sent
 * while the older IM is not logged in, and the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmAddContactValidationActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void showsTheContactAndSendsNothingWhileNotLoggedIn() throws Exception {
        gateway.startSignedIn();
        AccountModel account = new AccountModel();
        account.setAccountId("enaliintbuyer1");
        // The account's data field is a JSON string, and the page is expected to show its nickName
        // value as the contact's name.
        account.setData("{\"nickName\":\"Jonas M.\"}");
        DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession().getAccountModelDao().insert(account);

        // targetId matches the inserted account id, so the page can find the stored row.
        // validationTypeKey is passed as 1.
        Intent intent = new Intent().putExtra("targetId", "enaliintbuyer1").putExtra("validationTypeKey", 1);
        AtmAddContactValidationActivity page = Robolectric.buildActivity(AtmAddContactValidationActivity.class, intent)
                .setup().get();
        TextView name = page.findViewById(R.id.name);
        // The name fills in after setup, so the test waits for non-empty text instead of asserting
        // on the empty view.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Jonas M.", name.getText().toString());

        // The app is signed in through the gateway, but this test never logs in on the IM. The
        // confirm click therefore takes the not-logged-in path.
        page.findViewById(R.id.confirm).performClick();
        assertEquals(page.getString(R.string.atm_not_logged_in), ShadowToast.getTextOfLatestToast());
        // The page stays open after the toast, so the user can still try again.
        assertFalse(page.isFinishing());
    }
}
