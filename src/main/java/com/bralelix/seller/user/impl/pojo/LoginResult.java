/*
 * Serializable login response holding a success flag plus an optional code, its text and a
 * NewLoginInfo payload, each of the three object fields marked nullable.
 */
package com.bralelix.seller.user.impl.pojo;

import androidx.annotation.Nullable;

import com.bralelix.seller.user.impl.login.NewLoginInfo;

import java.io.Serializable;

public class LoginResult implements Serializable {

    private static final long serialVersionUID = 3344179005906385629L;

    public boolean success;

    @Nullable
    public String code;

    @Nullable
    public String codeInfo;

    @Nullable
    public NewLoginInfo returnObject;
}
