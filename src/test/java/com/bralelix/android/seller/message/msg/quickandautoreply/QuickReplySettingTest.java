/*
 * Exercises the quick reply flow against the local gateway, which starts with two replies. A
 * shared start step signs in, starts the message SDK, drops the quick reply manager and blanks the
 * stored value under quickreply_item_clicked_value_new. One test adds a reply through the edit
 * activity and hands its result back to the settings page by hand, then checks the settings list
 * and the chat's quick reply list. Another test filters the fetched replies by typed text. The
 * last test picks a reply in the message panel's bottom panel.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralelix.android.seller.message.msg.component.bottomquickreply.QuickReplyListActivity;
import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;
import com.bralelix.android.seller.message.msg.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.kit.PriviVelStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res.ResourceIds;
import gatewayserver.LocalGateway;
import message.quickreply2.QuickReplyManager;

/**
 * A quick reply that the seller adds in the quick reply settings is saved on the server, listed
 * there, and offered by the chat's quick reply list; the text typed in the chat shows the quick
 * replies that hold it, and one picked in the chat's bottom panel goes into the text.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplySettingTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Every test calls this before building any page, so each page reads its replies from the
     * gateway.
     */
    private void start() throws Exception {
        gateway.signInAndStartMessageSdk();
        // The replies that an earlier test of the process fetched stay in the manager and its cache.
        QuickReplyManager.instance = null;
        PriviVelStore.addStringKV("quickreply_item_clicked_value_new", "");
    }

    @Test
    public void anAddedQuickReplyIsSavedAndOfferedInTheChat() throws Exception {
        start();
        QuickReplySettingActivity settings = Robolectric.buildActivity(QuickReplySettingActivity.class).setup().get();
        // The settings page fetches asynchronously; two replies are what the gateway holds before
        // the add.
        waitFor(() -> settings.replyList.size() == 2);

        settings.addButton.performClick();
        // Robolectric records the started activity instead of launching it; the recorded intent
        // must name QuickReplyEditActivity.
        ShadowActivity.IntentForResult edit = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(QuickReplyEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor is built from that same intent, so it sees whatever extras the settings page
        // put in it.
        QuickReplyEditActivity editor = Robolectric.buildActivity(QuickReplyEditActivity.class, edit.intent).setup().get();
        editor.contentEditText.setText("We ship on weekdays.");
        editor.saveButton.performClick();
        Intent result = shadowOf(editor).getResultIntent();
        // Delivers the editor's result to the settings page as if the edit activity had finished
        // with RESULT_OK; the list below reaches three only through the page's handling of this
        // result.
        shadowOf(settings).receiveResult(edit.intent, Activity.RESULT_OK, result);

        waitFor(() -> settings.replyList.size() == 3);
        // The new reply comes last, at index 2, after the two that were there before.
        assertEquals("We ship on weekdays.", settings.replyList.get(2).value);

        // A separate chat list activity loads the replies on its own, so a third entry there shows
        // that the reply was kept by the gateway and not only in the settings page.
        QuickReplyListActivity chatList = Robolectric.buildActivity(QuickReplyListActivity.class).setup().get();
        waitFor(() -> chatList.quickReplies.size() == 3);
        assertEquals("We ship on weekdays.", chatList.quickReplies.get(2));
    }

    @Test
    public void theTypedTextShowsTheQuickRepliesThatHoldIt() throws Exception {
        start();
        // The manager holds the two replies before the panel is built, and the panel filters
        // against them.
        QuickReplyManager.getInstance().fetchReplies(null, false);
        waitFor(() -> QuickReplyManager.getInstance().getReplies().size() == 2);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        SellerQuickReplyPanel panel = new SellerQuickReplyPanel(chat, null);

        // The search text is in capitals while the expected reply holds it in lower case, so the
        // match must ignore case.
        panel.showFilteredReplies("TRACKING");

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, panel.quickReplyList.size());
        assertEquals("The tracking number is on the order page.", panel.quickReplyList.get(0).value);
        // No reply holds "refund", and an empty match hides the panel.
        panel.showFilteredReplies("refund");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aQuickReplyPickedInTheChatsBottomPanelGoesIntoTheText() throws Exception {
        start();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePanel panel = new MessagePanel(chat, null);
        panel.setEventListener(event -> true);
        chat.setContentView(panel);
        panel.inputPanel.setInputText("Hi, ");

        panel.inputPanel.quickReplyIcon.performClick();
        // The bottom panel fills its rows only after its fetch; three rows are expected.
        waitFor(() -> panel.bottomQuickReplyPanel.contentLayout.getChildCount() == 3);
        assertEquals(View.VISIBLE, panel.bottomQuickReplyPanel.getVisibility());
        // Clicks the view with id resourceIdH5 in the first row. Its reply is expected after "Hi,
        // " rather than in place of it.
        panel.bottomQuickReplyPanel.contentLayout.getChildAt(0).findViewById(ResourceIds.resourceIdH5).performClick();

        assertEquals("Hi, Thank you for your order, it ships within 2 days.", panel.inputPanel.getInputText().toString());
    }
}
