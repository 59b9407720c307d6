/*
 * Serves account records from three tiers: the shared in-memory cache keyed by account id, a local
 * database reached through AccountDaoWrapper, and a remote profile service. Lookups try memory,
 * then the database, and send only queries with no valid local match to the network, in batches of
 * up to 50. Network results are written back to both memory and the database. Adds put accounts
 * into memory before the database, while field updates write the database and then evict the
 * changed ids. The asynchronous methods run their synchronous counterparts on a background task
 * and turn the boolean result into listener callbacks.
 */
package com.taobao.message.profile.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.OnDataGetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.orm_common.model.AccountModelDao;
import com.taobao.message.profile.cache.CacheItem;
import com.taobao.message.profile.cache.IMCacheManager;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.QueryStrategy;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.datasource.dataobject.ChangedRecoder;
import com.taobao.message.profile.local.dao.AccountDaoWrapper;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.profile.utils.AccountUtils;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.OperatorCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountDatasourceImpl implements AccountDatasource {
    private AccountDaoWrapper accountDaoWrapper;
    private String mIdentifier;
    private String TAG = "AccountDatasourceImpl";

    public AccountDatasourceImpl(String identifier) {
        this.mIdentifier = identifier;
        // The DAO wrapper is bound to the identifier given here; remote lookups instead use the
        // identifier on each CallContext.
        this.accountDaoWrapper = new AccountDaoWrapper(identifier);
    }

    /**
     * Removes duplicates from the given list, then takes out every query found in memory
     * and returns the cached accounts for them.
     */
    private List<Account> getAccountFromMemory(List<AccountQueryDTO> accountQueryDTOS) {
        // Duplicates are judged by userId alone, because AccountQueryDTO equality ignores the
        // type, and the first occurrence keeps its place. For example, queries [a, b, a] with only
        // b cached leave the list as [a] and return b's account.
        Set set = new LinkedHashSet(accountQueryDTOS.size());
        set.addAll(accountQueryDTOS);
        accountQueryDTOS.clear();
        accountQueryDTOS.addAll(set);
        List<Account> accounts = new ArrayList<>();
        // Walking backwards lets remove(i) run without shifting entries that have not been visited
        // yet.
        for (int i = accountQueryDTOS.size() - 1; i >= 0; i--) {
            AccountQueryDTO accountQueryDTO = accountQueryDTOS.get(i);
            // Queries with an empty userId are never looked up and stay in the list. The cache is
            // keyed by userId only, so a hit does not check the account type.
            if (!TextUtils.isEmpty(accountQueryDTO.getUserId())) {
                CacheItem cacheItem =
                    IMCacheManager.getInstance().getSync(accountQueryDTO.getUserId());
                if (cacheItem != null && cacheItem.getValue() != null && cacheItem.getValue() instanceof Account) {
                    accounts.add((Account) cacheItem.getValue());
                    accountQueryDTOS.remove(i);
                }
            }
        }
        return accounts;
    }

    /**
     * Caches each account under its account id and replaces any earlier entry; null or empty lists
     * and accounts with an empty id are skipped.
     */
    private void putAccountToMemory(List<Account> accounts) {
        if (accounts != null && accounts.size() > 0) {
            for (int i = accounts.size() - 1; i >= 0; i--) {
                Account account = accounts.get(i);
                if (!TextUtils.isEmpty(account.getAccountId())) {
                    IMCacheManager.getInstance().putSync(account.getAccountId(), new CacheItem(account));
                }
            }
        }
    }

    /**
     * Runs the synchronous addAccounts on a background task; on success the listener gets back the
     * same list that was passed in.
     */
    @Override
    public void addAccounts(List<Account> accountList, boolean updateOnExist,
        GetResultListener<List<Account>, Object> listener, CallContext callContext) {

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                boolean addResult = addAccounts(accountList, updateOnExist, callContext);
                if (addResult) {
                    if (listener != null) {
                        listener.onSuccess(accountList, callContext);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("-1", "批量新增账户失败", callContext);
                    }
                }
            }
        });
    }

    @Override
    public void addAccountEventListener(EventListener eventListener, CallContext callContext) {
    }

    /**
     * Reports results in stages: valid local accounts come first through onData with DataInfo(0),
     * then remote results with DataInfo(1), and onComplete fires once all of them are resolved.
     * The input and the CallContext are checked before any background work; a missing identifier
     * throws in debug builds and becomes onError otherwise.
     */
    @Override
    public void getAccountsWithQueryDTO(List<AccountQueryDTO> queryDTOs, @NonNull QueryStrategy strategy,
        @NonNull final OnDataGetResultListener<List<Account>, Object> listener, final CallContext callContext) {
        if (queryDTOs == null || queryDTOs.isEmpty()) {
            listener.onError("-1", "queryDTOs is empty", callContext);
            return;
        }
        if (callContext == null || TextUtils.isEmpty(callContext.getIdentifier())) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("callContext is null or callContext.getIdentifier is null");
            } else {
                listener.onError("-1", "callContext is null or callContext.getIdentifier is null", callContext);
            }
            return;
        }
        MessageLog.i(TAG, "query account by db and net");
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override public void execute() {
                // The copy is taken before the local lookup because getAccountsWithQueryDTOLocal
                // rewrites the list it is given; the copy tracks which queries still need the
                // network.
                List<AccountQueryDTO> accountQueryDTOList = new ArrayList<>();
                accountQueryDTOList.addAll(queryDTOs);
                List<Account> accounts = getAccountsWithQueryDTOLocal(queryDTOs, callContext);
                List<Account> validAccounts = new ArrayList<>();
                List<Account> invalidAccounts = new ArrayList<>();
                if (accounts != null && !accounts.isEmpty()) {
                    for (Account account : accounts) {
                        // Only valid accounts resolve a query, matched on both type and id, and
                        // each account removes at most one pending query. Invalid accounts are
                        // collected but not reported, so their queries go on to the network.
                        if (account.isValid()) {
                            validAccounts.add(account);
                            for (int i = accountQueryDTOList.size() - 1; i >= 0; i--) {
                                AccountQueryDTO accountQueryDTO = accountQueryDTOList.get(i);
                                if (accountQueryDTO.getUserType() == account.getAccountType() && TextUtils
                                    .equals(accountQueryDTO.getUserId(), account.getAccountId())) {
                                    accountQueryDTOList.remove(i);
                                    break;
                                }
                            }
                        } else {
                            invalidAccounts.add(account);
                        }
                    }
                }
                if (!validAccounts.isEmpty()) {
                    listener.onData(validAccounts, new DataInfo(0), callContext);
                }
                // If every query was resolved locally, the call completes without touching the
                // network.
                if (accountQueryDTOList.isEmpty()) {
                    listener.onComplete(callContext);
                } else {
                    // The remote service is looked up on each call by the CallContext identifier;
                    // if none is registered, debug builds throw and release builds report onError.
                    ProfileRemoteInterface profileRemoteInterface =
                        DataSourceManager.getInstance()
                            .get(ProfileRemoteInterface.class, callContext.getIdentifier());
                    if (profileRemoteInterface == null) {
                        if (Env.isDebug()) {
                            throw new IllegalStateException("ProfileRemoteInterface not registered");
                        } else {
                            listener.onError("-1", "ProfileRemoteInterface not registered", callContext);
                            return;
                        }

                    }

                    int startIndex = 0;
                    int size = accountQueryDTOList.size();

                    // remote queries go out in sections of at most 50 accounts
                    int sectionLen = (size - 1) / 50 + 1;
                    // Counts down once per section callback. For example, 120 pending queries give
                    // (119 / 50) + 1 = 3 sections of 50, 50 and 20, and whichever callback
                    // finishes third completes the call.
                    final AtomicInteger endFlag = new AtomicInteger(sectionLen);

                    MessageLog.d(TAG, "query account by net: " + size);

                    // Each pass copies the next slice into its own list, since subList is only a
                    // view of accountQueryDTOList; the logged value is the end index of that
                    // slice.
                    while (size > 0) {
                        final List<AccountQueryDTO> queryAccountList = new ArrayList<>();
                        if (size > 50) {
                            queryAccountList.addAll(accountQueryDTOList.subList(startIndex,
                                startIndex + 50));
                            size -= 50;
                            startIndex = startIndex + 50;
                        } else {
                            queryAccountList.addAll(accountQueryDTOList.subList(startIndex, startIndex + size));
                            startIndex = startIndex + size;
                            size = 0;
                        }
                        MessageLog.d(TAG, "query account by net, range:" + startIndex);
                        profileRemoteInterface.queryAccounts(queryAccountList, new GetResultListener<List<Account>, Object>() {
                            private synchronized void onCompleted(List<Account> accounts) {
                                // The atomic decrement lets exactly one callback see zero: that
                                // callback passes its accounts to onData and then calls
                                // onComplete, while earlier callbacks report only non-empty
                                // results.
                                int remaining = endFlag.decrementAndGet();
                                if (remaining == 0) {
                                    listener.onData(accounts, new DataInfo(1), callContext);
                                    listener.onComplete(callContext);
                                } else {
                                    if (remaining > 0 && accounts != null && accounts.size() > 0) {
                                        listener.onData(accounts, new DataInfo(1), callContext);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(List<Account> accounts, Object o) {
                                MessageLog.i(TAG,
                                    "query account by net success, result:" + (accounts != null ? accounts.size() : 0));
                                if (accounts != null && !accounts.isEmpty()) {
                                    // Results are cached and handed to replaceBatch before the
                                    // section is counted down.
                                    putAccountToMemory(accounts);

                                    accountDaoWrapper.replaceBatch(
                                        AccountUtils.listParseAccountDoToAccountModel(accounts),
                                        callContext);
                                }
                                onCompleted(accounts);
                            }

                            @Override public void onError(String errorCode, String errorMsg, Object o) {
                                MessageLog.e(TAG, "query account by net error");
                                // A failed section still counts down, so one error neither blocks
                                // completion nor raises onError; its queries simply get no answer.
                                onCompleted(null);
                            }
                        }, callContext);

                    }
                }
            }
        });

    }

    /**
     * Synchronous lookup over memory and the database that never calls the network. More than 100
     * queries skip the per-query work and return every stored account via queryAll, ignoring both
     * the query list and the memory cache. Otherwise the given list is modified in place, with
     * memory hits removed from it.
     */
    @Override
    public List<Account> getAccountsWithQueryDTOLocal(List<AccountQueryDTO> queryDTOList, CallContext callContext) {
        if (queryDTOList == null || queryDTOList.isEmpty()) {
            return null;
        }

        if (queryDTOList.size() > 100) {

            List<AccountModel> accountModels = accountDaoWrapper.queryAll(callContext);
            return AccountUtils.listParseAccountModelToAccountDo(accountModels);
        }

        List<Account> memoryAccounts = getAccountFromMemory(queryDTOList);
        if(queryDTOList.isEmpty()){
            return memoryAccounts;
        }
        // The remaining queries become one OR of (AccountId = id AND AccountType = type) clauses,
        // so a single database query fetches them all.
        Condition[] conditions = new Condition[queryDTOList.size()];
        for (int i = 0; i < queryDTOList.size(); i++) {
            AccountQueryDTO queryDTO = queryDTOList.get(i);
            Condition condition = new AndCondition();
            ((AndCondition) condition).addCondition(
                new OperatorCondition(AccountModelDao.Properties.AccountId, OperatorEnum.EQUAL,
                    queryDTO.getUserId()),
                new OperatorCondition(AccountModelDao.Properties.AccountType, OperatorEnum.EQUAL,
                    queryDTO.getUserType()));
            conditions[i] = condition;
        }
        Condition orCondition = new OrCondition();
        orCondition.addCondition(conditions);

        List<AccountModel> accountModels =
            accountDaoWrapper.queryByCondition(orCondition, -1, callContext);
        List<Account> result = AccountUtils.listParseAccountModelToAccountDo(accountModels);
        // With no database result, only the memory hits are returned. Otherwise the database rows
        // are cached first and the memory hits are appended after them, so the result is not in
        // query order.
        if (result == null) {
            return memoryAccounts;
        }
        putAccountToMemory(result);
        if (memoryAccounts != null) {
            result.addAll(memoryAccounts);
        }
        return result;
    }

    @Override
    public void removeAccountEventListener(EventListener eventListener, CallContext callContext) {
    }

    /**
     * Background wrapper around the synchronous updateAccounts; success is reported to the
     * listener as true.
     */
    @Override
    public void updateAccounts(List<ChangedRecoder> accountList, GetResultListener<Boolean, Object> listener,
        CallContext callContext) {

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                boolean updateResult = updateAccounts(accountList, callContext);
                if (updateResult) {
                    if (listener != null) {
                        listener.onSuccess(true, callContext);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("-1", "批量更新账户失败", callContext);
                    }
                }
            }
        });
    }

    @Override
    public boolean addAccounts(List<Account> accountList, boolean updateOnExist, CallContext callContext) {

        // The cache is filled before the database write, so it holds these accounts even when that
        // write returns false. updateOnExist picks replaceBatch over addBatch.
        putAccountToMemory(accountList);
        if (!updateOnExist) {
            return accountDaoWrapper.addBatch(AccountUtils.listParseAccountDoToAccountModel(accountList),
                callContext);
        } else {
            return accountDaoWrapper.replaceBatch(AccountUtils.listParseAccountDoToAccountModel(accountList),
                callContext);
        }
    }

    /**
     * Builds partial AccountModels whose store map carries only the changed fields plus accountId,
     * serverTime and modifyTime; accountList must be non-null because it is iterated directly.
     */
    @Override
    public boolean updateAccounts(List<ChangedRecoder> accountList, CallContext callContext) {
        List<AccountModel> accountModels = new ArrayList<>();
        for (ChangedRecoder accountRecoder : accountList) {
            // Null records and records without an entryId are skipped.
            if (accountRecoder != null && !TextUtils.isEmpty(accountRecoder.getEntryId())) {
                Map<String,Object> map = new HashMap<>();
                map.put("accountId",accountRecoder.getEntryId());
                map.put("serverTime",accountRecoder.getChangedTime());
                map.put("modifyTime", TimeStamp.getCurrentTimeStamp());
                // Added last, so a changed field named accountId, serverTime or modifyTime
                // overrides the value set above.
                map.putAll(accountRecoder.getChangedMap());
                AccountModel model = new AccountModel();
                model.setAccountId(accountRecoder.getEntryId());
                model.setStoreSenseableMap(map);
                accountModels.add(model);

            }
        }
        boolean updateResult = accountDaoWrapper.update(accountModels, callContext);
        // The changed accounts leave the memory cache, so the next local lookup reads them again
        // from the database.
        for (AccountModel model : accountModels) {
            IMCacheManager.getInstance().removeSync(model.getAccountId());
        }
        return updateResult;
    }
}
