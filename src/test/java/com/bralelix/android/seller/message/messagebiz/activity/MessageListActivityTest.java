/*
 * Opens the chat with a buyer against the local gateway and checks what its message flow, input,
 * menus and settings do. The helpers chatWithTheBuyer, moreAction and texts are package-level, so
 * the other chat tests reuse the same intent, title bar lookup and text reading. Messages arrive
 * and are merged on background threads, so every test waits on a condition with waitFor instead of
 * asserting at once. A check that something is absent comes only after a sleep and a run of the
 * main looper, or after a wait for a message that is present. Tests that reopen the chat destroy
 * the first activity and build a new one from the same intent, reading what the first one left in
 * the local store or on the server.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.chattingReport.ChattingReportDialogFragment;
import com.bralelix.android.seller.message.msg.component.bottomquickreply.QuickReplyListActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;

import app.res.DrawableResources;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.messagebiz.app.ImPermissionHelper;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.platform.MessageInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserSession;
import app.res.ResourceIds;
import eventbus.EventBusManager;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The chat with a buyer, as the message tab opens it for the signed-in seller: the conversation's
 * messages from the gateway show in its flow, and a text typed and sent shows there too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * Account type 1 with account id "5100001" opens the conversation whose session id "s-5100001"
     * the settings tests read back. Callers may replace accountId with putExtra, as the delete
     * test does with "5100003".
     */
    static Intent chatWithTheBuyer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        intent.putExtra("accountType", 1);
        intent.putExtra("accountId", "5100001");
        return intent;
    }

    /**
     * Finds the image view drawn with the more icon in the given tree, which is how the title
     * bar's more action is located.
     */
    static View moreAction(View view) {
        return ViewTree.image(view, DrawableResources.moreIcon);
    }

    /**
     * Reads each shown message's text from the "txt" entry of its MessageDO tag's data, in adapter
     * order. The adapter's list is copied before the loop so that changes from other threads don't
     * disturb the iteration. A null list gives an empty result, messages without a MessageDO tag
     * or without data are skipped, and a message with data but no "txt" adds "null".
     */
    static List<String> texts(MessageListActivity chat) {
        List<String> texts = new ArrayList<>();
        List<MessageVO> shown = chat.fragment.getMessageFlowWidget().adapter.getMessages();
        if (shown != null) {
            for (MessageVO vo : new ArrayList<>(shown)) {
                if (vo.tag instanceof MessageDO && ((MessageDO) vo.tag).messageData != null) {
                    texts.add(String.valueOf(((MessageDO) vo.tag).messageData.get("txt")));
                }
            }
        }
        return texts;
    }

    @Test
    public void theChatShowsTheBuyersMessagesAndATextSent() throws Exception {
        gateway.signInAndStartMessages();
        Intent intent = chatWithTheBuyer();
        ActivityController<MessageListActivity> first = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        MessageListActivity chat = first.get();
        // The screen closes at once without the IM permission, a signed-in seller or the seller's
        // message SDK.
        assertFalse("permission " + ImPermissionHelper.hasImPermission() + ", signed in " + UserSession.isLoggedIn()
                + ", messages " + MessageInitializer.checkMessageDataInit(UserSession.getMemberSeqOrGuest()), chat.isFinishing());

        // The wait is on the later buyer message; after it, both buyer messages are checked
        // present.
        waitFor(() -> texts(chat).contains("Can you ship the mugs this week?"));
        assertTrue(texts(chat).toString(), texts(chat).contains("Hello, I ordered two mugs."));
        assertTrue(texts(chat).toString(), texts(chat).contains("Can you ship the mugs this week?"));

        String reply = "Both mugs leave the warehouse tomorrow.";
        chat.fragment.getMessagePanel().setInputText(reply);
        chat.findViewById(ResourceIds.send_icon).performClick();
        // The sent copy and the server's answer are merged on other threads: wait until the list settles.
        waitFor(() -> {
            List<String> now = texts(chat);
            // The list has settled when it holds exactly one copy of the reply and that copy is
            // last; two copies, or a reply that is not yet last, keep the wait going.
            return now.stream().filter(reply::equals).count() == 1 && reply.equals(now.get(now.size() - 1));
        });
        List<String> shown = texts(chat);
        assertEquals(shown.toString(), 1, shown.stream().filter(reply::equals).count());
        // Sent at the server's time: after the buyer's messages.
        assertEquals(shown.toString(), reply, shown.get(shown.size() - 1));

        // The chat opened again shows it once: the server answers it with the client id that it was sent with.
        first.pause().stop().destroy();
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        waitFor(() -> texts(again).contains(reply));
        // The absence of a second copy can't be waited for, so the test sleeps to let background
        // merging finish and then runs the queued main-looper tasks before it counts.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(texts(again).toString(), 1, texts(again).stream().filter(reply::equals).count());
    }

    @Test
    public void theFollowBarInvitesABuyerWhoDoesNotFollowTheShop() throws Exception {
        gateway.signInAndStartMessages();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, chatWithTheBuyer()).setup().get();
        View bar = chat.findViewById(ResourceIds.followBar);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void textLeftInTheInputComesBackWhenTheChatOpensAgain() throws Exception {
        gateway.signInAndStartMessages();
        Intent intent = chatWithTheBuyer();
        ActivityController<MessageListActivity> first = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        waitFor(() -> texts(first.get()).contains("Can you ship the mugs this week?"));
        // The text is set with spaces at both ends, and the reopened chat's input is expected
        // without them, so the kept draft comes back trimmed.
        first.get().fragment.getMessagePanel().setInputText("  Tracking number follows  ");
        // The first chat is destroyed before the second is built, so the draft must survive the
        // end of the first activity.
        first.pause().stop().destroy();

        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        waitFor(() -> "Tracking number follows".equals(again.fragment.getMessagePanel().getInputText().toString()));
    }

    @Test
    public void aReplyPickedFromTheFullQuickReplyListGoesIntoTheInput() throws Exception {
        gateway.signInAndStartMessages();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, chatWithTheBuyer()).setup().get();
        // The wait makes sure the conversation is loaded before the event is posted.
        waitFor(() -> chat.fragment.conversation != null);
        // The quick replies saved in the settings reach the chat as event 6: a strip whose last item
        // opens the full list.
        LocalMessage saved = new LocalMessage(6);
        saved.items = new ArrayList<>(Arrays.asList("Thank you for your order, it ships within 2 days."));
        EventBusManager.getInstance().post(saved);
        View content = chat.findViewById(android.R.id.content);
        waitFor(() -> ViewTree.text(content, "More") != null);
        ViewTree.row(ViewTree.text(content, "More")).performClick();
        ShadowActivity.IntentForResult more = shadowOf(chat).getNextStartedActivityForResult();
        QuickReplyListActivity list = Robolectric.buildActivity(QuickReplyListActivity.class, more.intent).setup().get();
        // The full list loads its own replies: two entries, among them the picked text, which is
        // not the one posted in the event.
        waitFor(() -> list.quickReplies.size() == 2);
        // The list is laid out so its rows exist for the text lookup.
        ViewTree.layOut(list.recyclerView);
        String picked = "The tracking number is on the order page.";
        ViewTree.text(list.recyclerView, picked).performClick();

        // receiveResult hands the list's result intent to the chat as the answer to its request,
        // as if the list had finished with RESULT_OK.
        shadowOf(chat).receiveResult(more.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(picked, chat.fragment.getMessagePanel().getInputPanel().getInputText().toString());
    }

    @Test
    public void theChatsSettingsReportTheBuyer() throws Exception {
        gateway.signInAndStartMessages();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, chatWithTheBuyer()).setup().get();
        waitFor(() -> chat.fragment.conversation != null);
        // The title bar's more action routes to the chat's settings.
        moreAction(chat.findViewById(ResourceIds.titleBar)).performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the intent through the package manager checks where the route leads, whatever
        // form the intent takes.
        assertEquals(ChatSettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, route).setup().get();

        settings.settingFragment.getComplaintItem().performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("ChattingReportDialogFragment") != null);
        ChattingReportDialogFragment sheet = (ChattingReportDialogFragment)
                settings.getSupportFragmentManager().findFragmentByTag("ChattingReportDialogFragment");
        // The reasons load after the sheet is added; the wait needs the adapter to exist and to
        // hold four items.
        waitFor(() -> sheet.reportAdapter != null && sheet.reportAdapter.getItemCount() == 4);
        RecyclerView reasons = sheet.getView().findViewById(ResourceIds.resourceIdR3);
        ViewTree.layOut(reasons);
        // The second reason row is picked, and the submit button is enabled after a reason is
        // chosen.
        reasons.getChildAt(1).performClick();
        assertTrue(sheet.submitButton.isEnabled());
        ((EditText) sheet.getView().findViewById(ResourceIds.resourceIdG0)).setText("Sends links to other shops");

        sheet.submitButton.performClick();
        // The sheet closes once the gateway has taken the report.
        waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void aMessageDeletedInTheChatIsGoneFromTheStoreAndTheServer() throws Exception {
        gateway.signInAndStartMessages();
        // The chat with the other buyer, whose messages no other test reads.
        Intent intent = chatWithTheBuyer().putExtra("accountId", "5100003");
        ActivityController<MessageListActivity> first = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        MessageListActivity chat = first.get();
        String deleted = "Could you add gift wrap?";
        waitFor(() -> ViewTree.text(chat.findViewById(android.R.id.content), deleted) != null);
        // The message's long press offers its menu; "Delete" takes it out of the chat.
        ViewTree.text(chat.findViewById(android.R.id.content), deleted).performLongClick();
        // The latest dialog is the message's menu; every item labelled "Delete" is clicked, with
        // its position also passed as the id.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if ("Delete".equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
            }
        }
        // The message must leave the flow first; the server and a reopened chat are checked next.
        waitFor(() -> !texts(chat).contains(deleted));

        // The server no longer lists it among the conversation's messages.
        Map<String, Object> query = new HashMap<>();
        query.put("apiName", "mtop.im.use.seller.messagebox.queryMessageListBySessionId");
        query.put("apiVersion", "1.0");
        query.put("needSession", true);
        query.put("requestData", "{\"sessionViewId\":\"s-5100003\"}");
        String listed = null;
        // The gateway is asked up to 20 times, stopping as soon as an answer arrives that no
        // longer holds the deleted text, since the delete may reach the server after the flow has
        // updated. If every attempt still lists it, the last answer becomes the assertion's
        // message.
        for (int i = 0; i < 20 && (listed == null || listed.contains(deleted)); i++) {
            String[] answer = new String[1];
            // The request goes through the message kit's connection 1 with the MTOP parameters
            // above, and the callback keeps the code and the result together as one string.
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(query, (code, result) -> answer[0] = code + " " + result);
            waitFor(() -> answer[0] != null);
            listed = answer[0];
        }
        // "Thank you!" must still be listed, which shows the answer really is the conversation's
        // message list and not an empty or failed reply.
        assertTrue(listed, listed.contains("Thank you!") && !listed.contains(deleted));
        // And a chat opened again shows it neither from the local store nor from the server.
        first.pause().stop().destroy();
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // Waiting for the kept message proves that the reopened chat has loaded before the deleted
        // message's absence is checked.
        waitFor(() -> texts(again).contains("Thank you!"));
        assertFalse(texts(again).toString(), texts(again).contains(deleted));
    }
}
