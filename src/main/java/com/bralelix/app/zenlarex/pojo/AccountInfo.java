/*
 * Serializable holder of an account's id, name, email and avatar. Each field is marked nullable,
 * so callers must check it before use.
 */
package com.bralelix.app.zenlarex.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = -1932065955766749085L;
    @Nullable
    public String accountId;
    @Nullable
    public String accountName;
    @Nullable
    public String accountEmail;
    @Nullable
    public String avatar;
}
