/*
 * Compares each sync task's user with the login adapter's current account at the moment the task
 * is checked.
 */
package com.taobao.message.sync.common.filter;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.TaskFilter;

/**
 * Drops a task whose account is no longer the signed-in account of the login adapter.
 */
public class CheckLoginStatusTaskFilter<E extends LoginDataProvider> implements TaskFilter<E> {

    @Override
    public boolean filter(E e) {
        LoginProvider loginProvider = ConfigManager.getInstance().getLoginAdapter();
        if (e == null || loginProvider == null) {
            // A null task is dropped; when there is no login adapter, every other task is kept.
            return e == null;
        }
        String identifier = loginProvider.getIdentifier();
        // The adapter's user id is turned into a string before the comparison, so a numeric id
        // such as 42 matches a task's "42"; a signed-out adapter fails the check.
        boolean same = loginProvider.isLogin(identifier)
                && String.valueOf(loginProvider.getUserId(identifier)).equals(e.getUserId());
        if (!same) {
            MessageLog.e("MessageSync", "CheckLoginStatusTaskFilter drop task of " + e.getUserId());
        }
        return !same;
    }
}
