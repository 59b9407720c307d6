package com.alibaba.mobileim.channel.c;

import com.alibaba.mobileim.channel.constant.LoginState;

/** The login states under the obfuscated name that the older IM's pages compare channel.k's d() with. */
public final class j {
    public static final LoginState logining = LoginState.logining;

    private j() {
    }
}
