package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.service.WXContextDefault;

/**
 * An account's context on the IM channel, as the older IM's pages use it: loginState() its login
 * state; the token of its last login and the server's time are the context's own.
 */
public class AccountContext extends WXContextDefault {
    private final String account;

    public AccountContext(String account) {
        super(account);
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public LoginState loginState() {
        LoginState state = LoginState.fromValue(getLoginState());
        return state == null ? LoginState.idle : state;
    }
}
