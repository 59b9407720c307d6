/*
 * Robolectric tests of the chat page. The first fills the message store, opens the conversation
 * list, clicks the first row and builds the chat from the intent that click started. It then
 * checks the history and a sent text. The second drives the camera and preview results by hand,
 * and the third shortens the static smiley keys to reach a one-smiley last page.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static gatewayserver.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.db.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import app.account.UserSession;
import expression2.ExpressionData;
import gatewayserver.LocalGateway;

/**
 * A conversation tapped opens the older IM's chat with its contact: it shows the messages kept for the
 * contact, and a text sent is listed, marked not sent while no IM service is bound; a photo's preview
 * left without a choice leaves the chat open; a last page of smileys that holds one smiley shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void aConversationsChatShowsItsMessagesAndASentText() throws Exception {
        gateway.startSignedIn();
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        SessionModel session = new SessionModel();
        session.setSessionId("s1");
        // The session's target account is also the sender of the message below, so the message
        // counts as one from the contact whose chat is opened.
        session.setTargetAccountId("enaliintbuyer1");
        session.setSortTime(1000L);
        store.getSessionModelDao().insert(session);
        MessageModel message = new MessageModel();
        message.setMessageId("m1");
        message.setSessionId("s1");
        message.setClientCode("c1");
        message.setSenderId("enaliintbuyer1");
        message.setSummary("Is it in stock?");
        message.setSendTime(1000L);
        store.getMessageModelDao().insert(message);

        AtmConversationActivity conversations = Robolectric.buildActivity(AtmConversationActivity.class).setup().get();
        // The conversation list loads after setup, so the test waits for the activity's
        // conversations list to hold the single session.
        waitFor(() -> conversations.conversations.size() == 1);
        ListView list = conversations.findViewById(R.id.csList);
        int position = list.getHeaderViewsCount();
        // The list is never laid out, so the row is built through the adapter. The position skips
        // any header views so it points at the first conversation.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);

        // The intent started by the click is reused to build the chat, so the chat gets whatever
        // extras the conversation list sets.
        Intent opened = shadowOf(conversations).getNextStartedActivity();
        TalkingActivity chat = Robolectric.buildActivity(TalkingActivity.class, opened).setup().get();
        waitFor(() -> chat.historyAdapter.getCount() == 1);
        assertEquals("Is it in stock?", ((ChatMessage) chat.historyAdapter.getItem(0)).getContent());

        chat.inputText.setText("Yes, 20 left");
        chat.findViewById(R.id.chat_send).performClick();
        // Status 2 is what this test takes as the not-sent mark. Waiting for both the count and
        // that status keeps the test from asserting while the new row is still in an earlier
        // state.
        waitFor(() -> chat.historyAdapter.getCount() == 2 && ((ChatMessage) chat.historyAdapter.getItem(1)).getStatus() == 2);
        assertEquals("Yes, 20 left", ((ChatMessage) chat.historyAdapter.getItem(1)).getContent());
    }

    @Test
    public void leavingThePhotoPreviewWithoutAChoiceKeepsTheChatOpen() throws Exception {
        gateway.startSignedIn();
        // Storage is reported as mounted before the chat opens, so the camera flow can start from
        // the button.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent open = new Intent().putExtra("targetId", "enaliintbuyer1").putExtra("targetName", "buyer1");
        TalkingActivity chat = Robolectric.buildActivity(TalkingActivity.class, open).setup().get();

        chat.findViewById(R.id.chat_sel_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera result comes back as RESULT_OK with null data, and after it the chat starts
        // the preview for a result.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Cancelling the preview is the path without a choice, and the chat must not finish
        // because of it.
        shadowOf(chat).receiveResult(preview, Activity.RESULT_CANCELED, null);

        assertFalse(chat.isFinishing());
    }

    @Test
    public void aLastSmileyPageWithOneSmileyShowsIt() throws Exception {
        gateway.startSignedIn();
        String[] keys = ExpressionData.keys;
        // ExpressionData.keys is a shared static. Cutting it to 21 keys, with 20 smileys to a
        // page, leaves exactly one on the second page. The finally block puts the full array back
        // for later tests.
        ExpressionData.keys = Arrays.copyOf(keys, 21);
        try {
            Intent open = new Intent().putExtra("targetId", "enaliintbuyer1").putExtra("targetName", "buyer1");
            TalkingActivity chat = Robolectric.buildActivity(TalkingActivity.class, open).setup().get();

            ViewGroup lastPage = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.smily_scroller)).getChildAt(1);
            // 21 keys put indexes 0 to 19 on the first page and index 20 on the second. The first
            // view of its first row therefore has id 20, so smiley views take their key index as
            // their id.
            assertEquals(20, ((ViewGroup) lastPage.getChildAt(0)).getChildAt(0).getId());
        } finally {
            ExpressionData.keys = keys;
        }
    }
}
