package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.service.WXContextDefault;

/**
 * An account's context on the IM channel under the obfuscated name that the older IM's pages use:
 * d() its login state, k() the token of its last login, m() the server's time.
 */
public class k extends WXContextDefault {
    private final String account;

    public k(String account) {
        super(account);
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public LoginState d() {
        LoginState state = LoginState.fromValue(getLoginState());
        return state == null ? LoginState.idle : state;
    }

    public String k() {
        return getLoginToken();
    }

    public long m() {
        return getServerTime();
    }
}
