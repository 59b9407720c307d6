/*
 * Robolectric tests that drive the settings activity through its real views, with each test first
 * bringing up the LocalGateway rule signed in. One test fills the per-account message store
 * directly through its DAOs, clicks the delete row and reads the row counts back. Another clicks a
 * state row, then checks both the check marks and the state held by the login manager's client.
 * The third clicks a checkbox across a pause and resume, then compares the stored preference with
 * the value it started from.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.db.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.UserSession;
import gatewayserver.LocalGateway;

/** The older app's IM settings page: its delete-all empties the account's chat store; a state row is checked; a switch is saved when the page is left. */
@RunWith(RobolectricTestRunner.class)
public class ATMSetActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void deleteAllEmptiesTheAccountsConversationsAndMessages() throws Exception {
        gateway.startSignedIn();
        // The store is looked up after startSignedIn and with the same member key call, so the
        // rows inserted below sit in the store belonging to the session the gateway set up.
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        SessionModel session = new SessionModel();
        session.setSessionId("s1");
        session.setEntityId("buyer1");
        store.getSessionModelDao().insert(session);
        // The message points at session "s1", so the delete has to clear rows in both tables, not
        // just the conversation.
        MessageModel message = new MessageModel();
        message.setMessageId("m1");
        message.setSessionId("s1");
        message.setClientCode("c1");
        store.getMessageModelDao().insert(message);

        ATMSetActivity page = Robolectric.buildActivity(ATMSetActivity.class).setup().get();
        page.findViewById(R.id.delete_all_dialogue).performClick();

        // The counts are read right after the click with no waiting or looper idling, so the
        // delete has to finish before performClick returns.
        assertEquals(0, store.getSessionModelDao().count());
        assertEquals(0, store.getMessageModelDao().count());
    }

    @Test
    public void aStateRowIsCheckedAndKeptOnTheClient() throws Exception {
        gateway.startSignedIn();
        ATMSetActivity page = Robolectric.buildActivity(ATMSetActivity.class).setup().get();
        page.findViewById(R.id.hide_state).performClick();

        // Exactly one mark is VISIBLE and the other is INVISIBLE, not GONE, which is why the exact
        // visibility constants are compared.
        assertEquals(View.VISIBLE, page.findViewById(R.id.hide_checked_mark).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.online_checked_mark).getVisibility());
        assertEquals(AtmLoginManager.Client.HIDDEN, AtmLoginManager.getInstance().getClient().getOnlineState());
    }

    @Test
    public void aSwitchTurnedBackAfterLeavingAndReturningIsSaved() throws Exception {
        gateway.startSignedIn();
        // The starting value is read first, so the final assertion holds whatever the preference
        // held before the test.
        boolean before = AppPreferences.getInstance().getBoolean("atmPcOnlineNotify");
        ActivityController<ATMSetActivity> controller = Robolectric.buildActivity(ATMSetActivity.class).setup();
        CheckBox alarm = controller.get().findViewById(R.id.online_alarm);
        alarm.performClick();
        // Pausing the activity saves the switch, and resuming lets the second click start from the
        // saved state.
        controller.pause().resume();
        alarm.performClick();
        // Two clicks bring the checkbox back to where it began, so after this last pause the
        // stored value must equal before. A save that ran only at the first pause would leave the
        // value flipped.
        controller.pause();

        assertEquals(before, AppPreferences.getInstance().getBoolean("atmPcOnlineNotify"));
    }
}
