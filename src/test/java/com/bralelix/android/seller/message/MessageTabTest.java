/*
 * Hosts FragmentMessage in a bare FragmentActivity against the gateway and checks the message tab
 * from the seller's side. One test opens a chat by a real touch and sees the reply in the
 * conversation's row after a sync; the others cover a shop switch, the filter popup's tab
 * backgrounds, the assistant's daily-hours dialog, and the assistant switch that remote config
 * turns on. Most tests start with signInAndStartMessages and wait with waitFor. The first test
 * moves Robolectric's system clock forward so the SDK's time-gated pulls can run, and the last
 * resets AiFeatureToggle's initialized flag by reflection to replay a launch in the same process.
 */
package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.accs3.AiFeatureToggle;
import app.config.endpoints.AppInitializer;
import app.config2.ConfigCache;
import com.bralelix.app.init.tasks.InitOrangeMainThread;
import com.taobao.message.sync.MessageSyncFacade;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.bralelix.android.seller.message.messagebiz.FragmentMessage;
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer;
import com.bralelix.android.seller.message.service.aicustomer.TimeSlot;
import com.bralelix.android.seller.message.service.aicustomer.TimeType;
import com.bralelix.android.seller.message.messagebiz.activity.MessageListActivity;
import com.bralelix.seller.user.service.pojo.ShopItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.android.controller.ActivityController;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.sellermessage.ColorTagPopup;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The message tab for the signed-in seller: the notice cards at its top and the conversations
 * below them; a conversation opens the chat with the buyer, and what is said there shows in the
 * conversation's row when the seller comes back; the assistant's switch once the server's config
 * turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Public as JUnit needs, with a new gateway for each test method.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theTabListsTheConversationsBelowTheNoticesAndAChatOpensFromThem() throws Exception {
        // The device's clock since boot (the message SDK pulls at most once a second).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // signInAndStartMessages returns the identifier that is later passed to syncByIdentifier
        // to trigger the pull.
        String identifier = gateway.signInAndStartMessages();
        // The controller is kept so that the home screen can be paused, stopped and brought back
        // later.
        ActivityController<FragmentActivity> homeScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = homeScreen.get();
        FragmentMessage tab = new FragmentMessage();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = home.getWindow().getDecorView();
        // Waits for both a notice card and the buyer's conversation, so the unread count is read
        // only after the list has loaded.
        waitFor(() -> ViewTree.text(root, "Orders") != null && ViewTree.text(root, "Jonas M.") != null);
        View unread = ViewTree.row(ViewTree.text(root, "Jonas M.")).findViewById(ResourceIds.conversationUnreadCount);
        assertEquals(View.VISIBLE, unread.getVisibility());

        // The seller taps the buyer's row.
        View row = ViewTree.row(ViewTree.text(root, "Jonas M."));
        // getLeft and getTop are relative to the parent, so the row's centre is in the parent's
        // coordinates and the touch sent to the parent lands on the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // MotionEvent times use the uptime base, so both the down and up events are stamped from
        // SystemClock.uptimeMillis, with the up 50 ms later.
        long now = SystemClock.uptimeMillis();
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap's intent must target MessageListActivity, and the same intent is then used to
        // build that activity.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the chat is built from
        // the recorded intent.
        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class, opened).setup();
        View titleBar = chat.get().findViewById(ResourceIds.titleBar);
        // The conversation must be loaded first; then the title bar must show the buyer's name and
        // no longer the generic title.
        waitFor(() -> chat.get().fragment.conversation != null);
        waitFor(() -> ViewTree.text(titleBar, "Jonas M.") != null && ViewTree.text(titleBar, "Chat") == null);

        // A reply sent in the chat; back on the tab, after the message SDK's heartbeat pull (every
        // 90 s), the row shows it and no unread count.
        homeScreen.pause().stop();
        // The reply goes into the message panel's input, and the send icon's click posts it. The
        // chat page must show it before the chat is closed.
        String reply = "The mugs leave tomorrow.";
        chat.get().fragment.getMessagePanel().setInputText(reply);
        chat.get().findViewById(ResourceIds.send_icon).performClick();
        waitFor(() -> ViewTree.text(chat.get().findViewById(android.R.id.content), reply) != null);
        // Destroying the chat and restarting the home screen plays out the seller going back to
        // the tab.
        chat.pause().stop().destroy();
        homeScreen.restart().start().resume();
        // Moves the clock by the 90 s heartbeat interval and then pulls for the identifier, so the
        // tab gets the new message.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        MessageSyncFacade.getInstance().syncByIdentifier(identifier, 2);
        waitFor(() -> ViewTree.text(root, reply) != null);
        // The row is looked up again because the list may have rebound its views, and the seller's
        // own reply leaves no unread count.
        unread = ViewTree.row(ViewTree.text(root, "Jonas M.")).findViewById(ResourceIds.conversationUnreadCount);
        assertEquals(View.GONE, unread.getVisibility());
    }

    @Test
    public void theConversationsStayOnTheTabWhenTheSellerSwitchesShop() throws Exception {
        gateway.signInAndStartMessages();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMessage tab = new FragmentMessage();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = home.getWindow().getDecorView();
        waitFor(() -> ViewTree.text(root, "Jonas M.") != null);

        // A ShopItem with only a name set is enough for the switch, and the second argument is
        // passed as null.
        ShopItem shop = new ShopItem();
        shop.shopName = "Second shop";
        tab.shopCallback.switchShop(shop, null);
        // Idling runs any fragment transactions that the switch posted, so the conversation list's
        // added and visible state is final.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tab.conversationListFragment.isAdded());
        assertTrue(tab.conversationListFragment.isVisible());
    }

    @Test
    public void theFilterTabTheSellerTapsIsDrawnSelected() throws Exception {
        gateway.signInAndStartMessages();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMessage tab = new FragmentMessage();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = home.getWindow().getDecorView();
        waitFor(() -> root.findViewById(ResourceIds.filterIcon) != null);

        // Each check opens the popup through the icon and taps one tab, and the backgrounds are
        // compared by the drawable resource they were created from.
        root.findViewById(ResourceIds.filterIcon).performClick();
        ColorTagPopup filter = tab.filterPopup;
        filter.yesTab.performClick();
        assertEquals(DrawableResources.tabSelectedBackground, shadowOf(filter.yesTab.getBackground()).getCreatedFromResId());
        assertEquals(DrawableResources.tabNormalBackground, shadowOf(filter.noTab.getBackground()).getCreatedFromResId());

        // The same open-then-tap path with the other tab must move the selected background to the
        // no tab.
        root.findViewById(ResourceIds.filterIcon).performClick();
        filter.noTab.performClick();
        assertEquals(DrawableResources.tabSelectedBackground, shadowOf(filter.noTab.getBackground()).getCreatedFromResId());
        assertEquals(DrawableResources.tabNormalBackground, shadowOf(filter.yesTab.getBackground()).getCreatedFromResId());
    }

    @Test
    public void hoursFromMorningToEveningShowAsTheAssistantsDailyHours() throws Exception {
        gateway.signInAndStartMessages();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMessage tab = new FragmentMessage();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TimeSlot hours = new TimeSlot();
        hours.start = "09:00";
        hours.end = "18:00";
        // The AiCustomer is built directly: switched on, in time-slot mode with a null time zone,
        // and with one slot from 09:00 to 18:00.
        tab.showAiSettingDialog(new AiCustomer(true, TimeType.TIME_SLOTS, null, Collections.singletonList(hours)));
        // Idling lets the dialog show, so getLatestDialog returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ViewTree.text(sheet, "The assistant answers between these times every day.") != null);
    }

    @Test
    public void theServersConfigShowsTheAssistantSwitchFromTheNextLaunch() throws Exception {
        gateway.signInAndStartMessages();
        // The start's remote-config task takes the namespaces from the server and keeps them.
        new InitOrangeMainThread().run(RuntimeEnvironment.getApplication(), new HashMap<>());
        // The wait ends once the config cache holds "true" for aiEnabled in global_feature.
        waitFor(() -> "true".equals(ConfigCache.getString("global_feature", "aiEnabled", null)));

        // The next launch, a new process, reads the kept flag at its start.
        java.lang.reflect.Field read = AiFeatureToggle.class.getDeclaredField("initialized");
        read.setAccessible(true);
        ((AtomicBoolean) read.get(null)).set(false);
        AppInitializer.init(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMessage tab = new FragmentMessage();
        // aiUiEnabled is already true when the fragment is constructed, before it is attached.
        assertTrue(tab.aiUiEnabled);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = home.getWindow().getDecorView();
        // The assistant's panel shows its switch, by tips whose bold start keeps its space.
        waitFor(() -> root.findViewById(ResourceIds.open_btn) != null);
        // The switcher shows one of three tips, and which one is current is not fixed, so any of
        // the three is accepted.
        CharSequence tip = ((TextView) ((TextSwitcher) root.findViewById(ResourceIds.text_switcher)).getCurrentView()).getText();
        assertTrue(tip.toString(), Arrays.asList("AI assistant answers buyers while you are away",
                "Reply faster and keep your response rate high", "Choose the hours when the assistant answers")
                .contains(tip.toString()));

        // Its switch turns the assistant on: the server first asks for the agreement.
        root.findViewById(ResourceIds.open_btn).performClick();
        // After the switch's click, the server's reply must ask for the agreement before any
        // dialog is expected.
        waitFor(() -> tab.viewModel.getSaveStatus().getValue() != null);
        assertTrue(tab.viewModel.getSaveStatus().getValue().value.needSignAgreement);
        // Its dialog asks to agree to the server's agreement, named after the text's kept space.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ViewTree.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "I have read and agree to AI Assistant Service Agreement") != null);
    }
}
