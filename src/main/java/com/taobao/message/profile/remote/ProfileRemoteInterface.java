/*
 * Declares the server call that fetches the profiles for a batch of queries.
 */
package com.taobao.message.profile.remote;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;

import java.util.List;

/**
 * The server side of the profiles that the conversations show.
 */
public interface ProfileRemoteInterface {

    /**
     * The query list and the listener are marked non-null, and the profiles come back only through
     * the listener.
     */
    void queryAccounts(@NonNull List<AccountQueryDTO> queryAccountDTOS, @NonNull GetResultListener<List<Account>, Object> listener,
                       CallContext callContext);
}
