/*
 * Runs the message SDK against the local gateway rule, after signInAndStartMessages signs a seller
 * in and starts the message tasks. That call returns the account identifier that every later call
 * uses. run executes a tree task on the account's TreeEngine and repeats it until some nodes
 * arrive, collecting them by node id in arrival order. newestPage builds the list request that
 * each load uses. The tests load conversations, load and send messages and read them back through
 * a direct request, and sync sessions from a saved version. They also check that failures reach
 * the caller, both from the chat data provider and from the remote query.
 */
package com.taobao.message.platform;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.mtop.MtopTreeRemote;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.util.MessageSendBuilder;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.NodeDataProvider;
import com.taobao.message.platform.session.SyncSessionAndEventHandle;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.sync.util.SyncReqScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.mtop2.ApiRequest;
import gatewayserver.LocalGateway;

/**
 * The launcher's message tasks for a signed-in seller: the message SDK starts for the seller's
 * account, its conversation list and a conversation's messages load from the server, and a message
 * that the seller sends is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSdkStartTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    /** Runs a task on the account's tree until it answers some nodes; the nodes by their ids. */
    private static Map<String, ContentNode> run(String identifier, Task task) throws InterruptedException {
        // LinkedHashMap keeps the order in which ids first arrive; a node that arrives again
        // replaces the stored value without changing its place.
        Map<String, ContentNode> nodes = new LinkedHashMap<>();
        // A one-element array lets the anonymous observer change the flag. It starts true so that
        // the first poll issues the task.
        boolean[] done = {true};
        waitFor(() -> {
            // Stops only once a run has finished and something was collected. A finished run with
            // no nodes leads to another execute on the next poll.
            if (done[0] && !nodes.isEmpty()) {
                return true;
            }
            if (done[0]) {
                // Cleared before execute so the following polls do not start the task again while
                // a run is in progress.
                done[0] = false;
                Module.getInstance().get(TreeEngine.class, identifier).execute(task, new TaskObserver<List<ContentNode>>() {
                    @Override
                    public void onData(List<ContentNode> data, DataInfo info) {
                        for (ContentNode node : data) {
                            // Nodes are keyed by their node code's id, so a later node with the
                            // same id overwrites the earlier one.
                            nodes.put(node.getNodeCode().getId(), node);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion and error end a run the same way. An error is not reported;
                        // the task is simply retried while nothing has been collected.
                        done[0] = true;
                    }

                    @Override
                    public void onError(String code, String message, Object extra) {
                        done[0] = true;
                    }
                }, CallContext.obtain(identifier));
            }
            return false;
        });
        return nodes;
    }

    private static ListData newestPage() {
        ListData listData = new ListData();
        // Every list load in these tests passes this cursor and fetch type, with a page size of
        // 20.
        listData.setCursor(-1L);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(20);
        return listData;
    }

    @Test
    public void theSellersConversationsLoadAfterTheMessageTasks() throws Exception {
        // Each test signs in afresh; the identifier selects the account's tree engine and call
        // context.
        String identifier = gateway.signInAndStartMessages();

        Map<String, ContentNode> sessions = run(identifier, Task.obtain(3, NodeConstant.IM_NODE_CODE, newestPage()));

        // The server's two conversations of the seller, each once (a node may come again with its
        // buyer's account filled in).
        assertEquals(2, sessions.size());
    }

    @Test
    public void aConversationsMessagesLoadAndASentMessageIsKept() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        Code conversation = new Code("s-5100001");
        // The conversation list is loaded before the conversation's messages are asked for.
        run(identifier, Task.obtain(3, NodeConstant.IM_NODE_CODE, newestPage()));

        Map<String, ContentNode> messages = run(identifier, Task.obtain(11, conversation, newestPage()));
        // Only the first two ids are compared, in arrival order; subList(0, 2) throws if fewer
        // than two nodes came back.
        assertEquals(Arrays.asList("m-1", "m-2"), new ArrayList<>(messages.keySet()).subList(0, 2));

        Map<String, Object> text = new HashMap<>();
        text.put("txt", "Yes, they ship tomorrow.");
        // The reply carries the conversation, text under the txt key, receiver 5100001 from the
        // conversation code, and the seller's identifier as sender. The numeric first arguments
        // are passed as they stand.
        MessageDO reply = new MessageSendBuilder().conversationCode(conversation).data(1, text)
                .receiver(1, "5100001").sender(12, identifier).build();
        AddMessageData send = new AddMessageData();
        // The MessageDO is converted to the message type that the add task carries.
        send.setMessages(MessageConverter.listConvertMessageDOToMessage(Collections.singletonList(reply)));
        // The send task's result is not checked here; the server read below checks its effect.
        run(identifier, Task.obtain(8, conversation, send));

        // A later read from the server lists the reply, under the id that the server gave it.
        ApiRequest query = new ApiRequest("mtop.ae.im.seller.messagebox.queryMessageListBySessionId");
        // The query is made outside the tree engine, so the reply must have reached the server to
        // appear in it.
        query.addParams2(Collections.singletonMap("sessionViewId", "s-5100001"));
        String page = query.executeSync().toString();
        // The page string is also the assertion message, so a failure prints what the server
        // returned.
        assertTrue(page, page.contains("Yes, they ship tomorrow."));
        Map<String, ContentNode> later = run(identifier, Task.obtain(11, conversation, newestPage()));
        // The last node in arrival order is taken as the sent reply; the cast assumes that message
        // nodes are MessageModel.
        MessageModel kept = (MessageModel) new ArrayList<>(later.values()).get(later.size() - 1);
        assertEquals(0, kept.getStatus());
        // Finding the node's id in the server page shows that the kept copy carries the id the
        // server assigned.
        assertTrue(page, page.contains(kept.getMessageId()));
    }

    @Test
    public void theSellersSessionsSyncForTheSignedInAccount() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        // The account type is read for the same identifier, so the saved version and the sync use
        // matching keys.
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
        // The session version that an earlier sync of the message SDK's namespace (2) kept.
        SyncSessionDataSource.getInstance().saveLocalSessionVersion(2, accountType, identifier, System.currentTimeMillis());

        // The sync is expected to return true for the CLIENT_PULL scene, starting from the version
        // just saved.
        assertTrue(new SyncSessionAndEventHandle().syncSession(2, accountType, identifier, null, SyncReqScene.CLIENT_PULL));
    }

    @Test
    public void aChatThatCannotBeOpenedReportsEveryTryToLoadIt() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        // A buyer that the server has no conversation with: the chat's conversation can't be opened.
        NodeDataProvider chat = new NodeDataProvider(identifier, new DefaultChatInfo(1, "5199999", 103, identifier), 0, 2, null);
        // Error codes are collected so that each load's failure can be counted.
        List<String> errors = new ArrayList<>();
        GetResultListener<List<Code>, Void> shown = new GetResultListener<List<Code>, Void>() {
            @Override
            public void onSuccess(List<Code> codes, Void handler) {
            }

            @Override
            public void onError(String code, String message, Void handler) {
                errors.add(code);
            }
        };

        // loadMore is called twice with the same listener. The count must reach 1 and then 2, so
        // the second try must report its own error instead of staying silent after the first
        // failure.
        chat.loadMore(shown, true, null, null);
        waitFor(() -> errors.size() == 1);
        // The seller tries again.
        chat.loadMore(shown, true, null, null);
        waitFor(() -> errors.size() == 2);
    }

    @Test
    public void aFailedReadOfAConversationsMessagesIsReportedAsFailed() throws Exception {
        String identifier = gateway.signInAndStartMessages();

        // A conversation that the server does not know: the server answers an error.
        Result<QueryNodeListData> page = new MtopTreeRemote(identifier).queryMessageList("session-s-5199999", 20, -1L);

        // The result is printed as the assertion message if the read unexpectedly succeeds.
        assertFalse(String.valueOf(page), page.isSuccess());
    }
}
