/*
 * Fills in the sender or peer account on content nodes coming back from the next handler. It looks
 * first in local account storage and then, once the chain completes, makes one remote query for
 * whatever is still unresolved. Each data batch is forwarded right after the local lookup, while
 * the wrapping observer gathers pending queries and the nodes waiting on each account key across
 * all batches. Nodes that receive an account from the remote query are emitted again as one extra
 * batch before completion.
 */
package com.taobao.message.platform.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.OnDataGetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.QueryStrategy;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.DataSourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAccountTaskHandler implements TaskHandler<ListData, List<ContentNode>>{
    private static final String TAG = "GetAccountTaskHandler";
    private String identifier;
    public GetAccountTaskHandler(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void execute(final Task<ListData> task, final TaskObserver<List<ContentNode>> observer, ExecuteContext context, CallContext t) {
        // A CallContext obtained for this handler's identifier is used for both the local and the
        // remote account lookups.
        final CallContext callContext = CallContext.obtain(identifier);
        context.next(new SafeTaskObserver<List<ContentNode>>(observer) {
            // Queries still unresolved after the local lookup, gathered across all onData batches;
            // the same key can appear more than once, with one entry per node.
            private List<AccountQueryDTO> queryDTOs = new ArrayList<>();
            // Maps each account unique key to every node waiting on that account, across batches;
            // the remote result uses it to find which nodes to update.
            private Map<String, List<ContentNode>> contentNodeMap = new HashMap<>();
            @Override
            public void onCompleted() {
                // With nothing pending, the task completes directly; otherwise completion waits
                // until the remote query reports onComplete or onError.
                if (!queryDTOs.isEmpty()) {
                    MessageLog.d(TAG, "begin query from remote, queryDTOs = " + queryDTOs);
                    DataSourceManager.getInstance().<AccountDatasource>get(AccountDatasource.class, identifier)
                            .getAccountsWithQueryDTO(queryDTOs, QueryStrategy.NORMAL,
                                    new OnDataGetResultListener<List<Account>, Object>() {
                                        @Override
                                        public void onComplete(Object o) {
                                            if (observer != null) {
                                                observer.onCompleted();
                                            }
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object context) {
                                            if (observer != null) {
                                                observer.onCompleted();
                                            }
                                        }

                                        @Override
                                        public void onData(List<Account> accounts, DataInfo dataInfo, Object o) {
                                            // A null or empty remote result changes nothing and
                                            // emits no batch.
                                            if (accounts == null || accounts.isEmpty())  {
                                                return;
                                            }
                                            // Only results whose DataInfo source is 1 are applied;
                                            // other results are ignored, and completion still
                                            // comes from onComplete.
                                            if (dataInfo.getSource() == 1) {
                                                List<ContentNode> finalContentNodes = new ArrayList<>();
                                                for (Account account : accounts) {
                                                    if (!TextUtils.isEmpty(account.getAccountId())) {
                                                        // Accounts are matched back to nodes through the
                                                        // same unique key that filterLocalContent used, so
                                                        // an account that matches no pending node is
                                                        // skipped.
                                                        List<ContentNode> contentNodeList = contentNodeMap.get(AccountQueryDTO.getUniqueKey(account.getAccountId(), account.getAccountType()));
                                                        if (contentNodeList == null || contentNodeList.isEmpty()) {
                                                            continue;
                                                        }
                                                        for (ContentNode node : contentNodeList) {
                                                            if (node != null) {
                                                                if (node.isSessionNode()) {
                                                                    ((SessionModel)node.getEntityData()).setAccount(account);
                                                                } else if (node.isMessageNode()) {
                                                                    ((MessageModel)node.getEntityData()).setAccount(account);
                                                                }
                                                                finalContentNodes.add(node);
                                                            }
                                                        }
                                                    }
                                                }

                                                if (!finalContentNodes.isEmpty() && observer != null) {
                                                    // The updated nodes are emitted again as one batch
                                                    // tagged with DataInfo(2), after the batches that
                                                    // onData already forwarded.
                                                    observer.onData(finalContentNodes, new DataInfo(2));
                                                }
                                            }
                                        }
                                    }, callContext);
                } else {
                    if (observer != null) {
                        observer.onCompleted();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object context) {
                // Downstream errors go through the SafeTaskObserver parent, and no remote query is
                // made on this path.
                super.onError(errorCode, errorMsg, context);
            }

            @Override
            public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {

                if (contentNodes != null && !contentNodes.isEmpty()) {

                    List<AccountQueryDTO> accountQueryDTOList = new ArrayList<>();
                    // This local map shadows the contentNodeMap field, which is why the merge
                    // below refers to the field through this.
                    Map<String, List<ContentNode>> contentNodeMap = new HashMap<>();

                    for (ContentNode contentNode : contentNodes) {
                        if (contentNode.isMessageNode()) {
                            MessageModel messageModel = (MessageModel)contentNode.getEntityData();
                            //account not null, means have valid data, and not fixed
                            if (messageModel.getAccount() != null) {
                                continue;
                            }
                            // Message nodes are keyed by sender id and sender account type.
                            int accountType = messageModel.getSenderAccountType();
                            String accountId = messageModel.getSenderId();
                            filterLocalContent(contentNode, accountType, accountId, accountQueryDTOList, contentNodeMap);
                        } else if (contentNode.isSessionNode()) {
                            SessionModel sessionModel = (SessionModel)contentNode.getEntityData();
                            if (sessionModel.getAccount() != null) {
                                continue;
                            }
                            // Only session types 103 and 101 are resolved, using userAccountType
                            // and targetId from the session's target map.
                            if (sessionModel.getType() == 103 || sessionModel.getType() == 101) {
                                if (sessionModel.getTarget() != null && !sessionModel.getTarget().isEmpty()) {
                                    try {
                                        // A missing or non-numeric userAccountType makes
                                        // Integer.valueOf throw; the catch below skips that
                                        // session in release builds and rethrows the exception in
                                        // debug builds.
                                        Integer accountType = Integer.valueOf(sessionModel.getTarget().get("userAccountType"));
                                        String accountId = sessionModel.getTarget().get("targetId");
                                        if (accountType != null) {
                                            if (!TextUtils.isEmpty(accountId)) {
                                                filterLocalContent(contentNode, accountType, accountId, accountQueryDTOList, contentNodeMap);
                                            } else {
                                                MessageLog.e(TAG, "accountID is null " + sessionModel.getEntityId());
                                            }
                                        } else {
                                            MessageLog.e(TAG, "accountType is null " + sessionModel.getEntityId());
                                        }
                                    } catch (Exception e) {
                                        if (Env.isDebug()) {
                                            throw e;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The copy lets resolved queries be removed below while the original list is
                    // passed unchanged to the local lookup.
                    List<AccountQueryDTO> newQueryDTOS = new ArrayList<>(accountQueryDTOList);
                    // Synchronous local lookup; accounts found here are set on the nodes before
                    // the batch is forwarded.
                    List<Account> accountList = DataSourceManager.getInstance().<AccountDatasource>get(AccountDatasource.class, identifier)
                            .getAccountsWithQueryDTOLocal(accountQueryDTOList, callContext);
                    if (accountList != null) {
                        for (Account account : accountList) {
                            if (!TextUtils.isEmpty(account.getAccountId())) {
                                List<ContentNode> contentNodeList = contentNodeMap.get(AccountQueryDTO.getUniqueKey(account.getAccountId(), account.getAccountType()));
                                if (contentNodeList != null) {
                                    for (ContentNode node : contentNodeList) {
                                        if (node.isSessionNode()) {
                                            ((SessionModel)node.getEntityData()).setAccount(account);
                                        } else if (node.isMessageNode()) {
                                            ((MessageModel)node.getEntityData()).setAccount(account);
                                        }
                                    }
                                }
                                //已经有结果了，去掉
                                for (int i = newQueryDTOS.size() - 1; i >= 0; i--) {
                                    // Walking backwards means removing index i does not shift the
                                    // entries still to be visited, so every duplicate entry for
                                    // the key is checked.
                                    AccountQueryDTO dto = newQueryDTOS.get(i);
                                    if (TextUtils.equals(AccountQueryDTO.getUniqueKey(dto.getUserId(), dto.getUserType()),
                                            AccountQueryDTO.getUniqueKey(account.getAccountId(), account.getAccountType()))) {
                                        // Only a valid local account clears the pending queries;
                                        // an invalid one is still set on the nodes above but is
                                        // queried remotely as well. For two nodes from one sender,
                                        // both queued entries are removed when the local account
                                        // is valid, and both stay queued otherwise.
                                        if (account.isValid()) {
                                            newQueryDTOS.remove(i);
                                            //from local ,asume valid
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Whatever the local lookup did not settle is kept for the single remote query
                    // made on completion.
                    queryDTOs.addAll(newQueryDTOS);
                    // Node lists are merged per key, so an earlier batch's nodes with the same key
                    // are still updated by the remote result.
                    for (Map.Entry<String, List<ContentNode>> entry : contentNodeMap.entrySet()) {
                        List<ContentNode> existing = this.contentNodeMap.get(entry.getKey());
                        if (existing == null) {
                            this.contentNodeMap.put(entry.getKey(), entry.getValue());
                        } else {
                            existing.addAll(entry.getValue());
                        }
                    }
                }
                // Each batch is forwarded with its locally found accounts already set, even when
                // it held nothing to resolve.
                if (observer != null) {
                    observer.onData(contentNodes, dataInfo);
                }
            }

            // Records one query per node and appends the node to the list for its unique key, so
            // repeated keys give repeated queries but share a single node list.
            private void filterLocalContent(ContentNode contentNode, Integer accountType, String accountId
                    , List<AccountQueryDTO> finalAccountQueryDTOList, Map<String, List<ContentNode>> finalContentNodeMap) {
                AccountQueryDTO accountQueryDTO  = new AccountQueryDTO(accountType, accountId);
                String uniqueKey = AccountQueryDTO.getUniqueKey(accountId, accountType);
                List<ContentNode> contentNodeList = finalContentNodeMap.get(uniqueKey);
                if (contentNodeList == null) {
                    contentNodeList = new ArrayList<>();
                    contentNodeList.add(contentNode);
                    finalContentNodeMap.put(uniqueKey, contentNodeList);
                } else {
                    contentNodeList.add(contentNode);
                }
                finalAccountQueryDTOList.add(accountQueryDTO);
            }
        });

    }
}
