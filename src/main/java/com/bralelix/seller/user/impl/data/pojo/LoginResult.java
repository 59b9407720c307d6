/*
 * Holds a login call's success flag, code, code description and optional NewLoginInfo payload.
 */
package com.bralelix.seller.user.impl.data.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LoginResult implements Serializable{
    private static final long serialVersionUID = 3344179005906385629L;

    public boolean success;
    @Nullable
    public String code;
    @Nullable
    public String codeInfo;

    //返回结果
    @Nullable
    public NewLoginInfo returnObject;
}
