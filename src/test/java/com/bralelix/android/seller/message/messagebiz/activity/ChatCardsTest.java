package com.bralelix.android.seller.message.messagebiz.activity;

import static gatewayserver.MainLooper.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.seller.android.order.ChooseProductActivity;
import com.bralelix.seller.android.order.ChooseVoucherActivity;
import com.bralelix.service.nav.Nav;
import com.taobao.message.sync.MessageSyncFacade;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image.track.ImageLoader;
import gatewayserver.LocalGateway;

/**
 * Cards sent from the chat with a buyer: a product card that the chat sends and a voucher card
 * that the server sends show as cards in the open chat and when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    private static List<String> cardTypes(MessageListActivity chat) {
        List<String> types = new ArrayList<>();
        List<MessageVO> shown = chat.fragment.getMessageFlowWidget().adapter.getMessages();
        for (MessageVO vo : shown == null ? new ArrayList<MessageVO>() : new ArrayList<>(shown)) {
            types.add(vo.type + (vo.content == null ? "" : ":" + vo.content.getClass().getSimpleName()));
        }
        return types;
    }

    /** Opens a picker of the chat by its link and waits for its list. */
    private static RecyclerView picker(Class<? extends android.app.Activity> page, String url, ActivityController<?>[] opened) throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("userId", "5100001");
        Nav.from(RuntimeEnvironment.getApplication()).withExtras(extras).toUri(url);
        opened[0] = Robolectric.buildActivity(page, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = opened[0].get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aProductAndAVoucherSentFromTheChatShowAsCardsThereAndWhenItOpensAgain() throws Exception {
        // The device's clock since boot (the message SDK pulls at most once a second).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        String identifier = gateway.signInAndStartMessages();
        ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = MessageListActivityTest.chatWithTheBuyer();
        ActivityController<MessageListActivity> first = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        waitFor(() -> MessageListActivityTest.texts(first.get()).contains("Can you ship the mugs this week?"));

        // The product picker hands the product to the chat, which sends its card; the voucher
        // picker has the server send the voucher's card. Opened again, the chat shows both cards.
        ActivityController<?>[] page = new ActivityController<?>[1];
        RecyclerView products = picker(ChooseProductActivity.class, "aeseller://m.aliexpress.seller.com/ae/product/choose", page);
        products.getChildAt(0).performClick();
        page[0].get().findViewById(R.id.tv_send).performClick();
        RecyclerView vouchers = picker(ChooseVoucherActivity.class, "aeseller://m.aliexpress.seller.com/ae/voucher/choose", page);
        vouchers.getChildAt(0).performClick();
        page[0].get().findViewById(R.id.tv_send).performClick();
        waitFor(page[0].get()::isFinishing);
        // The message SDK's heartbeat pull (every 90 s) brings the server's voucher message into the open chat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        MessageSyncFacade.getInstance().syncByIdentifier(identifier, 2);
        waitFor(() -> cardTypes(first.get()).containsAll(Arrays.asList("10003:ProductContent", "10005:VoucherContent")));

        first.pause().stop().destroy();
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        waitFor(() -> cardTypes(again).containsAll(Arrays.asList("10003:ProductContent", "10005:VoucherContent")));
    }
}
