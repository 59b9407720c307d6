/*
 * Declares an account's store of profiles, keyed by account ids. Adds and updates each come in two
 * forms: one hands its outcome to a listener, the other returns it. The listener form of a lookup
 * also takes a QueryStrategy. Event listeners are added and removed with a call context.
 */
package com.taobao.message.profile.datasource;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.OnDataGetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.datasource.dataobject.ChangedRecoder;

import java.util.List;

/**
 * An account's store of the profiles that its conversations show: added, changed, looked up
 * locally or from the server, with listeners told of changes.
 */
public interface AccountDatasource {

    /**
     * The updateOnExist flag says whether a profile already in the store is written over or left
     * as it is; the listener receives a list of profiles.
     */
    void addAccounts(List<Account> accountList, boolean updateOnExist, GetResultListener<List<Account>, Object> listener, CallContext callContext);

    boolean addAccounts(List<Account> accountList, boolean updateOnExist, CallContext callContext);

    /**
     * Changes arrive as change records, each naming one profile by account id with its changed
     * fields.
     */
    void updateAccounts(List<ChangedRecoder> accountList, GetResultListener<Boolean, Object> listener, CallContext callContext);

    boolean updateAccounts(List<ChangedRecoder> accountList, CallContext callContext);

    /**
     * Both the strategy and the listener are marked non-null; NORMAL is the only strategy there is
     * to pass.
     */
    void getAccountsWithQueryDTO(List<AccountQueryDTO> queryDTOs, @NonNull QueryStrategy strategy,
                                 @NonNull OnDataGetResultListener<List<Account>, Object> listener, CallContext callContext);

    /**
     * The one lookup without a strategy or listener; it returns its list directly.
     */
    List<Account> getAccountsWithQueryDTOLocal(List<AccountQueryDTO> queryDTOList, CallContext callContext);

    void addAccountEventListener(EventListener eventListener, CallContext callContext);

    void removeAccountEventListener(EventListener eventListener, CallContext callContext);
}
