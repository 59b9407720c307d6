package com.taobao.message.profile.remote;

import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.List;

/**
 * The server's answer to a profile query: the profiles found.
 */
public class QueryAccountData {

    private List<Account> result;

    public List<Account> getResult() {
        return result;
    }

    public void setResult(List<Account> result) {
        this.result = result;
    }
}
