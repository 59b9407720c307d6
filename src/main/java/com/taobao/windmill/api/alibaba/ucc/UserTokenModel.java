package com.taobao.windmill.api.alibaba.ucc;

import java.io.Serializable;

/** The gateway's answer to a user-token request: the token. */
public class UserTokenModel implements Serializable {
    public String userToken;
}
