/*
 * Stand-in for the sign-in SDK's history of signed-in accounts (a sign-in service, not rebuilt):
 * no account signs in through the SDK, so its history file holds none to remove.
 */
package com.ali.user.mobile.login.history;

public class LoginHistoryManager {
    private static final LoginHistoryManager INSTANCE = new LoginHistoryManager();

    public static LoginHistoryManager getInstance() {
        return INSTANCE;
    }

    public void removeSessionModelFromFile(String reason) {
    }

    public void removeSessionAutoLoginTokenFromFile(String reason) {
    }

    public void emptySessionListFromFile() {
    }

    public void emptyAllSessionAutoLoginTokenFromFile() {
    }
}
