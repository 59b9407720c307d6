/*
 * Drives the chat's settings page from a chat opened on the seller's side, and reads results both
 * from the page's fields and from the gateway's session list. Each test goes through openSettings,
 * which signs in, opens the chat with the buyer, waits for its conversation and follows the title
 * bar's more action to build the settings activity from the intent that click started. The
 * transfer and colour tag tests also ask the gateway for the conversation's stored session data,
 * to see that the change reached the server.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import static com.bralelix.android.seller.message.messagebiz.activity.MessageListActivityTest.chatWithTheBuyer;
import static com.bralelix.android.seller.message.messagebiz.activity.MessageListActivityTest.moreAction;
import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mtop2.ApiRequest;
import app.res.ResourceIds;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The chat's settings, opened from the chat with a buyer: the buyer's profile, the chat handed to a
 * team member and the conversation's colour tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * The chat's conversation must be loaded before the more action is clicked, so the wait comes
     * first; the intent started by that click is read from the application's shadow and given to
     * Robolectric as the settings page's intent.
     */
    private ChatSettingActivity openSettings() throws Exception {
        gateway.signInAndStartMessages();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, chatWithTheBuyer()).setup().get();
        waitFor(() -> chat.fragment.conversation != null);
        moreAction(chat.findViewById(ResourceIds.titleBar)).performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatSettingActivity.class, route).setup().get();
    }

    @Test
    public void theSettingsShowTheBuyersProfile() throws Exception {
        ChatSettingActivity settings = openSettings();
        // The profile name arrives asynchronously, so the test waits for it before reading the
        // other profile fields.
        waitFor(() -> "Jonas M.".contentEquals(settings.settingFragment.profileNameView.getText()));
        assertEquals("DE", settings.settingFragment.countryView.getText().toString());
        // The buyer's member level is one that the page knows: its badge shows.
        assertEquals(View.VISIBLE, settings.settingFragment.memberContainer.getVisibility());
        // The switch starts unchecked: the buyer is not blocked.
        assertFalse(settings.settingFragment.blockItem.isChecked());
    }

    @Test
    public void blockingTheBuyerTakesTheDialogsConfirmation() throws Exception {
        ChatSettingActivity settings = openSettings();
        waitFor(() -> "Jonas M.".contentEquals(settings.settingFragment.profileNameView.getText()));
        settings.settingFragment.blockItem.performClick();
        // Cancelling the dialog must leave the switch unchecked.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.cancel_btn).performClick();
        // A change that does not happen can't be waited for, so the test sleeps to let any
        // background work finish and then runs the main looper's queued tasks before it asserts
        // that the switch stayed off.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(settings.settingFragment.blockItem.isChecked());

        settings.settingFragment.blockItem.performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.confirm_btn).performClick();
        // Confirming the same dialog does check the switch, and the wait ends at that point.
        waitFor(settings.settingFragment.blockItem::isChecked);
    }

    @Test
    public void theChatIsHandedToATeamMember() throws Exception {
        ChatSettingActivity settings = openSettings();
        settings.settingFragment.getOrderItem().performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click's intent is resolved through the package manager, so the check holds whether
        // the route names a link or a class.
        assertEquals(ChatDispatchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        ChatDispatchActivity transfer = Robolectric.buildActivity(ChatDispatchActivity.class, route).setup().get();

        RecyclerView members = transfer.dispatchFragment.recyclerView;
        // The gateway supplies three members, and the wait ends when the adapter holds all of
        // them.
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        // The list is laid out so that its rows exist as child views before a text is looked up in
        // them.
        ViewTree.layOut(members);
        // The chat's member now (the seller) is chosen; the seller picks Bruno and transfers.
        assertEquals("2000001", transfer.dispatchFragment.shuntedUserId);
        // findContainingItemView climbs from the name's text view to its row, whose click picks
        // the member.
        members.findContainingItemView(ViewTree.text(members, "Bruno Costa")).performClick();
        ViewTree.text(transfer.findViewById(ResourceIds.resourceIdG4), "Transfer").performClick();
        waitFor(transfer::isFinishing);
        assertEquals("The chat was transferred", ShadowToast.getTextOfLatestToast());

        // The session list is fetched straight from the API and its first entry is taken; the
        // sessionId check confirms that this entry is the buyer's session.
        JSONObject jonas = new ApiRequest("mtop.ae.im.app.seller.messagebox.querySessionList").executeSync()
                .getJSONArray("sessionViewDTOList").getJSONObject(0);
        assertEquals("s-5100001", jonas.getString("sessionId"));
        // After the transfer the session carries "2000002" in place of the seller's "2000001".
        assertEquals("2000002", jonas.getJSONObject("sessionData").getString("shuntedUserId"));
    }

    @Test
    public void theMembersAndTheTransferLoadUnderTheProgressDialog() throws Exception {
        ChatSettingActivity settings = openSettings();
        settings.settingFragment.getOrderItem().performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatDispatchActivity transfer = Robolectric.buildActivity(ChatDispatchActivity.class, route).setup().get();

        RecyclerView members = transfer.dispatchFragment.recyclerView;
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        // The members came in under the page's progress dialog, which their answer closed.
        assertNotNull(transfer.progressDialog);
        assertFalse(transfer.progressDialog.isShowing());
        ViewTree.text(transfer.findViewById(ResourceIds.resourceIdG4), "Transfer").performClick();
        // This is checked right after the click, before any answer is processed: the transfer's
        // request shows the dialog again, and the wait for the page to finish lets that request
        // complete.
        assertTrue(transfer.progressDialog.isShowing());
        waitFor(transfer::isFinishing);
    }

    @Test
    public void aColourTagChosenIsKeptForTheConversation() throws Exception {
        ChatSettingActivity settings = openSettings();
        settings.settingFragment.colorTagItem.performClick();
        RecyclerView tags = settings.settingFragment.colorTagDialog.tagRecycler;
        ViewTree.layOut(tags);
        // The tags show their names; the one picked gets the check mark.
        ViewTree.row(ViewTree.text(tags, "Green")).performClick();
        // The list is laid out again after the pick so that the rows show the new check state
        // before it is read.
        ViewTree.layOut(tags);
        assertEquals(View.VISIBLE, ViewTree.row(ViewTree.text(tags, "Green"))
                .findViewById(ResourceIds.colorTagItemCheck).getVisibility());
        assertEquals(View.GONE, ViewTree.row(ViewTree.text(tags, "Red"))
                .findViewById(ResourceIds.colorTagItemCheck).getVisibility());
        // The choice takes effect only on confirm; the wait ends when the fragment's colorTag is
        // set.
        settings.settingFragment.colorTagDialog.confirmView.performClick();
        waitFor(() -> settings.settingFragment.colorTag != null);
        assertEquals("star-gn", settings.settingFragment.colorTag.getTagId());

        JSONObject jonas = new ApiRequest("mtop.ae.im.app.seller.messagebox.querySessionList").executeSync()
                .getJSONArray("sessionViewDTOList").getJSONObject(0);
        // The gateway stores the conversation's tags as JSON array text that holds the chosen
        // tag's id.
        assertEquals("[\"star-gn\"]", jonas.getJSONObject("sessionData").getString("tags"));
    }
}
