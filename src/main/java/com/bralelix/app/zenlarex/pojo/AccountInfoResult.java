/*
 * Serializable pair of the account details and the currently selected shop. Either part may be
 * null and needs a check.
 */
package com.bralelix.app.zenlarex.pojo;

import androidx.annotation.Nullable;

import com.bralelix.seller.user.service.pojo.ShopItem;

import java.io.Serializable;

public class AccountInfoResult implements Serializable {
    private static final long serialVersionUID = -1601710731622116045L;

    @Nullable
    public AccountInfo accountInfo;
    @Nullable
    public ShopItem selectedShopInfo;
}
