package com.taobao.message.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.app.optimize.startup.tasks.InitMessage;
import com.bralelix.app.optimize.startup.tasks.InitMessageConfig;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.common.inter.service.listener.DataInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.config7.RuntimeConfigProvider;
import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/**
 * The launcher's message tasks for a signed-in seller: the message SDK starts for the seller's
 * account and its conversation list loads from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSdkStartTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theSellersConversationsLoadAfterTheMessageTasks() throws Exception {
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

        new InitMessageConfig().run(app, new HashMap<>());
        new InitMessage().run(app, new HashMap<>());

        String identifier = UserSession.getMemberSeqOrGuest();
        List<ContentNode> sessions = new ArrayList<>();
        boolean[] done = new boolean[1];
        ListData listData = new ListData();
        listData.setCursor(-1L);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(20);
        waitFor(() -> {
            if (done[0] && !sessions.isEmpty()) {
                return true;
            }
            sessions.clear();
            done[0] = false;
            Module.getInstance().get(TreeEngine.class, identifier).execute(Task.obtain(3, NodeConstant.IM_NODE_CODE, listData),
                    new TaskObserver<List<ContentNode>>() {
                        @Override
                        public void onData(List<ContentNode> nodes, DataInfo info) {
                            sessions.addAll(nodes);
                        }

                        @Override
                        public void onCompleted() {
                            done[0] = true;
                        }

                        @Override
                        public void onError(String code, String message, Object extra) {
                            done[0] = true;
                        }
                    }, CallContext.obtain(identifier));
            return false;
        });

        Set<String> codes = new HashSet<>();
        for (ContentNode session : sessions) {
            codes.add(session.getNodeCode().getId());
        }
        // The server's two conversations of the seller, each once (a node may come again with its
        // buyer's account filled in).
        assertEquals(2, codes.size());
    }
}
