/* Stand-in for the mini-app runtime's shop-follow request parameters (the maker's runtime, which no file holds): the shop to follow. */
package com.taobao.windmill.bundle.network.request.shopfavor;

public class FavorShopParam extends CheckShopFavoredStatusParam {

    public FavorShopParam(String shopId) {
        super(shopId);
    }
}
