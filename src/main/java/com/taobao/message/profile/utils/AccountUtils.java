/*
 * Converts accounts between the datasource data object and the ORM model, one at a time or as
 * whole lists, and fills in default timestamps on a data object. The list methods walk their input
 * from last to first, so the output comes back reversed, and they drop any element that converts
 * to null. Going from data object to model gives fresh create and modify times instead of copying
 * them. Going from model to data object copies every field as it is.
 */
package com.taobao.message.profile.utils;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountUtils {
    /**
     * Returns null, not an empty list, for null or empty input. The backward loop turns [a, b, c]
     * into [c, b, a], and null elements are skipped because the single-item parser returns null
     * for them.
     */
    public static List<AccountModel> listParseAccountDoToAccountModel(List<Account> doList) {
        if (doList == null || doList.size() <= 0) {
            return null;
        }
        List<AccountModel> modelList = new ArrayList<>();
        for (int i = doList.size() - 1; i >= 0; i--) {
            AccountModel model = parseAccountDoToAccountModel(doList.get(i));
            if (model != null) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * Mirror of the list method above: null for null or empty input, reversed order, and null
     * elements dropped.
     */
    public static List<Account> listParseAccountModelToAccountDo(List<AccountModel> modelList) {
        if (modelList == null || modelList.size() <= 0) {
            return null;
        }
        List<Account> doList = new ArrayList<>();
        for (int i = modelList.size() - 1; i >= 0; i--) {
            Account account = parseAccountModelToAccountDo(modelList.get(i));
            if (account != null) {
                doList.add(account);
            }
        }
        return doList;
    }

    /**
     * A null account id or data becomes an empty string, while the other fields may stay null.
     * Create and modify times are set to the current timestamp rather than copied from the
     * account, but server time is copied.
     */
    public static AccountModel parseAccountDoToAccountModel(Account account) {
        if (account == null) {
            return null;
        }
        AccountModel model = new AccountModel();
        model.setAccountId(account.getAccountId() == null ? "" : account.getAccountId());
        model.setAccountType(account.getAccountType());
        model.setType(account.getType());
        model.setSubType(account.getSubType());
        model.setData(account.getData() == null ? "" : account.getData());
        model.setExt(account.getExt());
        model.setCreateTime(TimeStamp.getCurrentTimeStamp());
        model.setModifyTime(TimeStamp.getCurrentTimeStamp());
        model.setServerTime(account.getServerTime());
        return model;
    }

    /**
     * Plain field copy with no defaults, so null id or data passes through, and the model's create
     * and modify times are kept.
     */
    public static Account parseAccountModelToAccountDo(AccountModel model) {
        if (model == null) {
            return null;
        }
        Account account = new Account();
        account.setAccountId(model.getAccountId());
        account.setAccountType(model.getAccountType());
        account.setType(model.getType());
        account.setSubType(model.getSubType());
        account.setData(model.getData());
        account.setExt(model.getExt());
        account.setCreateTime(model.getCreateTime());
        account.setModifyTime(model.getModifyTime());
        account.setServerTime(model.getServerTime());
        return account;
    }

    /**
     * update account, set default value if need
     */
    public static void updateAccountInfo(Account account) {
        if (account == null) return;
        // Only values of zero or less are replaced, so existing positive times survive and calling
        // this twice changes nothing the second time.
        if (account.getCreateTime() <= 0) {
            account.setCreateTime(TimeStamp.getCurrentTimeStamp());
        }
        if (account.getModifyTime() <= 0) {
            account.setModifyTime(TimeStamp.getCurrentTimeStamp());
        }
    }

}
