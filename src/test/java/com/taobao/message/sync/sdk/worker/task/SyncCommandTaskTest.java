/*
 * Checks that a sync command task still pulls from the server after an earlier pull's answer asked
 * for a rebuild that no handler is registered to take. The test puts a connection adapter on
 * channel 1 that counts the sync answers made on the test thread and marks each one as asking to
 * rebuild "im" with code 12. It then clears the re-init handler, runs two command tasks against
 * the same queue, and expects two pulls. The finally block puts back the rebasing flag, the
 * handler and the adapter, because these are shared singletons that later tests use.
 */
package com.taobao.message.sync.sdk.worker.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.result.Result;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.RebaseStatusHelper;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.pushandpullv2.AccsQueueHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import app.talrevo.MtopRequestAdapter;
import gatewayserver.LocalGateway;
import mtopsdk.mtop.domain.MtopRequest;

/** The message SDK's pull of the signed-in seller's sync data, as its worker runs it. */
@RunWith(RobolectricTestRunner.class)
public class SyncCommandTaskTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aPullAfterARebuildThatNoHandlerTakesStillReachesTheServer() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
        IBaseConnectionAdapter connection = ConnectionAdapterManager.instance().getConnection(1);
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        // Answers are counted only on this thread, so requests that other SDK threads make during
        // the test don't change the pull count.
        Thread test = Thread.currentThread();
        AtomicInteger pulls = new AtomicInteger();
        // The server's answers to this test's pulls ask for the "im" data to be rebuilt (code 12).
        ConnectionAdapterManager.instance().registerConnection(1, new MtopRequestAdapter() {
            @Override
            public <T> Result<T> syncRequest(MtopRequest request, Class<?> outDoName, JsonObjectConvert<T> convert, boolean originalResult) {
                // The real adapter still makes the request; only its answer is changed afterwards.
                Result<T> result = super.syncRequest(request, outDoName, convert, originalResult);
                if (Thread.currentThread() == test && result.getData() instanceof NetworkSyncDataModel) {
                    pulls.incrementAndGet();
                    ((NetworkSyncDataModel) result.getData()).setSyncRebaseStatusMap(Collections.singletonMap("im", 12));
                }
                return result;
            }
        });
        // With no handler registered, the rebuild that the answers ask for has nothing to run it.
        MessageSyncFacade.getInstance().registerReInitHandler(null);
        try {
            AccsQueueHandler queue = new AccsQueueHandler(2, accountType, identifier);
            CommandSyncModel command = new CommandSyncModel(1, 1, 1,
                    new CommandSyncMsgBody(2, identifier, accountType, Collections.singletonMap("im", Long.MAX_VALUE)), null, 0);
            TaskContext first = new TaskContext();
            new SyncCommandTask(2, accountType, identifier, command, null, queue).execute(first);
            // The first task must finish its context even though its answer asked for a rebuild.
            assertTrue(first.isComplete());

            new SyncCommandTask(2, accountType, identifier, command, null, queue).execute(new TaskContext());
            // A count of two shows the second task reached the server after the first answer asked
            // for a rebuild.
            assertEquals(2, pulls.get());
        } finally {
            // The rebasing flag is cleared so that a rebasing state left behind does not carry
            // into later tests.
            RebaseStatusHelper.setRebasing(false);
            MessageSyncFacade.getInstance().registerReInitHandler(reInitHandler);
            ConnectionAdapterManager.instance().registerConnection(1, connection);
        }
    }
}
