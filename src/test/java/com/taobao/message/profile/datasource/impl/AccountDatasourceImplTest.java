/*
 * Checks that an account added to the message SDK's account store can be read back locally, and
 * that an update keyed by its id replaces its data. The test signs in through the local gateway
 * and looks up the account data source for that identifier. It adds a buyer, reads it by type and
 * id, applies a change record, and reads it again. The second read must show the changed data, so
 * the update has to reach the same store that the local query reads.
 */
package com.taobao.message.profile.datasource.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.DataSourceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gatewayserver.LocalGateway;

/** The profiles that the signed-in seller's conversations show, kept by the message SDK. */
@RunWith(RobolectricTestRunner.class)
public class AccountDatasourceImplTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * The identifier from signing in scopes both the call context and the data source, so every
     * call below works on one account store.
     */
    @Test
    public void aChangedAccountIsReadWithItsNewValues() throws Exception {
        String identifier = gateway.signInAndStartMessages();
        CallContext callContext = CallContext.obtain(identifier);
        AccountDatasource accounts = DataSourceManager.getInstance().get(AccountDatasource.class, identifier);
        Account buyer = new Account();
        buyer.setAccountId("5100077");
        buyer.setAccountType(3);
        buyer.setData("{\"nick\":\"Anna\"}");
        assertTrue(accounts.addAccounts(new ArrayList<>(Collections.singletonList(buyer)), true, callContext));
        // The buyer is read once, as a conversation shows it.
        List<AccountQueryDTO> query = new ArrayList<>(Collections.singletonList(new AccountQueryDTO(3, "5100077")));
        // The query pairs account type 3 with the id, the same type set on the buyer above, so the
        // read finds the account just added.
        assertEquals("{\"nick\":\"Anna\"}", accounts.getAccountsWithQueryDTOLocal(query, callContext).get(0).getData());

        // The buyer changes the name.
        ChangedRecoder change = new ChangedRecoder();
        change.setEntryId("5100077");
        // The change record names the account only by id; under the key "data" it carries the new
        // JSON that the second read must return.
        change.setChangedMap(Collections.singletonMap("data", "{\"nick\":\"Anna B.\"}"));
        assertTrue(accounts.updateAccounts(Collections.singletonList(change), callContext));

        query = new ArrayList<>(Collections.singletonList(new AccountQueryDTO(3, "5100077")));
        assertEquals("{\"nick\":\"Anna B.\"}", accounts.getAccountsWithQueryDTOLocal(query, callContext).get(0).getData());
    }
}
