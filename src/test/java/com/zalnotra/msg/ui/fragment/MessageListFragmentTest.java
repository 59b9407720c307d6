/*
 * Opens the chat list fragment against the local gateway for a signed-in account and checks how
 * the account data handed in with the conversation decides its look and its events. conversation()
 * fetches the stored conversation once. open() copies that conversation's key fields into a fresh
 * one that carries the chosen account JSON, hosts the fragment in an activity and waits until at
 * least two messages have loaded. timeColours() lays the list out and collects the colours of the
 * visible time labels. Each test calls signInAndStartMessages first, because the fragment reads
 * message data that exists only once the account's data has initialised.
 */
package com.zalnotra.msg.ui.fragment;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.res.DrawableResources;
import app.res.ResourceIds;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/**
 * The other version's chat list, opened as its host opens it (the conversation handed in): a
 * conversation whose account is tagged a mall shows the mall look, another the plain one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    /**
     * Starts a gateway server on a free port before each test, points the app's gateway setting at
     * it, and stops it afterwards.
     */
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void aMallConversationShowsTheMallLookAndAPlainOneThePlainLook() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        ConversationDO loaded = conversation(identifier);

        List<String> events = new ArrayList<>();
        // The account JSON is stored as a string under extendData's account key; its tags array is
        // the only thing that differs between the two fragments.
        MessageListFragment mall = open(identifier, loaded, "{\"data\":{\"tags\":[\"lzdMall\"]}}", events);
        // Compares the resource each background was created from, because the drawable objects
        // themselves are not compared.
        assertEquals(DrawableResources.lazmall_bg, shadowOf(mall.getMessageFlowWidget().getInnerRecyclerView().getBackground()).getCreatedFromResId());
        assertEquals(DrawableResources.lzd_mall_plus, shadowOf(mall.getMessagePanel().getInputPanel().getChatMoreIconView().getBackground()).getCreatedFromResId());
        assertTrue(events.toString(), events.contains(MessageListFragment.ON_GET_LAZMALL));
        // The rows are drawn in the mall's colours: their time labels.
        int mallTime = ContextCompat.getColor(mall.requireContext(), R.color.chat_time_text_lzd);
        // A set holding only the mall colour shows that every visible time label uses that colour.
        assertEquals(Set.of(mallTime), timeColours(mall));

        // Clearing the list means the checks below see only the plain fragment's events.
        events.clear();
        MessageListFragment plain = open(identifier, loaded, "{\"data\":{\"tags\":[\"official\"]}}", events);
        // The plain look leaves the inner list with no background at all.
        assertNull(plain.getMessageFlowWidget().getInnerRecyclerView().getBackground());
        assertNotEquals(DrawableResources.lzd_mall_plus, shadowOf(plain.getMessagePanel().getInputPanel().getChatMoreIconView().getBackground()).getCreatedFromResId());
        assertFalse(events.toString(), events.contains(MessageListFragment.ON_GET_LAZMALL));
        Set<Integer> plainTimes = timeColours(plain);
        // This check must pass first, or the next assertion would pass on an empty set with no
        // time label visible.
        assertFalse(plainTimes.isEmpty());
        assertFalse(plainTimes.toString(), plainTimes.contains(mallTime));
    }

    @Test
    public void anOpenedChatTellsItsListenerOfTheConversationOnce() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        ConversationDO loaded = conversation(identifier);

        // The list is synchronized because events may be added from a thread other than the
        // test's.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        open(identifier, loaded, "{\"data\":{\"tags\":[\"official\"]}}", events);
        waitFor(() -> events.contains(MessageListFragment.ON_GET_CONVERSATION));
        // The pause leaves time for a second, late delivery of the event, and idling the main
        // looper runs anything that was queued, so the count below would catch a duplicate.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events.toString(), 1, Collections.frequency(events, MessageListFragment.ON_GET_CONVERSATION));
    }

    /** The seller's conversation with the test buyer, as the store gives it. */
    static ConversationDO conversation(String identifier) throws Exception {
        // The one-slot array lets the anonymous listener hand back its result; onError leaves the
        // slot null, so the wait below does not end on an error.
        ConversationDO[] loaded = new ConversationDO[1];
        new DefaultChatInfo(1, "5100001", 103, identifier).getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(ConversationDO conversation, Void aVoid) {
                loaded[0] = conversation;
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void aVoid) {
            }
        });
        waitFor(() -> loaded[0] != null);
        return loaded[0];
    }

    /** The fragment for the conversation with the account data given, in an activity, once its messages show. */
    static MessageListFragment open(String identifier, ConversationDO loaded, String account, List<String> events) throws Exception {
        // Copies only code, target and session type into a new object, so the stored conversation
        // is never changed and each call can give it a different account.
        ConversationDO conversation = new ConversationDO();
        conversation.code = loaded.code;
        conversation.target = loaded.target;
        conversation.sessionType = loaded.sessionType;
        conversation.extendData = new HashMap<>();
        conversation.extendData.put("account", account);
        MessageListFragment chat = MessageListFragment.newInstance(identifier, conversation, new HashMap<>(), null);
        // Records every event's name and returns false in every case.
        chat.setEventListener(event -> events.add(event.name) && false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the wait below
        // starts reading them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        // Waiting for at least two messages means the list has loaded rows before its look is
        // checked.
        waitFor(() -> chat.getMessageFlowWidget().adapter.getMessages() != null
                && chat.getMessageFlowWidget().adapter.getMessages().size() >= 2);
        return chat;
    }

    /** The colours of the time labels that the list's rows show. */
    static Set<Integer> timeColours(MessageListFragment chat) {
        RecyclerView list = chat.getMessageFlowWidget().getInnerRecyclerView();
        // The list's rows exist as children only after layout, so the list is laid out before they
        // are read.
        ViewTree.layOut(list);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(ResourceIds.timeTextId);
            // Rows with no time label, or with a hidden one, are skipped, so only times actually
            // shown add a colour.
            if (time != null && time.getVisibility() == View.VISIBLE) {
                colours.add(time.getCurrentTextColor());
            }
        }
        return colours;
    }
}
