package com.taobao.message.msgboxtree.remote;

import com.taobao.message.kit.result.Result;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;

/**
 * The server side of an account's message box tree: its sessions page by page, and the messages
 * of a session.
 */
public interface TreeRemoteInterface {

    Result<QueryNodeListData> queryMessageList(String bizType, int count, long nextStart);

    Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType);

    Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType, String fromSessionList);
}
