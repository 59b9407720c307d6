package com.alibaba.icbu.app.aliexpress.seller.atm.manager;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.AccountInfo;
import com.alibaba.mobileim.channel.IMChannel;

/** The older IM's accounts' presence: the one chosen on the IM client for the account logged in. */
public class AtmAccountRepository {
    private static final AtmAccountRepository instance = new AtmAccountRepository();

    public static AtmAccountRepository getInstance() {
        return instance;
    }

    /** "online", "stealth" or "logout" for the account logged in, null for another account. */
    public String getStatus(String accountId) {
        if (accountId == null || !accountId.equals(IMChannel.getCurrentAccount())) {
            return null;
        }
        switch (AtmLoginManager.getInstance().getClient().getOnlineState()) {
            case AtmLoginManager.Client.ONLINE:
                return "online";
            case AtmLoginManager.Client.HIDDEN:
                return "stealth";
            default:
                return "logout";
        }
    }

    /** The account of the id given, as the login page keeps it. */
    public AccountInfo getAccount(String accountId) {
        return new AccountInfo(accountId, null, null, 0);
    }

    /** The account with its last login's token, which the IM channel keeps for the account current on it. */
    public AccountInfo loadAccount(AccountInfo account) {
        com.alibaba.mobileim.channel.AccountContext channel = AtmLoginManager.getInstance().getChannel();
        String id = account.getAccountId();
        return new AccountInfo(id, null, channel != null && channel.getAccount().equals(id) ? channel.getLoginToken() : null, 0);
    }
}
