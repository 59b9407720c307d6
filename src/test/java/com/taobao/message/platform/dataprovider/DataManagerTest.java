package com.taobao.message.platform.dataprovider;

import static org.junit.Assert.assertEquals;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.msgboxtree.tree.ContentNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gatewayserver.LocalGateway;

/**
 * The chat's node list of the signed-in seller: a node that comes again replaces the one of the same code, and
 * conversations read from the store without a sort time are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void aSentMessageReadBackFromTheStoreIsListedOnce() throws Exception {
        DataManager data = new DataManager(gateway.signInAndStartMessages());
        // The send's answer keeps the client id beside the server's id.
        MessageModel sent = new MessageModel();
        sent.setMessageCode(new Code("m-9", "s-5100001_1"));
        sent.setSendTime(1000);
        data.addData(nodes(sent), FetchType.FetchTypeNew);
        // The sync reads the same message back from the store: the server's id alone.
        MessageModel readBack = new MessageModel();
        readBack.setMessageId("m-9");
        readBack.setSendTime(1000);
        data.addData(nodes(readBack), FetchType.FetchTypeNew);

        assertEquals(1, data.getDataCount());
    }

    @Test
    public void conversationsReadFromTheStoreWithoutASortTimeAreListed() throws Exception {
        DataManager data = new DataManager(gateway.signInAndStartMessages());
        List<ContentNode> rows = new ArrayList<>();
        rows.add(storedConversation("s-5100001_1"));
        rows.add(storedConversation("s-5100002_1"));
        data.addData(rows, FetchType.FetchTypeNew);

        assertEquals(2, data.getDataCount());
    }

    /** A row of the conversation table as the store reads it back, its sort time column empty. */
    private static SessionModel storedConversation(String sessionId) {
        return new SessionModel(null, sessionId, 1, 0, "", new HashMap<>(), null, new HashMap<>(), 1000, 1000, 1000,
                "5100001", 3, new HashMap<>(), new HashMap<>(), null, null, null);
    }

    private static List<ContentNode> nodes(MessageModel message) {
        List<ContentNode> nodes = new ArrayList<>();
        nodes.add(message);
        return nodes;
    }
}
