/*
 * Callback that MessageSyncFacade stores and returns, taking an account tuple, a TaskContext and
 * the request scene.
 */
package com.taobao.message.sync;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.util.SyncReqScene;

public interface SyncSessionHandler {
    boolean syncSession(int namespace, int accountType, String accountId, TaskContext taskContext, SyncReqScene syncReqScene);
}
