/*
 * A serializable pairing of account details with a selected shop item; either may be null, so
 * readers must check both.
 */
package com.welteria.module.zenlarex.plugins.pojo;

import androidx.annotation.Nullable;

import com.bralelix.seller.user.service.pojo.ShopItem;

import java.io.Serializable;

public class AccountInfoResult implements Serializable
{
    private static final long serialVersionUID = -1601710731622116045L;

    @Nullable
    public AccountInfo accountInfo;

    @Nullable
    public ShopItem selectedShopInfo;
}
