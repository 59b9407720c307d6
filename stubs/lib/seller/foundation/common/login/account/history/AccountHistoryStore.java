/*
 * Stand-in for the seller-center framework's login history (the maker's framework, not served):
 * the accounts that signed in on the new login page, newest first, kept in the app's preferences
 * as JSON (a password only where the seller chose to save it).
 */
package lib.seller.foundation.common.login.account.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.runtime.global.AppGlobals;

public class AccountHistoryStore {
    private static final int MAX = 3;

    public static class AccountRecord {
        public String account;
        public String password;
        public String portraitUrl;
        public boolean saveAccount;

        public AccountRecord() {
        }

        public AccountRecord(String account, String password, String portraitUrl, boolean saveAccount) {
            this.account = account;
            this.password = saveAccount ? password : "";
            this.portraitUrl = portraitUrl;
            this.saveAccount = saveAccount;
        }
    }

    private SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("login_account_history", Context.MODE_PRIVATE);
    }

    public List<AccountRecord> getAccountList() {
        List<AccountRecord> list = JSON.parseArray(preferences().getString("accounts", "[]"), AccountRecord.class);
        return list == null ? new ArrayList<>() : list;
    }

    public AccountRecord getAccount(List<AccountRecord> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    public AccountRecord getLastAccount() {
        return getAccount(getAccountList(), 0);
    }

    /** The account becomes the newest; the oldest beyond three are dropped. */
    public void save(AccountRecord record) {
        List<AccountRecord> list = getAccountList();
        list.removeIf(saved -> saved.account.equals(record.account));
        list.add(0, record);
        write(list.subList(0, Math.min(MAX, list.size())));
    }

    public void remove(String account) {
        List<AccountRecord> list = getAccountList();
        list.removeIf(saved -> saved.account.equals(account));
        write(list);
    }

    private void write(List<AccountRecord> list) {
        preferences().edit().putString("accounts", JSON.toJSONString(list)).apply();
    }
}
