/*
 * A serializable holder for one account's avatar, id, name and email, each of which may be null.
 */
package com.welteria.module.zenlarex.plugins.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AccountInfo implements Serializable
{
    private static final long serialVersionUID = -1932065955766749085L;

    @Nullable
    public String avatar;

    @Nullable
    public String accountId;

    @Nullable
    public String accountName;

    @Nullable
    public String accountEmail;
}
