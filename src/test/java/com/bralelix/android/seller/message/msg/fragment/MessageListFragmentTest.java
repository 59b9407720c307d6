package com.bralelix.android.seller.message.msg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.app.init.tasks.InitPhenix;
import com.bralelix.app.optimize.startup.tasks.InitMessage;
import com.bralelix.app.optimize.startup.tasks.InitMessageConfig;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.config7.RuntimeConfigProvider;
import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/** The chat with a buyer: the conversation's messages show in its flow, and a text sent shows there too. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String signInAndStartMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        LoginResponse[] login = new LoginResponse[1];
        new UserRepository().login(new PasswordLoginReq("seller@example.com", "Seller-2025", null, "login"))
                .subscribe(response -> login[0] = response, error -> { });
        waitFor(() -> login[0] != null);
        new InitPhenix().run(app, new HashMap<>());
        new InitMessageConfig().run(app, new HashMap<>());
        new InitMessage().run(app, new HashMap<>());
        return UserSession.getMemberSeqOrGuest();
    }

    private static List<String> texts(MessageListFragment fragment) {
        List<String> texts = new ArrayList<>();
        List<MessageVO> shown = fragment.getMessageFlowWidget().adapter.getMessages();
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
        String identifier = signInAndStartMessages();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        MessageListFragment fragment = MessageListFragment.newInstanceForUrl(identifier, "5100001", 1, 103,
                new HashMap<>(), null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitFor(() -> texts(fragment).contains("Can you ship the mugs this week?"));
        assertTrue(texts(fragment).toString(), texts(fragment).contains("Hello, I ordered two mugs."));
        assertTrue(texts(fragment).toString(), texts(fragment).contains("Can you ship the mugs this week?"));

        fragment.getMessagePanelPresenter().sendTextMessage("Both mugs leave the warehouse tomorrow.");
        waitFor(() -> texts(fragment).contains("Both mugs leave the warehouse tomorrow."));
        List<String> shown = texts(fragment);
        assertEquals(shown.toString(), 1, shown.stream().filter("Both mugs leave the warehouse tomorrow."::equals).count());
    }
}
