/*
 * Interface for login actions and account identity queries, most of which take a string key
 * argument.
 */
package com.taobao.message.kit.provider;

import androidx.annotation.NonNull;

public interface LoginProvider {
    void login(boolean refresh);

    @NonNull
    int getAccountType(String key);

    String getUserId(String key);

    String getMasterUserId(String key);

    String getNick(String key);

    boolean isLogin(String key);

    boolean isLogin(String key, boolean isCheckSession);

    boolean isCurrentUser(String key);

    boolean checkSessionValid(String key);

    String getSellerId(String key);

    String getIdentifier();
}
